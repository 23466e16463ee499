/*
 * Shows a paged list of cleaning-history maps loaded through the presenter. A pull-to-refresh
 * reloads page 1, and load-more requests the next page. Results replace the list on page 1 and are
 * appended otherwise. Tapping an item opens the detail screen with the sn and the item as JSON.
 * deleteAllHistory asks the presenter to clear the logs, and on success event 1071 is posted,
 * which makes every registered instance of this fragment refresh.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.m7.M7ReductionMapDetailActivity_;
import com.caldator.robot.adapter.M7ReductionMapAdapter;
import com.caldator.robot.bean.BaseBean;
import com.caldator.robot.bean.CleanHistoryData;
import com.caldator.robot.fragment.MvpFragment;
import com.caldator.robot.presenter.M7ReductionMapPersenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.uiview.ReductionMapView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7ReductionAllMapFragment extends MvpFragment<M7ReductionMapPersenter> implements ReductionMapView<BaseBean<CleanHistoryData>> {

    private String sn;
    SwipeRecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    MaterialHeader materialheader;
    BallPulseFooter ballpulsefooter;
    TextView tv_noneDiy;
    private M7ReductionMapAdapter reductionMapAdapter;
    private List<CleanHistoryData> mapEntityList = new ArrayList<>();
    /**
     * Page of the most recent request; starts at 1 and is reset to 1 by each refresh.
     */
    private int page = 1;

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage uOperateVoice) {
        // Only tag 1071, posted after a delete-all, triggers a refresh; other tags are ignored.
        if (uOperateVoice.getTag() == 1071) {
            refreshLayout.autoRefresh();

        }
    }

    void initView() {
        // Registered here and unregistered in onDestroy.
        EventBusUtils.register(this);

        tv_noneDiy.setText(getResources().getString(R.string.pc_lds_notdata_map));
        // The adapter is given mapEntityList itself, so changing the list and calling
        // notifyDataSetChanged updates the screen.
        reductionMapAdapter = new M7ReductionMapAdapter(mapEntityList,sn);
        recyclerView.setAdapter(reductionMapAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reductionMapAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            CleanHistoryData cleanHistoryData = mapEntityList.get(i);
            // The item is serialized with fastjson under "args_data" together with the sn.
            M7ReductionMapDetailActivity_.intent(getContext()).extra("sn",sn).extra("args_data", JSON.toJSONString(cleanHistoryData)).start();

        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request; getDataFail steps it back if the
                // load fails.
                page++;
                presenter.getMapList(sn, page,false);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                presenter.getMapList(sn, page,false);
            }
        });
        // Starts the first load through onRefresh, so page 1 is fetched when the view opens.
        refreshLayout.autoRefresh();
        //设置下拉时的颜色、上拉时的颜色
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));

        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));

    }


    public void deleteAllHistory() {
       presenter.deleteAllRobotLogs(sn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected M7ReductionMapPersenter createPresenter() {
        return new M7ReductionMapPersenter(getContext(), this);
    }

    @Override
    public void resuitMapList(int code, String msg, BaseBean<CleanHistoryData> cleanHistoryData, boolean isLLS) {
        // Both indicators are stopped, whichever one started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // On page 1 the old items are dropped: a refresh returning 10 items shows 10, and a
        // following page 2 with 5 items shows 15.
        if (page == 1) {
            mapEntityList.clear();
        }
        mapEntityList.addAll(cleanHistoryData.getContent());
        reductionMapAdapter.notifyDataSetChanged();
        // The empty-state text appears only when no items remain after the merge.
        tv_noneDiy.setVisibility(mapEntityList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void deleteAllRobotLogSucceed(int code, String msg, Object o) {
        // Rather than clearing the list here, the event drives a refresh through
        // onEventMainThread.
        EventBusUtils.sendEventMsg(1071);
    }

    @Override
    public void deleteRobotLogSucceed(int code, String msg, Object o) {

    }

    @Override
    public void tagMapError() {

    }

    @Override
    public void tagMapSuccess(boolean bool) {

    }

    @Override
    public void employError(String error) {

    }

    @Override
    public void employSuccess() {

    }

    @Override
    public void getDataFail(String error) {
        // A failed delete-all comes here too; only a failed load-more steps the page back.
        if (refreshLayout.isLoading()) {
            // If loading page 3 fails, page returns to 2, so the next load-more asks for 3 again.
            page--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void removeAllHandlerCallbacks() {

    }
}
