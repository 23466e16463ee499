/*
 * Shows a paged, refreshable list of one device's records from the cloud API
 * "tuya.m.smart.operate.all.log", keeping only records whose value is not "0". initView sets up
 * the list and the refresh layout, then calls autoRefresh, whose onRefresh handler loads the first
 * page. Load-more and refresh both go through getCleanHistory; they share offset and errorList,
 * and errorList is the same list instance the adapter displays.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.adapter.M7RobotInfoAdapter;
import com.caldator.robot.bean.DPSRecord;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists message records (dp 143) for device devId. Records come in pages of limit size, with
 * pull-to-refresh and load-more.
 */
public class M7RobotInfoActivity extends BaseActivity{

    @ViewById
    RecyclerView rc_view;

    @ViewById
    Titlebar titlebar;

    @ViewById
    SmartRefreshLayout refreshLayout;

    @ViewById
    BallPulseFooter ballpulsefooter;

    @ViewById
    MaterialHeader materialheader;

    /**
     * Filled from the "sn" extra.
     */
    @Extra("sn")
    String devId;

    /**
     * Displays errorList directly, so changing the list and calling notifyDataSetChanged is enough
     * to update the screen.
     */
    private M7RobotInfoAdapter errorAdapter;
    private ArrayList<DPSRecord.DpsBean> errorList;
    //获取数量
    private int offset = 0;
    private int limit = 50;

    {
        // Runs at construction, so the list exists before initView hands it to the adapter.
        errorList = new ArrayList<>();
    }

    @AfterViews
    void initView(){
        titlebar.setLeftTitleClickListener(v-> finish());
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        rc_view.setLayoutManager(new LinearLayoutManager(this));
        errorAdapter = new M7RobotInfoAdapter(R.layout.layout_robotaerror,errorList,true);
        rc_view.setAdapter(errorAdapter);
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color),getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Offset is advanced before the request; onError undoes it if the request fails.
                offset += limit;
                getCleanHistory(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                offset = 0;
                getCleanHistory(true);
            }
        });
        // Fires onRefresh, so the first page loads without a separate call.
        refreshLayout.autoRefresh();
    }

    /**
     * isRefresh selects replace versus append on success, and whether onError rolls back offset.
     */
    private void getCleanHistory(boolean isRefresh) {
        Map<String,Object> map = new HashMap<>();
        map.put("devId",devId);
        map.put("dpIds", "143");
        map.put("offset",offset);
        map.put("limit",limit);
        TuyaUtils.requestWithApiName("tuya.m.smart.operate.all.log",
                "1.0", map, DPSRecord.class, new ITuyaDataCallback<DPSRecord>() {
                    @Override
                    public void onSuccess(DPSRecord r) {
                        Constant.tuyaLogger.debug("查询异常信息成功  latest = {}", r);
                        // Both the refresh and load-more indicators are stopped whichever action
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Clearing only after a successful refresh means a failed refresh keeps
                        // the old rows visible.
                        if (isRefresh)errorList.clear();
                        for (DPSRecord.DpsBean record : r.getDps()) {
                            // Zero-valued records are dropped on the client, so a page can show
                            // fewer than limit rows; with 5 of 50 at "0", 45 rows are added, yet
                            // offset still moves on by 50.
                            if (!"0".equals(record.getValue()))errorList.add(record);
                        }
                        errorAdapter.notifyDataSetChanged();
                        // When the server reports no further page, the footer shows that there is
                        // no more data.
                        if (!r.isHasNext())refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more puts offset back, for example from 100 to 50, so the
                        // next load-more asks for the same page again.
                        if (!isRefresh) offset -= limit;
                        Constant.tuyaLogger.debug("查询异常信息失败 s = {}  ， s1= {}", errorCode, errorMessage);
                    }
                });
    }

}
