/*
 * Settings screen for the current robot: it queries voice, quiet hours, time zone, preferences and
 * firmware state through Robot.getMasterRequest(), shows them, and sends changes back. Replies
 * come by three paths: NetJsonMessage by numeric type with the outcome in mResponse, onPushMessege
 * by tag with a JSON body, and onResponse by command number. The handlers move UI work onto the
 * main thread. Toggles record the pending action in currentOperation and send the inverse state,
 * and only a success reply flips the switch or triggers a re-query. Values cached under
 * "cleanRobot" are shown first, and the upgrading flag with handler messages 1 to 3 tracks an
 * upgrade.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.FaqActivity;
import com.quadanex.cleanrobot.ui.home3.consumables.ActivityConsumables;
import com.quadanex.cleanrobot.utils.ActivityUtils2;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VersionUtil;
import com.quadanex.robotsdk.conn.req.DeviceCtrl;
import com.quadanex.robotsdk.conn.rsp.DeviceInfo;
import com.quadanex.robotsdk.conn.rsp.DeviceInfoList;
import com.quadanex.robotsdk.conn.rsp.PreferenceRsp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every clickable row reports to onClick because setListeners registers this activity as its
 * listener. The robot's replies arrive through the overridden BaseActivity callbacks
 * NetJsonMessage, onPushMessege and onResponse.
 */
public class ActivityDeviceSetting extends BaseActivity {
    private RelativeLayout nickNameLayout;
    private TextView nickNameText;

    private TextView didText;
    private RelativeLayout timeZoneLayout;
    private TextView timeZoneText;

    private RelativeLayout voiceSwitchLayout;

    Switch quietSwitch;
    private Switch voiceSwitch;
    private SeekBar voiceSeekBar;
    private RelativeLayout voiceCtrlLayout;
    private RelativeLayout zeroLayout;
    private RelativeLayout guideLayout;
    private RelativeLayout upgradeLayout;
    private TextView versionNameText;
    private ImageView newVersionImage;
    private RelativeLayout resetLayout;
    private RelativeLayout consumablesLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout autoUpgradeLayout;
    private RelativeLayout autoUpgradeSwitchLayout;
    private Switch autoUpgradeSwitch;
    private View autoUpgradeLine;
    private InputDialog nickNameDialog;
    Dialog updateDialog;
    private RelativeLayout quietSwitchLayout;
    private RelativeLayout quietStartLayout;
    private RelativeLayout quietEndLayout;
    private Switch carpetTurboSwitch;
    private Switch memoryMapSwitch;
    private RelativeLayout carpetTurboLayout;
    private RelativeLayout memoryMapLayout;
    private RelativeLayout cleanContinueLayout;
    private Switch cleanContinueSwitch;
    /**
     * Which request is waiting for its result: 2 voice on/off, 3 volume, 4 memory map, 5 carpet
     * turbo, 6 quiet on/off, 7 quiet time confirmed, 8 cleanContinue, and 0 for none.
     * handleModeResult and handleVoiceToggleResult branch on it and reset it to 0, so a second
     * toggle sent before the first reply replaces it.
     */
    int currentOperation = 0;
    private RelativeLayout resetMapLayout;
    /**
     * Volume read from the cache in refreshSettings. handleVoiceToggleResult returns the seek bar
     * and the cache to this value when a volume change fails.
     */
    private int savedVolume;
    /**
     * Set when the user confirms an upgrade and cleared on failure. handleLockResponse and
     * handleUpgradeConfigResponse ignore replies while it is false, and handleLockAtDeviceResponse
     * branches on it.
     */
    boolean upgrading = false;
    private Dialog timeSetDialog;

    private TimePicker timePicker;
    LinearLayout quietTimeLayout;
    TextView quietStartText;
    TextView quietEndText;
    /**
     * Whether the shared time picker edits the quiet start (true) or the quiet end (false).
     * onClick sets it before showTimePicker, and onTimeChanged reads it on every wheel change.
     */
    private boolean isQuietStartPicking;
    /**
     * The start or end time as it was when the picker opened, so that onTimeDialogCancel can undo
     * the live edits that onTimeChanged wrote.
     */
    private int pickerOldHour, pickerOldMinute;
    /**
     * The name the user submitted, held until the rename result arrives, when handleNickNameResult
     * shows it and stores it in RobotState.
     */
    private String newNickName = "";
    /**
     * Firmware version from the last upgrade_packet_info push. handleDeviceListResponse compares
     * the robot's reported version with it.
     */
    private String latestSystemVersion;
    /**
     * Quiet hours default to 22:00–07:00. They are sent and cached as minutes since midnight, here
     * 1320 and 420.
     */
    int quietStartHour = 22, quietStartMinute = 0;
    int quietEndHour = 7, quietEndMinute = 0;
    private int pendingFlag = 0;
    /**
     * Receives the delayed upgrade messages 1, 2 and 3. onDestroy removes all of them.
     */
    private Handler handler = new UpgradeResultHandler(this);

    /**
     * Shown after a successful control reply of type 1. It has only an OK button, which logs the
     * user out through onLogoutConfirm.
     */
    final void showRestartDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_restart_device))
                .centerMessage()
                .setPositiveButton(getString(R.string.ok), (v) -> {
                    onLogoutConfirm(v);
                }).show();
    }

    /**
     * Type 3510: hides the loading dialog, then applies the auto-upgrade toggle result from
     * mResponse on the UI thread.
     */
    private void onRestartDone() {
        hideLoadingState();
        runOnUiThread(() -> {
            handleAutoUpgradeResult();
        });
    }

    /**
     * Type 3023 result. On success it schedules a lock request 45 s later, arms message 1 for 120
     * s and clears the cached new-version flag, which hides the badge and stops checkVersion from
     * offering the upgrade. On failure handleUpgradeFailed runs on the UI thread.
     */
    private void handleUpgradeResponse() {
        if (mResponse.getResult() == 0) {
            // This delay is posted on the native caller's handler, not on this.handler, so
            // onDestroy does not remove it. lockDevice is static and reads only RobotState.
            NativeCallerManager.getInstance().getHandler().postDelayed(() -> lockDevice(), 45000L);
            handler.sendEmptyMessageDelayed(1, 120000L);
            SpUtil.putInt(mContext, "cleanRobot", "newVersion", 0);
        } else {
            runOnUiThread(() -> {
                handleUpgradeFailed();
            });
        }
    }

    /**
     * Fills every control from the values cached under "cleanRobot", so the last known state shows
     * before the robot answers. onResume calls it right after sending fresh requests. The quiet
     * fallbacks are built from the current fields: 22*60+0 = 1320 and 7*60+0 = 420 on first use.
     */
    final void refreshSettings() {
        savedVolume = SpUtil.getInt2(mContext, "cleanRobot", "volume", 1);
        int voiceMode = SpUtil.getInt2(mContext, "cleanRobot", "voiceMode", 1);
        int quietEnable = SpUtil.getInt2(mContext, "cleanRobot", "quietEnable", 1);
        int quietStart = SpUtil.getInt2(mContext, "cleanRobot", "quietStart", this.quietStartHour * 60 + this.quietStartMinute);
        int quietEnd = SpUtil.getInt2(mContext, "cleanRobot", "quietEnd", this.quietEndHour * 60 + this.quietEndMinute);
        int carpetTurboEnable = SpUtil.getInt2(mContext, "cleanRobot", "carpetTurboEnable", 0);
        memoryMapSwitch.setChecked(SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1) == 1);
        int newVersion = SpUtil.getInt2(mContext, "cleanRobot", "newVersion", 0);
        String systemVersion = SpUtil.getString2(this, "cleanRobot", "systemVersion");
        int cleanContinue = SpUtil.getInt2(mContext, "cleanRobot", "cleanContinue", 1);
        quietSwitch.setChecked(quietEnable == 1);

        carpetTurboSwitch.setChecked(carpetTurboEnable == 1);

        cleanContinueSwitch.setChecked(cleanContinue == 1);
        // The seek bar is zero-based while volume starts at 1, so volume 10 shows as progress 9.
        voiceSeekBar.setProgress(savedVolume - 1);
        int tempVisible = quietEnable == 1 ? View.VISIBLE : View.GONE;
        quietTimeLayout.setVisibility(tempVisible);
        if (!TextUtils.isEmpty(systemVersion)) {
            versionNameText.setText(systemVersion);
        }
        tempVisible = newVersion == 1 ? View.VISIBLE : View.GONE;
        newVersionImage.setVisibility(tempVisible);
        if (voiceMode == 1) {
            voiceSwitch.setChecked(true);
            voiceSeekBar.setEnabled(true);
        } else {
            voiceSwitch.setChecked(false);
            voiceSeekBar.setEnabled(false);
        }
        // The assignments inside the call split the cached minutes back into the fields the picker
        // uses; for example, 1350 becomes hour 22 and minute 30.
        quietStartText.setText(TimePickerUtil.formatTime(this, quietStartHour = quietStart / 60, quietStartMinute = quietStart % 60));
        quietEndText.setText(TimePickerUtil.formatTime(this, quietEndHour = quietEnd / 60, quietEndMinute = quietEnd % 60));
    }

    /**
     * Handles a click on the upgrade row. With the cached new-version flag at 1 it asks to
     * upgrade. Otherwise it toasts the cached version followed by the up-to-date text, and does
     * nothing when no version is cached.
     */
    private void checkVersion() {
        if (SpUtil.getInt2(this, "cleanRobot", "newVersion", 0) == 1) {
            showUpgradeDialog();
        }else {
            String systemVersion = SpUtil.getString2(this, "cleanRobot", "systemVersion");
            if (!TextUtils.isEmpty(systemVersion)) {
                ToastUtil2.getInstance(this).show(systemVersion + getString(R.string.setting_the_latest_version));
            }
        }
    }

    /**
     * Type 3509: reads check_upgrade from the reply info and checks the switch for any value above
     * 0. A missing key throws inside the try and is only logged.
     */
    private void getAutoUpgradeSwitch() {
        if (mResponse.getResult() == 0) {
            try {
                int newAutoUpgradeSwitch = mResponse.getInfo().get("check_upgrade").getAsInt();
                runOnUiThread(() -> {
                    setAutoUpgradeChecked(newAutoUpgradeSwitch);
                });
            } catch (Exception e) {
                Logger2.logException(TAG, "getAutoUpgradeSwitch", e);
            }
        }
    }

    /**
     * Type 3030. On success it shows deviceTimezone, an offset in seconds, as GMT text. On failure
     * it asks the native layer for the device time again.
     */
    private void getTimeZone() {
        if (mResponse.getResult() == 0) {
            try {
                int timeZone = mResponse.getInfo().get("deviceTimezone").getAsInt();
                runOnUiThread(() -> {
                    showTimeZone(timeZone);
                });
            } catch (Exception e) {
                Logger2.logException(TAG, "getTimeZone", e);
            }
        } else {
            NativeCaller.UserGetDeviceTime();
        }
    }


    /**
     * The base class sees each message first. The handlers below read mResponse, so nothing runs
     * when it is null, and types not listed are ignored.
     */
    @Override
    public void NetJsonMessage(int type, String json) {
        super.NetJsonMessage(type, json);
        Logger2.debug("setting_NetJsonMessage", "cmd: " + type + "  data: " + json);
        if (mResponse == null) {
            return;
        }
        switch (type) {
            case 3014:
                handleResetResult();
                break;
            case 3015:
                handleLockResponse();
                break;
            case 3022:
                runOnUiThread(new DeviceSettingRefreshTask(this));
                break;
            case 3023:
                handleUpgradeResponse();
                break;
            case 3025:
                handleSetModeResult();
                break;
            case 3027:
                handleVoiceResult();
                break;
            case 3504:
                onRebootRequired();
                break;
            case 3029:
                onSetDeviceNotified();
                break;
            case 3030:
                getTimeZone();
                break;
            case 3034:
                onDeviceInfoReady();
                break;
            case 3035:
                setQuietHours();
                break;
            case 3509:
                getAutoUpgradeSwitch();
                break;
            case 3510:
                onRestartDone();
                break;
        }
    }

    /**
     * Looks up every view used later. refreshSettings, setListeners and all reply handlers
     * dereference these fields without null checks.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_device_setting2);
        setTitleName(R.string.setting_title);

        nickNameLayout = (RelativeLayout) findViewById(R.id.setting_nick_name_layout);
        nickNameText = (TextView) findViewById(R.id.setting_nick_name_text);
        didText = (TextView) findViewById(R.id.setting_did_text);

        timeZoneLayout = findViewById(R.id.setting_time_zone_layout);
        timeZoneText = findViewById(R.id.setting_time_zone_text);


        quietSwitchLayout = findViewById(R.id.setting_quiet_switch_layout);
        quietTimeLayout = findViewById(R.id.setting_quiet_time_layout);

        quietStartLayout = findViewById(R.id.setting_quiet_time_start_layout);
        quietEndLayout = findViewById(R.id.setting_quiet_time_end_layout);
        quietStartText = findViewById(R.id.setting_quiet_time_start_text);
        quietEndText = findViewById(R.id.setting_quiet_time_end_text);

        carpetTurboLayout = findViewById(R.id.setting_carpet_turbo_switch_layout);
        memoryMapLayout = findViewById(R.id.setting_memory_map_switch_layout);
        cleanContinueLayout = findViewById(R.id.setting_clean_continue_layout);

        voiceSwitchLayout = findViewById(R.id.setting_voice_switch_layout);



        quietSwitch = findViewById(R.id.setting_quiet_switch);
        carpetTurboSwitch = findViewById(R.id.setting_carpet_turbo_switch);
        memoryMapSwitch = findViewById(R.id.setting_memory_map_switch);
        cleanContinueSwitch = findViewById(R.id.setting_clean_continue_switch);
        voiceSwitch = (Switch) findViewById(R.id.setting_voice_switch);
        voiceCtrlLayout = (RelativeLayout) findViewById(R.id.setting_voice_ctrl_layout);
        voiceSeekBar = (SeekBar) findViewById(R.id.setting_voice_seek_bar);

        resetMapLayout = (RelativeLayout) findViewById(R.id.setting_reset_map_layout);

        zeroLayout = (RelativeLayout) findViewById(R.id.setting_zero_layout);
        guideLayout = (RelativeLayout) findViewById(R.id.setting_guide_layout);
        upgradeLayout = (RelativeLayout) findViewById(R.id.setting_upgrade_layout);
        versionNameText = (TextView) findViewById(R.id.setting_version_name);
        newVersionImage = (ImageView) findViewById(R.id.setting_new_version_image);
        resetLayout = (RelativeLayout) findViewById(R.id.setting_reset_layout);
        consumablesLayout = (RelativeLayout) findViewById(R.id.setting_consumables_layout);
        faqLayout = (RelativeLayout) findViewById(R.id.setting_faq_layout);
        autoUpgradeLayout = findViewById(R.id.setting_auto_upgrade_layout);
        autoUpgradeSwitchLayout = findViewById(R.id.setting_auto_upgrade_switch_layout);
        autoUpgradeSwitch = findViewById(R.id.setting_auto_upgrade_switch);
        autoUpgradeLine = findViewById(R.id.setting_auto_upgrade_line);
        String nickName = RobotState.robotSn;
        // Replaces one brand prefix of the nickname with another when both brand prefixes are equal
        if (!TextUtils.isEmpty(nickName)) {
            Locale locale = getResources().getConfiguration().locale;
            String robotSN = "Acmeclean-";

            String sn = "Nexbot-";
            if (TextUtils.equals(robotSN, sn) && nickName.toLowerCase().startsWith("acmeclean")) {
                nickName = "Nexbot" + nickName.substring(9);
            }
        }
        // Written back to RobotState so that later dialogs and the rename event use the same text
        // shown here.
        RobotState.robotSn = nickName;
        nickNameText.setText(nickName);
        // The ID row shows robotMac, not the serial field.
        didText.setText(RobotState.robotMac);
    }

    /**
     * Routes row clicks by view ID. Switch rows call a toggle method that sends a request, so the
     * switch itself changes only once the robot confirms.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_nick_name_layout) {
            showNickNameDialog();
        } else if (id == R.id.setting_time_zone_layout) {
            showSyncTimeDialog();
        } else if (id == R.id.setting_quiet_switch_layout) {
            toggleQuietMode();
        } else if (id == R.id.setting_quiet_time_start_layout) {
            // Must be set before showTimePicker, which reads it to load start or end values.
            // onTimeChanged later uses it to decide which fields to write.
            isQuietStartPicking = true;
            showTimePicker();
        } else if (id == R.id.setting_quiet_time_end_layout) {
            isQuietStartPicking = false;
            showTimePicker();
        } else if (id == R.id.setting_carpet_turbo_switch_layout) {
            toggleCarpetTurbo();
        } else if (id == R.id.setting_memory_map_switch_layout) {
            toggleMemoryMap();
        } else if (id == R.id.setting_clean_continue_layout) {
            toggleCleanContinue();
        } else if (id == R.id.setting_voice_switch_layout) {
            setVoiceStatus();
        }  else if (id == R.id.setting_reset_map_layout) {
            showClearHistoryMap();
        } else if (id == R.id.setting_zero_layout) {
            showZeroCalibrationDialog();
        } else if (id == R.id.setting_guide_layout) {

        } else if (id == R.id.setting_upgrade_layout) {
            checkVersion();
        } else if (id == R.id.setting_reset_layout) {
            showResetDialog();
        }  else if (id == R.id.setting_consumables_layout) {
            startActivity(new Intent(mContext, ActivityConsumables.class));
        } else if (id == R.id.setting_auto_upgrade_switch_layout) {
            toggleAutoUpgrade();

        } else if (id == R.id.setting_faq_layout) {
            Intent toFAQ = new Intent(this, FaqActivity.class);
            startActivity(toFAQ);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * With the "update" extra it only offers the upgrade and sends no queries. Otherwise it shows
     * the timed loading dialog and requests voice, upgrade packet info, device info, quiet mode,
     * time and preferences 1 and 6, each answered by a push handled in onPushMessege.
     * handleDeviceCtrlResult calls it again after a factory reset to reload everything.
     */
    private void initData() {
        if (getIntent().getBooleanExtra("update", false)) {
            showUpgradeDialog();
        } else {
            showTimeOutLoadingDialog();
            // The replies must reach this screen; onResume registers it only after these requests.
            Robot.getMasterRequest().setOnConnListener(this);
            Robot.getMasterRequest().getDeviceVoice(RobotState.currentRoomId);
            Robot.getMasterRequest().getUpgradePacketInfo(RobotState.currentRoomId);
            Robot.getMasterRequest().getDeviceInfo(RobotState.currentRoomId);
            Robot.getMasterRequest().getQuietMode(RobotState.currentRoomId);
            Robot.getMasterRequest().getDeviceTime(RobotState.currentRoomId);
            Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId, 1);
            Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId, 6);
        }
    }

    /**
     * Type 3035: runs QuietSettingsUpdateTask on the UI thread.
     */
    private void setQuietHours() {
        runOnUiThread(new QuietSettingsUpdateTask(this));
    }

    /**
     * Asks for the opposite of the current switch state at the seek bar's volume, so progress 4 is
     * sent as volume 5. handleVoiceToggleResult flips the switch once the 3027 result succeeds.
     */
    private void setVoiceStatus() {
        currentOperation = 2;
        setDeviceVoice(!voiceSwitch.isChecked(), voiceSeekBar.getProgress() + 1);
    }

    /**
     * Confirmation before device control type 2. A successful result in handleDeviceCtrlResult
     * deletes the cached memoryMap file.
     */
    private void showClearHistoryMap() {
        String message = getString(R.string.home_reset_map);
        new InputDialog(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), (v) -> {
                    onClearMapConfirm(v);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Confirmation before device control type 4. handleDeviceCtrlResult answers it by wiping
     * caches, resetting cached settings and reloading.
     */
    private void showResetDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_reset_tip))
                .setPositiveButton(getString(R.string.ok), (v) -> {
                    onResetConfirmed(v);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    protected void onDestroy() {
        hideLoadingState();
        // Clearing every message and callback keeps the delayed upgrade messages 1, 2 and 3 from
        // reaching a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Confirmation before device control type 1. Success leads to showRestartDialog.
     */
    private void showZeroCalibrationDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_zero_calibration_tip))
                .setPositiveButton(getString(R.string.ok), (v) -> {
                    onCalibrateConfirm(v);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Sends the inverse of the quiet switch with the current start and end times. The
     * set_quiet_time push re-queries quiet mode, and the get_quiet_time reply sets the switch.
     */
    private void toggleQuietMode() {
        Logger2.info(TAG, "setQuietMode");
        currentOperation = 6;
        if (quietSwitch.isChecked()) {
            setQuietMode2(false);
        } else {
            setQuietMode2(true);
        }
    }

    /**
     * Type 3029: passes the result to onSetDeviceDone on the UI thread.
     */
    private void onSetDeviceNotified() {
        runOnUiThread(() -> {
            onSetDeviceDone();
        });
    }

    /**
     * Builds the non-cancelable upgrade progress dialog once and reuses it. The loading animation
     * starts only when the dialog is first built.
     */
    private void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new Dialog(this);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            ImageView load = view.findViewById(R.id.loading_image);
            Animation anima = AnimationUtils.loadAnimation(mActivity, R.anim.loading_anim);
            load.startAnimation(anima);
            updateDialog.setContentView(view);
            updateDialog.setCancelable(false);
        }
        updateDialog.show();
    }

    /**
     * One dialog and one picker serve both the quiet start and the quiet end. Values are written
     * to the picker before the change listener is attached, and the old time is saved so cancel
     * can restore it. From then on, each wheel change writes straight into the quiet fields
     * through onTimeChanged.
     */
    private void showTimePicker() {
        if (timeSetDialog == null) {
            timeSetDialog = new Dialog(this);
            timeSetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            timeSetDialog.setContentView(R.layout.dialog_time_set);
            timeSetDialog.setCanceledOnTouchOutside(true);
            timePicker = (TimePicker) timeSetDialog.findViewById(R.id.set_time_picker);
            timePicker.setIs24HourView(true);
            TimePickerUtil.setupTimePickerDividers(mContext, timePicker);
        }
        if (isQuietStartPicking) {

            // setHour and setMinute exist from API 23; older devices use the deprecated
            // setCurrentHour and setCurrentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(this.quietStartHour);

                timePicker.setMinute(this.quietStartMinute);
            } else {

                timePicker.setCurrentHour(this.quietStartHour);

                timePicker.setCurrentMinute(this.quietStartMinute);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            timePicker.setHour(this.quietEndHour);

            timePicker.setMinute(this.quietEndMinute);
        } else {

            timePicker.setCurrentHour(this.quietEndHour);

            timePicker.setCurrentMinute(this.quietEndMinute);
        }
        pickerOldHour = isQuietStartPicking ? this.quietStartHour : this.quietEndHour;
        pickerOldMinute = isQuietStartPicking ? this.quietStartMinute : this.quietEndMinute;
        // Attached again on each show, because both OK and cancel detach it.
        timePicker.setOnTimeChangedListener((view, hour, minute) -> {
            onTimeChanged(view, hour, minute);
        });
        Button okButton = timeSetDialog.findViewById(R.id.dialog_ok_button);

        okButton.setOnClickListener((view) -> {
            onTimeDialogOk(view);
        });
        timeSetDialog.setOnCancelListener((dialog) -> {
            onTimeDialogCancel(dialog);
        });
        // Showing an already showing dialog again, or showing one on a finishing activity, is
        // avoided, since the latter can throw a window error.
        if (!timeSetDialog.isShowing() && !isFinishing()) {
            timeSetDialog.show();
        }
    }

    /**
     * Shows the phone's current UTC offset and, on OK, asks the robot to take the phone's time.
     * getOffset returns milliseconds, so dividing by 1000 turns 19800000 into 19800 s, shown as
     * GMT+05:30.
     */
    private void showSyncTimeDialog() {
        InputDialog dialog = new InputDialog(this).build();
        String timeZoneText = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 + "";
        timeZoneText = formatTimeZone(Integer.parseInt(timeZoneText));
        dialog.setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_sync_time_current, timeZoneText))
                .setPositiveButton(getString(R.string.ok), (v) -> {
                    onSyncTimeConfirmed(v);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * OK starts the upgrade in onUpgradeConfirmed; cancel does nothing.
     */
    private void showUpgradeDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_upgrade_tip))
                .setPositiveButton(getString(R.string.ok), (v) -> {
                    onUpgradeConfirmed(v);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Routes push replies by tag to a handler that parses the JSON body. Each handler catches its
     * own parse errors, and tags not listed are ignored.
     */
    @Override
    public void onPushMessege(String tag, String message) {
        super.onPushMessege(tag, message);
        Logger2.error(TAG, "onPushMessege: --->>tag ; " + tag + " , " + message);
        if (TextUtils.equals(tag, "lock_device")) {
            // Push replies are handed over with code 0, so the result inside the body decides the
            // outcome.
            handleLockAtDeviceResponse(0, message);
        } else if (TextUtils.equals(tag, "set_mode") || TextUtils.equals(tag, "set_navigation")) {
            Logger2.info(TAG, "onPushMessege: ---->> METHOD_SET_MODE  METHOD_SET_NAVIGATION ");

            dismissLoadingDialog();
        } else if (TextUtils.equals(tag, "get_preference")) {
            handlePreferenceResponse(0, message);
        } else if (TextUtils.equals(tag, "set_preference")) {
            handleSetResult(0, message);
        } else if (TextUtils.equals(tag, "device_ctrl")) {
            handleDeviceCtrlResponse(message);
        } else if (TextUtils.equals(tag, "get_time")) {
            handleDeviceTimeResponse(message);
        } else if (TextUtils.equals(tag, "set_time")) {
            // A successful time set is followed by a fresh time read, which
            // handleDeviceTimeResponse compares with the phone's zone.
            Robot.getMasterRequest().getDeviceTime(RobotState.currentRoomId);
        } else if (TextUtils.equals(tag, "get_quiet_time")) {
            handleGetQuietTime(message);
        } else if (TextUtils.equals(tag, "set_quiet_time")) {
            handleQuietTimeResponse(message);
        } else if (TextUtils.equals(tag, "upgrade_packet_info")) {
            handleDeviceInfoResponse(message);
        } else if (TextUtils.equals(tag, "ctrlUpgrade")) {
            handleUpgradeConfigResponse(message);
        } else if (TextUtils.equals(tag, "set_upgrade_config")) {
            handleAutoInstallResponse(message);
        } else if (TextUtils.equals(tag, "get_device_info")) {
            handleAutoUpgradeResponse(message);
        } else if (TextUtils.equals(tag, "get_voice")) {
            handleDeviceVoiceResponse(message);
        } else if (TextUtils.equals(tag, "set_voice")) {
            handleVoiceResponse(message);
        }
    }

    /**
     * Command 200 carries the device list JSON in tag. Command 234 passes its second argument as
     * the result code of the rename request.
     */
    @Override
    public void onResponse(int what, int did, String tag) {
        super.onResponse(what, did, tag);
        Logger2.info(TAG, "onResponse: cmd: " + what + " , code: " + did + " , " + tag);
        switch (what) {
            case 200:
                handleDeviceListResponse(did, tag);
                break;
            case 234:
                handleResponseCode(did, tag);
                break;
        }

    }

    /**
     * Requests fresh quiet, time and preference values each time the screen returns, then shows
     * the cached ones at once. The replies overwrite both the controls and the cache when they
     * arrive.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Robot.getMasterRequest().getQuietMode(RobotState.currentRoomId);
        Robot.getMasterRequest().getDeviceTime(RobotState.currentRoomId);
        Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId, 1);
        Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId, 6);

        refreshSettings();
    }

    @Override
    protected void setListeners() {
        nickNameLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);

        quietSwitchLayout.setOnClickListener(this);
        quietStartLayout.setOnClickListener(this);
        quietEndLayout.setOnClickListener(this);
        carpetTurboLayout.setOnClickListener(this);
        memoryMapLayout.setOnClickListener(this);

        voiceSwitchLayout.setOnClickListener(this);

        resetMapLayout.setOnClickListener(this);

        zeroLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        consumablesLayout.setOnClickListener(this);
        autoUpgradeSwitchLayout.setOnClickListener(this);
        cleanContinueLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        // The FAQ row is hidden when no server URL is set.
        if (TextUtils.isEmpty(RobotState.serverUrl)) {
            faqLayout.setVisibility(View.GONE);
        }
        voiceSeekBar.setThumbOffset(voiceSeekBar.getThumb().getIntrinsicWidth() / 4);
        // SettingSeekBarListener receives the seek bar's changes for this activity.
        voiceSeekBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this));

    }

    /**
     * Type 3504: runs MemoryMapSetResultTask on the UI thread.
     */
    private void onRebootRequired() {
        this.runOnUiThread(new MemoryMapSetResultTask(this));
    }

    /**
     * Posts the dismissal to the UI thread, so the reply callbacks and onDestroy can both call it.
     */
    final void hideLoadingState() {
        this.runOnUiThread(new DismissProgressDialogTask(this));
    }

    /**
     * Type 3015, handled only during an upgrade. Success marks the robot connected, hides loading
     * and runs the success toast task. Failure sends the lock request again.
     */
    private void handleLockResponse() {
        if (!upgrading) {
            return;
        }

        if (mResponse.getResult() == 0) {
            RobotState.connected = true;
            hideLoadingState();
            runOnUiThread(new UpgradeSuccessToastTask2(this));
        } else {
            Robot.getMasterRequest().lockAtDevice(RobotState.currentMapId, RobotState.currentRoomId, true);
        }
    }

    /**
     * Type 3034: runs SettingSetResultTask on the UI thread.
     */
    private void onDeviceInfoReady() {
        this.runOnUiThread(new SettingSetResultTask(this));
    }

    private void showTimeZone(int timeZone) {
        timeZoneText.setText(formatTimeZone(timeZone));
    }

    /**
     * Type 3025. On success it flips the switch named by currentOperation (4 memory map, 5 carpet
     * turbo, 8 cleanContinue) and caches its new state as 1 or 0; other operations change nothing.
     * Failure only toasts, and currentOperation is reset in both cases.
     */
    private void handleModeResult() {
        boolean isEnabled = false;
        if (mResponse.getResult() == 0) {
            Logger2.debug(TAG, "CURRENT  TYPE  =" + currentOperation);
            switch (currentOperation) {
                case 4:
                    // The switch still shows the state from before the request, so checked here
                    // means the request turned it off, and isEnabled stays false.
                    if (memoryMapSwitch.isChecked()) {
                        memoryMapSwitch.setChecked(false);
                    } else {
                        memoryMapSwitch.setChecked(true);
                        isEnabled = true;
                    }
                    SpUtil.putInt(mContext, "cleanRobot", "historyMapEnable", isEnabled ? 1 : 0);

                    break;
                case 5:
                    if (carpetTurboSwitch.isChecked()) {
                        carpetTurboSwitch.setChecked(false);
                    } else {
                        carpetTurboSwitch.setChecked(true);
                        isEnabled = true;
                    }
                    SpUtil.putInt(mContext, "cleanRobot", "carpetTurboEnable", isEnabled ? 1 : 0);

                    break;
                case 8:
                    if (cleanContinueSwitch.isChecked()) {
                        cleanContinueSwitch.setChecked(false);
                    } else {
                        cleanContinueSwitch.setChecked(true);
                        isEnabled = true;
                    }
                    SpUtil.putInt(mContext, "cleanRobot", "cleanContinue", isEnabled ? 1 : 0);

                    break;

                default:
                    break;
            }
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.set_failed));
        }
        currentOperation = 0;
    }

    /**
     * On success it dispatches command 3030 with no payload through NativeCallerManager; 3030 is
     * also the type NetJsonMessage routes to getTimeZone. Failure toasts.
     */
    private void onSetDeviceDone() {
        if (mResponse.getResult() == 0) {
            NativeCallerManager.getInstance().dispatchCommand(this, 3030, null);
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.set_failed));
        }
    }

    /**
     * The new state is the inverse of the old one: a switch checked before is cached as 0, an
     * unchecked one as 1. Failure keeps the switch and asks the user to check the network.
     */
    private void handleAutoUpgradeResult() {
        if (mResponse.getResult() == 0) {
            boolean isAutoUpgrade = autoUpgradeSwitch.isChecked() ? true : false;
            autoUpgradeSwitch.setChecked(!isAutoUpgrade);
            SpUtil.putInt(mContext, "cleanRobot", "autoUpgrade", isAutoUpgrade ? 0 : 1);
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.please_check_net));
        }
    }

    /**
     * Rename result, where code 0 means success. Success stores and shows the new name, closes the
     * name dialog and posts a RENAME event on EventBus with the device's fields. Any other code
     * only toasts and leaves the dialog open.
     */
    private void handleNickNameResult(int code) {
        if (code == 0) {
            dismissLoadingDialog();
            ToastUtil2.getInstance(this).show(getString(R.string.setting_nick_name_success));
            RobotState.robotSn = newNickName;
            if (!TextUtils.isEmpty(RobotState.robotSn)) {
                Locale locale = getResources().getConfiguration().locale;
                if (TextUtils.equals("Acmeclean-", "Nexbot-")
                        && RobotState.robotSn.toLowerCase().startsWith("acmeclean")) {
                    RobotState.robotSn = "Nexbot" + RobotState.robotSn.substring(9);
                }
            }
            nickNameText.setText(newNickName);
            if (nickNameDialog != null) {
                nickNameDialog.dismiss();
            }
            try {
                JSONObject json = new JSONObject();
                json.put("deviceID", RobotState.currentRoomId);
                json.put("default", RobotState.batteryLevel);
                json.put("sn", RobotState.robotMac);
                json.put("alias", RobotState.robotSn);
                String nickname = RobotState.robotSn;
                if (!TextUtils.isEmpty(nickname)) {
                    Locale locale = getResources().getConfiguration().locale;
                    if (TextUtils.equals("Acmeclean-", "Nexbot-") && nickname.toLowerCase().startsWith("acmeclean")) {
                        nickname = "Nexbot" + nickname.substring(9);
                    }
                }
                // JSONObject.put replaces the alias already set above with this value.
                json.put("alias", nickname);
                json.put("version", RobotState.robotVersion);
                json.put("deviceType", RobotState.deviceType);
                json.put("power_value", RobotState.fanLevel);
                json.put("ctrlversion", RobotState.robotAlias);
                // The event text is a brace-wrapped string with the JSON as its info part; the
                // string as a whole is not JSON.
                String eventMessage = "{event=3irobotics_RENAME, info=" + json.toString() + "}";
                EventBus.getDefault().post(new MessageEvent(eventMessage));
            } catch (Exception e) {
                Logger2.error(TAG, "");
            }
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.setting_nick_name_failed));
        }
    }

    /**
     * Moves the rename result code from onResponse onto the UI thread and passes it to
     * handleNickNameResult.
     */
    private void handleUpgradeConfig(int code) {
        runOnUiThread(() -> {
            handleNickNameResult(code);
        });
    }

    /**
     * Ends the upgrade: removes the 120 s message 1 and clears upgrading, so later lock and
     * upgrade replies are ignored, then hides loading and toasts.
     */
    private void handleUpgradeFailed() {
        handler.removeMessages(1);
        upgrading = false;
        hideLoadingState();
        ToastUtil2.getInstance(this).show(getString(R.string.setting_upgrade_failed));
    }

    /**
     * Type 3027: handles the voice result on the UI thread.
     */
    private void handleVoiceResult() {
        runOnUiThread(() -> {
            handleVoiceToggleResult();
        });
    }


    /**
     * Sends voice-on with the new volume, so changing the volume also turns voice on. The new
     * value is cached at once, while savedVolume keeps the older value so a failed reply can roll
     * the bar back.
     */
    final void setVolume(int volume) {
        this.currentOperation = 3;
        this.setDeviceVoice(true, volume);
        ToastUtil2.getInstance(this).show(this.getString(R.string.setting_current_volume_value) + volume);
        SpUtil.putInt(mContext, "cleanRobot", "volume", volume);
    }

    /**
     * Type 3025: passes to handleModeResult on the UI thread.
     */
    private void handleSetModeResult() {
        runOnUiThread(() -> {
            handleModeResult();
        });
    }

    /**
     * Type 3014. On success it deletes the plan and map caches and writes factory values (voice
     * on, volume 10, cleanContinue on, quiet on, carpet turbo off, memory map on), then posts
     * ResetSettingsTask one second later. On failure it runs ResetFailedToastTask.
     */
    private void handleResetResult() {
        if (mResponse.getResult() == 0) {
            SerializeUtil.deleteCacheFile(this, "planTimeFile");
            SerializeUtil.deleteCacheFile(this, "memoryMap");
            SpUtil.removeKey(this, "cleanRobot", "ecoMode", 1);
            SpUtil.putString(this, "cleanRobot", "firstPlan", "");
            SpUtil.putInt(this, "cleanRobot", "voiceMode", 1);
            SpUtil.putInt(this, "cleanRobot", "ecoMode", 1);
            SpUtil.putInt(this, "cleanRobot", "volume", 10);
            SpUtil.putInt(this, "cleanRobot", "cleanContinue", 1);
            SpUtil.putInt(this, "cleanRobot", "quietEnable", 1);
            SpUtil.putInt(this, "cleanRobot", "carpetTurboEnable", 0);
            SpUtil.putInt(this, "cleanRobot", "historyMapEnable", 1);
            NativeCallerManager.getInstance().getHandler().postDelayed(new ResetSettingsTask(this), 1000L);
        } else {
            this.runOnUiThread(new ResetFailedToastTask(this));
        }
    }

    /**
     * Sends 0 when the switch is checked and 1 when it is not. The set_upgrade_config push
     * re-reads device info, whose auto_upgrade value sets the switch.
     */
    private void toggleAutoUpgrade() {
        boolean isEnabled = autoUpgradeSwitch.isChecked() ? true : false;
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setFirmwareAutoUpgrade(isEnabled ? 0 : 1);
    }

    /**
     * Carpet turbo is preference type 5, sent as the inverse of the switch.
     */
    private void toggleCarpetTurbo() {
        currentOperation = 5;
        if (carpetTurboSwitch.isChecked()) {
            setCarpetTurbo(false);
        } else {
            setCarpetTurbo(true);
        }
    }

    /**
     * cleanContinue is preference type 4, sent as 1 or 0, the inverse of the switch.
     */
    private void toggleCleanContinue() {
        boolean isEnabled;
        currentOperation = 8;
        if (cleanContinueSwitch.isChecked()) {
            isEnabled = false;
        } else {
            isEnabled = true;
        }
        setDevicePreference2(4, isEnabled ? 1 : 0);
    }

    /**
     * Memory map is preference type 6, sent as the inverse of the switch.
     */
    private void toggleMemoryMap() {
        currentOperation = 4;
        if (memoryMapSwitch.isChecked()) {
            setHistoryMapEnabled(false);
        } else {
            setHistoryMapEnabled(true);
        }
    }

    private void setHistoryMapEnabled(boolean enable) {
        setDevicePreference2(6, enable ? 1 : 0);


    }

    /**
     * Sends the enable flag with start and end as minutes since midnight; 22:30 to 07:00 gives
     * 1350 and 420.
     */
    private void setQuietMode2(boolean normal) {
        Robot.getMasterRequest().setQuietMode(RobotState.currentRoomId, normal, this.quietStartHour * 60 + this.quietStartMinute, this.quietEndHour * 60 + this.quietEndMinute);
    }

    /**
     * Confirming either time also turns quiet mode on. The listener is detached before sending, so
     * later changes to the picker cannot alter the fields.
     */
    private void onTimeDialogOk(View v) {
        if (!this.isFinishing()) {
            this.timeSetDialog.dismiss();
        }
        this.currentOperation = 7;
        this.timePicker.setOnTimeChangedListener(null);
        this.setQuietMode2(true);
    }

    /**
     * Shows the blocking progress dialog, sets upgrading before the request so its replies are
     * accepted, and arms message 1 for 120 s.
     */
    private void onUpgradeConfirmed(View v) {
        showUpdateDialog();
        upgrading = true;
        handler.sendEmptyMessageDelayed(1, 120000L);
        Robot.getMasterRequest().upgradeDevice();

    }

    /**
     * Success with operation 2 flips the voice switch and caches voiceMode; turning voice off also
     * dims the volume row to 35% alpha and disables the bar. Failure with operation 3 returns the
     * bar and the cache to savedVolume, so 6 shows as progress 5. Any failure toasts, and success
     * with operation 3 changes nothing.
     */
    private void handleVoiceToggleResult() {
        boolean isEnabled = false;
        if (mResponse.getResult() == 0) {
            if (currentOperation == 2) {
                if (voiceSwitch.isChecked()) {
                    voiceCtrlLayout.setAlpha(0.35f);
                    voiceSeekBar.setEnabled(false);
                    voiceSwitch.setChecked(false);
                } else {
                    voiceCtrlLayout.setAlpha(1f);
                    voiceSeekBar.setEnabled(true);
                    voiceSwitch.setChecked(true);
                    isEnabled = true;
                }
                SpUtil.putInt(mContext, "cleanRobot", "voiceMode", isEnabled ? 1 : 0);
            }
        } else {
            if (currentOperation == 3) {
                voiceSeekBar.setProgress(this.savedVolume - 1);
                SpUtil.putInt(mContext, "cleanRobot", "volume", savedVolume);
            }
            ToastUtil2.getInstance(this).show(getString(R.string.set_failed));
        }
        this.currentOperation = 0;
    }

    /**
     * Static and reading only RobotState, so the 45 s delayed post in handleUpgradeResponse locks
     * the current map and room as they are when it fires.
     */
    private static void lockDevice() {
        Robot.getMasterRequest().lockAtDevice(RobotState.currentMapId, RobotState.currentRoomId, true);
    }

    /**
     * Type 4 is the factory reset request.
     */
    private void onResetConfirmed(View v) {
        this.sendDeviceCtrl(4);
    }

    /**
     * Push after a quiet change. It re-queries quiet mode first, so the controls follow the
     * robot's actual state whatever the result, then toasts on a non-zero result.
     */
    private void handleQuietTimeResponse(String message) {
        int result;
        Robot.getMasterRequest().getQuietMode(RobotState.currentRoomId);
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(message).getAsJsonObject();
            result = object.get("result").getAsInt();
            Logger2.info(TAG, "setQuietTimeResponseJava: result " + result);
            final int temp = result;
            this.runOnUiThread(() -> {
                showSetFailedIfNeeded(temp);
            });
        } catch (Exception e) {
            Logger2.error(TAG, "setQuietTimeResponseJava: " + e);
        }
    }

    /**
     * Shared by calibration (1), map clear (2) and reset (4). The device_ctrl push reply goes to
     * handleDeviceCtrlResponse.
     */
    private void sendDeviceCtrl(int type) {
        showTimeOutLoadingDialog();

        Robot.getMasterRequest().setDeviceCtrl(RobotState.currentRoomId, type);


    }

    /**
     * Input is limited to 16 characters, and a current name longer than that is not prefilled.
     * handleNickNameResult dismisses the dialog when the rename succeeds.
     */
    public void showNickNameDialog() {
        nickNameDialog = new InputDialog(this).build();
        nickNameDialog.setTitle(getString(R.string.setting_nick_name_title)).setMaxLength(16);
        String defaultText = RobotState.robotSn;
        if (!TextUtils.isEmpty(defaultText)) {
            if (RobotState.robotSn.length() > 16)
                defaultText = "";
        }
        nickNameDialog.setText(defaultText)
                .setHint(getString(R.string.setting_nick_name_hint))
                .setPositiveButton(getString(R.string.ok), (v) -> {
                    onNickNameConfirm(v);
                }, false)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Writes the picked time into the start or end fields, as chosen by isQuietStartPicking.
     * Nothing is sent until OK.
     */
    private void onTimeChanged(TimePicker timePicker, int cHour, int cMinute) {
        if (isQuietStartPicking) {
            this.quietStartHour = cHour;
            this.quietStartMinute = cMinute;
            Logger2.info(TAG, "onTimeChanged start");
        } else {
            this.quietEndHour = cHour;
            this.quietEndMinute = cMinute;
            Logger2.info(TAG, "onTimeChanged end");
        }
    }

    /**
     * Formats an offset in seconds as GMT±HH:MM by converting to whole minutes, then to hours and
     * minutes: 19800 gives 330 minutes, GMT+05:30; -18000 gives GMT-05:00. Zero gives plain GMT
     * with no sign, while -30 truncates to 0 minutes but keeps the minus sign, giving GMT-00:00.
     */
    private String formatTimeZone(int timeZone) {
        String gmt = "GMT";
        int timezone2 = Math.abs(timeZone / 60);
        String timezone3 = String.format("%02d", timezone2 / 60);
        String timezoneM = String.format("%02d", timezone2 % 60);
        if (timeZone > 0) {
            gmt = gmt + "+";
            gmt = gmt + timezone3 + ":" + timezoneM;
        } else if (timeZone < 0) {
            gmt = gmt + "-";
            gmt = gmt + timezone3 + ":" + timezoneM;
        }
        Logger2.info(TAG, "getTimeZone GMT : " + gmt);
        return gmt;
    }

    /**
     * Dismisses loading. Success re-reads preferences 6 and 1 so that applyPreferences sets the
     * switches; failure toasts.
     */
    private void handleSetPreferenceResult(int temp) {
        dismissLoadingDialog();
        if (0 == temp) {
            Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId, 6);
            Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId, 1);
        } else {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.set_failed));
        }
    }

    /**
     * Upgrade command reply, ignored unless upgrading. Success clears the new-version flag and
     * arms message 2 for 30 s. Failure cancels message 1, ends the upgrade and toasts. A missing
     * result key throws and is only logged.
     */
    private void handleUpgradeConfigResponse(String message) {
        if (!upgrading) {
            return;
        }

        int result;
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(message).getAsJsonObject();
            result = object.get("result").getAsInt();
            if (result == 0) {
                SpUtil.putInt(mContext, "cleanRobot", "newVersion", 0);
                handler.sendEmptyMessageDelayed(2, 30000L);

            } else {
                handler.removeMessages(1);
                dismissLoadingDialog();
                upgrading = false;
                ToastUtil2.getInstance(this).show(getString(R.string.setting_upgrade_failed));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getDeviceInfoResponseJava: --  " + e);
        }
    }

    /**
     * Runs on the UI thread from handleDeviceTimeResponse.
     */
    private void updateTimeZoneText(int timezone) {
        timeZoneText.setText(formatTimeZone(timezone));
    }

    /**
     * On result 0 it re-reads the voice settings, and their reply updates the controls. Other
     * results do nothing here.
     */
    private void handleVoiceResponse(String message) {
        int result;
        Logger2.info(TAG, "setDeviceVoiceResponseJava: " + message);
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(message).getAsJsonObject();
            result = object.get("result").getAsInt();
            if (result == 0) {
                Robot.getMasterRequest().getDeviceVoice(RobotState.currentRoomId);
                dismissLoadingDialog();
            }
        } catch (Exception e) {
            Logger2.info(TAG, "setDeviceVoiceResponseJava: " + e);
        }
    }

    /**
     * Any positive value counts as on.
     */
    private void setAutoUpgradeChecked(int check) {
        autoUpgradeSwitch.setChecked(check > 0);
    }

    /**
     * Starts the time sync. The set_time push then triggers a new time read.
     */
    private void onSyncTimeConfirmed(View v) {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setDeviceTime(RobotState.currentRoomId);
    }

    /**
     * Sets each switch only for keys that are present, with 0 meaning off. It then caches carpet
     * turbo and memory map even when they are absent, so a reply holding only memory_map 0 also
     * writes carpetTurboEnable 0 from the default. brokenClean updates its switch but is not
     * cached here.
     */
    private void applyPreferences(String message) {
        JsonParser parser = new JsonParser();
        JsonObject obj = parser.parse(message).getAsJsonObject();
        int memoryMap = 1;
        int carpetTurbo = 0;
        if (obj != null) {
            if (obj.get("memory_map") != null) {
                memoryMap = obj.get("memory_map").getAsInt();
                if (memoryMap == 0) {
                    memoryMapSwitch.setChecked(false);
                } else {
                    memoryMapSwitch.setChecked(true);
                }
            }
            if (obj.get("carpet_turbo") != null) {
                carpetTurbo = obj.get("carpet_turbo").getAsInt();
                if (carpetTurbo == 0) {
                    carpetTurboSwitch.setChecked(false);
                } else {
                    carpetTurboSwitch.setChecked(true);
                }
            }
            if (obj.get("brokenClean") != null) {
                int brokenClean = obj.get("brokenClean").getAsInt();
                if (brokenClean == 0) {
                    cleanContinueSwitch.setChecked(false);
                } else {
                    cleanContinueSwitch.setChecked(true);
                }
            }
        }
        SpUtil.putInt(mContext, "cleanRobot", "carpetTurboEnable", carpetTurbo);
        SpUtil.putInt(mContext, "cleanRobot", "historyMapEnable", memoryMap);
    }

    /**
     * Handles lock replies for the current room only. Result 0 during an upgrade cancels message
     * 2, marks the robot connected and sends message 3 at once; outside an upgrade it re-reads
     * quiet, time and preferences. Any other result, or code -1, asks for the lock again.
     */
    private void handleLockAtDeviceResponse(int code, String message) {
        try {
            if (code == 0) {
                final JSONObject obj = new JSONObject(message);
                // JSONObject.get returns an Object, so the int casts need Integer values; anything
                // else throws into the catch below.
                final int resullt = (int) obj.get("result");
                int did = (int) obj.get("did");
                if (did != RobotState.currentRoomId) {
                    return;
                }
                Logger2.info(TAG, "lockAtDeviceResponse: --- 获取控制权回调 是否在线 " + resullt);
                if (resullt == 0) {
                    dismissLoadingDialog();
                    if (upgrading) {
                        if (handler.hasMessages(2)) {
                            handler.removeMessages(2);
                        }
                        RobotState.connected = true;
                        handler.sendEmptyMessageDelayed(3, 0L);
                    } else {
                        Robot.getMasterRequest().getQuietMode(RobotState.currentRoomId);

                        Robot.getMasterRequest().getDeviceTime(RobotState.currentRoomId);

                        Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId,1);

                        Robot.getMasterRequest().getDevicePreference(RobotState.currentRoomId,6);
                    }
                } else {
                    lockAtDeviceJava(true, RobotState.currentRoomId);
                }
            } else if (code == -1) {
                lockAtDeviceJava(true, RobotState.currentRoomId);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "lockAtDeviceResponse: Exception: " + e);
        }
    }

    /**
     * Parses the device_ctrl push into DeviceCtrl.DataBean with Gson and handles it on the UI
     * thread.
     */
    private void handleDeviceCtrlResponse(String message) {
        try {
            Gson gson = new Gson();
            final DeviceCtrl.DataBean deviceCtrl = gson.fromJson(message, DeviceCtrl.DataBean.class);
            Logger2.error(TAG, "setDeviceCtrlResponseJava: deviceCtrl " + deviceCtrl);
            runOnUiThread(() -> {
                handleDeviceCtrlResult(deviceCtrl);
            });
        } catch (Exception e) {
            Logger2.error(TAG, "setDeviceCtrlResponseJava: Exception  "+e);
        }
    }

    /**
     * Forwards command 234's code to the rename result path.
     */
    private void handleResponseCode(int code, String tag) {
        handleUpgradeConfig(code);
    }

    /**
     * Loading is dismissed before parsing. If voiceMode or volume is missing, getAsInt throws and
     * nothing is applied.
     */
    private void handleDeviceVoiceResponse(String message) {
        Logger2.info(TAG, "getDeviceVoiceResponseJava: " + message);
        try {
            dismissLoadingDialog();

            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(message).getAsJsonObject();
            final int voiceMode = obj.get("voiceMode").getAsInt();
            final int voiceVolume = obj.get("volume").getAsInt();
            runOnUiThread(() -> {
                applyVoiceSettings(voiceMode, voiceVolume);
            });
        } catch (Exception e) {
            Logger2.info(TAG, "getDeviceVoiceResponseJava: " + e);
        }
    }

    /**
     * Reads upgrade packet info. It caches the new-version flag used by checkVersion and
     * refreshSettings, keeps systemVersion as the baseline for handleDeviceListResponse, stores
     * ctrlVersion in RobotState.robotAlias and shows the version. All four keys are read before
     * anything is stored, so one missing key leaves everything unchanged.
     */
    private void handleDeviceInfoResponse(String message) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(message).getAsJsonObject();
            int newVersion = obj.get("newVersion").getAsInt();
            int forceUpgrade = obj.get("forceUpgrade").getAsInt();
            String systemVersion = obj.get("systemVersion").getAsString();
            RobotState.robotAlias = obj.get("ctrlVersion").getAsString();
            runOnUiThread(() -> {
                showVersionName(systemVersion);
            });
            latestSystemVersion = systemVersion;
            SpUtil.putInt(mContext, "cleanRobot", "newVersion", newVersion);
        } catch (Exception e) {
            Logger2.error(TAG, "getDeviceInfoResponseJava: --  " + e);
        }

    }

    private void showVersionName(String systemVersion) {
        versionNameText.setText(systemVersion);
    }

    /**
     * Detaches the listener, then restores the saved time through onTimeChanged. This relies on
     * isQuietStartPicking being unchanged since the dialog opened. Nothing is sent to the robot.
     */
    private void onTimeDialogCancel(DialogInterface dialog) {
        this.currentOperation = 0;
        this.timePicker.setOnTimeChangedListener(null);
        onTimeChanged(this.timePicker, pickerOldHour, pickerOldMinute);
    }

    /**
     * Only non-zero results are reported; success is silent.
     */
    private void showSetFailedIfNeeded(int result) {
        if (0 != result) {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.set_failed));
        }
    }


    private void setCarpetTurbo(boolean enable) {
        setDevicePreference2(5, enable ? 1 : 0);
    }

    /**
     * Empty names, and names that ActivityUtils2 rejects, get a toast and no request. Otherwise it
     * sets the robot_device_name flag, shows loading and sends the rename, whose result arrives as
     * onResponse command 234.
     */
    private void onNickNameConfirm(View view) {
        newNickName = nickNameDialog.getText();
        if (!TextUtils.isEmpty(newNickName)) {
            if (ActivityUtils2.isValidNickName(newNickName)) {
                SpUtil.putBoolean(this, "robot_device_list", "robot_device_name", true);
                showTimeOutLoadingDialog();
                Robot.getMasterRequest().setDeviceName(RobotState.currentRoomId, newNickName);
            } else {
                ToastUtil2.getInstance(this).show(getString(R.string.setting_nick_name_not_support));
            }
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.setting_nick_name_not_null));
        }
    }

    /**
     * Every voice change goes through here, so each one shows the loading dialog until a reply
     * dismisses it.
     */
    private void setDeviceVoice(boolean isOpen, int volume) {
        Logger2.info(TAG, "setDeviceVoiceJava: -->>> "+isOpen+" ,progress: "+volume);
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setDevieVoice(RobotState.currentRoomId, isOpen, volume);
    }

    private void onClearMapConfirm(View view) {
        sendDeviceCtrl(2);
    }

    /**
     * The Gson parse only checks that the body parses; applyPreferences parses it again on the UI
     * thread.
     */
    private void handlePreferenceResponse(int code, String message) {
        try {
            Gson gson = new Gson();
            PreferenceRsp deviceCtrl = gson.fromJson(message, PreferenceRsp.class);
            runOnUiThread(() -> {
                applyPreferences(message);
            });
        } catch (Exception e) {
            Logger2.error(TAG, "getDeviceCtrlResponseJava: Exception  "+e);
        }
    }

    private void onCalibrateConfirm(View view) {
        sendDeviceCtrl(1);
    }

    /**
     * Mirrors the robot's voice reply into the controls and the cache. Mode 1 means on, and volume
     * 1 maps to progress 0.
     */
    private void applyVoiceSettings(int mode, int volume) {
       voiceSwitch.setChecked(mode == 1);
       voiceSeekBar.setEnabled(mode == 1);
       voiceSeekBar.setProgress(volume - 1);
       SpUtil.putInt(mContext, "cleanRobot", "voiceMode", mode);
       SpUtil.putInt(mContext,"cleanRobot","volume",volume);
    }

    /**
     * Only exactly 1 counts as on here, unlike setAutoUpgradeChecked, which takes any positive
     * value.
     */
    private void setAutoUpgradeSwitch(int checked) {
        autoUpgradeSwitch.setChecked(checked == 1);
        SpUtil.putInt(mContext, "cleanRobot", "autoUpgrade", checked);
    }

    /**
     * Handles only code 0. It walks the list, skips robot IDs of 0 or less, and returns at the
     * first entry for the current room. That entry's control and software versions come from its
     * own fields, otherwise from the first versions-info entry. If the version is newer, it posts
     * a BINDING event, resets RobotState, clears the stored user and posts FINISH; otherwise it
     * returns with no change.
     */
    public void handleDeviceListResponse(int code, String tag) {
        if (0 == code) {
            try {
                Logger2.info(TAG, "getDeviceListResponseJava");

                DeviceInfoList list = new Gson().fromJson(tag, DeviceInfoList.class);
                DeviceInfo deviceInfo = null;
                int currentRoomId = RobotState.currentRoomId;
                String versionName = null,ctrlVersion = null;
                for (DeviceInfo info : list.getResult()) {
                    if (info.getRobotId() <= 0) {
                        continue;
                    }
                    // parseVersion runs before the version getters below are read.
                    info.parseVersion();
                    if (info.getRobotId() == currentRoomId) {
                        deviceInfo = info;
                        if(info.getCtrlVersion() == null) {
                            ctrlVersion = info.getVersionsInfo().get(0).getCtrlVersion();
                        }else {
                            ctrlVersion = info.getCtrlVersion();
                        }
                        if(info.getSoftVersion() != null) {
                            versionName = info.getSoftVersion();
                        }else {
                            versionName = info.getVersionsInfo().get(0).getVersionName();
                        }
                        // A version newer than the one reported before the upgrade means the upgrade finished
                        if (VersionUtil.compareVersion(versionName, latestSystemVersion) > 0) {
                            if(handler.hasMessages(3)) {
                                handler.removeMessages(3);
                            }
                            hideLoadingState();
                            try {
                                JSONObject json = new JSONObject();
                                json.put("deviceID", deviceInfo.getRobotId());
                                json.put("default", deviceInfo.isDefault());
                                json.put("sn", deviceInfo.getSn());
                                json.put("alias", deviceInfo.getNickname());
                                String nickname = deviceInfo.getNickname();
                                if (!TextUtils.isEmpty(nickname)) {
                                    Locale locale = getResources().getConfiguration().locale;
                                    String robotSN = "Acmeclean-";

                                    String sn = "Nexbot-";
                                    if (TextUtils.equals(robotSN, sn) && nickname.toLowerCase().startsWith("acmeclean")) {
                                        nickname = "Nexbot" + nickname.substring(9);
                                    }
                                }
                                json.put("alias", nickname);
                                json.put("version", versionName+"");
                                json.put("deviceType", deviceInfo.getDeviceType());
                                json.put("power_value", "");
                                json.put("ctrlversion", ctrlVersion + "");
                                json.put("mac", "");
                                String eventMessage = "{event=3irobotics_BINDING, info=" + json.toString() + "}";
                                EventBus.getDefault().post(new MessageEvent(eventMessage));
                                // The success toast task is queued before the logout steps below.
                                runOnUiThread(new UpgradeSuccessToastTask(this));
                                // From here it follows the same logout steps as onLogoutConfirm.
                                RobotState.resetState();
                                SpUtil.putString(mContext, "user_info", "user", "");
                                NativeCaller.SetUserInfo(0, "");
                                EventBus.getDefault().post(new MessageEvent("{event=3irobotics_FINISH, info=\"\"}"));
                            } catch (Exception e) {
                                Logger2.logException(TAG, e);
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG, "getDeviceListResponseJava: Exception--->>>>>>> " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads result from the set_preference push and passes it to handleSetPreferenceResult on the
     * UI thread.
     */
    private void handleSetResult(int code, String message) {
        int result;
        try {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(message).getAsJsonObject();
            result = obj.get("result").getAsInt();

            final int temp = result;
            runOnUiThread(() -> {
                handleSetPreferenceResult(temp);
            });
        } catch (Exception e) {
            Logger2.error(TAG, "setDeviceCtrlResponseJava: Exception  "+e);
        }
    }

    /**
     * begin_time and end_time are minutes since midnight: 1350 gives minute 30 and hour
     * (1350-30)/60 = 22. The time row shows only when is_open is 1. The recombined minutes are
     * cached so that refreshSettings shows them next time.
     */
    private void applyQuietTime(DeviceCtrl.DataBean deviceCtrl) {
        quietSwitch.setChecked(deviceCtrl.getIs_open() == 1);
        if (deviceCtrl.getIs_open() == 1) {
            quietSwitch.setChecked(true);
            quietTimeLayout.setVisibility(View.VISIBLE);
        } else {
            quietSwitch.setChecked(false);
            quietTimeLayout.setVisibility(View.GONE);
        }

        quietStartMinute = deviceCtrl.getBegin_time() % 60;
        quietStartHour = (deviceCtrl.getBegin_time() - quietStartMinute) / 60;
        Logger2.info(TAG, "getQuietTimeResponseJava: ---->>> " + quietStartHour + " , " + quietStartMinute);

        quietEndMinute = deviceCtrl.getEnd_time() % 60;
        quietEndHour = (deviceCtrl.getEnd_time() - quietEndMinute) / 60;
        int quietStart = quietStartHour * 60 + quietStartMinute;
        int quietEnd = quietEndHour * 60 + quietEndMinute;
        SpUtil.putInt(mContext, "cleanRobot", "quietStart", quietStart);
        SpUtil.putInt(mContext, "cleanRobot", "quietEnd", quietEnd);
        quietStartText.setText(TimePickerUtil.formatTime(this, quietStartHour, quietStartMinute));
        quietEndText.setText(TimePickerUtil.formatTime(this, quietEndHour, quietEndMinute));
    }

    /**
     * Caches is_open straight from the reply, before the UI update runs, then dismisses loading.
     */
    private void handleGetQuietTime(String message) {
        try {
            Gson gson = new Gson();
            final DeviceCtrl.DataBean deviceCtrl = gson.fromJson(message, DeviceCtrl.DataBean.class);
            Logger2.debug(TAG, "getQuietTimeResponseJava   " + deviceCtrl.toString());
            SpUtil.putInt(mContext, "cleanRobot", "quietEnable", deviceCtrl.getIs_open());
            runOnUiThread(() -> {
                applyQuietTime(deviceCtrl);
            });
            dismissLoadingDialog();
        } catch (Exception e) {
            Logger2.error(TAG, "getQuietTimeResponseJava: " + e);
        }
    }

    /**
     * get_device_info push: auto_upgrade sets the switch and is cached.
     */
    private void handleAutoUpgradeResponse(String message) {
        int auto_upgrade;
        try {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(message).getAsJsonObject();
            auto_upgrade = obj.get("auto_upgrade").getAsInt();
            final int temp = auto_upgrade;
            runOnUiThread(() -> {
                setAutoUpgradeSwitch(temp);
            });
            dismissLoadingDialog();
        } catch (Exception e) {
            Logger2.error(TAG, "getDeviceInfoResponseJava: --  " + e);
        }
    }

    /**
     * Logs out: clears RobotState and the stored user, resets the native user info and posts the
     * FINISH event on EventBus.
     */
    private void onLogoutConfirm(View view) {
        RobotState.resetState();
        SpUtil.putString(mContext, "user_info", "user", "");
        NativeCaller.SetUserInfo(0, "");
        EventBus.getDefault().post(new MessageEvent("{event=3irobotics_FINISH, info=\"\"}"));
    }

    /**
     * Success re-reads device info, so handleAutoUpgradeResponse shows the new auto-upgrade value.
     */
    private void handleAutoInstallResponse(String message) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(message).getAsJsonObject();
            int result = obj.get("result").getAsInt();
            if (result == 0) {
                dismissLoadingDialog();
                Robot.getMasterRequest().getDeviceInfo(RobotState.currentRoomId);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "setAutoInstallResponseJava: " + e);
        }
    }

    /**
     * Shows the robot's zone, then compares it with the phone's offset in seconds. When they
     * differ it asks the robot to take the phone's time, and the set_time push brings another
     * read, so the chain ends only once both zones match. deviceTime is in seconds and is only
     * logged, scaled to milliseconds.
     */
    private void handleDeviceTimeResponse(String message) {

        try {
            JsonParser parder = new JsonParser();
            JsonObject json = parder.parse(message).getAsJsonObject();
            final int deviceTime = json.get("deviceTime").getAsInt();
            final int timezone = json.get("deviceTimezone").getAsInt();
            int mTimezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
            runOnUiThread(() -> {
                updateTimeZoneText(timezone);
            });

            Logger2.info(TAG, "getDeviceTimeResponseJava: " + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(deviceTime * 1000L))));
            dismissLoadingDialog();
            if (timezone == mTimezone) {
                return;
            }
            Logger2.info(TAG, "syncTimeZone: --->>>> mobile timezone: " + mTimezone + " ,Device mTimezone: " + timezone);
            Robot.getMasterRequest().setDeviceTime(RobotState.currentRoomId);
        } catch (Exception e) {
            Logger2.error(TAG, "getDeviceTimeResponseJava: Exception: " + e);
        }
    }

    /**
     * Shared by preferences 4, 5 and 6. Results come back through type 3025 and the set_preference
     * push.
     */
    private void setDevicePreference2(int type, int status) {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setDevicePreference(RobotState.currentRoomId,type,status);

    }

    /**
     * Dismisses loading, then acts on the control type of a successful reply: 1 offers the restart
     * dialog, 2 deletes the memoryMap cache, and 4 deletes plan and map caches, resets cached
     * settings, reloads with initData and toasts. A failure toasts whatever the type.
     */
    private void handleDeviceCtrlResult(DeviceCtrl.DataBean deviceCtrl) {
        dismissLoadingDialog();
        int type = deviceCtrl.getCtrltype();
        if (deviceCtrl.getResult() == 0) {
            if (type == 1) {
                showRestartDialog();
            } else if (type == 2) {
                SerializeUtil.deleteCacheFile(mContext, "memoryMap");
            } else if (type == 3) {

            } else if (type == 4) {
                SerializeUtil.deleteCacheFile(mContext, "planFile");
                SerializeUtil.deleteCacheFile(mContext, "memoryMap");
                SpUtil.removeKey(mContext, "cleanRobot", "ecoMode", 1);
                SpUtil.putInt(mContext, "cleanRobot", "voiceMode", 1);
                SpUtil.putInt(mContext, "cleanRobot", "volume", 10);
                SpUtil.putInt(mContext, "cleanRobot", "quietEnable", 1);
                SpUtil.putInt(mContext, "cleanRobot", "carpetTurboEnable", 0);
                SpUtil.putInt(mContext, "cleanRobot", "historyMapEnable", 1);
                initData();
                ToastUtil2.getInstance(this).show(getString(R.string.setting_reset_ok));
            }
        } else {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.set_failed));
        }
    }

}
