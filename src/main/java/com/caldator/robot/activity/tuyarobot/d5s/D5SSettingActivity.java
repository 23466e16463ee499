/*
 * Settings screen for one Tuya-connected robot, built with AndroidAnnotations: it fills its views
 * from launch extras and the presenter, opens sub-screens keyed by the device id, and sends
 * single-key JSON commands through the presenter. Firmware state comes from a Tuya OTA instance
 * created in initView; the query result stores the type 9 entry, which the upgrade row needs
 * before it responds, and the same instance runs the upgrade and reports progress to a dialog. A
 * restart waits for the presenter's restartDevice callback, with a five-second handler timeout as
 * a fallback. EventBus messages from other screens trigger renames, volume changes and extra
 * commands, and close the screen when this device is removed.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.TuyaAlterNameActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaDNDModeActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaShareActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaVolumeAdjustActivity_;
import com.caldator.robot.activity.tuyarobot.m7.M7CleanRecordActivity_;
import com.caldator.robot.activity.tuyarobot.signInWith.AlexaLinkAllowActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.presenter.D5SSettingPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.D5SUtils;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.HintDialog;
import com.caldator.robot.view.RobotUpdateDialog;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.D5SSettingView;
import com.suke.widget.SwitchButton;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_d5ssetting)
public class D5SSettingActivity extends MvpActivity<D5SSettingPresenter> implements D5SSettingView{
    @ViewById
    Titlebar titlebar_setting;
    @ViewById
    RelativeLayout rl_manage_user;
    @ViewById
    RelativeLayout rl_faq;
    @ViewById
    RelativeLayout rl_vol;
    @ViewById
    TextView tv_vol;
    @ViewById
    Button bt_removeBind;
    @ViewById
    RelativeLayout rl_robotupgrade;
    @ViewById
    RelativeLayout rl_notDisturb;
    @ViewById
    RelativeLayout rl_reset_robot;
    @ViewById
    RelativeLayout rl_remove_share_device;
    @ViewById
    RelativeLayout rl_cleanRecord;
    @ViewById
    RelativeLayout rl_consumabandmaintain;
    @ViewById
    RelativeLayout rl_timerClear;
    @ViewById
    RelativeLayout rl_toalexa;
    @ViewById
    RelativeLayout rl__reset_factory;
    @ViewById
    RelativeLayout rl_share_device;
    @ViewById
    View view_information;
    @ViewById
    TextView tv_sn;
    @ViewById
    TextView tv_versions_code;
    @ViewById
    TextView tv_devId;
    @ViewById
    TextView tv_tuyaName;
    @ViewById
    SwitchButton switch_button_lamp;
    /**
     * Volume value passed on to the volume screen; after an event from that screen it holds the
     * percentage last shown and sent.
     */
    @Extra
    int vol;
    @Extra
    String devId;
    /**
     * Serial shown in the SN row; initView may rewrite its first two characters for some product
     * ids.
     */
    @Extra
    String snDp;
    @Extra
    boolean lamp;
    /**
     * Device list entry supplying the FAQ URL, model, name, jump value and shared flag; many
     * handlers dereference it, so it must be non-null.
     */
    @Extra
    DeviceListInfo.ContentBean psBean;

    /**
     * Cached display name, empty until reultRobotInfo or alterNameSucceed sets it; the rename
     * screen receives this value.
     */
    private String robotName = "";


    private Handler handler = new Handler();
    /**
     * True only between confirming a restart and either the timeout firing or a successful
     * restartDevice callback, so a late confirmation does not close the screen.
     */
    private boolean isRestart = false;
    // Fires when the device has not confirmed the restart in time
    Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            hideDialog();
            isRestart = false;
            handler.removeCallbacks(this);
            ToastUtils.showShort(R.string.utc_d5s_reset_fail);

        }
    };

    @Click
    void rl_alterTuyaName(){
        Logger.d("rl_alterTuyaName  robotName ============="+robotName);
        TuyaAlterNameActivity_.intent(this)
                .extra("robotName", robotName)
                .start();
    }

    @Click
    void bt_removeBind(){
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            presenter.removeDevice();
        });

    }

    @Click
    void rl_deviceInfo(){
    }

    @Click
    void rl_timerClear(){
        D5STuyaTaskClearActivity_.intent(this)
                .extra("sn",devId)
                .extra("jump",psBean.getJump())
                .start();
    }

    @Click
    void rl_errorinfo_robot(){
        D5SRobotInfoActivity_.intent(this).extra("sn", devId).start();
    }

    @Click
    void rl_location_robot(){
        // Sends {"50":true} to the device through the presenter.
        presenter.sendCommand(getCommandStr("50", true));
    }


    @Click
    void rl_reset_robot() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.restart_device_tips));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            showDialog();
            isRestart = true;
            handler.postDelayed(resetRunnable, 5 * 1000);
            presenter.sendCommand(getCommandStr("52", true));

        });
    }

    @Click
    void rl_vol(){
        TuyaVolumeAdjustActivity_.intent(this).extra("volume",vol).start();
    }
    @Click
    void rl_notDisturb(){
        TuyaDNDModeActivity_.intent(this).extra("isInForbidMode", 1).extra("sn", devId).start();
    }

    @Click
    void rl_consumabandmaintain(){
        D5SConsumabAndMaintainActivity_.intent(this)
                .extra("sn",devId)
                .start();
    }
    @Click
    void rl_cleanRecord(){
        M7CleanRecordActivity_.intent(this)
                .extra("sn",devId)
                .extra("productId", productId)
                .extra("commonType", psBean.getModel())
                .start();
    }

    private UpgradeInfoBean mcuInfoBean;
    private UpgradeInfoBean wifiInfoBean;

    private int upgradeStatus;

    private ITuyaOta iTuyaOta;
    private RobotUpdateDialog updateDialog;

    private SelectDialog selectDialog;

    @Click
    void rl_robotupgrade(){
        if (mcuInfoBean == null) {
            return;
        }

        int upgradeStatus = mcuInfoBean.getUpgradeStatus();

        switch (upgradeStatus) {
            // Status 0 only shows a toast, status 1 asks for confirmation before starting an
            // upgrade, and status 2 is ignored.
            case 0:
                ToastUtil.showToast(this, getString(R.string.pc_versions_newest));
                break;
            case 1:
                selectDialog = new SelectDialog(this);
                selectDialog.show();
                selectDialog.setTltle(getString(R.string.check_new_true));
                // The upgrade starts only when isCharge is true; otherwise the confirm dialog is
                // dismissed through updateError and a hint is shown instead.
                selectDialog.onCommit((dialog) -> {
                    if (isCharge()) {
                        selectDialog.dismiss();

                        // A single progress dialog is reused across attempts and reset to zero
                        // before iTuyaOta.startOta, whose listener then drives it.
                        if (updateDialog == null) {
                            updateDialog = new RobotUpdateDialog(this);
                        }
                        updateDialog.show();
                        updateDialog.setProgressBar(0);

                        iTuyaOta.startOta();
                    } else {
                        updateError(getString(R.string.pc_update_error));
                    }
                });
                break;
            case 2:
                //更新中
                break;
        }


    }

    @Click
    void rl_share_device(){
        TuyaShareActivity_.intent(this).extra("sn",devId).start();
    }
    @Click
    void rl_manage_user(){
        TuyaManageUserActivity_.intent(this).extra("sn",devId).start();
    }

    @Click
    void bt_remove_share_device(){
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            presenter.removeShare();
        });

    }

    @Click
    void rl__reset_factory(){
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_reset_factory_info));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            presenter.resetFactory();
        });
    }

    @Click
    void rl_faq(){
        FAQActivity_.intent(this).extra("faqUrl", psBean.getFaqUrl()).start();
    }

    @Click
    void rl_toalexa(){
        AlexaLinkAllowActivity_.intent(this)
                .extra("sn", devId)
                .extra("robotName", psBean.getName())
                .start();
    }

    /**
     * Closes any open upgrade confirmation first, so the hint does not stack on it, then shows the
     * message; any exception raised while showing the hint is ignored.
     */
    private void updateError(String newMsg) {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        try {
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.show();
            hintDialog.setTltle(newMsg);

        } catch (Exception e) {
        }
    }

    // Data point 38 reports "5" while the robot is charging
    private boolean isCharge() {
        Object dp = TuyaUtils.getDp(devId).get("38");

        // Any value that is missing or not a String, such as a number, counts as not charging.
        if (dp instanceof String) {
            return dp.equals("5");
        }
        return false;
    }

    private String productId ;
    @AfterViews
    void initView(){
        // Registered here and unregistered in onDestroy, so events from other screens reach
        // onEventMainThread only while this screen exists.
        EventBusUtils.register(this);

        setMarginForLinearLayout(titlebar_setting);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        // Back in the title bar tears down the OTA instance before closing.
        titlebar_setting.setLeftTitleClickListener(view -> {
            if (iTuyaOta != null) {
                iTuyaOta.onDestroy();
            }
            finish();
        });

        presenter.getTuyaDevice(devId);
        switch_button_lamp.setChecked(lamp);
        switch_button_lamp.setOnCheckedChangeListener((view, isChecked) -> {
            presenter.sendCommand(getCommandStr("51", isChecked));
        });

        // Read after getTuyaDevice; the four product checks below pick the serial format, and if
        // none matches the SN row keeps its layout text.
        productId = presenter.getProductId();
        if (D5SUtils.is850T(productId)){
            tv_sn.setText("SN:LS850T"+snDp);
        }
        if (D5SUtils.is850P(productId)){
            tv_sn.setText("SN:LS850P"+snDp);
        }
        if (D5SUtils.is850T_1(productId)){
            // Replaces the first two characters with "LS" when the serial lacks that prefix, so
            // "AB1234" becomes "LS1234"; snDp must be non-null and at least two characters long
            // here.
            if(!snDp.startsWith("LS")){
                snDp = "LS"+snDp.substring(2);
            }
            tv_sn.setText("SN:"+snDp);
        }
        if (D5SUtils.is850P_1(productId)){
            if(!snDp.startsWith("LS")){
                snDp = "LS"+snDp.substring(2);
            }
            tv_sn.setText("SN:"+snDp);
        }
        // The loading dialog is hidden by either queryRobotInfo callback; upgradeMcuOta must run
        // first because queryRobotInfo uses the OTA instance it creates.
        showDialog();
        upgradeMcuOta();
        queryRobotInfo(false);
        isSharedDevice();
        Logger.i("productId >>>>>>>>>>>>>>>>>>>>>>"+productId);
        tv_devId.setText(devId);
    }

    private void upgradeMcuOta() {
        // One OTA instance per screen, shared by the query, the upgrade and the teardown in
        // onDestroy and the back button.
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);

        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onFailure(int otaType, String code, String error) {
                Constant.bindingLogger.debug("扫地机升级失败  s1 = {}", error);
                updateError(error);

                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean otaErrorMessageBean) {

            }

            @Override
            public void onProgress(int otaType, int progess) {
                Constant.bindingLogger.debug("扫地机升级进度  progress = {}", progess);

                if (updateDialog != null) {
                    updateDialog.setProgressBar(progess);
                }

            }

            @Override
            public void onStatusChanged(int otaType, int status) {

            }

            // A successful upgrade triggers a fresh query with isUpdate true, which closes the
            // progress dialog and refreshes the shown version.
            @Override
            public void onSuccess(int otaType) {
                Constant.bindingLogger.debug("扫地机升级成功  s1 = {}", otaType);
                queryRobotInfo(true);
            }

            @Override
            public void onTimeout(int otaType) {
                Constant.bindingLogger.debug("扫地机升级超时  otaType = {}", otaType);

                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateError(getString(R.string.pc_tuya_update_fail));
            }
        });
    }

    private void isSharedDevice() {
        rl_faq.setVisibility(TextUtils.isEmpty(psBean.getFaqUrl()) ? View.GONE : View.VISIBLE);

        if (psBean.isShared()) {
            bt_removeBind.setVisibility(View.GONE);
            rl_robotupgrade.setVisibility(View.GONE);
            rl_share_device.setVisibility(View.GONE);
            rl_manage_user.setVisibility(View.GONE);
            rl_remove_share_device.setVisibility(View.VISIBLE);
            rl_consumabandmaintain.setVisibility(View.GONE);
            rl_reset_robot.setVisibility(View.GONE);
            rl__reset_factory.setVisibility(View.GONE);
        }
    }

    /**
     * Loads firmware entries for the device; isUpdate is true only after a finished upgrade, when
     * the progress dialog is closed and event 1039 is posted, and false on screen start.
     */
    private void queryRobotInfo(boolean isUpdate) {

        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                hideDialog();
                if (!upgradeInfoBeans.isEmpty()) {
                    Constant.bindingLogger.debug("查询固件信息成功  UpgradeInfoBeans = {}", JSON.toJSONString(upgradeInfoBeans));
                }
                for (UpgradeInfoBean infoBean : upgradeInfoBeans) {
                    // An entry of type 9 sets the version label and becomes the entry that
                    // rl_robotupgrade checks; a type 0 entry is kept separately.
                    if (infoBean.getType() == 9) {
                        tv_versions_code.setText("V: " + infoBean.getCurrentVersion());
                        mcuInfoBean = infoBean;
                    }
                    if (infoBean.getType() == 0) {
                        wifiInfoBean = infoBean;
                    }
                }

                if (isUpdate) {
                    updateDialog.dismiss();

                    EventBusUtils.sendEventMsg(1039);
                } else {
                    // On start, if either entry reports status 2, a progress dialog is opened so
                    // OTA progress updates have a dialog to reach; no dialog is opened if one
                    // already exists.
                    if ((mcuInfoBean != null && mcuInfoBean.getUpgradeStatus() == 2) || (wifiInfoBean != null && wifiInfoBean.getUpgradeStatus() == 2)) {

                        if (updateDialog == null) {
                            updateDialog = new RobotUpdateDialog(D5SSettingActivity.this);
                            updateDialog.show();
                            updateDialog.setProgressBar(0);
                        }

                    }
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Constant.bindingLogger.info("查询固件信息失败  s1 = {}", errorMsg);
                hideDialog();
            }
        });

    }

    @Override
    protected D5SSettingPresenter createPresenter() {
        // The presenter takes the stored token and username, with this activity serving as its
        // view.
        return new D5SSettingPresenter(sharedPreferences.token().get(), sharedPreferences.username().get(),this,this);
    }

    @Override
    public void reultRobotInfo(DeviceBean item) {
        // A null device leaves the name empty; otherwise the name is cached for the rename screen
        // and shown.
        if(item != null) {
            robotName = item.getName();
            tv_tuyaName.setText(robotName);
            Logger.d("reultRobotInfo  robotName ============="+robotName);
        }
    }

    @Override
    public void getDataFail(String meg) {

    }

    @Override
    public void removeShareFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void removeShareSucceed() {

    }

    @Override
    public void alterNameSucceed(String name) {
        robotName = name;
        tv_tuyaName.setText(robotName);
        // Posts event 1028 with the new name for other screens.
        EventBusUtils.sendEventMsg(1028, name);
    }

    @Override
    public void alterNameFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail));
    }

    @Override
    public void removeDeviceSucceed() {
    }
    @Override
    public void removeTuyaDeviceFailure() {
    }

    @Override
    public void skillStatus(boolean isForbidMode){

    }

    @Override
    protected void onDestroy() {
        if (presenter!=null){
            presenter.unRegisterTuyaListChangedListener();
        }
        handler.removeCallbacks(resetRunnable);

        super.onDestroy();
        EventBusUtils.unregister(this);

        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
    }

    /**
     * Wraps one key and value in a JSON object, for example ("43", 70) gives {"43":70}.
     */
    private String getCommandStr(String key, Object value) {
        Map<String, Object> content = new HashMap<>();
        content.put(key, value);
        return JSON.toJSONString(content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {

        if (msg.getTag() == 1004) {
            Constant.bindingLogger.debug("修改设备名称 TuyaSettingActivity ", msg.getModle());
            presenter.alterName((String) msg.getModle());


        }
        if (msg.getTag() == 1038){
            // The event carries a level that is scaled by ten to a percentage, for example 7 is
            // shown as "70%" and sent as {"43":70}.
            vol = (int)msg.getModle();
            vol = vol * 10;
            tv_vol.setText(vol+"%");
            presenter.sendCommand(getCommandStr("43", vol));

        }
        // Tags 1075 to 1078 send true under keys "54" to "57", in matching order.
        if (msg.getTag() == 1075){
            presenter.sendCommand(getCommandStr("54", true));
        }
        if (msg.getTag() == 1076){
            presenter.sendCommand(getCommandStr("55", true));
        }
        if (msg.getTag() == 1077){
            presenter.sendCommand(getCommandStr("56", true));
        }
        if (msg.getTag() == 1078){
            presenter.sendCommand(getCommandStr("57", true));
        }
        // For these tags the message carries a device id; the screen closes only when it matches
        // devId, ignoring case, so events for other devices leave it open.
        if (msg.getTag() == 1052 || msg.getTag() == 1053 || msg.getTag() == 1051|| msg.getTag() == 1056){
            if (!StringUtils.equalsIgnoreCase((String) msg.getModle(), devId)) {
                return;
            }
            finish();
        }
    }

    @Override
    public void switchLamp(boolean isOpen) {
        switch_button_lamp.setChecked(isOpen);
    }

    @Override
    public void restartDevice(boolean isSucceed) {
        if (isSucceed) {
            // A success that arrives after the timeout has already cleared isRestart is ignored;
            // otherwise the timeout is cancelled and the screen closes.
            if (isRestart) {
                handler.removeCallbacks(resetRunnable);
                hideDialog();
                finish();
            }
        }
    }

}
