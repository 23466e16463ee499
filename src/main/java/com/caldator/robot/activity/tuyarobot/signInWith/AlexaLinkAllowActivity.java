/*
 * Shows a prompt to link the device identified by devId. The allow button asks the presenter for
 * an app-to-app URL from one of two servers, and the other button just closes the screen. The
 * presenter answers through getAppToAppURL with a map holding alexaAppURL and lwaFallbackURL. That
 * map picks the next screen: AmazonEnterActivity_ when alexaAppURL is non-empty, otherwise
 * AmazonLwaEnterActivity_. Either screen receives both URLs and robotName, and then this prompt
 * finishes. Errors reported through getDataFail appear as a short toast.
 */
package com.caldator.robot.activity.tuyarobot.signInWith;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.presenter.AllowLinkPersenter;
import com.caldator.robot.view.uiview.AllowLinkView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.Map;

@EActivity(R.layout.activity_alexa_allow_link)
public class AlexaLinkAllowActivity extends MvpActivity<AllowLinkPersenter> implements AllowLinkView {

    @Extra("sn")
    String devId;

    @Extra("robotName")
    String robotName;

    @Click(R.id.bt_link_allowe)
    void bt_link_allowe() {
        // Pick the server that matches the current API base URL
        String baseUrl;
        // The choice is a substring test on RetrofitManager.BASE_URL, so any base URL containing
        // either marker selects the first server and every other base URL selects the second.
        if (RetrofitManager.BASE_URL.contains("203.0.113.10") || RetrofitManager.BASE_URL.contains("mall.example")){
            baseUrl = "https://mall.example:443/";
        }else {
            baseUrl = "https://mobile.example:443/";
        }
        // devId comes from the "sn" extra and is passed unchanged, so it is null if the launching
        // intent lacked that key.
        presenter.getAppToAppURL(baseUrl+"/alexa/oauth/getAppToAppURL",devId);
    }

    @Click(R.id.bt_Not_now)
    void bt_Not_now() {
        finish();
    }

    @Override
    protected AllowLinkPersenter createPresenter() {
        return new AllowLinkPersenter(this,this);
    }

    @Override
    public void getAppToAppURL(Map<String, Object> param) {
        // A null map does nothing at all, so the prompt stays open.
        if (param != null){
            String alexaAppURL = (String) param.get("alexaAppURL");
            String lwaFallbackURL = (String) param.get("lwaFallbackURL");
            if (!TextUtils.isEmpty(alexaAppURL)){
                AmazonEnterActivity_.intent(this)
                        .extra("alexaAppURL",alexaAppURL)
                        .extra("lwaFallbackURL",lwaFallbackURL)
                        .extra("robotName",robotName)
                        .start();
            }else {
                AmazonLwaEnterActivity_.intent(this)
                        .extra("alexaAppURL",alexaAppURL)
                        .extra("lwaFallbackURL",lwaFallbackURL)
                        .extra("robotName",robotName)
                        .start();
            }
            // Finishing after starting the next screen removes this prompt from the back stack.
            finish();
        }
    }

    @Override
    public void getDataFail(String errMsg) {
        ToastUtils.showShort(errMsg);
    }

}
