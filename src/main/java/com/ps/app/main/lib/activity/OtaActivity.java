/*
 * Runs the upgrade screen for one device. skip puts the device id, upgrade type and admin and
 * shared flags into an Intent, and initData reads them back to build an OtaManager tied to the
 * upgrade button. initView has to run first, because initData passes updateTv to the manager and
 * the listener writes into tv1 and tv2. Tapping the button calls startOta. Of the listener
 * callbacks, only onOtaDescribe changes the screen. onDestroy hands the manager back through
 * destroyOta.
 */
package com.ps.app.main.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.uiview.TuyaOtaView;

/**
 * Describe：升级的代码
 */
public class OtaActivity extends BaseActivity {
    /**
     * Set only in initData. The click lambda from initView reads it when the tap happens, not when
     * the lambda is created, so it sees the manager built later.
     */
    private OtaManager ota;
    private TextView updateTv;
    private TextView tv1;
    private TextView tv2;

    @Override
    public int onBindLayout() {
        return R.layout.activity_ota;
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0 instead of a toolbar layout id. The back control is the main_ota_back view
        // wired in initView.
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        RelativeLayout topRel = findViewById(R.id.top_rel);
        ((ViewGroup.MarginLayoutParams)topRel.getLayoutParams()).topMargin =  getStatusBarHeight();
        findViewById(R.id.main_ota_back).setOnClickListener(v -> finish());
        updateTv = findViewById(R.id.main_ota_go_tv);
        tv1 = findViewById(R.id.main_ota_tv1);
        tv2 = findViewById(R.id.main_ota_tv2);
        updateTv.setOnClickListener(v -> ota.startOta());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String devId = intent.getStringExtra("ota_devId");
        // If an extra is missing, devId is null, type is 0 and both flags are false.
        int type = intent.getIntExtra("ota_type", 0);
        boolean isAdmin = intent.getBooleanExtra("ota_isAdmin", false);
        boolean isShared = intent.getBooleanExtra("ota_isShared", false);
        setOtaManger(devId, type, updateTv, isAdmin, isShared);
    }

    /**
     * @param devId   设备id
     * @param type  升级类型
     * @param upgradeView 点击升级的视图
     */
    private void setOtaManger(String devId, int type, View upgradeView, boolean isAdmin, boolean isShare) {
        // Each call builds a new manager and replaces the field. The previous manager is not
        // destroyed here.
        ota = new OtaManager(this, devId, type, upgradeView, isAdmin, isShare);
        ota.setOtaManagerListener(new TuyaOtaView() {

            @Override
            public void getVersionFailure(String desc) {

            }

            /**
             *当前版本，最新版本
             */
            @Override
            public void onOtaVersion(String description) {

            }

            /**
             * 版本说明
             */
            @Override
            public void onOtaDescribe(String currentVerDesc, String newVerDesc) {
                // Puts the current version text in tv1 and the new version text in tv2, in the
                // order the manager passes them.
                tv1.setText(currentVerDesc);
                tv2.setText(newVerDesc);
            }

            /**
             * 当前版本号
             */
            @Override
            public void onOtaCurrentVersion(String currentVersion) {

            }

            /**
             * 升级状态变化
             */
            @Override
            public void onOtaUpgradeStatus(int upgradeStatus) {

            }

            /**
             * 升级状态多种类型变化
             */
            @Override
            public void onOtaUpgradeType(int typed) {

            }

            /**
             * 升级进度变化
             */
            @Override
            public void onOtaProgress(int progress, int type) {

            }

            /**
             * 升级成功
             */
            @Override
            public void onOtaSuccess(int types) {

            }

            /**
             * 升级失败
             */
            @Override
            public void onOtaFailure(int code, String error) {

            }

        });
    }

    @Override
    protected void onDestroy() {
        // ota is null if the screen closes before initData has run, so destroyOta is called only
        // after a manager has been built.
        if (ota != null) {
            ota.destroyOta();
        }
        super.onDestroy();
    }

    /**
     * The extra keys here must match the keys initData reads, or the screen falls back to the
     * defaults.
     */
    public static void skip(Context context, String devId, int type, boolean isAdmin, boolean isShare) {
        Intent intent = new Intent(context, OtaActivity.class);
        intent.putExtra("ota_devId", devId);
        intent.putExtra("ota_type", type);
        intent.putExtra("ota_isAdmin", isAdmin);
        intent.putExtra("ota_isShared", isShare);
        context.startActivity(intent);
    }
}
