/*
 * Shows the robot's cloud cleaning history as a paged list with pull-to-refresh, load-more and
 * swipe-to-delete, plus totals for cleaning time, area and count. setupView wires the views and
 * listeners and starts the first refresh. Each refresh or load-more asks the presenter for limit
 * records starting at offset, and the answer comes back through sweeperHistoryDataSuccess or
 * sweeperHistoryDataFail, which replace or extend historyBeans, the list the adapter was built on.
 * Single and delete-all removals go through a confirm dialog and the presenter, and a successful
 * delete reloads from offset zero. Totals arrive as EventBus messages tagged 1095, and a 1102
 * message, which the detail screen posts after deleting, also reloads the list.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.adapter.M7ClearRecordAdapter;
import com.caldator.robot.presenter.M7CleanRecordPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.M7CleanRecordView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7CleanRecordActivity extends MvpActivity<M7CleanRecordPresenter> implements M7CleanRecordView {

    Titlebar titlebar;
    SmartRefreshLayout refreshLayout;
    BallPulseFooter ballpulsefooter;
    MaterialHeader materialheader;
    SwipeRecyclerView recyclerView;
    TextView tvMin;
    TextView tvArea;
    TextView tvCount;
    TextView tv_minorsec;
    /**
     * Passed to every presenter call and to the detail screen; the subclass fills it from the "sn"
     * extra before setupView runs.
     */
    String sn;

    private M7ClearRecordAdapter clearRecordAdapter;
    private int limit = 20; //dp条数
    /**
     * onRefresh resets this to 0, onLoadMore advances it by limit, and a failed load steps it back
     * one page.
     */
    private int offset = 0; //从第几条数据开始
    /**
     * Item clicks and swipe deletes index into this list by adapter position; it is cleared only
     * when a page for offset 0 arrives.
     */
    private List<SweeperHistoryBean> historyBeans = new ArrayList<>();
    private int total_clean_time;//总共清扫时间
    private int total_clean_area;//总共清扫面积
    private int total_clean_count;//总共清扫次数
    private Handler handler = new Handler();

    /**
     * Runs once the views are bound, and registers for EventBus first; onDestroy undoes that
     * registration.
     */
    void setupView() {
        EventBusUtils.register(this);

        setStatusBar(R.color.white);
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);

        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> {
            // The presenter deletes every record for sn only after the user confirms;
            // deleteRobotLogSucceed then reloads the list.
            SelectPromptDialog.show(this, getString(R.string.tip), getString(R.string.pc_lds_delete_all_logs), () -> {
                presenter.deleteAllHistoryData(sn);
            });
        });
        setMarginForLinearLayout(titlebar);


        // 创建菜单
        SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {

            // Every row gets the same single right-hand delete item, whatever its position.
            SwipeMenuItem deleteItem = new SwipeMenuItem(M7CleanRecordActivity.this);
            deleteItem.setText(getString(R.string.pc_delete));
            deleteItem.setTextColor(getResources().getColor(R.color.white));
            deleteItem.setBackgroundColor(getResources().getColor(R.color.app_red));
            int width = 260;
            deleteItem.setWidth(width);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 菜单点击监听。
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, position) -> {
            // The menu closes before the dialog opens, so the row does not stay swiped open
            // whether or not the user confirms.
            menuBridge.closeMenu();
            showDeleteDialog(position);
        };
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

        /**
         * 设置刷新控件的参数
         */
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        //SmartRefreshLayout刷新事件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example with limit 20: the pages requested are offsets 0, 20 and 40, one per
                // load-more.
                offset = offset + limit;
                presenter.getSweeperHistoryData(sn, limit, offset);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at 0 makes sweeperHistoryDataSuccess replace the list instead of
                // appending to it.
                offset = 0;
                presenter.getSweeperHistoryData(sn, limit, offset);
            }
        });
        // autoRefresh goes through onRefresh, so the first page loads by the same path as a manual
        // pull.
        refreshLayout.autoRefresh();

        clearRecordAdapter = new M7ClearRecordAdapter(historyBeans);
        recyclerView.setAdapter(clearRecordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        clearRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Sends the record as fastjson text with cloud set to 1, which makes the detail screen
            // parse it as a SweeperHistoryBean and delete it through deleteSweeperHistoryData.
            M7CleanRecordDetailActivity_.intent(M7CleanRecordActivity.this).extra("sn", sn).extra("historyBeanStr", JSON.toJSONString(historyBeans.get(position))).extra("cloud", 1).start();
        });
        // Posted after this screen registered on EventBus at the start of setupView.
        EventBusUtils.sendEventMsg(1101);
    }

    private void setValue() {
        // Example: 45 shows as "45" with the seconds label, and 150 shows as "2" with the minutes
        // label, because integer division drops the remaining 30 seconds.
        if (total_clean_time < 60) {
            tvMin.setText(total_clean_time + "");
            tv_minorsec.setText(getResources().getString(R.string.second));
        } else {
            tvMin.setText(total_clean_time / 60 + "");
            tv_minorsec.setText(getResources().getString(R.string.min));
        }
        tvCount.setText(String.valueOf(total_clean_count));
        tvArea.setText(String.valueOf(total_clean_area));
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
    public void getDataFail(String msg) {

    }

    //显示删除对话框
    private void showDeleteDialog(final int index) {
        SelectPromptDialog.show(this, getString(R.string.tip), getString(R.string.pc_confirm_delete), () -> {
            List<String> idList = new ArrayList<>();
            // index is the adapter position of the swiped row, captured when the dialog opened;
            // the id goes into a one-element list as text.
            idList.add(historyBeans.get(index).getId() + "");
            presenter.deleteSweeperHistoryData(sn, idList);
        });
    }

    @Override
    protected M7CleanRecordPresenter createPresenter() {
        return new M7CleanRecordPresenter(this, this);
    }

    @Override
    public void sweeperHistoryDataSuccess(int total, List<SweeperHistoryBean> list) {
        // The same callback answers both refresh and load-more, so both indicators are stopped.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (offset == 0) {
            historyBeans.clear();
        }
        historyBeans.addAll(list);
        clearRecordAdapter.notifyDataSetChanged();
        // Example with total 45 and limit 20: at offset 40, 45/20 and 40/20 both give 2, so
        // load-more is switched off after the third page.
        if (total / limit == offset / limit) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void sweeperHistoryDataFail(String msg) {
        // Step back to the page that failed so the next load-more asks for it again.
        offset = Math.max(0, offset - limit);
        // As on success, both indicators stop; because of the clamp above, a failed refresh stays
        // at offset 0.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteRobotLogSucceed() {
        // autoRefresh resets offset to 0 through onRefresh, so the list is replaced with what
        // remains.
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteRobotLogFail(String msg) {
        ToastUtils.showShort(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        if (1095 == eventMessage.getTag()) {//监听扫地机状态点改变
            // Only keys present in this message overwrite their total; the others keep their last
            // value, which is 0 before any message arrives. Each value is cast and unboxed to int.
            Map<String, Object> data = (Map<String, Object>) eventMessage.getModle();

            if (data.containsKey("116")) {
                total_clean_time = (int) data.get("116");
            }
            if (data.containsKey("117")) {
                total_clean_area = (int) data.get("117");
            }
            if (data.containsKey("118")) {
                total_clean_count = (int) data.get("118");
            }
            // Runs after every 1095 message, even one that carries none of the three keys.
            setValue();
        }
        if (1102 == eventMessage.getTag()) {
            // Tag 1102 comes from the detail screen after it deletes a record.
            refreshLayout.autoRefresh();
        }
    }
}
