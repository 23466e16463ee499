/*
 * Drives the settings screen for one robot, keyed by the sn extra: its name, volume, firmware
 * version, LED, mute or silence and dust-centre switches, plus rename, restart, delete or unshare,
 * sharing, consumables and FAQ entries. setupView seeds the widgets from intent extras, registers
 * for EventBus events and asks the presenter for status. The device_state reply refreshes the
 * widgets and fires a single robot-info query, whose result (isupgrade, driverId, grey, tuyaCloud)
 * controls the firmware upgrade. Upgrade progress arrives as update_Robot events and feeds
 * RobotUpdateDialog; m7_pro ends through device_upgrade_succeed or a handler timeout, other types
 * through presenter version polling. LED, reboot, rename and delete go straight to RemoteService
 * on the io scheduler and report back on the main thread.
 */
package com.caldator.robot.activity.robot;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.caldator.robot.bean.LDSRobotStatusEntity;
import com.caldator.robot.bean.Result;
import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.bean.UpdateProEntity;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.binding.RobotLink;
import com.caldator.robot.https.RemoteService;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.presenter.ConmmonSettingPresnter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.HintDialog;
import com.caldator.robot.view.RobotUpdateDialog;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.CommonSettingView;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The presenter from createPresenter reports back through the CommonSettingView methods near the
 * end of the class, and ModifyNameDialogFragment passes the typed name to onClick(String).
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_common_setting)
public class CommonSettingActivity extends MvpActivity<ConmmonSettingPresnter> implements CommonSettingView<RoborInfo>, ModifyNameDialogFragment.Callback {

    @ViewById(R.id.titlebar)
    Titlebar titlebar;
    @ViewById(R.id.ll_act_common_setting_valume_adjust)
    RelativeLayout ll_act_common_setting_valume_adjust;
    @ViewById(R.id.ll_act_common_setting_update_device)
    RelativeLayout ll_act_common_setting_update_device;
    @ViewById(R.id.switch_volswitch)
    SwitchButton switch_volswitch;
    @ViewById(R.id.ll_volswitch)
    LinearLayout ll_volswitch;
    @ViewById(R.id.line_below_voice)
    View line_below_voice;
    @ViewById(R.id.line_below_light)
    View line_below_light;
    @ViewById(R.id.line_below_restart)
    View line_below_restart;
    @ViewById(R.id.line_below_upgrade)
    View line_below_upgrade;
    @ViewById(R.id.ll_act_common_setting_restart_device)
    LinearLayout ll_act_common_setting_restart_device;
    @ViewById(R.id.btn_act_common_setting_delete_device)
    Button btn_act_common_setting_delete_device;

    @ViewById(R.id.tv_vol)
    TextView tv_vol;
    @ViewById(R.id.tv_roborNmae)
    TextView tv_roborName;
    @ViewById(R.id.ll_act_common_setting_share_device)
    LinearLayout ll_act_common_setting_share_device;
    @ViewById(R.id.ll_act_common_setting_manager_user)
    LinearLayout ll_act_common_setting_manager_user;
    @ViewById(R.id.ll_act_common_setting_remove_share_device)
    LinearLayout ll_act_common_setting_remove_share_device;
    @ViewById(R.id.tv_robotversion)
    TextView tv_robotversion;
    @ViewById(R.id.ll_faq)
    LinearLayout ll_faq;
    @ViewById(R.id.switchButton)
    SwitchButton switchButton;
    @ViewById(R.id.view_information)
    View view_information;
    @ViewById(R.id.ll_lds_dustCenterFreq)
    LinearLayout ll_lds_dustCenterFreq;
    @ViewById(R.id.ll_lds_light)
    LinearLayout ll_lds_light;
    @ViewById(R.id.switch_button_dustCenterFreq)
    SwitchButton switch_button_dustCenterFreq;
    @ViewById(R.id.ll_mainshare)
    LinearLayout ll_mainshare;
    /**
     * Key for every request in this class, and the value removal events are compared against,
     * ignoring case, before the screen closes.
     */
    @Extra
    String sn;
    /**
     * "m7_pro" picks the mute-switch path, the upgrade timeout, the "M7" rather than "D500" info
     * query, and its own upgrade messages; any other value takes the other branch each time.
     */
    @Extra
    String robot_type;
    /**
     * When true, isShared() hides ll_mainshare and shows the remove-share row, which opens the
     * same delete dialog as the delete button.
     */
    @Extra
    boolean isShared;//用于判断是不是设备共享过来的设备


    /**
     * Created lazily by setUpdateInfo or updateRoborVersionSuccess and reused for every later
     * progress event; dismissing it never clears the field.
     */
    private RobotUpdateDialog updateDialog;
    /**
     * Holds only the non-Tuya upgrade confirmation, so updateRoborVersionSuccess and
     * updateRoborVersionFailure can close it once the request has an answer.
     */
    private SelectDialog dialog;
    private Gson gson = CaldatorApplication.getGson();
    private int pro = 0;
    /**
     * One-shot guard: false means the next mute-switch callback on m7_pro comes from code in the
     * device_state branch and must not send a request; the listener sets it back to true.
     */
    private boolean isVolSwitch = true;
    /**
     * Same guard for the LED switch: setledswitch clears it before rolling the switch back, so the
     * rollback is not sent to the robot again.
     */
    private boolean isLedSwitch = true;
    /**
     * Limits the robot-info query to the first device_state event; queryRoborInfoSuccess also sets
     * it, even when roborInfo is null.
     */
    private boolean hasQueryRebotInfo = false;
    /**
     * Volume step from the launching intent; device_state overwrites it, and it is handed to
     * VolumeAdjustActivity as the starting value.
     */
    @Extra
    int vol;
    @Extra
    int workstationType;
    @Extra
    int led;
    @Extra
    String jump;
    @Extra
    String name;
    @Extra
    String faqUrl;
    /**
     * Set only by queryRoborInfoSuccess and cleared on device_upgrade_succeed. Until the info
     * query has answered it stays false, so the upgrade row just shows the already-latest toast.
     */
    private boolean isupgrade;
    /**
     * driverId and grey come from the same RoborInfo and reach upgradeRoborVersion unchanged.
     */
    private int driverId;
    private boolean grey;
    /**
     * Nullable: for types other than m7_pro, null hides the silence row both in setupView and on
     * every device_state.
     */
    @Extra
    Integer isInSilenceMode;

    @Extra
    int dustCenterFreq;

    /**
     * m7_pro mute flag, where any nonzero value shows the switch as on; if it is null when
     * setupView runs, the m7_pro switch gets no listener.
     */
    @Extra
    Integer mute;
    private boolean isOpenOrOffnoVol = true;
    /**
     * Picks the upgrade confirmation: SelectPromptDialog when true, SelectDialog otherwise.
     */
    private boolean tuyaCloud;

    /**
     * The tag checks are separate ifs, not else-if, so each applies on its own; a message whose
     * tag matches none of them is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        /*修改设备名称*/
        if (event.getTag() == 1001) {
            Object modle = event.getModle();
            if (modle != null) {
                tv_roborName.setText(modle.toString());
            }
        }

        // The volume screen's step (0..10) goes to the robot, which answers with its status.
        if (event.getTag() == 1038) {
            // The model is cast straight to int, so the sender has to post an Integer; any other
            // type throws ClassCastException here.
            presenter.setVolume(sn, (int) event.getModle());
        }
        if (event.getTag() == 1060) {
            isOpenOrOffnoVol = false;
        }
        /*当前设备的分享被删除时finish该Activity*/
        if (event.getTag() == 1052
                || event.getTag() == 1053
                || event.getTag() == 1051) {
            String deleteSn = (String) event.getModle();
            // Removal events for other robots are ignored; only one for this sn closes the screen.
            if (!StringUtils.equalsIgnoreCase(deleteSn, sn)) return;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        // Tags not listed fall through the switch untouched.
        switch (event.getTag()) {
            case "update_Robot":

                final String dataStr = event.getData();
                // This payload is parsed with Gson; the other branches use fastjson.
                UpdateProEntity entity = gson.fromJson(dataStr, UpdateProEntity.class);
                Log.i(TAG, "升级固件 获取进度 dataStr " + dataStr);

                setUpdateInfo(entity);
                break;
            case "device_state":
                // Closes the loading indicator, including the one opened for the initial status
                // request.
                hideLoading();
                Log.d(TAG, "收到 20001 命令 === " + event.getData());
                LDSRobotStatusEntity robotStatusEntity = JSON.parseObject(event.getData(), LDSRobotStatusEntity.class);
                vol = robotStatusEntity.getVol();
                // Steps convert to percent by multiplying by 10: vol 7 shows "70%".
                tv_vol.setText(String.valueOf(vol * 10) + "%");
                isInSilenceMode = robotStatusEntity.getIsInSilenceMode();
                mute = robotStatusEntity.getMute();
                if ("m7_pro".equals(robot_type)) {
                    ll_volswitch.setVisibility(View.VISIBLE);
                    boolean checked = (mute != 0);
                    // The switch is only touched when it differs from the robot's state, and the
                    // guard is armed first so the listener does not echo the change back.
                    if (switch_volswitch.isChecked() != checked) {
                        isVolSwitch = false;
                        switch_volswitch.setChecked(checked);
                    }
                } else {
                    // Only the row's visibility follows the status here; the switch position for
                    // these types is not refreshed.
                    ll_volswitch.setVisibility(isInSilenceMode == null ? View.GONE : View.VISIBLE);
                }

                if (!hasQueryRebotInfo) {
                    hasQueryRebotInfo = true;
                    // Runs once per screen; its answer reaches queryRoborInfoSuccess and fills in
                    // name, version and upgrade data.
                    presenter.queryRoborInfo(sn, "m7_pro".equals(robot_type) ? "M7" : "D500");
                }

                dustCenterFreq = robotStatusEntity.getDustCenterFreq();
                // 1 shows the switch as on; any other value shows it as off.
                switch_button_dustCenterFreq.setChecked(dustCenterFreq == 1);
                break;
            //免扰模式语音设置反馈，或者重启
            case "setVoiceLightAndReboot":
                Log.d(TAG, "收到 21024指令 === " + event.getData());
                hideLoading();
                break;
            case "device_upgrade_succeed":
                Log.d(TAG, "收到 70005指令 === " + event.getData());
                // Reads the "version" key of the payload; if the key is missing, map.get gives
                // null and the label reads "V：null".
                Map<String, String> map = (Map<String, String>) JSON.parseObject(event.getData(), HashMap.class);
                String robotVersion = map.get("version");
                if (updateDialog != null && updateDialog.isShowing())
                    updateDialog.dismiss();
                // Cancels the m7_pro timeout so it cannot dismiss dialogs or toast after a
                // success.
                handler.removeCallbacks(upGrafeRun);
                tv_robotversion.setText("V：" + robotVersion);
                isupgrade = false;


                view_information.setVisibility(View.GONE);
                // If the timeout already fired and showed its toast, the success toast is skipped,
                // but the version label and upgrade state are still updated.
                if (!isIsupgradeTimeOut) {
                    ToastUtils.showShort(getString(R.string.pc_m7pro_dpdata_sucss));
                }
                break;
        }

    }

    void map_reset() {
        // A local dialog that hides the field of the same name; once confirmed it sends the map
        // reset and closes itself.
        final SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getResources().getString(R.string.pc_reset_map_ok));
        dialog.onCommit(committed -> {
            presenter.setResetMap(sn);
            committed.dismiss();
        });
    }

    @Click(R.id.ll_act_common_setting_update_device)
    void updateDriver() {
        // isupgrade is only true after queryRoborInfoSuccess reported an available upgrade.
        if (isupgrade) {
            if(tuyaCloud){
                SelectPromptDialog.showUpgradeTip(this, this::startUpgrade);
            }else {
                // Kept in the field so the presenter callbacks can dismiss it.
                dialog = new SelectDialog(this);
                dialog.show();
                dialog.setTltle(getString(R.string.pc_lds_update));
                dialog.onCommit(v -> startUpgrade());
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.pc_lds_already_laste));
        }
    }

    private void startUpgrade() {
        if("m7_pro".equals(robot_type)){
            // 3 * 60 * 1000 = 180000 ms, three minutes, and only for m7_pro. The timer starts
            // after the user confirms.
            isIsupgradeTimeOut = false;
            handler.postDelayed(upGrafeRun, 3 * 60 * 1000);
        }
        // Runs for every robot type; driverId and grey are whatever the last queryRoborInfoSuccess
        // stored, and the answer arrives in updateRoborVersionSuccess or
        // updateRoborVersionFailure.
        presenter.upgradeRoborVersion(sn, driverId, grey);
    }


    @Click(R.id.ll_act_common_setting_valume_adjust)
    void ll_act_common_setting_valume_adjust() {
        Log.d(TAG, "ll_act_common_setting_valume_adjust: 点击了音量调节");
        // Passes the last known step so the volume screen opens at the robot's current setting.
        VolumeAdjustActivity_.intent(this).extra("sn", sn).extra("vol", vol).start();
    }

    @Click(R.id.ll_act_common_setting_restart_device)
    void ll_act_common_setting_restart_device() {
        // Type 0 opens the restart variant of the confirmation dialog.
        showDeleteDialog(0);
    }

    @Click(R.id.tv_changeName)
    void ll_act_common_setting_modify_name() {
        ModifyNameDialogFragment f = new ModifyNameDialogFragment();
        f.show(getFragmentManager());
        // Fills the dialog with whatever the name label currently shows; the new name comes back
        // through onClick(String).
        f.setRobotName(tv_roborName.getText().toString());
    }

    @Click(R.id.btn_act_common_setting_delete_device)
    void btn_act_common_setting_delete_device() {
        // Any type other than 0 is the delete variant; the remove-share row below uses it too.
        showDeleteDialog(1);
    }

    @Click(R.id.ll_act_common_setting_share_device)
    void ll_act_common_setting_share_device() {
        RobotShareActivity_.intent(this).extra("sn", sn).start();
    }

    @Click(R.id.ll_act_common_setting_manager_user)
    void ll_act_common_setting_manager_user() {
        TuyaManageUserActivity_.intent(this).extra("sn", sn).start();
    }

    @Click(R.id.ll_act_common_setting_remove_share_device)
    void ll_act_common_setting_remove_share_device() {
        showDeleteDialog(1);
    }

    @Click(R.id.ll_consumable)
    void ll_consumable() {
        ConsumabAndMaintainActivity_.intent(this).extra("sn", sn).extra("robot_type", robot_type).start();
    }

    @Click(R.id.ll_faq)
    void ll_faq() {
        FAQActivity_.intent(this).extra("faqUrl", faqUrl).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume === ");
    }

    @AfterViews
    void setupView() {
        Log.d(TAG, "setupView: SN = " + sn);
        // Registers before the status request, so the device_state reply already has a subscriber
        // when it arrives.
        EventBusUtils.register(this);
        presenter.getLDSRobotStatus(sn);
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Seeds the label from the extra until the first device_state replaces it.
        tv_vol.setText(String.valueOf(vol * 10) + "%");

        //灯光是否开启
        switchButton.setChecked(led == 1);
        // The listener is attached after setChecked, so the initial state from the extra is not
        // sent back to the robot.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Swallows exactly one callback, the rollback made in setledswitch's onError.
                if (!isLedSwitch) {
                    isLedSwitch = true;
                    return;
                }
                if (isChecked) {//开灯
                    setledswitch(1);
                } else {//关灯
                    setledswitch(0);
                }
            }
        });

        if ("m7_pro".equals(robot_type)) {
            ll_volswitch.setVisibility(View.VISIBLE);
            if (mute != null) {
                boolean checked = (mute != 0);
                switch_volswitch.setChecked(checked);
                // Every user toggle sends the same request code, whichever way the switch moved;
                // callbacks caused by device_state only reset the guard.
                switch_volswitch.setOnCheckedChangeListener((view, isChecked) -> {
                    Log.d(TAG, "switch_volswitch ===   setOnCheckedChangeListener");
                    if (isVolSwitch) {
                        presenter.setVoiceLightAndReboot(sn, 3022);
                    }
                    isVolSwitch = true;
                });
            }
        } else {
            ll_volswitch.setVisibility(isInSilenceMode == null ? View.GONE : View.VISIBLE);
            if (isInSilenceMode != null) {
                switch_volswitch.setChecked(isInSilenceMode != 0);
                // This listener has no guard, because device_state never moves this switch for
                // these types.
                switch_volswitch.setOnCheckedChangeListener((view, isChecked) -> {
                    Log.d(TAG, "switch_volswitch ===   setOnCheckedChangeListener");
                    presenter.setVoiceLightAndReboot(sn, 3022);
                });
            }
        }

        // The row is shown only for workstationType 102, but the switch state and listener are set
        // either way.
        ll_lds_dustCenterFreq.setVisibility(workstationType == 102 ? View.VISIBLE : View.GONE);
        switch_button_dustCenterFreq.setChecked(dustCenterFreq == 1);
        switch_button_dustCenterFreq.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Sends 1 for on and 0 for off; the answer is handled by the presenter.
                presenter.autoDustCenterFreq(sn, isChecked ? 1 : 0);
            }
        });
        isShared();
    }

    private void isShared() {
        // The FAQ row shows only when a non-empty faqUrl was passed.
        ll_faq.setVisibility(TextUtils.isEmpty(faqUrl) ? View.GONE : View.VISIBLE);
        if (isShared) {
            ll_mainshare.setVisibility(View.GONE);
            ll_act_common_setting_remove_share_device.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ConmmonSettingPresnter createPresenter() {
        // The activity acts as both the context and the view the presenter calls back.
        return new ConmmonSettingPresnter(this, this);
    }

    /**
     * Created at construction, when the activity is built on the main thread, so the upgrade
     * timeout runs there too.
     */
    private Handler handler = new Handler();

    /**
     * Set when the m7_pro timeout fires and reset by startUpgrade; device_upgrade_succeed reads it
     * to decide whether to toast.
     */
    private boolean isIsupgradeTimeOut = false;

    /**
     * Fires 180000 ms after an m7_pro upgrade starts unless success, request failure or onDestroy
     * cancels it. It closes the progress dialog and shows the timeout toast.
     */
    Runnable upGrafeRun = () -> {
        isIsupgradeTimeOut = true;
        if (updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
        ToastUtils.showShort(getString(R.string.pc_m7pro_updata_timeout));
        handler.removeCallbacks(this.upGrafeRun);
    };


    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
        // Removing the timeout here keeps it from running against a destroyed activity.
        handler.removeCallbacks(upGrafeRun);
    }

    /**
     * Built at field initialisation; LED, reboot, rename and delete calls go through it directly
     * instead of through the presenter.
     */
    private RemoteService remoteService = RetrofitManager.remoteService(this);

    /**
     * 设置灯光开关状态
     *
     * @param ledswitch 1开启，0关闭
     */
    private void setledswitch(int ledswitch) {
        //LED数据接口
        showDialog();
        // Sends the new LED state with the stored token and username. The loading indicator opened
        // above is hidden only on error here.
        remoteService.setVoiceLightAndReboot(sharedPreferences.token().get(), sn, sharedPreferences.username().get(), "setledswitch", ledswitch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Result<Integer>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "setledswitch failed", e);
                hideLoading();
                // Rebuilds the state before the tap: ledswitch 1 means the user switched on, so
                // previous is false. If the switch still shows on, the guard is cleared and it is
                // turned back off without a new request.
                boolean previous = ledswitch != 1;
                if (switchButton.isChecked() != previous) {
                    isLedSwitch = false;
                    switchButton.setChecked(previous);
                }
            }

            @Override
            public void onNext(Result<Integer> integerResult) {
                // Hands the action name and server data to RobotLink; onCompleted does nothing.
                RobotLink.answer("setledswitch", integerResult.getData());
            }
        });
    }

    /**
     * type 0 means restart and any other value means delete; only the message, the confirm label
     * and the action differ.
     */
    private void showDeleteDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView tv_dialog_delete = view.findViewById(R.id.tv_dialog_delete);
        if (type == 0) {
            tv_dialog_delete.setText(R.string.restart_device_tips);
        } else {
            tv_dialog_delete.setText(R.string.delete_device_tips);
        }
        Button btn_dialog_delete_cancel = view.findViewById(R.id.btn_dialog_delete_cancel);
        Button btn_dialog_delete_sure = view.findViewById(R.id.btn_dialog_delete_sure);
        if (type == 0) {
            btn_dialog_delete_sure.setText(R.string.restart_device);
        }
        btn_dialog_delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    restartDevice();
                } else {
                    deleteDevice();
                }
                dialog.dismiss();
            }
        });
        btn_dialog_delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so only the two buttons close it, and both dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void deleteDevice() {
        String token = sharedPreferences.token().get();
        String account = sharedPreferences.username().get();
        // The result code decides the outcome: 0 means deleted, anything else shows the server
        // message. A network error is only logged, and no loading indicator is shown.
        remoteService.delete(token, account, sn, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Result>() {
            @Override
            public void call(Result result) {
                if (result.getCode() == 0) {
                    SharedPreferences preferences_onOff = getSharedPreferences("socket_sp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences_onOff.edit();
                    // Overwrites this robot's entry in the "socket_sp" preferences with an empty
                    // string instead of removing the key.
                    edit.putString(sn, "");
                    edit.apply();
                    ToastUtil.showShort(CommonSettingActivity.this, CommonSettingActivity.this.getResources().getString(R.string.delete_device_succed));
                    // Sends tags 1000 and 1050 before finishing so other screens can react to the
                    // removal.
                    EventBusUtils.sendEventMsg(1000);
                    EventBusUtils.sendEventMsg(1050);
                    finish();
                }else {
                    ToastUtil.showShort(CommonSettingActivity.this, result.getMsg());
                }
            }
        }, throwable -> Log.e(TAG, "delete device failed", throwable));

    }

    private void restartDevice() {
        String token = sharedPreferences.token().get();
        String account = sharedPreferences.username().get();
        // On success this subscriber leaves the loading indicator open; in this class only the
        // setVoiceLightAndReboot and device_state event branches close it otherwise.
        showDialog();
        remoteService.setVoiceLightAndReboot(token, sn, account, "reboot", 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Result<Integer>>() {
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "reboot failed", e);
                hideLoading();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Result<Integer> result) {
                RobotLink.answer("reboot", result.getData());
            }
        });
    }

    @Override
    public void onClick(final String name) {
        String token = sharedPreferences.token().get();
        String account = sharedPreferences.username().get();
        remoteService.rename(token, account, sn, name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Result>() {
            @Override
            public void call(Result result) {
                if (result.getCode() != 0) {
                    ToastUtil.showShort(CommonSettingActivity.this, result.getMsg());
                    return;
                }
                ToastUtil.showShort(CommonSettingActivity.this, CommonSettingActivity.this.getResources().getString(R.string.modify_name_succed));
                tv_roborName.setText(name);
                // Sends tag 1001 with the new name, the tag the handler above also uses to update
                // the name label.
                EventBusUtils.sendEventMsg(1001, name);
            }
        }, throwable -> Log.e(TAG, "rename failed", throwable));
    }


    /**
     * Codes the robot reports in the progress field of update_Robot payloads; each negative one
     * picks its own failure message in setUpdateInfo.
     */
    private static final int UPDATE_NORMAL = 0;
    private static final int UPDATE_FILE_ERROR = -1;
    private static final int UPDATE_MD5C_ERROR = -2;
    private static final int UPDATE_MD5V_ERROR = -3;
    private static final int UPDATE_DECODE_ERROR = -4;
    private static final int UPDATE_UNZIP_ERROR = -5;
    private static final int UPDATE_VBS_ERROR = -6;
    private static final int UPDATE_MCU_ERROR = -7;
    private static final int UPDATE_MCUOPEN_ERROR = -8;
    private static final int UPDATE_MCUOUT_ERROR = -9;


    /**
     * The progress dialog is created and shown before the code is checked, so error codes open it
     * briefly before updateError replaces it with a hint. Code 0 is normal progress, code 2 a
     * failed upgrade, and any other code a type-specific message.
     */
    private void setUpdateInfo(UpdateProEntity entity) {
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(this);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
        if (entity.getCode() == 0) {//正常
            if (updateDialog.isShowing()) {
                // A non-negative progress moves the bar, and a negative one is an error code, so
                // the else-if below always holds when it is reached.
                if (entity.getProgress() >= 0) {
                    updateDialog.setProgressBar(entity.getProgress());
                    // With curMode 5, types other than m7_pro show the success hint and start
                    // version polling; m7_pro waits for device_upgrade_succeed instead.
                    if (entity.getCurMode() == 5) {
                        if (!"m7_pro".equals(robot_type)) {
                            updateDialog.setTvHintInfo(getResources().getString(R.string.pc_update_success));
                            presenter.stratQueryVersionStatu(sn);
                        }
                    }
                } else if (entity.getProgress() < 0) {//出现异常
                    // For example, progress -2 matches UPDATE_MD5C_ERROR and shows
                    // pc_lds_md5_cal_fail; values outside -1..-9 get the unknown-error text.
                    switch (entity.getProgress()) {
                        case UPDATE_MD5C_ERROR: {
                            updateError(getResources().getString(R.string.pc_lds_md5_cal_fail));
                        }
                        break;
                        case UPDATE_MD5V_ERROR: {
                            updateError(getResources().getString(R.string.pc_lds_md5_vertify_fail));
                        }
                        break;
                        case UPDATE_UNZIP_ERROR: {
                            updateError(getResources().getString(R.string.pc_unzip_fail));
                        }
                        break;
                        case UPDATE_DECODE_ERROR: {
                            updateError(getResources().getString(R.string.pc_decryption_failed));
                        }
                        break;
                        case UPDATE_FILE_ERROR: {
                            updateError(getResources().getString(R.string.pc_lds_download_fail));
                        }
                        break;
                        case UPDATE_VBS_ERROR: {
                            updateError(getResources().getString(R.string.pc_lds_script_exe_fail));
                        }
                        break;
                        case UPDATE_MCU_ERROR: {
                            updateError(getResources().getString(R.string.pc_lds_fail_to_get_mcu_version));
                        }
                        break;
                        case UPDATE_MCUOPEN_ERROR: {
                            updateError(getResources().getString(R.string.pc_mcu_firmware_open_fail));
                        }
                        break;
                        case UPDATE_MCUOUT_ERROR: {
                            updateError(getResources().getString(R.string.pc_mcu_update_fail));
                        }
                        break;
                        default: {
                            updateError(getResources().getString(R.string.pc_lds_unknow_error));
                        }
                        break;
                    }
                }
            }
        } else if (entity.getCode() == 2) {
            updateError(getResources().getString(R.string.pc_m7pro_updata_fail));
        } else {
            // Any code other than 0 and 2 lands here, with the message chosen by robot type.
            if ("m7_pro".equals(robot_type)) {
                updateError(getResources().getString(R.string.pc_m7pro_ota_low_15));
            } else {
                updateError(getResources().getString(R.string.pc_lds_battery_low_50));
            }
        }
    }

    /**
     * Relies on updateDialog being non-null, which holds because its only caller, setUpdateInfo,
     * creates it first.
     */
    private void updateError(String msg) {
        updateDialog.dismiss();
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.show();
        hintDialog.setTltle(msg);
    }

    @Override
    public void queryRoborInfoSuccess(int messageType, String robotType, RoborInfo roborInfo) {
        // A null roborInfo leaves every widget and upgrade field as it was.
        if (roborInfo != null) {
            tv_roborName.setText(roborInfo.getRobotName());
            tv_robotversion.setText("V：" + roborInfo.getServerDriverName());
            isupgrade = roborInfo.isUpgrade();
            // The view_information marker follows the same flag that lets updateDriver start an
            // upgrade.
            view_information.setVisibility(isupgrade ? View.VISIBLE : View.GONE);
            driverId = roborInfo.getDriverId();
            grey = roborInfo.isGrey();
            tuyaCloud = roborInfo.isTuyaCloud();
        }
        hasQueryRebotInfo = true;
    }

    @Override
    public void getDataFail(String error) {
        ToastUtil.showShort(this, error);
    }

    @Override
    public void updateRoborVersionSuccess(int messageType, String robotType) {
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(this);
            updateDialog.show();
            updateDialog.setProgressBar(0);
        }
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void updateRoborVersionFailure(int messageType, String msg) {
        // A rejected request cancels the m7_pro timeout, so no timeout toast follows the failure
        // message.
        handler.removeCallbacks(upGrafeRun);
        ToastUtil.showToast(this, msg);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void queryVersionStatuSuccess(int messageType, String robor_type, RoborInfo roborInfo) {
        // Stops polling once the robot no longer reports an upgrade, then re-queries the info to
        // refresh the version and isupgrade; roborInfo is dereferenced without a null check.
        if (!roborInfo.isUpgrading()) {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            presenter.queryRoborInfo(sn, "m7_pro".equals(robot_type) ? "M7" : "D500");
            presenter.endQueryVersionStatu();
        }
    }

    @Override
    public void queryVersionStatuFailure(String msg) {
        // Shows the poll error without ending polling, which continues until a success reports no
        // upgrade.
        ToastUtil.showToast(this, msg);
    }
}
