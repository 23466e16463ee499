/*
 * Shows a paged list of one device's records, requested through TuyaUtils and filtered to values
 * other than "0", with pull-to-refresh and load-more. initView builds the adapter over errorList
 * and wires the refresh layout. Its refresh and load-more callbacks, like a tap on the empty-state
 * text, set offset and call getCleanHistory. getCleanHistory sends devId, dpIds, offset and limit,
 * and on reply either replaces or extends errorList, showing the empty text when the list is still
 * empty. setDevId and setDpIds must be called before the views are set up, since dpIds is read
 * once in initView and both go into every request.
 */
package com.caldator.robot.activity.tuyarobot.m7.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.R;
import com.caldator.robot.adapter.M7RobotInfoAdapter;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.bean.DPSRecord;
import com.caldator.robot.util.TuyaUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常
 */

@EFragment(R.layout.fragment_robotmsg_m7)
public class DeviceNewsFragment extends BaseFragment {
    @ViewById(R.id.rc_view)
    RecyclerView rc_view;
    @ViewById(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @ViewById(R.id.ballpulsefooter)
    BallPulseFooter ballpulsefooter;
    @ViewById(R.id.materialheader)
    MaterialHeader materialheader;
    @ViewById(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Backing list shared with errorAdapter; it is changed in place so the adapter sees every
     * update after notifyDataSetChanged.
     */
    private ArrayList<DPSRecord.DpsBean> errorList = new ArrayList<>();
    private M7RobotInfoAdapter errorAdapter;
    /**
     * Start index of the next page; it moves in steps of limit, e.g. 0, 50, 100.
     */
    private int offset = 0;
    private int limit = 50;
    private boolean isVisibleToUser;
    private String devId;
    private String dpIds;
    private boolean isDown;// 记录是否曾经发生过下拉动作

    @AfterViews
    void initView() {
        rc_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's flag is fixed here from whether dpIds equals "143", so a later setDpIds
        // does not change it.
        errorAdapter = new M7RobotInfoAdapter(R.layout.layout_robotaerror, errorList,"143".equals(dpIds));
        rc_view.setAdapter(errorAdapter);
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                tv_empty.setVisibility(View.GONE);
                // Load-more moves to the next page before the request; onError steps it back if
                // that page fails.
                offset = offset + limit;
                getCleanHistory(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                tv_empty.setVisibility(View.GONE);
                offset = 0;
                getCleanHistory(true);

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.i("isVisibleToUser:" + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (refreshLayout != null) {
            // refreshLayout is null until views are bound, so a hint that arrives earlier is left
            // to onResume; isDown makes this automatic refresh happen at most once per instance
            // across both paths.
            if (isVisibleToUser && errorList.isEmpty() && !isDown) {
                isDown = true;
                refreshLayout.autoRefresh();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("onResume -----------");
        if (isVisibleToUser && errorList.isEmpty() && !isDown) {
            // autoRefresh shows the header and runs onRefresh through the listener from initView,
            // which loads the first page.
            refreshLayout.autoRefresh();
            isDown = true;
        }
    }

    @Click(R.id.tv_empty)
    void tv_empty() {
        tv_empty.setVisibility(View.GONE);
        offset = 0;
        getCleanHistory(true);
    }


    public void setDpIds(String dpIds) {
        this.dpIds = dpIds;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }


    /**
     * isRefresh true replaces the list with the page at offset 0; false appends the page at the
     * current offset. In both replies the refresh and load-more indicators are stopped first.
     */
    private void getCleanHistory(final boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("dpIds", dpIds);
        map.put("offset", offset);
        map.put("limit", limit);
        TuyaUtils.requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, DPSRecord.class, new ITuyaDataCallback<DPSRecord>() {
            @Override
            public void onSuccess(DPSRecord latest) {
                LogUtils.i("查询异常信息成功  latest :", latest);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (isRefresh)
                    errorList.clear();
                for (DPSRecord.DpsBean dpsBean : latest.getDps()) {
                    // Records whose value is "0" are dropped, so a full page of 50 can add fewer
                    // rows, or none.
                    if ("0".equals(dpsBean.getValue())) continue;
                    errorList.add(dpsBean);
                }
                errorAdapter.notifyDataSetChanged();

                // With no further page, load-more is closed so the footer stops offering more.
                if (!latest.isHasNext()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (errorList.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                LogUtils.i("查询异常信息失败 s = {}  ， s1= {}", errorCode, errorMessage);
                // Undoes the load-more step: a failing request at offset 50 returns it to 0, so
                // the next load-more asks for the same page again. A failed refresh keeps offset
                // 0.
                if (!isRefresh) {
                    offset = offset - limit;
                }
                // The empty text shows only when nothing is listed; a failed page leaves earlier
                // rows in place.
                if (errorList.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
