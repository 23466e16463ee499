/*
 * Shows a robot's error records in a list that grows one page at a time. initView binds the
 * adapter to the shared infos list and asks the presenter for page 0. The presenter answers
 * through resultInfoSucceed, which stores the reply's page number and page count. On page 0 it
 * replaces the list, on later pages it appends, and then it refreshes the list and the empty and
 * more labels. A click on the more label asks for the page after the last one received, and only
 * while such a page exists.
 */
package com.caldator.robot.activity.robot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.BaseBean;
import com.caldator.robot.bean.RobotErrorInfo;
import com.caldator.robot.presenter.CheckRobotInfoPresenter;
import com.caldator.robot.view.AARobotErrorView;
import com.caldator.robot.view.AARobotErrorView_;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.CheckRobotInfoView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The robot's messages: its error records from the cloud, ten a page, newest first; "more" loads
 * the next page until the last.
 */
@EActivity(R.layout.activity_check_robot_info)
public class CheckRobotInfoActivity extends MvpActivity<CheckRobotInfoPresenter> implements CheckRobotInfoView {

    @ViewById
    Titlebar titlebar;
    @ViewById
    RecyclerView rcv_robot_info;
    @ViewById
    TextView tv_empty, tv_more;

    @Extra("sn")
    String sn;
    @Extra("model")
    String model;

    /**
     * The only list the adapter reads. Only resultInfoSucceed changes it, and each change is
     * followed by notifyDataSetChanged, so the adapter's count stays in step.
     */
    private final List<RobotErrorInfo> infos = new ArrayList<>();
    /**
     * Both page fields are zero until the first reply, so tv_more does nothing before then,
     * because 0 + 1 < 0 is false.
     */
    private int page;
    private int totalPages;

    @Override
    protected CheckRobotInfoPresenter createPresenter() {
        return new CheckRobotInfoPresenter(this, this);
    }

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        rcv_robot_info.setLayoutManager(new LinearLayoutManager(this));
        // Each row is an AARobotErrorView built through AARobotErrorView_.build and rebound to the
        // record at its position.
        rcv_robot_info.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(AARobotErrorView_.build(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((AARobotErrorView) holder.itemView).bindView(infos.get(position));
            }

            @Override
            public int getItemCount() {
                return infos.size();
            }
        });
        load(0);
    }

    /**
     * Sends the stored token and username, the sn and model extras, the app language and the
     * requested page number.
     */
    private void load(int pageNo) {
        presenter.checkRobotInfo(sharedPreferences.token().get(), sn, sharedPreferences.username().get(),
                CaldatorApplication.getLanguage(), model, pageNo);
    }

    @Click
    void tv_more() {
        // With page 1 and totalPages 3, 2 < 3 holds and page 2 is requested. Once page is 2, 3 < 3
        // fails and the click is ignored.
        if (page + 1 < totalPages) {
            load(page + 1);
        }
    }

    @Override
    public void resultInfoSucceed(int code, String msg, BaseBean<RobotErrorInfo> info) {
        // A null reply leaves the list, the page fields and both labels as they were.
        if (info == null) {
            return;
        }
        page = info.getNumber();
        totalPages = info.getTotalPages();
        // A page-0 reply starts the list afresh, so loading from 0 again does not duplicate
        // records.
        if (page == 0) {
            infos.clear();
        }
        if (info.getContent() != null) {
            infos.addAll(info.getContent());
        }
        rcv_robot_info.getAdapter().notifyDataSetChanged();
        tv_empty.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
        // Uses the same test as tv_more, so the label is shown exactly when a click would load
        // something.
        tv_more.setVisibility(page + 1 < totalPages ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getDataFail(String msg) {
        // On failure only a short toast is shown; the list and the page state are kept.
        ToastUtils.showShort(msg);
    }
}
