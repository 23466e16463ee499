/*
 * Walks the user through putting a cleaning robot onto Wi-Fi, from finding its access point to
 * binding it to the account. First it finds an access point whose SSID begins with ssidPrefix, or
 * waits for a manual connection. It then hands the Wi-Fi credentials from the launching intent to
 * NativeCaller.ApModeConnect. Replies arrive through onApConfigMessage, NetMessage, onResponse and
 * onPushMessege. configStep moves from 0 to 4 (connect, AP config, robot info, control lock,
 * bind), and each handler ignores replies that do not match the current step. Background RxJava
 * work on io threads polls the server while waitingLock is true. A 120-second timer and a matching
 * progress animation frame the attempt.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.database.RobotHandler;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.dialog.WifiListDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home.ActivityHome;
import com.quadanex.cleanrobot.ui.home2.ActivityHome2;
import com.quadanex.cleanrobot.ui.home3.ActivityHome3;
import com.quadanex.cleanrobot.utils.DelayHandler;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.NetworkUtil2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.views.CircleProgressBar;
import com.quadanex.robotsdk.conn.rsp.ConfigRobotInfo;
import com.quadanex.robotsdk.conn.rsp.DeviceInfo;
import com.quadanex.robotsdk.conn.rsp.DeviceNetWorkConfigRsp;
import com.quadanex.robotsdk.utils.NetConfig;
import com.quadanex.robotsdk.utils.PrefUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActivityDeviceConnect extends BaseActivity implements BridgeService.ApConfigCallback{

    /**
     * Holds only the scan entries whose SSID starts with ssidPrefix; it is cleared at the start of
     * every scan, and an entry already in the list is not added twice. showWifiListDialog reads it
     * to build the SSID choices.
     */
    List<ScanResult> scanResults = new ArrayList<>();

    private RelativeLayout progressLayoutAll, progressLayout, searchLayout;
    TextView progressText, bindingText,wifiBindingTip;
    ImageView finishImage;
    Button connectButton;
    CircleProgressBar progressCircle;
    private TextView configFailedText;

    private Button connectButtonOk;

    GifImageView connectGif;

    NetworkUtil2 wifiHelper;

    /**
     * Set true when the 2013 reply succeeds or when binding succeeds. It makes back press post the
     * finish event, and it stops onConfigTimeout from reporting a failed attempt.
     */
    boolean connected;

    /**
     * Guard so speedUpProgress replaces the long progress animation with the short one only once
     * per activity.
     */
    private boolean speedingUp;

    float progress;

    /**
     * Millisecond timestamps from System.currentTimeMillis for each stage. onConfigTimeout passes
     * them to reportTiming, and resetState sets them back to zero.
     */
    long startTime, apConnectTime, deviceIdTime, lockTime, finishTime;
    int  robotId;
    String robotSn;
    boolean deviceIdFetched = false;

    /**
     * Loop condition of pollRobotInfo. It is cleared when control is obtained (a 3015 reply, or a
     * lock_device push with result 0) and in onDestroy, and either way the polling thread stops
     * after its current sleep.
     */
    boolean  waitingLock = true;

    // 是否继续连接
    boolean resumeConnect = false;

    /**
     * Only read in the shown code; pollRobotInfo re-enables the network with this id only when it
     * is zero or greater.
     */
    int networkId = -1;

    // -1: 初始, 0: 连接设备热点, 1: ap配网, 2: 获取设备信息, 3: 获取控制权, 4: 绑定设备
    int  configStep = -1;

    /**
     * awaitingRobotInfo and robotInfoReady choose what each pass of pollRobotInfo sends: a
     * device-id request while awaiting, or a lock request once the info is ready.
     */
    private boolean awaitingRobotInfo = true, robotInfoReady = false, busy = false ,  stopped = false;
    boolean destroyed = false;

    /**
     * Joined into the timing-report key by buildReportKey; they start empty, so the key then holds
     * empty segments between underscores.
     */
    String reportTagA = "",reportTagB = "";
    String reportTagC = "";
    boolean pendingFlag = false;

    /**
     * Started with id 0 for 120000 ms in connectToAp and cancelled with id 0 on success. onDestroy
     * detaches its callback and nulls it so no timeout runs on a destroyed activity.
     */
    DelayHandler timeoutTimer = new DelayHandler(new ConnectTimeoutCallback(this));

    /**
     * Overwritten by scanForDevice, connectToAp and startManualConnect, so onDestroy disposes only
     * the most recent of these subscriptions.
     */
    private Disposable disposable;

    private WifiListDialog wifiListDialog;
    /**
     * Raw info string from the latest AP-config callback, appended as the last segment of the
     * report key. resetState sets it to an empty string, and before any callback it is null, which
     * StringBuilder appends as the text null.
     */
    private String apConfigData;
    /**
     * Prefix that scan results and the current SSID must start with to count as the robot's access
     * point; it is also inserted into the dialog messages.
     */
    String ssidPrefix = "Caldator-";

    @Override
    protected void initViews() {
        // Sets up the layout, the Wi-Fi helper and the views before any scan starts, because the
        // scan runs on a background thread that uses wifiHelper.
        setContentView(R.layout.activity_device_connect);
        setTitleName(R.string.device_config_network);

        ssidPrefix = "Caldator-";
        if (TextUtils.equals("Caldator-","MGTEC-")) {
            ssidPrefix = "MGTEC-";
        }

        wifiHelper = new NetworkUtil2(this);

        findViews();
        loadWifiGif();

        // A true ManualConnect extra skips automatic scanning and only shows the manual
        // instructions; otherwise scanning starts right away.
        boolean manualConnect = getIntent().getBooleanExtra("ManualConnect", false);
        if(manualConnect){
            showManualConnectDialog();
        }else {
            scanForDevice(60);
        }
    }

    @Override
    protected void setListeners() {
        connectButton.setOnClickListener(this);
        connectButtonOk.setOnClickListener(this);
    }

    /**
     * 网络消息回调
     * @param rs_cmd 通信接口cmd
     */
    @Override
    public void NetMessage(int rs_cmd, int result, String info, byte[] data, int len) {
        // The base class handles the message first; the switch then reads mResponse, and a null
        // mResponse makes the whole message be ignored.
        super.NetMessage(rs_cmd, result, info, data, len);
        Logger2.info("ActivityDeviceConnect","NetMessage rs_cmd = " + rs_cmd);
        if (mResponse == null) return;

        switch (rs_cmd) {
            case 2013:
                if (mResponse.getResult() == 0) {
                    JsonObject response = mResponse.getInfo();
                    Logger2.info("ActivityDeviceConnect", "NetMessage: ============  " + response.toString());
                    // Each of these keys must be present in the reply info, because each value is
                    // read directly with a getAs conversion.
                    int deviceID = response.get("deviceID").getAsInt();
                    int battery = response.get("default").getAsInt();
                    String sn = response.get("alias").getAsString();
                    String version = response.get("version").getAsString();
                    int model = response.get("deviceType").getAsInt();
                    int level = response.get("power_value").getAsInt();
                    String alias = response.get("ctrlversion").getAsString();
                    Logger2.info("ActivityDeviceConnect","config_  ... NetMessage deviceID = " + deviceID  + " alia = "+ sn);
                    // Only a positive device id updates the shared RobotState fields; otherwise
                    // the follow-up requests below use whatever currentRoomId already held.
                    if (deviceID > 0) {
                        RobotState.currentRoomId = deviceID;
                        RobotState.batteryLevel = battery;
                        RobotState.robotSn = sn;
                        RobotState.robotVersion = version;
                        RobotState.cleanMode = model;
                        RobotState.fanLevel = level;
                        RobotState.robotAlias = alias;
                        if (!TextUtils.isEmpty(RobotState.robotSn)) {
                            Locale locale = getResources().getConfiguration().locale;
                            if(TextUtils.equals("Caldator-", "MGTEC-")
                                    && RobotState.robotSn.toLowerCase().startsWith("caldator")){
                                RobotState.robotSn = "MGTEC" + RobotState.robotSn.substring(9);
                            }
                        }

                    }

                    Device d = new Device();
                    d.setDevid(RobotState.currentRoomId);
                    d.setAlias(RobotState.robotSn);
                    d.setVersion(RobotState.robotVersion);
                    d.setDevsn(RobotState.robotMac);
                    d.setDeviceType(RobotState.cleanMode);

                    // After a successful reply this sends command 2024 with the device id and
                    // command 3027 with the parameters 7 and 1. It then sets the device clock to
                    // epoch seconds plus the zone offset in seconds; for example, an offset of
                    // 28800000 ms is sent as 28800.
                    requestDeviceIdCommand(RobotState.currentRoomId);

                    requestDeviceParams();

                    NativeCaller.UserSetDeviceTime((int)(System.currentTimeMillis() / 1000),
                            TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000, true);
                    connected = true;

                    // Cancelling timer id 0 keeps the 120-second timeout from marking a finished
                    // configuration as failed.
                    timeoutTimer.cancel(0);

                    // Saves the device list on an io thread; the main thread is then notified
                    // through ConnectResultConsumer3.
                    loadDeviceList();
                } else {
                    // A failed reply re-sends the add-device request with the same MAC, so this
                    // case repeats until a reply succeeds.
                    NativeCaller.UserAddDevice(RobotState.robotMac);
                }
                break;
            case 3015:
                // Acts only on the first success while waitingLock is true. Clearing waitingLock
                // here also ends the pollRobotInfo loop, and lockTime records when control was
                // taken.
                if (mResponse.getResult() == 0 && waitingLock) {
                    Logger2.info("ActivityDeviceConnect","DeviceCtrlLock");
                    // 关联设备
                    NativeCaller.UserAddDevice(RobotState.robotMac);
                    RobotState.connected = true;
                    waitingLock = false;
                    lockTime = System.currentTimeMillis();
                }
                break;
            case 3007:
                if (mResponse.getResult() == 0) {
                    JsonObject response = mResponse.getInfo();
                    Logger2.info("ActivityDeviceConnect","DeviceGetIDBySn : " + response.toString());
                    int deviceID = response.get("deviceID").getAsInt();

                    Logger2.info("ActivityDeviceConnect","config_  ... NetMessage deviceID = " + deviceID);
                    // A positive id becomes currentRoomId and marks the id as fetched, with
                    // deviceIdTime stamped for the report.
                    if (deviceID > 0) {
                        RobotState.currentRoomId = deviceID;
                        deviceIdFetched = true;
                        deviceIdTime = System.currentTimeMillis();
                    }
                }
                break;
        }
    }

    /**
     * 推送消息
     * @param event 消息事件
     * @param result 消息内容
     */
    @Override
    public void onPushMessege(String event, String result) {
        super.onPushMessege(event, result);
        try {
            // Pushes for a device other than currentRoomId are dropped. If the payload does not
            // parse, the error is only logged and the event check below still runs.
            JsonObject jo = new JsonParser().parse(result).getAsJsonObject();
            int rid = jo.get("did").getAsInt();
            if (rid != RobotState.currentRoomId) return;
        } catch (Exception e) {
            Logger2.error("ActivityDeviceConnect","onPushMessage: ------------------------------->>>>>>>>>>>>>>>>>>>>>" + e);
        }

        if (TextUtils.equals(event, "lock_device")) {
            // A lock_device push is treated as a successful reply (result 0);
            // handleLockAtDeviceResponse then checks the payload's own result and did.
            handleLockAtDeviceResponse(0, result);
        }
    }

    @Override
    public void onResponse(int what, int result, String info) {
        super.onResponse(what, result, info);
        Logger2.error("ActivityDeviceConnect", "onResponse: " + what +" , code "+ result + " , " + info);
        // Routes server replies by request code: 101 login, 204 robot info, 205 server-side lock,
        // 206 bind. Other codes are only logged.
        switch (what) {
            case 101:
                loginResponseJava(result, info);
                break;
            case 204:
                handleRobotInfoResponse(result, info);
                break;
            case 205:
                handleLockServerResponse(result, info);
                break;
            case 206:
                handleBindDeviceResponse(result, info);
                break;
        }
    }

    private void loginResponseJava(int result, String info) {
        // Only result 9 is acted on; it is passed to the base class's accountExpiredJava.
        if (result == 9){
            accountExpiredJava();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ssidPrefix = "Caldator-";
        if (TextUtils.equals("Caldator-","MGTEC-")) {
            ssidPrefix = "MGTEC-";
        }
        // The flag is cleared first so the check runs once per request. Being on an SSID with the
        // robot prefix starts the manual connection; any other SSID brings up the Wi-Fi error
        // dialog.
        if (resumeConnect) {
            resumeConnect = false;
            String ssid = wifiHelper.getCurrentSsid();
            if (ssid.startsWith(ssidPrefix)) {
                Log.i("ActivityDeviceConnect", "onResume: 手动联网");
                startManualConnect();
            } else {
                showWifiErrorDialog();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Teardown order matters. The active subscription is disposed, socket auto-reconnect
        // (turned off during configuration) is restored, and waitingLock is cleared so the polling
        // loop exits. The timer and AP-config callbacks are detached so no late callback reaches
        // this activity.
        if (disposable != null) {
            disposable.dispose();
        }
        destroyed = true;
        Log.i("ActivityDeviceConnect", "onDestroy:销毁了， ");
        Robot.getMasterRequest().setSocketAutoReConnect(true);

        if (connectGif != null) {
            connectGif.setOnAnimationStop(null);
            connectGif.b();
        }

        waitingLock = false;

        if (timeoutTimer != null) {
            timeoutTimer.setCallback(null);
            timeoutTimer = null;
        }
        BridgeService.setApConfigCallbackInterface(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Once a device is connected, leaving posts the finish event so the home screen is told
        // before this screen closes.
        if (connected) {
            exitWithFinishEvent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.device_connect_button) {
            goToHomePage();
        }
        if (view.getId() == R.id.device_connect_button_ok) {
            finish();
        }
    }


    /**
     * 扫描指定Ssid
     */
    final int scanDeviceAps() {
        // Blocks for about two seconds after starting the scan, so it must not run on the main
        // thread. It returns how many matching access points are now in scanResults, and 0 when
        // none match.
        Logger2.info("ActivityDeviceConnect","getDeviceAp");
        // 开始扫描
        wifiHelper.startScan();
        // 等待2s
        try { Thread.sleep(2000); } catch (Exception ex) {
            Logger2.info("ActivityDeviceConnect","Thread.sleep Exception : " + ex);
        }

        List<ScanResult> results = wifiHelper.getScanResults();
        scanResults.clear();

        for (ScanResult sr : results) {
            Log.i("ActivityDeviceConnect", "getDeviceAp: " + sr);
            if (sr.SSID.startsWith(ssidPrefix)) {
                Logger2.info("ActivityDeviceConnect","scan SSID : " + sr.SSID);
                if(!scanResults.contains(sr)){
                    scanResults.add(sr);
                }
            }

        }

        return scanResults.size();
    }

    /**
     * Builds the report key by prefixing each segment with an underscore. For example, with empty
     * tags, server s, userId u, model m and apConfigData d, the key is ___s_u_2_m__d. Logged-in
     * users use the server name and area from NetConfig instead of the fas host.
     */
    final StringBuilder buildReportKey() {
        String server = ServerConfig.fasHost;
        if (RobotState.loggedIn) {
            server = NetConfig.serverName + "_" + NetConfig.serverArea;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("_").append(reportTagA);
        sb.append("_").append(reportTagB);
        sb.append("_").append(server);
        sb.append("_").append(RobotState.userId);
        sb.append("_").append("2");
        sb.append("_").append(RobotState.robotModel);
        sb.append("_").append(reportTagC);
        sb.append("_").append(apConfigData);

        return sb;
    }

    private void findViews() {
        // Starts in the searching state: the search layout is visible and the whole progress area
        // is hidden until showBindingProgress or showProgressLayout swaps them.
        searchLayout = (RelativeLayout) findViewById(R.id.device_search_layout);
        connectGif = (GifImageView) findViewById(R.id.device_connect_gif);

        progressLayoutAll = (RelativeLayout) findViewById(R.id.device_progress_layout_all);
        progressLayout = (RelativeLayout) findViewById(R.id.device_progress_layout);

        progressCircle = (CircleProgressBar) findViewById(R.id.device_progress_circle);


        progressText = (TextView) findViewById(R.id.device_progress_text);
        finishImage = (ImageView) findViewById(R.id.device_connect_iv_finish);

        bindingText = (TextView) findViewById(R.id.device_tv_binding);

        configFailedText = (TextView) findViewById(R.id.device_tv_config_failed);
        wifiBindingTip = (TextView) findViewById(R.id.device_wifi_binding_tip);
        connectButton = (Button) findViewById(R.id.device_connect_button);
        connectButtonOk = (Button) findViewById(R.id.device_connect_button_ok);

        searchLayout.setVisibility(View.VISIBLE);
        progressLayoutAll.setVisibility(View.GONE);
    }

    /**
     * Sends the lock request, then blocks the calling thread for 3 s, which paces repeated lock
     * requests from the polling loop and the retry paths.
     */
    private void lockDeviceOnServer() {
        Robot.getMasterRequest().lockDeviceByServer(RobotState.currentMapId, RobotState.currentRoomId, RobotState.robotMac, RobotState.robotModel);
        try {
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** 执行ap配网 */
    final void startApConfig() {
        // Registers this activity for native and AP-config callbacks before connecting, so
        // onApConfigMessage receives the replies. Socket auto-reconnect stays off until
        // fetchRobotInfo or onDestroy turns it back on.
        NativeCaller.SetCallbackContext(this);
        BridgeService.setApConfigCallbackInterface(this);
        Robot.getMasterRequest().setSocketAutoReConnect(false);

        Intent intent = getIntent();
        if (intent == null) return;

        // 发起连接
        initApSocket(intent.getStringExtra("ssid"), intent.getStringExtra("password"), intent.getStringExtra("sLocalIp"));
    }

    /**
     * On Android 9 and later, cycles Wi-Fi off for 1 s and back on, then waits 2 s; it blocks for
     * about 3 s, so it belongs on a background thread.
     */
    final void toggleWifiForScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wifiHelper.setWifiEnabled(false);
            sleepMs(1000);
            wifiHelper.setWifiEnabled(true);
            sleepMs(2000);
        }
    }


    /**
     * Clears the stage timestamps, the robot-info flag, the AP-config data and the step, so a
     * later attempt starts from step -1.
     */
    final void resetState() {
        startTime = 0;
        apConnectTime = 0;
        deviceIdTime = 0;
        lockTime = 0;
        finishTime = 0;

        robotInfoReady = false;
        apConfigData = "";

        configStep = -1;
    }

    private void postFinishEvent() {
        // 向首页发送配网完成事件
        EventBus.getDefault().post(new MessageEvent("{event=3irobotics_FINISH, info=\"\"}"));
    }

    /**
     * Sends command 3027 with the parameter list 7 and 1, the same request issued after a
     * successful 2013 reply.
     */
    private void requestDeviceParams() {
        List<String> ids = NativeCallerManager.getInstance().newParams();
        ids.add("7");
        ids.add("1");
        NativeCallerManager.getInstance().send(this, 3027, ids);
    }

    final void showWifiErrorDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.device_config_wifi_error, ssidPrefix))
                .setPositiveButton(getString(R.string.ok), new WifiSettingsClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new FinishClickListener2(this))
                .setCancelable(false).show();
    }

    final void showManualConnectDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.device_config_wifi_hand))
                .setMessage(getResources().getString(R.string.device_search_wifi_fail_hand,  ssidPrefix))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new WifiSettingsTipClickListener(this)).show();
    }

    final void showConnectFailDialog() {
        new InputDialog(this).build()
                .setTitle(getString(R.string.device_config_wifi_hand))
                .setMessage(getResources().getString(R.string.device_search_wifi_fail_hand,  ssidPrefix))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new WifiConfigClickListener(this)).show();
    }

    /**
     * Only an unconnected attempt is reported, using the stored robot id, SN and stage times,
     * before the state is reset. AP mode is always exited, and on Android 10 and later the bound
     * network callback is released. The screen then switches to the failure text and OK button.
     */
    final void onConfigTimeout() {
        if (!connected) {
            finishTime = System.currentTimeMillis();
            RobotHandler.getInstance(mContext).setRobotId(robotId + "");
            RobotHandler.getInstance(mContext).setSn(robotSn);
            RobotHandler.getInstance(mContext).reportTiming(startTime, apConnectTime, deviceIdTime, lockTime, finishTime, buildReportKey());
            resetState();
        }
        NativeCaller.ApModeExit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wifiHelper.releaseNetworkCallback();
        }

        bindingText.setText(getString(R.string.device_config_wifi_time_out_2));

        configFailedText.setText(getString(R.string.device_config_fail));

        progressLayout.setVisibility(View.GONE);
        wifiBindingTip.setVisibility(View.GONE);
        configFailedText.setVisibility(View.VISIBLE);
        connectButtonOk.setVisibility(View.VISIBLE);
    }

    final void showSearchFailDialog() {
        new InputDialog(this).build().setTitle(getString(R.string.device_search_wifi_fail))
                .setMessage(getString(R.string.device_search_wifi_fail_tip))
                .setPositiveButton(getString(R.string.device_config_wifi_hand), new RetryClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new WifiConfigClickListener2(this)).show();
    }

    final void showBindingProgress() {
        searchLayout.setVisibility(View.GONE);
        progressLayoutAll.setVisibility(View.VISIBLE);
        wifiBindingTip.setVisibility(View.VISIBLE);
        startProgressAnimation();
    }

    /**
     * Cancels the long progress animation and plays a one-second linear one;
     * BindingSuccessListener is attached to react when it ends.
     */
    final void speedUpProgress() {
        if (speedingUp) return;
        Logger2.info("ActivityDeviceConnect","speedUpAnimation");
        speedingUp = true;
        progressText.clearAnimation();
        Animation progressResumeAnimation = new ProgressResumeAnimation(this);
        progressResumeAnimation.setDuration(1000);
        progressResumeAnimation.setRepeatCount(0);
        progressResumeAnimation.setInterpolator(new LinearInterpolator());
        progressResumeAnimation.setAnimationListener(new BindingSuccessListener(this));
        progressText.startAnimation(progressResumeAnimation);
    }

    private void exitWithFinishEvent() {
        postFinishEvent();
        finish();
    }

    /**
     * Reads the asset fully into memory and closes the stream in finally, even if the read fails.
     * The same byte array goes to the GIF view and to its stop callback. An IOException is only
     * printed, leaving the view without an animation.
     */
    private void loadWifiGif() {
        try {
            InputStream in = getResources().getAssets().open("wifi.gif");
            byte[] r;
            try {
                r = readStreamFully(in);
            } finally {
                in.close();
            }
            connectGif.setBytes(r);
            connectGif.setOnAnimationStop(new GifBytesCallback(this, r));
            connectGif.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in users go to ActivityHome3. Otherwise the number between index 1 and the first dot
     * of robotAlias picks the screen: V3.2.1 gives 3 and ActivityHome, V5.0 gives 5 and
     * ActivityHome2, and with no dot the rest of the alias is used. A non-numeric part falls back
     * to ActivityHome.
     */
    private void goToHomePage() {
        Intent intent;
        postFinishEvent();
        String sn = RobotState.robotAlias;
        if(RobotState.loggedIn){
            intent = new Intent(mContext, ActivityHome3.class);
        } else {
            NativeCaller.UserGetDeviceLists(ServerConfig.userToken);
            int num_start_index = sn.length();
            int num_last_index = sn.contains(".") ? sn.indexOf(".") : num_start_index;
            String substring = sn.substring(1, num_last_index);
            try {
                int num = Integer.parseInt(substring);
                if (num < 4) {
                    intent = new Intent(mContext, ActivityHome.class);
                } else {
                    intent = new Intent(mContext, ActivityHome2.class);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                intent = new Intent(mContext, ActivityHome.class);
            }
        }
        // CLEAR_TOP removes the activities above an existing instance of the chosen home screen,
        // so the configuration screens are not left on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Runs for 120000 ms, the same length as the timeout timer, so the progress display and the
     * timeout end together unless speedUpProgress takes over.
     */
    private void startProgressAnimation() {
        Animation connectProgressAnimation = new ConnectProgressAnimation(this);
        connectProgressAnimation.setAnimationListener(new ProgressEndListener(this));
        connectProgressAnimation.setDuration(120000);
        connectProgressAnimation.setRepeatCount(0);
        connectProgressAnimation.setInterpolator(new LinearInterpolator());
        progressText.startAnimation(connectProgressAnimation);
    }

    private void loadDeviceList() {
        Observable<Integer> userDevObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                loadDevices(e);
            }
        });
        userDevObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectResultConsumer3(this));
    }

    final void showProgressLayout() {
        searchLayout.setVisibility(View.GONE);
        progressLayoutAll.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same callback registration and auto-reconnect change as startApConfig, then runs
     * the QR-code connect work on an io thread and delivers its result on the main thread.
     */
    final void startManualConnect() {
        NativeCaller.SetCallbackContext(this);

        BridgeService.setApConfigCallbackInterface(this);

        Robot.getMasterRequest().setSocketAutoReConnect(false);

        disposable = Observable.create(new QrCodeConnectSubscriber(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectResultConsumer(this));

    }

    /**
     * The dialog is built once, with the SSIDs in scanResults at the first call. Later calls only
     * refresh it and show it if it is hidden.
     */
    public void showWifiListDialog() {
        if (wifiListDialog == null) {
            List<String> ssids = new ArrayList<>();
            if (scanResults != null) {
                for (ScanResult sr : scanResults) {
                    ssids.add(sr.SSID);
                }
            }
            wifiListDialog = new WifiListDialog(this, ssids).build();
            wifiListDialog.setPositiveListener(new RetryConnectClickListener(this))
                    .setNegativeListener(new FinishClickListener(this))
                    .setOnItemClickListener(new ScanResultItemClickListener(this));
        }
        wifiListDialog.refresh();
        if (!wifiListDialog.isShowing()) {
            wifiListDialog.show();
        }
    }

    @Override
    public void onApConfigMessage(int rs_cmd, String info) {
        Logger2.info("ActivityDeviceConnect", "ApConfigMessage -> rs_cmd : " + rs_cmd + "  data : " + info);
        // apConnectTime is stamped on every callback, so it records the latest AP-config message
        // rather than the first.
        apConnectTime = System.currentTimeMillis();

        // 保存配网返回的数据
        apConfigData = info;

        // 配网成功，开始关联设备
        if (rs_cmd == 101) {
            RobotState.robotMac = info;

            startAddDevice(RobotState.robotMac);
            robotSn = RobotState.robotMac;
        } else {
            handleApConfigResponse(info);

        }
    }

    final void scanForDevice(int retry) {
        Logger2.info("ActivityDeviceConnect","scanDeviceAp->" + ssidPrefix);
        // The access-point polling runs on an io thread, and its outcome is handled on the main
        // thread by ConnectResultConsumer2.
        disposable = Observable.create(new DeviceApPollSubscriber(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectResultConsumer2(this));

    }

    private void handleRobotInfoResponse(int result, String info) {
        // Only a reply received at step 2 counts; late or repeated replies are ignored once the
        // flow has moved on.
        if (configStep != 2) return;

        if (result == 0) {
            try {
                DeviceInfo robotInfo = new Gson().fromJson(info, ConfigRobotInfo.class).getResult();
                if (robotInfo == null) return;
                robotId = robotInfo.getRobotId();
                // A positive robot id moves the flow to step 3 and flips the polling flags, so
                // pollRobotInfo stops asking for the id and starts lock requests. Control and soft
                // versions fall back to the first versionsInfo entry when the direct field is
                // null. Any parse failure is logged and the step stays at 2.
                if (robotId > 0) {
                    robotSn = robotInfo.getSn();
                    robotInfo.parseVersion();
                    awaitingRobotInfo = false;
                    robotInfoReady = true;
                    String alias = robotInfo.getCtrlVersion() == null ? robotInfo.getVersionsInfo().get(0).getCtrlVersion() : robotInfo.getCtrlVersion();
                    configStep = 3;
                    RobotState.currentRoomId = robotInfo.getRobotId();
                    RobotState.robotMac = robotInfo.getSn();
                    // The server sn goes into robotMac and the nickname into robotSn, following
                    // the fields as named here.
                    RobotState.robotSn = robotInfo.getNickname();
                    RobotState.robotVersion = robotInfo.getSoftVersion()==null?robotInfo.getVersionsInfo().get(0).getVersionName():robotInfo.getSoftVersion();
                    RobotState.cleanMode = robotInfo.getDeviceType();
                    RobotState.robotAlias = alias;
                    deviceIdTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                Logger2.error("ActivityDeviceConnect","getRobotInfoResponseJava: --->>> Exception  " + e);
            }

        }
    }

    /**
     * Sends command 2024 with the device id as its single string parameter.
     */
    private void requestDeviceIdCommand(int id) {
        List<String> args = NativeCallerManager.getInstance().newParams();
        args.add(id + "");
        NativeCallerManager.getInstance().send(this, 2024, args);
    }

    /**
     * Copies the stream in 4 KiB chunks until read returns -1 and returns the bytes; it does not
     * close the stream, so the caller must.
     */
    public static byte[] readStreamFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n;
        while (-1 != (n = inputStream.read(buffer))) {
            baos.write(buffer, 0, n);
        }

        return baos.toByteArray();
    }

    private void handleLockAtDeviceResponse(int result, String info) {
        // Acts only at step 3. The payload must hold integer result and did values; anything else
        // throws, and the exception is caught and logged.
        if (configStep != 3) return;

        if (result == 0) {
            try {
                JSONObject o = new JSONObject(info);
                int r = (Integer) o.get("result");

                int did = (Integer) o.get("did");
                if (did != RobotState.currentRoomId) return;

                Logger2.info("ActivityDeviceConnect","lockAtDeviceResponse: --- 获取控制权回调 是否在线： " + (r == 0 ? "online" : "offline"));

                // Result 0 means control was obtained. It stops the polling loop, moves to step 4
                // and requests binding, whose reply arrives as code 206.
                if (r == 0) {
                    lockTime = System.currentTimeMillis();
                    robotInfoReady = false;
                    waitingLock = false;
                    configStep = 4;
                    Robot.getMasterRequest().bindDevice(RobotState.currentMapId, RobotState.robotMac, RobotState.robotModel, "");
                }
            } catch (Exception e) {

                Logger2.error("ActivityDeviceConnect","lockAtDeviceResponse: Exception: " + e);
            }
        }
    }

    private void startAddDevice(String sn) {
        Logger2.info("ActivityDeviceConnect","startAddDevice : " + sn);
        // Resets the fetched-id flag and, on Android 10 and later, releases the network bound for
        // the robot's access point before adding the device on an io thread. No observer is
        // attached, so its result is not delivered here.
        deviceIdFetched = false;

        // 释放之前绑定的网络
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wifiHelper.releaseNetworkCallback();
        }

        Observable.create(new AddDeviceSubscriber(this, sn)).subscribeOn(Schedulers.io()).subscribe();
    }

    final void connectToAp(ScanResult apInfo) {
        // 拼接名称
        String ssid = apInfo.SSID;
        bindingText.setText(ssid + "  " + getString(R.string.device_wifi_binding));

        // 启动定时器
        timeoutTimer.schedule(0, 120000L);

        configStep = 0;

        disposable = Observable.create(new ApConnectSubscriber(this, apInfo, ssid)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new WifiConnectedConsumer(this));
    }

    /**
     * At step 3, a false result or a non-zero code retries the server-side lock, each retry
     * blocking for 3 s; a true result leaves the next step to the lock_device push.
     */
    private void handleLockServerResponse(int code, String info) {
        try {
            if (configStep != 3) return;

            if (code == 0) {
                JSONObject o = new JSONObject(info);
                boolean r = (Boolean) o.get("result");
                Logger2.info("ActivityDeviceConnect","lockDeviceByServerResponseJava: --- 获取控制权转发 "+r);
                if (!r) lockDeviceOnServer();
            } else {
                lockDeviceOnServer();
            }
        } catch (Exception e) {
            Logger2.error("ActivityDeviceConnect","lockAtDeviceResponse: Exception: " + e);
        }

    }

    /**
     * A successful bind at step 4 cancels the timeout, sends the device defaults, time and two
     * preference values, and waits 1 s. It then marks the device connected, resets the step and
     * refreshes and saves the device list. Any failed result re-sends the bind request, whatever
     * the current step.
     */
    private void handleBindDeviceResponse(int result, String info) {
        try {
            if (result == 0) {
                if (configStep != 4) return;

                if (timeoutTimer != null) {
                    timeoutTimer.cancel(0);
                }

                Robot.getMasterRequest().setDeviceDefault(RobotState.currentRoomId);
                Robot.getMasterRequest().setDeviceTime(RobotState.currentRoomId);
                Robot.getMasterRequest().setDevicePreference(RobotState.currentRoomId, 6, 1);
                Robot.getMasterRequest().setDevicePreference(RobotState.currentRoomId, 5, 0);
                sleepMs(1000);
                connected = true;
                configStep = -1;
                getDeviceListJava();
                loadDeviceList();
            } else {
                Robot.getMasterRequest().bindDevice(RobotState.currentMapId, RobotState.robotMac, RobotState.robotModel, "");
            }
        } catch (Exception e) {
            Logger2.error("ActivityDeviceConnect","bindDeviceResponseJava: --->>> Exception  " + e);
        }
    }


    /**
     * Stores devsn as robotMac and mac as robotModel. Only the first reply at step 1 advances to
     * step 2 and starts fetchRobotInfo; later replies only overwrite the stored values.
     */
    private void handleApConfigResponse(String info) {
        try {
            DeviceNetWorkConfigRsp configRsp = new Gson().fromJson(info, DeviceNetWorkConfigRsp.class);
            String sn = configRsp.getDevsn();
            String model = configRsp.getMac();

            RobotState.robotMac = sn;
            RobotState.robotModel = model;
            robotSn = RobotState.robotMac;

            if (configStep == 1) {
                configStep = 2;
                fetchRobotInfo(RobotState.robotMac, model);
            }
            Logger2.error("ActivityDeviceConnect","apConfigResponseJava: " + configRsp.toString());
        } catch (Exception e) {
            Logger2.error("ActivityDeviceConnect","apConfigResponseJava:-->>Exception  " + e);
        }

    }

    /**
     * Releases the robot network on Android 10 and later so requests use the normal connection,
     * turns socket auto-reconnect back on, and registers for connection events. Polling then
     * starts on an io thread with awaitingRobotInfo set.
     */
    private void fetchRobotInfo(String sn, String model) {
        Logger2.info("ActivityDeviceConnect","getRobotInfoJava  sn: " + sn + " , " + model);

        // 释放之前绑定的网络
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wifiHelper.releaseNetworkCallback();
        }

        Robot.getMasterRequest().setSocketAutoReConnect(true);
        Robot.getMasterRequest().setOnConnListener(this);

        awaitingRobotInfo = true;
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                pollRobotInfo(model, sn, e);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Waits 2 s, then loops every 2 s while waitingLock is true. At step 2 it asks for the device
     * id, and once the info is ready at step 3 it sends a lock request, which adds another 3 s.
     * The loop ends only when waitingLock is cleared.
     */
    private void pollRobotInfo(String model, String sn, ObservableEmitter<Integer> e) throws Exception {
        sleepMs(2000);

        if (networkId > -1) wifiHelper.enableNetworkById(networkId);

        while (waitingLock) {
            if (awaitingRobotInfo) {
                Logger2.info("ActivityDeviceConnect","config -> getRobotInfoJava while");
                if (configStep == 2)
                Robot.getMasterRequest().getDevideId(model, sn);
            } else if (robotInfoReady) {
                if (configStep == 3) lockDeviceOnServer();
            }

            sleepMs(2000);
        }
    }


    /**
     * Interruptions and other exceptions are only logged, so the caller continues as if the full
     * time had passed.
     */
    final void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception ex) {
            Logger2.info("ActivityDeviceConnect","Thread.sleep Exception : " + ex);
        }
    }

    /**
     * Emits 0 before saving so the observer can show loading, serializes BridgeService.sDevices
     * under the name deviceList, then emits 1 after at least one second.
     */
    private void loadDevices(ObservableEmitter<Integer> e) throws Exception {
        e.onNext(0);

        SerializeUtil.serialize(BridgeService.sDevices, mContext, "deviceList");
        try {
            // 保证loading显示时间
            Thread.sleep(1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        e.onNext(1);
    }

    /**
     * Logged-in users get a cloud host chosen from the OTA URL without scheme or port, and any
     * unknown URL gets the default host. Other users get a region name from the fas host, and an
     * unknown host gives an empty region. Either value is also stored in RobotState.userId, which
     * later appears in the report key.
     */
    private void initApSocket(String ssid, String password, String ip) {
        String address = "";
        String cloud;

        if (RobotState.loggedIn) {
            switch (ServerConfig.currentOtaUrl) {
                case "https://partner-ota.vendor.example:8001":
                    cloud = "partner-ota.vendor.example";
                    break;
                case "https://us-ota.vendor.example:8001":
                    cloud = "us-ota.vendor.example";
                    break;
                default:
                    cloud = "ota.vendor.example";
                    break;
            }
            RobotState.userId = cloud;
        } else {

            switch (ServerConfig.fasHost) {
                case "nk.fas.vendor.example":
                    address = "China";
                    break;
                case "us.fas.vendor.example":
                    address = "America";
                    break;
                case "eu.fas.vendor.example":
                    address = "Europe";
                    break;
                case "au.fas.vendor.example":
                    address = "Australia";
                    break;
                default:
                    address = "";
                    break;
            }
            RobotState.userId = address;
            cloud = "";
        }
        configStep = 1;

        Logger2.info("ActivityDeviceConnect","initSocket  ssid ： " + ssid + "，password : ******，AppCache.uid ： " + RobotState.currentMapId+ ", address : " + address + " , serverHost::"+cloud);

        // The stored user id is used when it is 1 or more; a missing value (default -1) or 0 falls
        // back to currentMapId.
        int input = PrefUtil.getInt(ActivityDeviceConnect.this, "user_info", "userId", -1);
        if (input < 1) {
            input = RobotState.currentMapId;
        }

        NativeCaller.ApModeConnect(ssid, password, input, address, cloud);
    }
}
