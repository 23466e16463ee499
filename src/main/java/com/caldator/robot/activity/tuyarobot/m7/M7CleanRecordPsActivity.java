/*
 * Shows a robot's cleaning history as a paged, swipe-to-delete list above totals for time, area
 * and count. setupView runs once the views are bound. It wires the title bar actions, the swipe
 * menu, pull-to-refresh and load-more paging through CleanRecordPresenter, and item taps that open
 * the detail screen with the record as JSON. Presenter callbacks update the shared datas list and
 * the page counter, then tell the adapter to redraw. EventBus messages tagged 1095 set the totals,
 * and tag 1102 removes the row at deletePosition.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.app.ActionBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.adapter.ClearRecordAdapter;
import com.caldator.robot.bean.ClearRecordEntity;
import com.caldator.robot.bean.RecordStatsEntity;
import com.caldator.robot.presenter.CleanRecordPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.CleanRecordView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7CleanRecordPsActivity extends MvpActivity<CleanRecordPresenter> implements CleanRecordView {

    /**
     * Set by both the swipe menu and item taps, so it holds whichever happened last.
     * deleteRobotLogSucceed and tag 1102 remove the row at this index.
     */
    private int deletePosition;

    SwipeRecyclerView recyclerView;

    String sn;

    /**
     * One-based page number; each request asks for size rows.
     */
    private int page = 1;
    private int size = 10;
    private ClearRecordAdapter clearRecordAdapter;
    /**
     * Backs the adapter. Every change here is followed by notifyDataSetChanged.
     */
    private List<ClearRecordEntity.ContentBean> datas = new ArrayList<>();

    Titlebar titlebar;

    //分钟
    TextView tvMin;

    //面积
    TextView tvArea;

    //次数
    TextView tvCount;

    TextView tv_minorsec;

    SmartRefreshLayout refreshLayout;

    BallPulseFooter ballpulsefooter;

    MaterialHeader materialheader;

    /**
     * Filled from tag-1095 events. setValue treats total_clean_time as seconds.
     */
    private int total_clean_time;
    private int total_clean_area;
    private int total_clean_count;


    void setupView() {
        // Registering here pairs with the unregister in onDestroy; events arrive only after
        // setupView has run.
        EventBusUtils.register(this);
        // 通知栏顔色
        setStatusBar(R.color.white);

        setMarginForLinearLayout(titlebar);
        // 狀態欄文字顔色: true爲亮色
        setLightStatusBar(true);
        titlebar.setLeftTitleClickListener(v -> finish());

        // Asks for confirmation, then deletes every log for sn; deleteAllRobotLogSucceed empties
        // the list.
        titlebar.setRightTitleClickListener(v -> {
            SelectPromptDialog.show(M7CleanRecordPsActivity.this, this.getString(R.string.tip),
                    this.getString(R.string.pc_lds_delete_all_logs), () -> presenter.deleteAllRobotLogs(sn));
        });

        setMarginForLinearLayout(titlebar);

        // 创建侧滑菜单
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType1) -> {

            SwipeMenuItem menuItem = new SwipeMenuItem(M7CleanRecordPsActivity.this);
            menuItem.setText(getString(R.string.pc_delete));
            menuItem.setTextColor(getResources().getColor(R.color.white));
            menuItem.setBackgroundColor(getResources().getColor(R.color.app_red));
            menuItem.setWidth(260);
            // MATCH_PARENT makes the red delete button as tall as its row.
            menuItem.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(menuItem);
        };

        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 菜单点击监听
        OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Stores the position before the dialog so the success callback removes the same
                // row.
                deletePosition = adapterPosition;
                menuBridge.closeMenu();

                showDeleteDialog(adapterPosition);
            }
        };
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);

        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Increments before the request; recordResultListFailure undoes it. For example,
                // page 2 becomes 3, the request fails, and page goes back to 2.
                page++;
                presenter.clearRecordRecords(true, sn, page, size);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes recordResultListSucceed replace the list instead of
                // appending to it.
                page = 1;
                presenter.clearRecordRecords(true, sn, page, size);
            }
        });

        // Starts a refresh, which reaches onRefresh and loads page 1.
        refreshLayout.autoRefresh();

        clearRecordAdapter = new ClearRecordAdapter(datas);
        recyclerView.setAdapter(clearRecordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        clearRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            deletePosition = position;
            M7CleanRecordDetailActivity_.intent(this)
                    .extra(M7CleanRecordDetailActivity_.SN_EXTRA, sn)
                    .extra(M7CleanRecordDetailActivity_.HISTORY_BEAN_STR_EXTRA, JSON.toJSONString(datas.get(position)))
                    .extra(M7CleanRecordDetailActivity_.CLOUD_EXTRA, 0)
                    .start();
        });
        // Posted after registration. This class itself reacts only to tags 1095 and 1102.
        EventBusUtils.sendEventMsg(1101);
    }


    private void setValue() {

        // Under a minute the raw value is shown with the seconds label: 45 shows "45". Otherwise
        // integer division gives minutes: 150 shows "2" with the minutes label, dropping 30
        // seconds.
        if (total_clean_time < 60) {
            tvMin.setText("" + total_clean_time);
            tv_minorsec.setText(getResources().getString(R.string.second));
        } else {
            tvMin.setText("" + total_clean_time / 60);
            tv_minorsec.setText(getResources().getString(R.string.min));
        }
        tvCount.setText(String.valueOf(total_clean_count));
        tvArea.setText(String.valueOf(total_clean_area));
    }


    @Override
    protected CleanRecordPresenter createPresenter() {
        return new CleanRecordPresenter(this, this);
    }

    @Override
    public void recordResultSucceed(RecordStatsEntity record) {
    }

    @Override
    public void recordResultFailure(String message) {
        // Stops both spinners. page is left unchanged because this failure comes from the stats
        // request, not the list request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        ToastUtils.showShort(message);
    }

    @Override
    public void recordResultListFailure(String message) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Rolls back only the load-more increment; page never drops below 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.showShort(message);
    }

    @Override
    public void recordResultListSucceed(ClearRecordEntity entity) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            datas.clear();
        }

        datas.addAll(entity.getContent());
        clearRecordAdapter.notifyDataSetChanged();
        // Once the last page has arrived, load-more is turned off. For example, with 3 total pages
        // and page 3, the footer shows no more data; this also happens when totalPages is 0.
        if (page >= entity.getTotalPages()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void removeHandlerCallback() {

    }

    private void showDeleteDialog(final int position) {
        SelectPromptDialog.show(this,getString(R.string.tip),getString(R.string.pc_confirm_delete),()->{
            // Looks up the row's id when the user confirms, and sends it as a one-element array.
            int[] deleteIds = new int[]{datas.get(position).getId()};
            presenter.deleteRobotLogOrMap(sn, 2, deleteIds);
        });
    }

    @Override
    public void getDataFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void deleteRobotLogSucceed(int code, String message, Object data) {
        // Removes the row by index, not by id, so deletePosition must still point at the deleted
        // record.
        datas.remove(deletePosition);
        clearRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteAllRobotLogSucceed(int code, String message, Object data) {
        if (datas.size() != 0) {
            datas.clear();
        }
        clearRecordAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        if (1095 == event.getTag()) {
            // Each value present must be an Integer or the cast throws. Keys that are absent keep
            // the earlier totals before setValue redraws.
            Map<String, Object> map = (Map<String, Object>) event.getModle();
            if (map.containsKey("116"))
                total_clean_time = (int) map.get("116");
            if (map.containsKey("117"))
                total_clean_area = (int) map.get("117");
            if (map.containsKey("118"))
                total_clean_count = (int) map.get("118");
            setValue();
        }

        if (1102 == event.getTag()) {

            datas.remove(deletePosition);
            clearRecordAdapter.notifyDataSetChanged();
        }
    }

}
