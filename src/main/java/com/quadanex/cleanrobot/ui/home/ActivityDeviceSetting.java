/*
 * Runs the device settings screen for the robot selected by RobotState.currentRoomId. Each
 * tappable row either sends a numbered command through NativeCallerManager or NativeCaller, or
 * first opens a CommonDialog whose OK listener acts. Replies come back through NetJsonMessage,
 * which routes them by command number to handlers that mostly hand a small task object to the UI
 * thread. Setting values are also kept in the "cleanRobot" SpUtil store; loadSettings copies them
 * into the switches and seek bar on every resume, so stored values and the views stay in step. The
 * upgrade flow combines a delayed task, a DelayHandler timer and the "newVersion"/"forceupgrade"
 * flags.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.FaqActivity;
import com.quadanex.cleanrobot.utils.DelayHandler;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VersionManageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every row is wired to this activity in setListeners, so all taps arrive in the single onClick
 * switch. Views are bound in initViews and are expected to be set before initData, setListeners or
 * loadSettings touch them.
 */
public class ActivityDeviceSetting extends BaseActivity {
   
    private RelativeLayout nickNameLayout;
    TextView nickNameText;
    private TextView didText;
    private RelativeLayout timeZoneLayout;
    TextView timeZoneText;
    private RelativeLayout quietSwitchLayout;
    private RelativeLayout carpetTurboSwitchLayout;
    private RelativeLayout memoryMapSwitchLayout;
    private RelativeLayout voiceSwitchLayout;
    Switch quietSwitch;
    Switch carpetTurboSwitch;
    Switch memoryMapSwitch;
    Switch voiceSwitch;
    SeekBar voiceSeekBar;
    RelativeLayout voiceCtrlLayout;
    private RelativeLayout zeroLayout;
    private RelativeLayout upgradeLayout;
    private TextView versionText;
    private ImageView newVersionImage;
    private RelativeLayout resetLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout autoUpgradeLayout;
    private RelativeLayout autoUpgradeSwitchLayout;
    Switch autoUpgradeSwitch;
    private View autoUpgradeLine;
    /**
     * Set to 2, 3, 4 or 5 by the voice, volume, memory map and carpet rows just before each sends
     * command 3027; the quiet mode and auto upgrade rows leave it unchanged.
     */
    int pendingCommand = 0;
    /**
     * Stored volume as last read by loadSettings; the seek bar shows it shifted down by one, so a
     * stored 10 appears as progress 9.
     */
    int volume;
    /**
     * Created lazily by showUpdateDialog and reused on later calls; onDestroy dismisses it and
     * drops the reference.
     */
    Dialog loadingDialog;
    private GifImageView loadingGif;
    /**
     * Kept in a field, unlike the other dialogs, which live only in local variables while they are
     * shown.
     */
    CommonDialog nickNameDialog;
    /**
     * Timer for message 1, which startUpgrade schedules 120 seconds after an upgrade is accepted;
     * onDestroy cancels that message.
     */
    private DelayHandler upgradeTimer = new DelayHandler(new DeviceSettingUpgradeHandler(this));
    /**
     * syncDeviceList and handleDeviceSelect do nothing unless this is true.
     */
    boolean isForeground = false;
    String pendingText = "";
    /**
     * Copied from RobotState.robotVersion when the activity object is constructed, so it keeps
     * that value even if RobotState changes later; in this class it appears only in log output.
     */
    String mSysVersion = RobotState.robotVersion;


    /**
     * Entry point for every network reply. The superclass runs first, and a null mResponse ends
     * the call for every command, so the handlers below read mResponse without a null check of
     * their own.
     */
    @Override
    public void NetJsonMessage(int command, String message) {
        super.NetJsonMessage(command, message);
        if (mResponse == null){
            return;
        }
        // Command numbers with no case here are ignored. Several handlers only forward to a UI
        // task, while others check mResponse.getResult() first, where 0 means success.
        switch (command) {
            case 3029:
                showRestartResult();
                break;
            case 3015:
                handleDeviceSelect();
                break;
            case 3034:
                onQuietModeSet();
                break;
            case 3025:
                onDeviceStatusResult();
                break;
            case 3035:
                setQuietHours();
                break;
            case 3014:
                restoreDefaults();
               break;
            case 3023:
                startUpgrade();
                break;
            case 3027:
                onVoiceSetResult();
                break;
            case 3022:
                runOnUiThread(new DeviceSettingRefreshTask(this));
                break;
            case 2023:
                showUpgradeResult();
                break;
            case 3030:
                getTimeZone();
                break;
            // Reply to the 3509 query that initData sends. A non-zero result leaves the switch as
            // initData set it. A missing or non-integer "check_upgrade" throws inside the try, is
            // logged, and nothing changes on screen.
            case 3509:
                if (mResponse.getResult() != 0) return;
                try {
                    final int checkUpgrade = mResponse.getInfo().get("check_upgrade").getAsInt();
                    runOnUiThread(new DeviceSettingAutoInstallTask(this, checkUpgrade));
                } catch (Exception e) {
                    Logger2.error( "ActivityDeviceSetting", "DeviceGetCheckStatus", e);
                }
                break;
            // Reply to the 3510 command that setAutoUpgrade sends; the result is handled entirely
            // in the task.
            case 3510:
                runOnUiThread(new DeviceSettingAutoInstallResultTask(this));
                break;
            case 2012:
                syncDeviceList();
                break;
        }
    }

    /**
     * Handles the device list reply. On failure it asks for the list again. On success it parses
     * "devlist", marks the robot connected, closes the loading dialog through refreshUi, then
     * processes the entry for the current device and resets the session.
     */
    public void syncDeviceList() {
        Logger2.info("ActivityDeviceSetting", "syncDeviceList :AppCache.did " + RobotState.currentRoomId);
        Logger2.info("ActivityDeviceSetting", "syncDeviceList : " + mResponse);
        if(!isForeground){
            return;
        }
        // A non-zero result requests the list again through UserGetDeviceLists with the current
        // server mode; nothing else happens on this path.
        if (mResponse.getResult() != 0) {
            NativeCaller.UserGetDeviceLists(ServerConfig.serverMode);
        } else {
            final Gson gson = new Gson();
            ArrayList<Device> deviceList = new ArrayList<>(); //设备列表
            JsonObject deviceInfo;
            // Each element is turned into a Device with Gson. If an element fails, the exception
            // ends the loop, and the devices parsed before it are still used below. A missing
            // "devlist" leaves the list empty.
            try {
                JsonArray devjson = mResponse.getInfo().getAsJsonArray("devlist");
                if (devjson != null) {
                    for (JsonElement aDevjson : devjson) {
                        deviceInfo = aDevjson.getAsJsonObject();
                        Device device = gson.fromJson(deviceInfo, Device.class);
                        deviceList.add(device);
                    }
                }
            } catch (Exception e) {
                Logger2.error("ActivityDeviceSetting", "syncDeviceList Exception :", e);
            }
            // This is set and refreshUi is called even if no device in the list matches the
            // current one.
            RobotState.connected= true;

            refreshUi();
            // Only the first device whose id equals RobotState.currentRoomId is handled, because
            // of the break. If none match, no events are posted and the session state is kept.
            for (Device device : deviceList) {
                if ((RobotState.currentRoomId == device.getDevid())) {
                    Logger2.info("ActivityDeviceSetting", "syncDeviceList: " + device);
                    Logger2.info("ActivityDeviceSetting", "syncDeviceList: mSysVersion" + mSysVersion + " , " + device.getVersion());

                    setCurrentDevice(device);
                    try {
                        // The payload is built from the Device before RobotState.resetState runs,
                        // so it carries the device's id, default id, serial, alias, version, type
                        // and control version. "power_value" and "mac" are always sent as empty
                        // strings.
                        JSONObject deviceJson = new JSONObject();
                        deviceJson.put("deviceID", device.getDevid());
                        deviceJson.put("default", device.getDefaultID());
                        deviceJson.put("sn", device.getDevsn());
                        String alias = device.getAlias();
                        if(!TextUtils.isEmpty(alias)) {
                            Locale locale = getResources().getConfiguration().locale;
                            String callType = "Brightvac-";
                            // Swap the brand prefix of the name for the other brand's build
                            if(TextUtils.equals(callType,"Zentra-") && device.getAlias().toLowerCase().startsWith("brightvac")){
                                // substring(9) drops exactly the nine characters that startsWith
                                // matched, so the rest of the alias is kept after the new prefix.
                                alias = "Zentra" + alias.substring(9);
                            }
                        }
                        deviceJson.put("alias", alias);
                        deviceJson.put("version", device.getVersion());
                        deviceJson.put("deviceType", device.getDeviceType());
                        deviceJson.put("power_value","");
                        deviceJson.put("ctrlversion", device.getCtrlVersion());
                        deviceJson.put("mac","");
                        // The event text is not JSON as a whole: it is a brace-wrapped "event=...,
                        // info=..." string with the JSON object embedded as the info value.
                        String binding_info = "{event=3irobotics_BINDING, info="
                                + deviceJson.toString() + "}";
                        EventBus.getDefault().post(new MessageEvent(binding_info));
                        runOnUiThread(new DeviceSettingUpgradeSuccessTask(this));
                        // After the binding event, the session is torn down in this order:
                        // RobotState is reset, the stored "user" entry is blanked, the native
                        // layer gets user 0 with an empty string, and then the finish event is
                        // posted.
                        RobotState.resetState();
                        SpUtil.putString(mContext, "user_info", "user", "");
                        NativeCaller.SetUserInfo(0, "");
                        String finish_info = "{event=3irobotics_FINISH, info=\"\"}";
                        EventBus.getDefault().post(new MessageEvent(finish_info));

                    } catch (Exception e) {
                        Logger2.logException( "ActivityDeviceSetting", e);
                    }
                    break;
                }

            }
        }
    }

    /**
     * Handles the device selection reply. Success marks the robot connected and shows the device
     * list task; failure sends SelectedDeviceId for the same current room id again.
     */
    private void handleDeviceSelect() {
        if(!isForeground){
            return;
        }
        if (mResponse.getResult() == 0) {
            RobotState.connected=true;
            runOnUiThread(new DeviceSettingDeviceListTask(this));
        } else {
            NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
        }
    }

    private void onQuietModeSet() {
        runOnUiThread(new DeviceSettingSetResultTask2(this));
    }

    private void onVoiceSetResult() {
        runOnUiThread(new DeviceSettingVoiceResultTask(this));
    }

    private void showUpgradeResult() {
        runOnUiThread(new NickNameResultTask(this));
    }

    private void onDeviceStatusResult() {
        runOnUiThread(new HistoryMapToggleTask(this));
    }

    /**
     * Handles the factory reset reply. On success it deletes the cached plan file, clears
     * "firstPlan" and writes the default values back into the store, so the next loadSettings
     * shows voice on, volume 10 (seek bar progress 9) and the quiet, carpet and history map
     * switches on.
     */
    private void restoreDefaults() {
        if (mResponse.getResult() == 0) {
            SerializeUtil.deleteCacheFile(ActivityDeviceSetting.this, "planTimeFile");
            SpUtil.removeKey(this, "cleanRobot", "ecoMode", 1);

            SpUtil.putString(ActivityDeviceSetting.this, "cleanRobot", "firstPlan", "");
            SpUtil.putInt(this, "cleanRobot", "voiceMode", 1);
            SpUtil.putInt(this, "cleanRobot", "ecoMode", 1);
            SpUtil.putInt(this, "cleanRobot", "volume", 10);
            SpUtil.putInt(this, "cleanRobot", "brokenEnable", 1);
            SpUtil.putInt(this, "cleanRobot", "quietEnable", 1);
            SpUtil.putInt(this, "cleanRobot", "carpetTurboEnable", 1);
            SpUtil.putInt(this, "cleanRobot", "historyMapEnable", 1);
            // The success task is posted to the NativeCallerManager handler with a 1000 ms delay,
            // not through runOnUiThread like the failure path below.
            NativeCallerManager.getInstance().getHandler().postDelayed(new DeviceSettingResetOkTask(this), 1000);
        } else {
            runOnUiThread(new DeviceSettingResetFailedTask(this));
        }
    }

    /**
     * Binds every view the class uses and fills the name and id rows. The nickname row shows
     * RobotState.robotSn and the id row shows RobotState.robotMac.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_device_setting);
         setTitleName(R.string.setting_title);
         nickNameLayout =  findViewById(R.id.setting_nick_name_layout);
         nickNameText = findViewById(R.id.setting_nick_name_text);
         didText = findViewById(R.id.setting_did_text);
         timeZoneLayout =  findViewById(R.id.setting_time_zone_layout);
         timeZoneText = findViewById(R.id.setting_time_zone_text);
         quietSwitchLayout = findViewById(R.id.setting_quiet_switch_layout);
         carpetTurboSwitchLayout =  findViewById(R.id.setting_carpet_turbo_switch_layout);
         memoryMapSwitchLayout =  findViewById(R.id.setting_memory_map_switch_layout);
         voiceSwitchLayout = findViewById(R.id.setting_voice_switch_layout);
         quietSwitch =  findViewById(R.id.setting_quiet_switch);
         carpetTurboSwitch =  findViewById(R.id.setting_carpet_turbo_switch);
         memoryMapSwitch = findViewById(R.id.setting_memory_map_switch);
         voiceSwitch =  findViewById(R.id.setting_voice_switch);
         voiceCtrlLayout =  findViewById(R.id.setting_voice_ctrl_layout);
         voiceSeekBar =  findViewById(R.id.setting_voice_seek_bar);
         zeroLayout = findViewById(R.id.setting_zero_layout);
         upgradeLayout = findViewById(R.id.setting_upgrade_layout);
         versionText =  findViewById(R.id.setting_version_name);
         newVersionImage = findViewById(R.id.setting_new_version_image);
         resetLayout =  findViewById(R.id.setting_reset_layout);
         helpLayout = findViewById(R.id.setting_help_layout);
         autoUpgradeLayout = findViewById(R.id.setting_auto_upgrade_layout);
         autoUpgradeSwitchLayout =  findViewById(R.id.setting_auto_upgrade_switch_layout);
         autoUpgradeSwitch =  findViewById(R.id.setting_auto_upgrade_switch);
         autoUpgradeLine =  findViewById(R.id.setting_auto_upgrade_line);
         faqLayout = findViewById(R.id.setting_faq_layout);
         // The FAQ row is hidden here, so its case in onClick only runs if the row is made visible
         // again.
         faqLayout.setVisibility(View.GONE);
        String robotSn = RobotState.robotSn;
        if(!TextUtils.isEmpty(robotSn)) {
            Locale locale = getResources().getConfiguration().locale;
            String callType = "Brightvac-";
            // Swap the brand prefix of the name for the other brand's build
            if(TextUtils.equals(callType,"Zentra-") && RobotState.robotSn.toLowerCase().startsWith("brightvac")){
                robotSn = "Zentra" + robotSn.substring(9);
            }
        }
        // The serial, rewritten or not, is stored back into RobotState, so the nickname dialog
        // later starts from this same value.
        RobotState.robotSn = robotSn;

        nickNameText.setText(RobotState.robotSn);
        didText.setText(RobotState.robotMac);
    }

    /**
     * Row ids map one to one to handlers. Setting rows act on the row tap, not on the switch
     * itself, which is why the handlers read the switch's current, not yet changed, state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_nick_name_layout:
                showNickNameDialog();
                break;
            case R.id.setting_time_zone_layout:
                showTimeZoneDialog();
                break;
            case R.id.setting_quiet_switch_layout:
                toggleQuietMode();
                break;
            case R.id.setting_carpet_turbo_switch_layout:
                toggleCarpetTurbo();
                break;
            case R.id.setting_memory_map_switch_layout:
                toggleMemoryMap();
                break;
            case R.id.setting_voice_switch_layout:
                setVoiceStatus();
                break;
            case R.id.setting_zero_layout:
                showZeroDialog();
                break;
            case R.id.setting_upgrade_layout:
                onUpgradeClicked();
                break;
            case R.id.setting_reset_layout:
                showResetDialog();
                break;
            case R.id.setting_help_layout:
                startActivity(new Intent(mContext, ActivityHelp.class));
                break;
            case R.id.setting_auto_upgrade_switch_layout:
                setAutoUpgrade();
                break;
            case R.id.setting_faq_layout:
                startActivity(new Intent(this, FaqActivity.class));
                break;
        }
    }

    private void setAutoUpgrade() {
        // The click lands on the row, so the switch still shows the old state. The value sent is
        // the opposite one, the state the user is asking for. The same inversion is used for the
        // memory map, carpet boost and voice rows.
        boolean isAutoUpgrade = autoUpgradeSwitch.isChecked();
        Logger2.info("ActivityDeviceSetting", "setAutoUpgrade :---> " + isAutoUpgrade);
        // "1" turns auto upgrade on and "0" turns it off; the reply comes back as 3510 in
        // NetJsonMessage.
        List<String> params = NativeCallerManager.getInstance().createParamList();
        if (!isAutoUpgrade){
            params.add("1");
        }else {
            params.add("0");
        }
        NativeCallerManager.getInstance().sendCommand(this, 3510, params);
    }

    /**
     * Sends sub-code "6" of command 3027 with the opposite of the switch's current state. The
     * switch itself is not flipped here.
     */
    private void toggleCarpetTurbo() {
        pendingCommand = 5;
        if (carpetTurboSwitch.isChecked()) {
            setCarpetTurbo(false);
        } else {
            setCarpetTurbo(true);
        }
    }

    /**
     * Sends sub-code "7" of command 3027 with the opposite of the switch's current state.
     */
    private void toggleMemoryMap() {
        pendingCommand = 4;
        if (memoryMapSwitch.isChecked()) {
            setHistoryMapEnable(false);
        } else {
            setHistoryMapEnable(true);
        }
    }

    /**
     * Turning quiet mode off sends the command at once. Turning it on first shows a confirmation
     * tip; choosing cancel there sends nothing.
     */
    private void toggleQuietMode() {
        Logger2.info("ActivityDeviceSetting", "setQuietMode");
        if (quietSwitch.isChecked()) {
            setQuietMode(false);
        } else {
            showQuietTipDialog();
        }
    }

    private void showRestartResult() {
        runOnUiThread(new DeviceSettingSetResultTask(this));
    }

    /**
     * Shows a non-cancelable dialog with a looping animation from R.anim.loading_anim. Building it
     * only on the first call means later calls just show the same instance again.
     */
    final void showUpdateDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            ImageView gifview = dialogView.findViewById(R.id.loading_image);
            Animation loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_anim);
            gifview.startAnimation(loadAnimation);
            loadingDialog.setContentView(dialogView);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so the user must choose OK or cancel.
     */
    private void showQuietTipDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        dialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.setting_quiet_tip)).setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DeviceSettingToggleListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Shows the phone's current UTC offset and passes it, in seconds, to the OK listener.
     */
    private void showTimeZoneDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        TimeZone tz = TimeZone.getDefault();
        // getOffset for the current instant includes any daylight saving shift in force now, not
        // just the zone's standard offset.
        int tzOffset = tz.getOffset(System.currentTimeMillis());
        // Milliseconds to seconds, the unit formatTimeZone expects; for example 19800000 ms
        // becomes 19800.
        tzOffset = tzOffset / 1000;
        String GMTHour = formatTimeZone(tzOffset);
        dialog.setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_sync_time_current, new Object[]{GMTHour}))
                .setPositiveButton(getString(R.string.ok), new DeviceSettingTimedCommandListener(this, tzOffset))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Asks the user to confirm an upgrade. With "forceupgrade" set to anything but 0, the dialog
     * has no cancel button and is not cancelable, so OK is the only way out.
     */
    private void showUpgradeDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        dialog.setTitle(getString(R.string.note)).setCancelable(false)
                .setMessage(getString(R.string.setting_upgrade_tip))
                .setPositiveButton(getString(R.string.ok), new DeviceSettingClickListener(this));
        if (SpUtil.getInt2(this, "cleanRobot", "forceupgrade", 0) == 0) {
            dialog.setNegativeButton(getString(R.string.cancel), null);
        }
        dialog.show();
    }

    /**
     * Confirmation for zero calibration; only the OK listener acts, and cancel does nothing.
     */
    private void showZeroDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        dialog.setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_zero_calibration_tip))
                .setPositiveButton(getString(R.string.ok), new DeviceSettingQueryListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Confirmation for factory reset; the reply later arrives as 3014 and is handled by
     * restoreDefaults.
     */
    private void showResetDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        dialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.setting_reset_tip))
                .setPositiveButton(getString(R.string.ok), new DeviceSettingRequestListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Confirmation for restarting the device; cancel does nothing.
     */
    final void showRestartDialog() {
        CommonDialog dialog = new CommonDialog(this).build();
        dialog.setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_restart_device))
                .setPositiveButton(getString(R.string.ok), new DeviceSettingEmptyListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Handles the upgrade start reply. Success schedules a delayed task after 45 seconds and timer
     * message 1 after 120 seconds, and clears both upgrade flags.
     */
    private void startUpgrade() {
        if (mResponse.getResult() == 0) {
            NativeCallerManager.getInstance().getHandler().postDelayed(new DeviceSettingSelectedIdTask(this), 45000);
            upgradeTimer.sendMessageDelayed(1, 120000);
            // With both flags at 0, loadSettings hides the new version badge, onUpgradeClicked
            // shows a toast instead of the dialog, and any later upgrade dialog gets a cancel
            // button again.
            SpUtil.putInt(mContext, "cleanRobot", "newVersion", 0);
            SpUtil.putInt(mContext, "cleanRobot", "forceupgrade", 0);
        } else {
            NativeCallerManager.getInstance().getHandler().post(new DeviceSettingUpgradeFailedTask(this));
        }
    }

    /**
     * Copies the stored values into the views. Quiet mode, history map and voice default to on
     * when missing, carpet boost defaults to off, and "newVersion" defaults to no badge.
     */
    final void loadSettings() {
        volume = SpUtil.getInt2(mContext, "cleanRobot", "volume", 1);
        int voiceMode = SpUtil.getInt2(mContext, "cleanRobot", "voiceMode", 1);
        int quietEnable = SpUtil.getInt2(mContext, "cleanRobot", "quietEnable", 1);
        int carpetTurboEnable = SpUtil.getInt2(mContext, "cleanRobot", "carpetTurboEnable", 0);
        int historyMapEnable = SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1);
        int newVersion = SpUtil.getInt2(mContext, "cleanRobot", "newVersion", 0);
        String systemVersion = SpUtil.getString2(this, "cleanRobot", "systemVersion");
        quietSwitch.setChecked(quietEnable == 1);
        carpetTurboSwitch.setChecked(carpetTurboEnable == 1);
        memoryMapSwitch.setChecked(historyMapEnable == 1);
        // The seek bar runs one below the stored volume; a missing value defaults to 1, which
        // shows as progress 0.
        voiceSeekBar.setProgress(volume - 1);
        // An empty stored version leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(systemVersion)) {
            versionText.setText(systemVersion);
        }
        if (newVersion == 1) {
            newVersionImage.setVisibility(View.VISIBLE);
        } else {
            newVersionImage.setVisibility(View.GONE);
        }
        // With voice off, the volume bar is disabled and its row is drawn at 35% opacity; with
        // voice on, both are restored.
        if (voiceMode == 1) {
            voiceSwitch.setChecked(true);
            voiceSeekBar.setEnabled(true);
            voiceCtrlLayout.setAlpha(1.0f);
        } else {
            voiceSwitch.setChecked(false);
            voiceSeekBar.setEnabled(false);
            voiceCtrlLayout.setAlpha(0.35f);
        }
    }

    /**
     * With the "newVersion" flag at 1, the upgrade dialog opens. Otherwise a toast shows the
     * stored version followed by the latest version text, and nothing happens at all if no version
     * is stored.
     */
    private void onUpgradeClicked() {
        int newVersion = SpUtil.getInt2(this, "cleanRobot", "newVersion", 0);
        if (newVersion == 1) {
            showUpgradeDialog();
        } else {
            String systemVersion = SpUtil.getString2(this, "cleanRobot", "systemVersion");
            if (!TextUtils.isEmpty(systemVersion)) {
                ToastUtil2.getInstance(this).show(
                        systemVersion + getString(R.string.setting_the_latest_version));
            }
        }
    }

    /**
     * Despite its name, this only hands DeviceSettingDismissDialogTask to the UI thread.
     */
    final void refreshUi() {
        runOnUiThread(new DeviceSettingDismissDialogTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and it reads the auto upgrade views, so those must already be
        // bound by then.
        initData();
    }

    /**
     * Requests the device settings (3022, whose reply refreshes the screen) and the device time.
     * It opens the upgrade dialog at once when the launching intent carries "update" set to true,
     * and shows the auto upgrade row only for robot versions that VersionManageUtil accepts.
     */
    private void initData() {
        List<String> arrayList = NativeCallerManager.getInstance().createParamList();
        arrayList.add("" + RobotState.currentRoomId);
        NativeCallerManager.getInstance().sendCommand(this, 3022, arrayList);
        NativeCaller.UserGetDeviceTime();
        if( getIntent().getBooleanExtra("update",false)){
            showUpgradeDialog();
        }

        Logger2.debug("ActivityDeviceSetting", "initData: AppCache.version ="+RobotState.robotVersion+","+VersionManageUtil.isAutoUpgradeVersion(RobotState.robotVersion));
        if(VersionManageUtil.isAutoUpgradeVersion(RobotState.robotVersion)){

            int autoInstall = SpUtil.getInt2(mContext, "cleanRobot", "autoInstall", 1);
            Logger2.info("ActivityDeviceSetting", "initData: autoInstall = " + autoInstall);
            // A stored value above 0, or a missing one (default 1), checks the switch until the
            // 3509 reply reports the device's own setting.
            autoUpgradeSwitch.setChecked(autoInstall>0);
            autoUpgradeLayout.setVisibility(View.VISIBLE);
            autoUpgradeLine.setVisibility(View.VISIBLE);
            // The query carries no parameters, so null is passed as the parameter list.
            NativeCallerManager.getInstance().sendCommand(this,3509,null);
            Logger2.info("ActivityDeviceSetting", "initData: --->  DeviceGetCheckStatus ");
        }else{
            autoUpgradeLayout.setVisibility(View.GONE);
            autoUpgradeLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingGif != null) {
            loadingGif.setOnAnimationStop(null);
            loadingGif.b();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Cancels a pending timer message 1 so it cannot run after the activity is gone.
        upgradeTimer.cancel(1);
        super.onDestroy();
    }

    /**
     * Reloading on every resume picks up values written while the screen was in the background,
     * such as those restoreDefaults or setVolume store.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSettings();
    }

    @Override
    protected void setListeners() {
        nickNameLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        quietSwitchLayout.setOnClickListener(this);
        carpetTurboSwitchLayout.setOnClickListener(this);
        memoryMapSwitchLayout.setOnClickListener(this);
        voiceSwitchLayout.setOnClickListener(this);
        autoUpgradeSwitchLayout.setOnClickListener(this);
        zeroLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);

        // Shifts the thumb by a quarter of its drawable's natural width; the seek bar's changes
        // are handled by DeviceSettingSeekBarListener.
        voiceSeekBar.setThumbOffset(voiceSeekBar.getThumb().getIntrinsicWidth()/4);
        voiceSeekBar.setOnSeekBarChangeListener(new DeviceSettingSeekBarListener(this));
    }


    /**
     * Sub-code "7" of command 3027, followed by "1" or "0". The reply goes to onVoiceSetResult
     * like every other 3027 command.
     */
    private void setHistoryMapEnable(boolean enable) {
        Logger2.info("ActivityDeviceSetting", "setHistoryMapEnable : " + enable);
        List<String> parames = NativeCallerManager.getInstance().createParamList();
        parames.add("7");
        if (enable) {
            parames.add("1");
        } else {
            parames.add("0");
        }
        NativeCallerManager.getInstance().sendCommand(this, 3027, parames);
    }

    /**
     * Sends command 3035 with "1" or "0" first, then the same two fixed values whether quiet mode
     * is being turned on or off.
     */
    final void setQuietMode(boolean enable) {
        List<String> parames = NativeCallerManager.getInstance().createParamList();
        if (enable) {
            parames.add("1");
        } else {
            parames.add("0");
        }
        parames.add("1320");
        parames.add("420");
        NativeCallerManager.getInstance().sendCommand(this, 3035, parames);
    }

    /**
     * Despite its name, this handles the 3035 reply to setQuietMode: success posts the toggle task
     * and failure posts the failure task, both on the NativeCallerManager handler.
     */
    private void setQuietHours() {
        if(mResponse.getResult() == 0){
            NativeCallerManager.getInstance().getHandler().post(new DeviceSettingQuietToggleTask(this));
        }else {
            NativeCallerManager.getInstance().getHandler().post(new DeviceSettingSetFailedTask(this));
        }
    }

    private void setCarpetTurbo(boolean enable) {
        List<String> parames = NativeCallerManager.getInstance().createParamList();
        parames.add("6");
        if (enable) {
            parames.add("1");
        } else {
            parames.add("0");
        }
        NativeCallerManager.getInstance().sendCommand(this, 3027, parames);
    }

    /**
     * Sub-code "3" of command 3027; the value is 1 when the switch is currently off and 0 when it
     * is on, so the row asks for the opposite state.
     */
    private void setVoiceStatus() {
        pendingCommand = 2;
        int isOpen = !voiceSwitch.isChecked() ? 1 : 0;
        List<String> parames = NativeCallerManager.getInstance().createParamList();
        parames.add("3");
        parames.add("" + isOpen);
        NativeCallerManager.getInstance().sendCommand(this, 3027, parames);
    }

    /**
     * Sub-code "4" of command 3027 with the raw progress value. The toast and the stored "volume"
     * are updated right away, before any reply arrives.
     */
    final void setVolume(int progress) {
        pendingCommand = 3;
        List<String> parames = NativeCallerManager.getInstance().createParamList();
        parames.add("4");
        parames.add("" + progress);
        NativeCallerManager.getInstance().sendCommand(this, 3027, parames);
        ToastUtil2.getInstance(this)
                .show(getString(R.string.setting_current_volume_value) + progress);
        SpUtil.putInt(mContext, "cleanRobot", "volume", progress);
    }

    /**
     * On success it reads "deviceTimezone" as an int and hands it to the text task; a missing or
     * non-integer value is logged and the text is left unchanged. A non-zero result calls
     * UserGetDeviceTime again.
     */
    private void getTimeZone() {
        if (mResponse.getResult() == 0) {
            try {
                final int deviceTimezone = mResponse.getInfo().get("deviceTimezone").getAsInt();
                runOnUiThread(new DeviceSettingTextTask(this, deviceTimezone));
            } catch (Exception e) {
                Logger2.error( "ActivityDeviceSetting", "getTimeZone", e);
            }
        } else {
            NativeCaller.UserGetDeviceTime();
        }
    }

    /**
     * Turns an offset in seconds into "GMT+hh:mm" or "GMT-hh:mm"; exactly 0 gives plain "GMT". For
     * example, 19800 gives 330 minutes and "GMT+05:30", and -12600 gives 210 minutes and
     * "GMT-03:30". Leftover seconds are dropped by the integer division.
     */
    final String formatTimeZone(int deviceTimezone) {
        String GMT = "GMT";
        // Taking the absolute value after the division keeps hours and minutes positive, while the
        // sign comes only from the checks below.
        int absMinutes = Math.abs(deviceTimezone / 60);
        String timezoneHour = String.format("%02d", absMinutes / 60);
        String timezoneMinute = String.format("%02d", absMinutes % 60);
        if (deviceTimezone > 0) {
            GMT = "GMT" + "+" + timezoneHour + ":" + timezoneMinute;
        } else if (deviceTimezone < 0) {
            GMT = "GMT" + "-" + timezoneHour + ":" + timezoneMinute;
        }
        Logger2.info( "ActivityDeviceSetting", "getTimeZone GMT : " + GMT);
        return GMT;
    }

    /**
     * Opens an editable dialog prefilled with RobotState.robotSn. Its OK handler is
     * DeviceSettingNickNameClickListener, registered through setPositiveButtonWithDismiss with
     * false as the last argument.
     */
    public void showNickNameDialog() {
         nickNameDialog = new CommonDialog(this).build();
        nickNameDialog.setTitle(getString(R.string.setting_nick_name_title))
                .setEditText(RobotState.robotSn).setEditHint(getString(R.string.setting_nick_name_hint))
                .setPositiveButtonWithDismiss(getString(R.string.ok), new DeviceSettingNickNameClickListener(this),false)
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Removes every character outside the bracketed class and trims what is left, e.g. "" stays
     * "". The class keeps the space, so a name may have spaces inside (the trim refuses them at its
     * ends). In the class, "+-=" is a range from '+' to '=', not three separate characters. A null
     * str fails in the matcher call.
     */
    public String filterInvalidChars(String str) throws PatternSyntaxException { // 过滤字符
        String regEx = "[^a-zA-Z0-9 `~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？一-龥]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
