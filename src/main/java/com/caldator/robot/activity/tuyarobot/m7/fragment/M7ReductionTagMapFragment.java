/*
 * Shows a pull-to-refresh, paged list of CleanHistoryData records for the device serial given
 * through setSn, loaded via M7ReductionMapPersenter. initView registers for bus events, builds the
 * adapter over mapEntityList and starts an automatic refresh; refresh sets page to 1 and load-more
 * increments it before each presenter.getMapList call. The presenter reports back through
 * resuitMapList, which replaces the list on page 1 and appends on later pages, or through
 * getDataFail, which moves page back so a retry asks for the same page. Tapping a row opens the
 * detail screen with the serial and that row as JSON, and a bus event tagged 1071 triggers a
 * refresh.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldator.robot.CaldatorApplication;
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

public class M7ReductionTagMapFragment extends MvpFragment<M7ReductionMapPersenter> implements ReductionMapView<BaseBean<CleanHistoryData>> {

    SwipeRecyclerView recyclerView;

    TextView tv_noneDiy;

    SmartRefreshLayout refreshLayout;

    BallPulseFooter ballpulsefooter;

    MaterialHeader materialheader;


    private M7ReductionMapAdapter reductionMapAdapter;
    /**
     * The adapter holds this same list object, so it is only changed in place and then
     * notifyDataSetChanged is called; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<CleanHistoryData> mapEntityList = new ArrayList<>();
    private String token, username;
    private String sn;

    /**
     * Call before initView runs: the adapter receives sn when it is built there, while row clicks
     * and page loads read this field only when they happen.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Number of the page most recently requested, starting at 1; resuitMapList uses it to decide
     * between replacing and appending.
     */
    private int page = 1;
    private int size = 10;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        int tag = eventMessage.getTag();
        // Any other tag is ignored; 1071 starts the same refresh a pull-down would, reloading from
        // page 1.
        if (tag == 1071)
            refreshLayout.autoRefresh();
    }

    void initView() {
        EventBusUtils.register(this);
        tv_noneDiy.setText(getResources().getString(R.string.pc_lds_notteg_map));
        username = CaldatorApplication.getSharedPreference().username().get();
        token = CaldatorApplication.getSharedPreference().token().get();

        reductionMapAdapter = new M7ReductionMapAdapter(mapEntityList, sn);
        recyclerView.setAdapter(reductionMapAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reductionMapAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter,final View view, final int i) {
                // i is the adapter position, and it indexes mapEntityList directly because the
                // adapter shows that same list.
                M7ReductionMapDetailActivity_.intent(getContext())
                        .extra("sn", sn)
                        .extra("args_data", JSON.toJSONString(mapEntityList.get(i)))
                        .start();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; if it fails, getDataFail moves it back, e.g.
                // from page 2 load-more sets 3, a failure restores 2, and the next load-more asks
                // for 3 again.
                page = page + 1;
                presenter.getMapList(sn, page, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes resuitMapList clear the old rows before adding the new
                // page.
                page = 1;
                presenter.getMapList(sn, page, true);
            }
        });
        // autoRefresh calls onRefresh on the listener set just above, so the first page is loaded
        // through that listener.
        refreshLayout.autoRefresh();
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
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
    public void resuitMapList(int recode, String redesc, BaseBean<CleanHistoryData> response, boolean isMore) {
        // Both indicators are finished whichever gesture started the request, because the callback
        // does not say which one it was.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Only page 1 clears; with 10 rows from page 1 and 4 from page 2 the list holds 14 rows.
        if (page == 1) {
            mapEntityList.clear();
        }
        // response.getContent() must not be null, since addAll throws NullPointerException on a
        // null collection.
        mapEntityList.addAll(response.getContent());
        reductionMapAdapter.notifyDataSetChanged();
        // The empty-state text shows only when no rows are left after merging, and it hides as
        // soon as there is one.
        tv_noneDiy.setVisibility(mapEntityList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void tagMapSuccess(boolean isMore) {

    }

    @Override
    public void removeAllHandlerCallbacks() {

    }

    @Override
    public void deleteRobotLogSucceed(int recode, String redesc, Object response) {

    }

    @Override
    public void deleteAllRobotLogSucceed(int recode, String redesc, Object response) {

    }

    @Override
    public void tagMapError() {

    }

    @Override
    public void employError(String errorMsg) {

    }

    @Override
    public void employSuccess() {

    }

    @Override
    public void getDataFail(String msg) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The guard keeps page at least 1, so a failed refresh leaves it at 1 and only a failed
        // load-more steps it back.
        if (page > 1) {
            page--;
        }
    }
}
