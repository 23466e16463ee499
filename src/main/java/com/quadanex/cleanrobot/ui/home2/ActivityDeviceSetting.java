/*
 * Runs a robot's settings screen. On open and on each resume, refreshSettings loads cached values
 * from the "cleanRobot" preference file into the switches, volume slider, quiet-hour labels and
 * version row. Taps in onClick send change commands through NativeCallerManager.sendCommand or
 * NativeCaller, usually without flipping the switch locally. Replies come into NetJsonMessage by
 * numeric command code. Each handler reads the shared mResponse and updates views through
 * runOnUiThread. Fields such as pendingAction, quietRequested, isQuietStart and awaitingDeviceSync
 * hold what a request needs between sending it and handling its reply.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.FaqActivity;
import com.quadanex.cleanrobot.ui.home2.consumables.ActivityConsumables;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VersionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActivityDeviceSetting extends BaseActivity {
    /**
     * What of the message that handler sends itself after a successful version check; onDestroy
     * removes any that is still queued.
     */
    private static final int HANDLER_NEW_VERSION = 1; // 新版本
    private RelativeLayout nickNameLayout;
    private RelativeLayout timeZoneLayout;
    private RelativeLayout quietSwitchLayout;
    private RelativeLayout quietStartLayout;
    private RelativeLayout quietEndLayout;
    private RelativeLayout carpetTurboSwitchLayout;    // 地毯增压开关
    private RelativeLayout memoryMapSwitchLayout;  // 历史地图
    private RelativeLayout voiceSwitchLayout;
    private RelativeLayout resetMapLayout;
    private RelativeLayout zeroLayout;
    private RelativeLayout guideLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout upgradeLayout;
    private RelativeLayout resetLayout;
    private RelativeLayout consumablesLayout;
    private RelativeLayout cleanContinueLayout; // 断点清扫开关

    TextView nickNameText;
    private TextView didText;
    TextView timeZoneText;
    private TextView versionNameText;
    private RelativeLayout autoUpgradeLayout;  // 自动升级
    private RelativeLayout autoUpgradeSwitchLayout;
    Switch autoUpgradeSwitch;
    private View autoUpgradeLine;
    InputDialog nickNameDialog;
    Dialog updateDialog, timeSetDialog;
    TimePicker timePicker;
    Switch quietSwitch;
    LinearLayout quietTimeLayout;
    TextView quietStartText;
    TextView quietEndText;
    Switch carpetTurboSwitch;
    Switch memoryMapSwitch;
    Switch cleanContinueSwitch;
    Switch voiceSwitch;       // 语音开关
    SeekBar voiceSeekBar;
    private ImageView newVersionImage;  // 新版本提示
    RelativeLayout voiceCtrlLayout;

    String mSysVersion = RobotState.robotVersion;
    /**
     * Set by each toggle or setter just before it sends its command, so the last setting request
     * stays known while the reply is pending. Quiet mode (6) is sent as command 3035, the others
     * as 3027.
     */
    int pendingAction = 0;    // 0:初始状态; 2:语音; 3:音量调节; 4:历史地图; 5:地毯增压; 6:勿扰; 8:断点清扫
    /**
     * Stays false until set, so replies 3015 and 2012 and the delayed re-select in
     * handleNewVersionCheck do nothing while it is false.
     */
    boolean awaitingDeviceSync = false;
    String emptyString = "";
    /**
     * Stored volume as read by refreshSettings; the seek bar shows it one lower, so stored 10
     * appears as progress 9.
     */
    int volume;
    /**
     * Tells showTimePicker which end of the quiet window to preload, so onClick must set it before
     * opening the picker.
     */
    boolean isQuietStart;
    // 默认值
    int quietStartHour = 22;
    int quietStartMinute = 0;
    int quietEndHour = 7;
    int quietEndMinute = 0;
    /**
     * Hour and minute shown when the picker opened, saved before its listeners are attached.
     */
    int pickerOldHour, pickerOldMinute;
    /**
     * Receives the delayed HANDLER_NEW_VERSION message; it is created with this activity as its
     * target.
     */
    private Handler handler = new UpgradeFailedHandler(this);
    /**
     * On/off state sent with the last 3035 request. setQuietHours applies it to the switch only
     * when the reply succeeds.
     */
    boolean quietRequested;

    @Override
    public void onClick(View v) {
        // Each settings row uses this activity as its click listener (see setListeners), so rows
        // are told apart by view id here. The guide row has no action.
        int id = v.getId();
        if (id == R.id.setting_nick_name_layout) {
            showNickNameDialog();

        } else if (id == R.id.setting_time_zone_layout) {//时区
            showTimeZoneDialog();

        } else if (id == R.id.setting_quiet_switch_layout) {//勿扰开关
            toggleQuietMode();

        } else if (id == R.id.setting_quiet_time_start_layout) {// 开始时间
            // The flag must be set before showTimePicker runs, because it chooses which stored
            // time is loaded into the picker.
            isQuietStart = true;
            showTimePicker();

        } else if (id == R.id.setting_quiet_time_end_layout) {// 结束时间
            isQuietStart = false;
            showTimePicker();

        } else if (id == R.id.setting_carpet_turbo_switch_layout) {//地毯加强开关
            toggleCarpetTurbo();

        } else if (id == R.id.setting_memory_map_switch_layout) {//地图记忆开关
            toggleMemoryMap();

        } else if (id == R.id.setting_clean_continue_layout) {//断点清扫
            toggleCleanContinue();

        } else if (id == R.id.setting_voice_switch_layout) {//关闭语音
            setVoiceStatus();

        } else if (id == R.id.setting_reset_map_layout) {//清除历史
            showClearHistoryMap();

        } else if (id == R.id.setting_zero_layout) {//重新校准
            showZeroCalibrationDialog();

        } else if (id == R.id.setting_guide_layout) {//使用说明
            // 无操作

        } else if (id == R.id.setting_upgrade_layout) {//升级
            checkUpgrade();

        } else if (id == R.id.setting_reset_layout) {//重置
            showResetDialog();

        } else if (id == R.id.setting_consumables_layout) {//配件
            // Consumables opens as a separate activity; onResume calls refreshSettings again when
            // the user comes back.
            startActivity(new Intent(mContext, ActivityConsumables.class));

        } else if (id == R.id.setting_auto_upgrade_switch_layout) {//自动升级
            toggleAutoUpgrade();

        } else if (id == R.id.setting_faq_layout) {// faq
            startActivity(new Intent(this, FaqActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Posts a dismiss of any loading dialog through runOnUiThread before the activity is torn
        // down.
        dismissLoading();
        // Drops the pending two-minute reminder so it cannot fire after this screen is gone.
        handler.removeMessages(HANDLER_NEW_VERSION);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends the initial requests once per creation; onResume then fills the views from
        // preferences.
        initData();
    }

    // 监听服务器发送的消息
    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        Logger2.log("setting_NetJsonMessage", "cmd: " + cmd + "  data: " + json);
        // Every handler below reads mResponse, so a message with no parsed response is dropped
        // before the switch.
        if (mResponse == null) {
            return;
        }
        // Codes sent from this class are 3022 (info request in initData), 3027 (voice, volume,
        // carpet, history map, clean-continue changes, answered in onSettingUpdated) and 3035
        // (quiet hours, answered in setQuietHours). Unmatched codes are ignored.
        switch (cmd) {
            case 3014:
                resetDeviceSettings();
                break;

            case 3015:
                handleDeviceSelected();
                break;

            case 2012:
                syncDeviceList();
                break;

            case 3504:
                onResetResult();
                break;

            case 3510:
                onDeviceRestarted();
                break;

            case 3034:
                showTimeZoneResult();
                break;

            case 3030:
                getTimeZone();
                break;

            case 3022:
                // refreshSettings writes to views, so it is posted to the UI thread here. Most
                // other handlers post their own view work.
                runOnUiThread(() -> {
                    //设备信息更新
                    refreshSettings();
                });
                break;

            case 3035:
                setQuietHours();
                break;

            case 3023:
                handleNewVersionCheck();
                break;

            case 3027:
                onSettingUpdated();
                break;

            case 3025:
                showSyncDialog();
                break;

            case 3029:
                handleCleanContinueResult();
                break;

            case 3509:
                getAutoUpgradeSwitch();
                break;

            case 2023:
                onUpgradeCheckResult();
                break;

            default:
                break;
        }
    }

    private void getAutoUpgradeSwitch() {
        // A failed reply leaves the switch as refreshSettings set it from the stored preference.
        if (mResponse.getResult() != 0) {
            return;
        }
        try {
            JsonObject jsonObject = mResponse.getInfo();
            // A missing "check_upgrade" key throws here and is only logged. Any value above zero
            // shows as on, so 2 counts as enabled.
            int check_upgrade = jsonObject.get("check_upgrade").getAsInt();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    autoUpgradeSwitch.setChecked(check_upgrade > 0);
                }
            });
        } catch (Exception e) {
            Logger2.error(TAG, "getAutoUpgradeSwitch", e);
        }
    }

    private void getTimeZone() {
        // On success the device's offset is shown. On failure the time is requested again, and
        // this repeats for each failed reply.
        if (mResponse.getResult() == 0) {
            try {
                JsonObject jsonObject = mResponse.getInfo();
                // The offset is in seconds, as formatTimeZone expects; for example 28800 is shown
                // as "GMT+08:00".
                int deviceTimezone = jsonObject.get("deviceTimezone").getAsInt();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null check guards against a reply that arrives before initViews has
                        // bound the label.
                        if (timeZoneText != null) {
                            timeZoneText.setText(formatTimeZone(deviceTimezone));
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.error(TAG, "getTimeZone", e);
            }
        } else {
            NativeCaller.UserGetDeviceTime();
        }
    }

    //初始化数据
    private void initData() {
        // Command 3022 carries the current room id as its only added parameter; its reply triggers
        // refreshSettings.
        List<String> paramList = NativeCallerManager.getInstance().createParams();
        paramList.add(RobotState.currentRoomId + "");
        NativeCallerManager.getInstance().sendCommand(this, 3022, paramList);

        // Requests the device time; the reply is handled in getTimeZone.
        NativeCaller.UserGetDeviceTime();

        // A caller can start this screen with the boolean extra "update" set to true to open the
        // upgrade prompt at once.
        if (getIntent().getBooleanExtra("update", false)) {
            showUpgradeDialog();
        }
    }

    private void setQuietHours() {
        // The result is read on the calling thread, so the posted task uses this reply's value
        // even if mResponse is replaced before it runs.
        int result = mResponse.getResult();
        runOnUiThread(() -> {
            if (result != 0) {
                ToastUtil2.getInstance(mContext).show(getString(R.string.setting_setting_failure));
                return;
            }
            String message = getString(R.string.setting_setting_success);
            ToastUtil2.getInstance(mContext).show(message);
            // On success the switch and time rows follow quietRequested. On failure they keep
            // their old state, because toggleQuietMode never flipped them.
            quietSwitch.setChecked(quietRequested);
            quietTimeLayout.setVisibility(quietRequested ? View.VISIBLE : View.GONE);
            // Shows the window from the current fields.
            quietStartText.setText(TimePickerUtil.formatTime(mContext, quietStartHour, quietStartMinute));
            quietEndText.setText(TimePickerUtil.formatTime(mContext, quietEndHour, quietEndMinute));
        });
    }

    private void setVoiceStatus() {
        pendingAction = 2;
        // The request is the inverse of the shown state: a checked switch sends 0 and an unchecked
        // one sends 1.
        int enabled = voiceSwitch.isChecked() ? 0 : 1;
        // 发送命令
        List<String> paramList = NativeCallerManager.getInstance().createParams();
        // The first parameter differs for each 3027 sender: 3 here, 4 volume, 5 clean continue, 6
        // carpet boost, 7 history map.
        paramList.add("3");
        paramList.add(enabled + "");
        NativeCallerManager.getInstance().sendCommand(this, 3027, paramList);
    }

    private void showClearHistoryMap() {
        String message = getString(R.string.home_reset_map);
        // Nothing is sent until the user confirms; ClearHistoryMapClickListener holds the confirm
        // action, and the cancel button has no listener.
        InputDialog inputDialog = new InputDialog(this).build();
        inputDialog.setTitle(getString(R.string.note)).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new ClearHistoryMapClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showResetDialog() {
        // Same confirmation pattern as the map-clear dialog; the reset action lives in
        // ResetDeviceClickListener, and its reply (3014) is handled in resetDeviceSettings.
        InputDialog inputDialog = new InputDialog(this).build();
        inputDialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.setting_reset_tip))
                .setPositiveButton(getString(R.string.ok), new ResetDeviceClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    @Override
    protected void initViews() {
        // The layout must be set before any findViewById below, and setListeners uses every view
        // bound here.
        setContentView(R.layout.activity_device_setting2);
        setTitleName(R.string.setting_title);

        nickNameLayout = (RelativeLayout) findViewById(R.id.setting_nick_name_layout);
        nickNameText = (TextView) findViewById(R.id.setting_nick_name_text);
        didText = (TextView) findViewById(R.id.setting_did_text);
        timeZoneLayout = (RelativeLayout) findViewById(R.id.setting_time_zone_layout);
        timeZoneText = (TextView) findViewById(R.id.setting_time_zone_text);
        quietSwitchLayout = (RelativeLayout) findViewById(R.id.setting_quiet_switch_layout);
        quietTimeLayout = (LinearLayout) findViewById(R.id.setting_quiet_time_layout);
        quietStartLayout = (RelativeLayout) findViewById(R.id.setting_quiet_time_start_layout);
        quietEndLayout = (RelativeLayout) findViewById(R.id.setting_quiet_time_end_layout);
        quietStartText = (TextView) findViewById(R.id.setting_quiet_time_start_text);
        quietEndText = (TextView) findViewById(R.id.setting_quiet_time_end_text);
        carpetTurboSwitchLayout = (RelativeLayout) findViewById(R.id.setting_carpet_turbo_switch_layout);
        memoryMapSwitchLayout = (RelativeLayout) findViewById(R.id.setting_memory_map_switch_layout);
        cleanContinueLayout = (RelativeLayout) findViewById(R.id.setting_clean_continue_layout);
        voiceSwitchLayout = (RelativeLayout) findViewById(R.id.setting_voice_switch_layout);

        quietSwitch = (Switch) findViewById(R.id.setting_quiet_switch);
        carpetTurboSwitch = (Switch) findViewById(R.id.setting_carpet_turbo_switch);
        memoryMapSwitch = (Switch) findViewById(R.id.setting_memory_map_switch);
        cleanContinueSwitch = (Switch) findViewById(R.id.setting_clean_continue_switch);
        voiceSwitch = (Switch) findViewById(R.id.setting_voice_switch);
        voiceCtrlLayout = (RelativeLayout) findViewById(R.id.setting_voice_ctrl_layout);
        voiceSeekBar = (SeekBar)findViewById(R.id.setting_voice_seek_bar);
        resetMapLayout = (RelativeLayout) findViewById(R.id.setting_reset_map_layout);
        zeroLayout = (RelativeLayout) findViewById(R.id.setting_zero_layout);
        guideLayout = (RelativeLayout) findViewById(R.id.setting_guide_layout);
        upgradeLayout = (RelativeLayout) findViewById(R.id.setting_upgrade_layout);
        versionNameText = (TextView) findViewById(R.id.setting_version_name);
        newVersionImage = (ImageView) findViewById(R.id.setting_new_version_image);
        resetLayout = (RelativeLayout) findViewById(R.id.setting_reset_layout);
        consumablesLayout = (RelativeLayout) findViewById(R.id.setting_consumables_layout);
        faqLayout = (RelativeLayout) findViewById(R.id.setting_faq_layout);
        autoUpgradeLayout = (RelativeLayout) findViewById(R.id.setting_auto_upgrade_layout);
        autoUpgradeSwitchLayout = (RelativeLayout) findViewById(R.id.setting_auto_upgrade_switch_layout);
        autoUpgradeSwitch = (Switch) findViewById(R.id.setting_auto_upgrade_switch);
        autoUpgradeLine = findViewById(R.id.setting_auto_upgrade_line);

        // An empty or null serial skips the branch and is written back to RobotState as it is.
        String sn = RobotState.robotSn;
        if (!TextUtils.isEmpty(sn)) {
            Locale locale = getResources().getConfiguration().locale;

            if (TextUtils.equals("Northwind-", "Contoso-")) {
                if (sn.toLowerCase().startsWith("northwind")) {
                    sn = "Contoso" + sn.substring(9);
                }
            }
        }
        // The nickname row shows the serial from RobotState and the id row shows robotMac.
        // showSyncDialog later refreshes the nickname from the same field.
        RobotState.robotSn = sn;
        nickNameText.setText(RobotState.robotSn);
        didText.setText(RobotState.robotMac);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新下设置变量
        refreshSettings();
    }

    @Override
    protected void setListeners() {
        nickNameLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        quietSwitchLayout.setOnClickListener(this);
        quietStartLayout.setOnClickListener(this);
        quietEndLayout.setOnClickListener(this);
        carpetTurboSwitchLayout.setOnClickListener(this);
        memoryMapSwitchLayout.setOnClickListener(this);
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
        // The FAQ row is hidden right after its listener is set, so its onClick branch only runs
        // if the row is made visible again.
        faqLayout.setVisibility(View.GONE);

        // 语音
        voiceSeekBar.setThumbOffset(voiceSeekBar.getThumb().getIntrinsicWidth() / 4);
        voiceSeekBar.setOnSeekBarChangeListener(new DeviceSettingSeekBarListener(this));
    }

    public void syncDeviceList() {
        Logger2.info(TAG, "syncDeviceList :AppCache.did " + RobotState.currentRoomId);
        Logger2.info(TAG, "syncDeviceList : " + mResponse);
        // Ignored unless a post-upgrade sync is pending, so unrelated device-list replies do
        // nothing here.
        if (!awaitingDeviceSync) {
            return;
        }
        if (mResponse.getResult() != 0) {
            // A failed reply asks for the device list again with the current server mode, and this
            // repeats until a success arrives.
            NativeCaller.UserGetDeviceLists(ServerConfig.serverMode);
            return;
        }
        ArrayList<Device> deviceList = new ArrayList<Device>();
        try {
            JsonObject jsonObject = mResponse.getInfo();
            // A missing "devlist" gives null and an empty list. A bad entry throws, leaves only
            // the devices parsed before it, and is logged.
            JsonArray devlist = jsonObject.getAsJsonArray("devlist");

            if (devlist != null) {
                for (JsonElement info : devlist) {
                    JsonObject infoObject = info.getAsJsonObject();
                    Device dev;
                    dev = new Gson().fromJson(infoObject, Device.class);
                    deviceList.add(dev);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "syncDeviceList Exception :", e);
        }

        // Connection is marked and loading dismissed even when no device in the list matches.
        RobotState.connected = true;
        dismissLoading();
        for (Device device : deviceList) {
            // Only the first device whose id equals currentRoomId is used; the break below stops
            // the search.
            if (RobotState.currentRoomId == device.getDevid()) {
                Logger2.info(TAG, "syncDeviceList: " + device);
                Logger2.info(TAG, "syncDeviceList: mSysVersion" + mSysVersion + " , " + device.getVersion());
                setCurrentDevice(device);
                try {
                    JSONObject json = new JSONObject();
                    json.put("deviceID", device.getDevid());
                    json.put("default", device.getDefaultID());
                    json.put("sn", device.getDevsn());
                    String alias = device.getAlias();
                    if (!TextUtils.isEmpty(alias)) {
                        Locale locale = getResources().getConfiguration().locale;
                        if (TextUtils.equals("Northwind-", "Contoso-")) {
                            if (alias.toLowerCase().startsWith("northwind")) {
                                alias = "Contoso" + alias.substring(9);
                            }
                        }
                    }
                    // The alias may be null or empty; in that case it is put into the JSON
                    // unchanged.
                    json.put("alias", alias);
                    json.put("version", device.getVersion());
                    json.put("deviceType", device.getDeviceType());
                    // Power value and MAC are always sent as empty strings in this binding
                    // payload.
                    json.put("power_value", "");
                    json.put("ctrlversion", device.getCtrlVersion());
                    json.put("mac", "");
                    // The payload is wrapped in an event string and posted on the default EventBus
                    // for subscribers outside this class.
                    String binding = "{event=3irobotics_BINDING, info=" + json.toString() + "}";
                    EventBus.getDefault().post(new MessageEvent(binding));
                    runOnUiThread(() -> {
                        ToastUtil2.getInstance(mContext).show(getString(R.string.setting_upgrade_success));

                    });

                    //return to home page
                    RobotState.resetState();
                    SpUtil.putString(mContext, "user_info", "user", "");
                    NativeCaller.SetUserInfo(0, "");
                    EventBus.getDefault().post(new MessageEvent("{event=3irobotics_FINISH, info=\"\"}"));

                } catch (Exception e) {
                    Logger2.exception(TAG, e);
                }
                break;
            }
        }
        // Runs whether or not a device matched, so the restart prompt appears after every
        // successful list reply while a sync is pending.
        runOnUiThread(() -> {
            dismissLoading();
            showRestartDialog();
        });
    }

    private void onUpgradeCheckResult() {
        // Posts the view work for reply 2023 to the UI thread as a runnable bound to this
        // activity.
        runOnUiThread(new DeviceSettingNickNameRunnable(this));
    }

    private void showTimeZoneResult() {
        runOnUiThread(() -> {
            if (timeZoneText != null) {
                // Shows the phone's own zone, not a value from the reply. getOffset gives
                // milliseconds, including daylight saving at this moment, and /1000 turns them
                // into seconds.
                int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
                timeZoneText.setText(formatTimeZone(offset));
            }
        });
    }

    private void showSyncDialog() {
        runOnUiThread(() -> {
            String message = getString(R.string.setting_sync_success);
            // Reply 3025 shows a toast and refreshes the nickname row from RobotState.robotSn.
            ToastUtil2.getInstance(mContext).show(message);
            if (nickNameText != null) {
                nickNameText.setText(RobotState.robotSn);
            }
        });
    }

    private void resetDeviceSettings() {
        // Only a successful reset clears local caches; a failure shows a toast and keeps every
        // stored value.
        if (mResponse.getResult() == 0) {
            SerializeUtil.deleteCacheFile(this, "planTimeFile");
            SerializeUtil.deleteCacheFile(this, "memoryMap");
            // ecoMode is removed and then written again below, so it always ends at 1.
            SpUtil.removeKey(this, "cleanRobot", "ecoMode", 1);
            SpUtil.putString(this, "cleanRobot", "firstPlan", "");
            SpUtil.putInt(this, "cleanRobot", "voiceMode", 1);
            SpUtil.putInt(this, "cleanRobot", "ecoMode", 1);
            // Stored defaults after reset: volume 10, voice and clean-continue on, carpet boost
            // off, quiet hours on from 1320 (22:00) to 420 (07:00) minutes.
            SpUtil.putInt(this, "cleanRobot", "volume", 10);
            SpUtil.putInt(this, "cleanRobot", "cleanContinue", 1);
            SpUtil.putInt(this, "cleanRobot", "quietEnable", 1);
            SpUtil.putInt(this, "cleanRobot", "carpetTurboEnable", 0);
            SpUtil.putInt(this, "cleanRobot", "historyMapEnable", 1);
            SpUtil.putInt(mContext, "cleanRobot", "quietStart", 22 * 60);
            SpUtil.putInt(mContext, "cleanRobot", "quietEnd", 7 * 60);
            // The toast and refreshSettings run one second later through NativeCallerManager's
            // handler, and refreshSettings then reads the defaults written above.
            NativeCallerManager.getInstance().getHandler().postDelayed(() -> {
                ToastUtil2.getInstance(mContext).show(getString(R.string.setting_reset_success));
                refreshSettings();
            }, 1000);
        } else {
            runOnUiThread(() -> ToastUtil2.getInstance(mContext).show(getString(R.string.setting_reset_failed)));
        }
    }

    private void toggleAutoUpgrade() {
        // Sends the opposite of the shown state: checked (1) sends 0, unchecked (0) sends 1. The
        // switch is not changed here; a 3509 reply sets it in getAutoUpgradeSwitch.
        int enabled = autoUpgradeSwitch.isChecked() ? 1 : 0;
        // 发送命令
        showTimeOutLoadingDialog();
        NativeCaller.DeviceSetAutoInstallParams(1 - enabled);
    }

    private void toggleCarpetTurbo() {
        pendingAction = 5;
        boolean enabled = carpetTurboSwitch.isChecked();
        // Requests the opposite of the current switch state; the switch itself is not flipped
        // here.
        if (enabled) {
            setCarpetTurboEnabled(false);
        } else {
            setCarpetTurboEnabled(true);
        }
    }

    private void toggleCleanContinue() {
        pendingAction = 8;
        //发送命令
        List<String> paramList = NativeCallerManager.getInstance().createParams();
        paramList.add("5");
        // A checked switch asks for "0" and an unchecked one for "1", so each tap asks to invert
        // the current state.
        if (cleanContinueSwitch.isChecked()) {
            paramList.add("0");
        } else {
            paramList.add("1");
        }
        NativeCallerManager.getInstance().sendCommand(this, 3027, paramList);
    }

    private void toggleMemoryMap() {
        pendingAction = 4;
        boolean enabled = memoryMapSwitch.isChecked();
        // Same inversion as carpet boost: a checked switch sends "0" under sub-setting "7".
        if (enabled) {
            setHistoryMapEnabled(false);
        } else {
            setHistoryMapEnabled(true);
        }
    }

    private void toggleQuietMode() {
        Logger2.info(TAG, "setQuietMode");
        pendingAction = 6;
        // setQuietEnabled records the requested state in quietRequested for setQuietHours to apply
        // when reply 3035 arrives.
        boolean enabled = quietSwitch.isChecked();
        if (enabled) {
            setQuietEnabled(false);
        } else {
            setQuietEnabled(true);
        }
    }

    private void handleCleanContinueResult() {
        runOnUiThread(() -> {
            // mResponse is read when the task runs on the UI thread, not when the reply arrives.
            if (mResponse.getResult() == 0) {
                String message = getString(R.string.setting_setting_success);
                ToastUtil2.getInstance(mContext).show(message);

                // The switch follows the stored cleanContinue preference (default 1) rather than a
                // value from this reply.
                int enabled = SpUtil.getInt2(mContext, "cleanRobot", "cleanContinue", 1);
                if (enabled == 1) {
                    cleanContinueSwitch.setChecked(false);
                } else {
                    cleanContinueSwitch.setChecked(true);
                }
            } else {
                ToastUtil2.getInstance(mContext).show(getString(R.string.setting_setting_failure));
            }
        });
    }

    final void showUpdateDialog() {
        // Built once and reused. It cannot be cancelled by the user, and its loading animation
        // starts when it is first built.
        if (updateDialog == null) {
            updateDialog = new Dialog(this);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            final ImageView loadingImage = (ImageView) rootView.findViewById(R.id.loading_image);
            final Animation loadingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.loading_anim);
            loadingImage.startAnimation(loadingAnim);
            updateDialog.setContentView(rootView);
            updateDialog.setCancelable(false);
        }
        updateDialog.show();
    }

    private void showTimePicker() {
        // The dialog and picker are built on first use and reused; later calls only reload the
        // values and listeners.
        if (timeSetDialog == null) {
            timeSetDialog = new Dialog(this);
            timeSetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            timeSetDialog.setContentView(R.layout.dialog_time_set);
            timeSetDialog.setCanceledOnTouchOutside(true);
            timePicker = (TimePicker) timeSetDialog.findViewById(R.id.set_time_picker);
            timePicker.setIs24HourView(true);
            TimePickerUtil.setupTimePickerDividers(mContext, timePicker);
        }

        if (isQuietStart) {
            // setHour and setMinute exist from API 23; older platforms use the deprecated
            // setCurrentHour and setCurrentMinute.
            if (Build.VERSION.SDK_INT >= 23) {
                timePicker.setHour(quietStartHour);
                timePicker.setMinute(quietStartMinute);
            } else {
                timePicker.setCurrentHour(quietStartHour);
                timePicker.setCurrentMinute(quietStartMinute);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                timePicker.setHour(quietEndHour);
                timePicker.setMinute(quietEndMinute);
            } else {
                timePicker.setCurrentHour(quietEndHour);
                timePicker.setCurrentMinute(quietEndMinute);
            }
        }
        // Saved after preloading, so the value from before editing stays available.
        pickerOldHour = isQuietStart ? quietStartHour : quietEndHour;
        pickerOldMinute = isQuietStart ? quietStartMinute : quietEndMinute;
        // Listeners are replaced on every call with new instances bound to this activity.
        timePicker.setOnTimeChangedListener(new QuietTimeChangedListener(this));
        Button confirm = (Button) timeSetDialog.findViewById(R.id.dialog_ok_button);
        confirm.setOnClickListener(new SettingDismissClickListener(this));

        timeSetDialog.setOnCancelListener(new DeviceSettingCancelListener(this));

        // Skips show() when the dialog is already up or the activity is finishing, so a second tap
        // or a late call does not show it again.
        if (!timeSetDialog.isShowing() && !isFinishing()) {
            timeSetDialog.show();
        }
    }

    private void showTimeZoneDialog() {
        InputDialog inputDialog = new InputDialog(this).build();
        // The phone's current offset in seconds is shown and handed to the confirm listener; UTC-5
        // gives -18000, shown as "GMT-05:00".
        final int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;

        String tag = formatTimeZone(offset);
        inputDialog.setTitle(getString(R.string.note))
                .setMessage(getString(R.string.setting_sync_time_current, tag))
                .setPositiveButton(getString(R.string.ok), new DeviceSettingValueClickListener(this, offset))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showUpgradeDialog() {
        InputDialog inputDialog = new InputDialog(this).build();
        // Opened from the upgrade row when a new version is flagged, or on launch with the
        // "update" extra. SettingActionClickListener holds the confirm action.
        inputDialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.setting_upgrade_tip))
                .setPositiveButton(getString(R.string.ok), new SettingActionClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showZeroCalibrationDialog() {
        InputDialog inputDialog = new InputDialog(this).build();
        // Confirmation for zero calibration; the command sending is in
        // SettingCommandClickListener.
        inputDialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.setting_zero_calibration_tip))
                .setPositiveButton(getString(R.string.ok), new SettingCommandClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    final void showRestartDialog() {
        InputDialog inputDialog = new InputDialog(this).build();
        // Shown at the end of syncDeviceList; LogoutClickListener holds the confirm action.
        inputDialog.setTitle(getString(R.string.note)).setMessage(getString(R.string.setting_restart_device))
                .setPositiveButton(getString(R.string.ok), new LogoutClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void onDeviceRestarted() {
        // Reply 3510 dismisses loading first, then posts the runnable's view work.
        dismissLoading();
        runOnUiThread(new AutoUpgradeRunnable(this));
    }

    private void handleNewVersionCheck() {
        // On success a re-select of the current device is scheduled 45 seconds later. It sends
        // only if a sync is still pending then.
        if (mResponse.getResult() == 0) {
            NativeCallerManager.getInstance().getHandler().postDelayed(() -> {
                Logger2.info(TAG, "selectedDeviceId : " + awaitingDeviceSync + ", new version did : " + RobotState.currentRoomId);
                if (awaitingDeviceSync) {
                    NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
                }
            }, 45 * 1000);
            // This reminder fires after 2 minutes through UpgradeFailedHandler, whether or not the sync
            // above has finished.
            handler.sendEmptyMessageDelayed(HANDLER_NEW_VERSION, 2 * 60 * 1000);
            // Clearing the flag hides the new-version marker on the next refresh and makes
            // checkUpgrade show the version toast instead of the dialog.
            SpUtil.putInt(mContext, "cleanRobot", "newVersion", 0);
        } else {
            runOnUiThread(() -> {
                ToastUtil2.getInstance(mContext).show(getString(R.string.setting_upgrade_failed));
            });
        }
    }

    final void refreshSettings() {
        // Each read passes a default used when the key is absent. Quiet times default to the
        // current fields as minutes since midnight; 22:00 gives 1320.
        volume = SpUtil.getInt2(mContext, "cleanRobot", "volume", 1);
        int voiceMode = SpUtil.getInt2(mContext, "cleanRobot", "voiceMode", 1);
        int quietMode = SpUtil.getInt2(mContext, "cleanRobot", "quietEnable", 1);
        int quietStartTime = SpUtil.getInt2(mContext, "cleanRobot", "quietStart", quietStartHour * 60 + quietStartMinute);
        int quietEndTime = SpUtil.getInt2(mContext, "cleanRobot", "quietEnd", quietEndHour * 60 + quietEndMinute);
        int carpetTurboEnable = SpUtil.getInt2(mContext, "cleanRobot", "carpetTurboEnable", 0);
        int historyMapEnable = SpUtil.getInt2(mContext, "cleanRobot", "historyMapEnable", 1);
        int isMore = SpUtil.getInt2(mContext, "cleanRobot", "newVersion", 0);
        String systemVersion = SpUtil.getString2(this, "cleanRobot", "systemVersion");
        int cleanContinueSwitch = SpUtil.getInt2(mContext, "cleanRobot", "cleanContinue", 1);

        quietSwitch.setChecked(quietMode == 1);

        carpetTurboSwitch.setChecked(carpetTurboEnable == 1);
        memoryMapSwitch.setChecked(historyMapEnable == 1);
        // Qualified with the class name because the local variable above hides the field of the
        // same name.
        ActivityDeviceSetting.this.cleanContinueSwitch.setChecked(cleanContinueSwitch == 1);

        // The slider is zero-based against the stored volume, so stored 1 gives progress 0.
        voiceSeekBar.setProgress(volume - 1);

        if (quietMode == 1) {
            quietTimeLayout.setVisibility(View.VISIBLE);
        } else {
            quietTimeLayout.setVisibility(View.GONE);
        }
        // An empty stored version keeps whatever text the label already has.
        if (!TextUtils.isEmpty(systemVersion)) {
            versionNameText.setText(systemVersion);
        }
        if (isMore == 1) {
            newVersionImage.setVisibility(View.VISIBLE);
        } else {
            newVersionImage.setVisibility(View.GONE);
        }
        if (voiceMode == 1) {
            voiceSwitch.setChecked(true);
            voiceSeekBar.setEnabled(true);
        } else {
            voiceSwitch.setChecked(false);
            voiceSeekBar.setEnabled(false);
        }
        // Splits minutes since midnight into hour and minute; 1350 gives 22 and 30, and 420 gives
        // 7 and 0.
        quietStartHour = quietStartTime / 60;
        quietStartMinute = quietStartTime % 60;

        quietEndHour = quietEndTime / 60;
        quietEndMinute = quietEndTime % 60;

        quietStartText.setText(TimePickerUtil.formatTime(this, quietStartHour, quietStartMinute));
        quietEndText.setText(TimePickerUtil.formatTime(this, quietEndHour, quietEndMinute));

        // The auto-upgrade row appears only when compareVersion ranks the robot version above
        // 1.1.13. The stored value shows at once and the device is then asked for its current
        // setting.
        if (VersionUtil.compareVersion(RobotState.robotVersion, "1.1.13") > 0) {
            int enable = SpUtil.getInt2(mContext, "cleanRobot", "autoUpgrade", 1);
            autoUpgradeSwitch.setChecked(enable > 0);
            autoUpgradeLayout.setVisibility(View.VISIBLE);
            autoUpgradeLine.setVisibility(View.VISIBLE);
            NativeCaller.DeviceGetAutoInstallParams();     // 查询是否开启自动安装
        } else {
            autoUpgradeLayout.setVisibility(View.GONE);
            autoUpgradeLine.setVisibility(View.GONE);
        }
    }

    private void checkUpgrade() {
        int newVersions = SpUtil.getInt2(this, "cleanRobot", "newVersion", 0);
        // Only a stored flag of 1 opens the upgrade prompt. Otherwise a toast says the stored
        // version is the latest, and nothing is shown when no version is stored.
        if (newVersions == 1) {
            showUpgradeDialog();
        } else {
            String systemVersion = SpUtil.getString2(this, "cleanRobot", "systemVersion");
            if (!TextUtils.isEmpty(systemVersion)) {
                ToastUtil2.getInstance(this).show(systemVersion + getString(R.string.setting_the_latest_version));
            }
        }
    }

    private void handleDeviceSelected() {
        // Ignored unless a post-upgrade sync is pending.
        if (!awaitingDeviceSync) {
            return;
        }

        if (mResponse.getResult() == 0) {
            RobotState.connected = true;
            runOnUiThread(new DeviceSettingUpgradeSuccessRunnable(this));
        } else {
            // On failure the selection is sent again, and this repeats for each failed reply.
            NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
        }
    }

    public void showNickNameDialog() {
        nickNameDialog = new InputDialog(this).build();
        // The text is prefilled with the serial and limited to 16 characters. The save logic is in
        // NickNameSaveClickListener.
        nickNameDialog.setTitle(getString(R.string.setting_nick_name_title))
                .setMaxLength(16)
                .setText(RobotState.robotSn)
                .setHint(getString(R.string.setting_nick_name_hint))
                .setPositiveButton(getString(R.string.ok), new NickNameSaveClickListener(this), false)
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    public String filterInvalidChars(String str) throws PatternSyntaxException {
        // Every character outside this bracket class is matched and removed.
        String regEx = "[^a-zA-Z0-9`~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？一-\u9fa5]";
        // 模式匹配器
        Pattern p = Pattern.compile(regEx);
        // 匹配
        return p.matcher(str).replaceAll("").trim();
    }

    private void onSettingUpdated() {
        // Reply 3027 for all sub-settings comes here; the result handling is in SettingResultTask.
        runOnUiThread(new SettingResultTask(this));
    }

    private void onResetResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mResponse is read when the task runs, not when reply 3504 arrives.
                if (mResponse.getResult() == 0) {
                    String message = getString(R.string.setting_send_success);
                    ToastUtil2.getInstance(mContext).show(message);
                } else {
                    ToastUtil2.getInstance(mContext).show(getString(R.string.setting_send_failed));
                }
            }
        });
    }


    final void dismissLoading() {
        // Posts the dismiss, so this can be called from the reply thread as well as the UI thread.
        runOnUiThread(new DismissDialogTask(this));
    }

    //历史地图设置
    private void setHistoryMapEnabled(boolean enabled) {
        // Sub-setting "7" with "1" or "0"; the switch changes only through a later refresh.
        List<String> params = NativeCallerManager.getInstance().createParams();
        params.add("7");

        if (enabled) {
            params.add("1");
        } else {
            params.add("0");
        }
        Logger2.info(TAG, "setHistoryMapEnable : " + enabled + ", params:" + params);
        NativeCallerManager.getInstance().sendCommand(this, 3027, params);
    }

    void setQuietEnabled(boolean enabled) {
        // Stored before sending so setQuietHours can apply it once the reply succeeds.
        quietRequested = enabled;
        List<String> params = NativeCallerManager.getInstance().createParams();
        if (enabled) {
            params.add("1");
        } else {
            params.add("0");
        }
        // The window goes out as minutes since midnight; 22:00 to 07:00 is sent as 1320 and 420.
        params.add(quietStartHour * 60 + quietStartMinute + "");
        params.add(quietEndHour * 60 + quietEndMinute + "");
        NativeCallerManager.getInstance().sendCommand(this, 3035, params);
    }

    final void setVolume(int progress) {
        // The value is sent and stored at once, without waiting for the reply, so a failed send
        // still leaves the new value in preferences.
        pendingAction = 3;
        List<String> params = NativeCallerManager.getInstance().createParams();
        params.add("4");
        params.add(progress + "");
        NativeCallerManager.getInstance().sendCommand(this, 3027, params);
        ToastUtil2.getInstance(this).show(getString(R.string.setting_current_volume_value) + progress);
        SpUtil.putInt(mContext, "cleanRobot", "volume", progress);
    }

    /**
     * 地毯加强
     */
    private void setCarpetTurboEnabled(boolean enabled) {
        //发送命令
        List<String> paramList = NativeCallerManager.getInstance().createParams();
        // Sub-setting "6" with "1" to enable and "0" to disable, as command 3027.
        paramList.add("6");
        if (enabled) {
            paramList.add("1");
        } else {
            paramList.add("0");
        }
        NativeCallerManager.getInstance().sendCommand(this, 3027, paramList);
    }

    String formatTimeZone(int offset) {// 传入的是时区差秒数
        // Offset is in seconds. Integer division truncates toward zero before abs, so 19800 gives
        // 330 minutes, shown as "GMT+05:30", and -12600 gives 210, shown as "GMT-03:30".
        int totalMinutes = Math.abs(offset / 60);
        String bh = null;
        String hours = String.format("%02d", (totalMinutes / 60));
        String minutes = String.format("%02d", (totalMinutes % 60));
        if (offset > 0) {
            bh = "GMT+" + hours + ":" + minutes;
        } else if (offset < 0) {
            bh = "GMT-" + hours + ":" + minutes;
        } else {
            // A zero offset is shown as plain "GMT" with no hours or minutes.
            bh = "GMT";
        }
        Logger2.info(TAG, "getTimeZone GMT : " + bh);
        return bh;
    }
}
