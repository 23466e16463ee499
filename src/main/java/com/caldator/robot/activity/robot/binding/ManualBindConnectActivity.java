/*
 * Runs the manual robot-binding screen. The phone joins the robot's "Caldator" hotspot, sends the
 * home Wi-Fi name and password over UDP, and rejoins the home network. It then polls until the
 * network is up and asks ConnectPresenter to confirm and bind the robot. Progress arrives two
 * ways: as EventBus messages handled in onEventMainThread, and as ConnectView callbacks from the
 * presenter. Each stage switches its row's icon from a spinner to a success or refresh image. The
 * steps share apName, apPwd, sn, udpClient, isSendUdp and psBean. setupView registers the receiver
 * and EventBus, and onDestroy undoes both together with UDP and polling.
 */
package com.caldator.robot.activity.robot.binding;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.SplashActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.binding.socket.udp.MyUdpClient;
import com.caldator.robot.presenter.ConnectPresenter;
import com.caldator.robot.roadcast.NetWorkBindChangReceiver;
import com.caldator.robot.util.CacheUtil;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.util.WifiAdmin;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.circleprogress.CircleProgressView;
import com.caldator.robot.view.uiview.ConnectView;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.user.api.ILogoutCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_connect)
public class ManualBindConnectActivity extends MvpActivity<ConnectPresenter> implements ConnectView {
    @ViewById(R.id.title_bar)
    Titlebar mTitleBar;

    @ViewById(R.id.circleView)
    CircleProgressView circleView;

    /**
     * The screen has four stage rows: connect, send data, connect network and bind. Each row has a
     * layout, an icon and a text, and setBindImgView drives the icon.
     */
    @ViewById(R.id.ll_connect_device)
    LinearLayout llConnectDevice;
    @ViewById(R.id.iv_connect_device)
    ImageView ivConnectDevice;
    @ViewById(R.id.tv_connect_device)
    TextView tvConnectDevice;

    @ViewById(R.id.ll_send_data_device)
    LinearLayout ll_send_data_device;
    @ViewById(R.id.iv_send_data_device)
    ImageView iv_send_data_device;
    @ViewById(R.id.tv_send_data_device)
    TextView tv_send_data_device;

    //    连接网络中
    @ViewById(R.id.ll_connect_network_device)
    LinearLayout ll_connect_network_device;
    @ViewById(R.id.iv_connect_network_device)
    ImageView iv_connect_network_device;
    @ViewById(R.id.tv_connect_network_device)
    TextView tv_connect_network_device;

    //   绑定设备中
    @ViewById(R.id.ll_binding_device)
    LinearLayout ll_binding_device;
    @ViewById(R.id.iv_Binding_device)
    ImageView iv_Binding_device;
    @ViewById(R.id.tv_binding_device)
    TextView tv_binding_device;

    /**
     * This panel becomes visible only on a bind failure whose code is not 102, and circleView is
     * hidden at the same moment.
     */
    @ViewById(R.id.fl_connect_error)
    FrameLayout fl_connect_error;

    @ViewById(R.id.tv_network_error)
    TextView tv_network_error;

    WifiManager wifiManager;

    /**
     * The home Wi-Fi credentials are handed to MyUdpClient and also used to rejoin the home
     * network. On success they are saved to preferences.
     */
    String apName;
    String apPwd;
    private String username;
    private MyUdpClient udpClient;

    /**
     * udpConnect sets this flag to true and nothing here resets it, so event 1035 can start UDP at
     * most once per screen.
     */
    private boolean isSendUdp = false;

    private boolean isNetworkStrengths = false;

    /**
     * The robot serial comes from event 1036. It becomes a key in "socket_sp", goes into the
     * failure log and is copied onto psBean before navigating on.
     */
    private String sn;

    private NetWorkBindChangReceiver receiver;
    ConnectivityManager connectivityManager;
    DeviceListInfo.ContentBean psBean;

    /**
     * The Handler is created while the activity is built on the main thread, so bindRun and its
     * re-posts run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * EventBus delivers on the main thread, so every branch may touch views directly. Each
     * message's tag picks the step it reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        switch (event.getTag()) {
            case 1066:
                // Tag 1066 carries the UDP log text. It is written to the "bindLog" cache path,
                // and the file is queued for upload only if the write succeeded.
                String udpLogStr = (String) event.getModle();
                String logPath = CacheUtil.getMapPath(this, "bindLog");
                boolean result = FileIOUtils.writeFileFromString(logPath, udpLogStr);
                File file = FileUtils.getFileByPath(logPath);
                Constant.ldsBindLogger.debug("step2 上传  UDP Log = {}", udpLogStr);
                if (result) {
                    CaldatorApplication.startBindLogUploadTask(file);
                }
                break;
            case 1059:
                // The payload must be an Integer, or the cast throws. -1 shows error1 and 0 to 59
                // show error2; for example, 45 shows error2. Values of 60 and above, and negatives
                // other than -1, show nothing.
                int strength = (int) event.getModle();

                if (strength == -1) {
                    showNetWorkError(getResources().getString(R.string.pc_lds_network_error1));
                } else if (strength > -1 && strength < 60) {
                    tv_network_error.setVisibility(View.VISIBLE);
                    showNetWorkError(getResources().getString(R.string.pc_lds_network_error2));
                }
                break;
            case 1067:
                // The robot did not answer the Wi-Fi details: the bind ends.
                onConnectTimeOut();
                break;
            case 1035:
                // Tag 1035 re-checks the current Wi-Fi. A null info or SSID leaves the method at
                // once, because return exits the whole handler.
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                Constant.ldsBindLogger.debug("current robot wifiInfo : {}", wifiInfo);
                Constant.ldsBindLogger.debug("current robot apName : {}", apName);
                if (wifiInfo == null || wifiInfo.getSSID() == null) {
                    return;
                }
                // Only an SSID containing "Caldator" starts UDP, and isSendUdp keeps repeated
                // 1035 events from starting it more than once.
                if (wifiInfo.getSSID().indexOf("Caldator") >= 0 && !isSendUdp) {
                    // 开始连接
                    udpConnect();
                }

                break;

            case 1036:
                // Tag 1036 means the robot sent its serial. The UDP exchange is over, so the
                // client is shut down and the send step is marked done.
                sn = (String) event.getModle();
                presenter.setSn(sn);
                if (udpClient != null) {
                    udpClient.shutdownUDP();
                }
                setBindImgView(iv_send_data_device, R.mipmap.lds_success, false);
                setBindTextView(tv_send_data_device, getResources().getString(R.string.connect_tips_4));
                ll_connect_network_device.setVisibility(View.VISIBLE);
                setBindImgView(iv_connect_network_device, 0, true);
                setBindTextView(tv_connect_network_device, getResources().getString(R.string.connect_tips_5));
                // The phone drops the hotspot and joins apName. Polling then waits for the network
                // to come back.
                WifiAdmin wifiAdmin = WifiAdmin.getInstance(this);
                Constant.ldsBindLogger.debug("step3 >>>>  start  cut wifi ing >>>>");
                wifiAdmin.disconnectCurrentNetwork();
                Constant.ldsBindLogger.debug("step3 >>>> connect wifi apName=" + apName + ", apPwd = ******");
                wifiAdmin.addNetWork(apName, apPwd, 1);
                // A zero delay runs the first check on the next handler turn instead of running it
                // inline.
                handler.postDelayed(bindRun, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Checks connectivity once per second with no attempt limit. On the first connected check it
     * starts the presenter's bind-result query once and stops. onDestroy removes any pending run.
     */
    Runnable bindRun = new Runnable() {
        @Override
        public void run() {
            boolean isConnected = NetworkUtils.isConnected();
            Constant.ldsBindLogger.debug("step3 >>> 开始轮询 查询网络状态  connected = {}", isConnected);
            if (isConnected) {
                Constant.ldsBindLogger.debug("step3 >>> 网络可用，开始轮询 调用设备是否在线状态接口-----------");
                presenter.stratBindingResult();
                // Removing callbacks also drops any duplicate copy still queued, so the
                // bind-result query is not started twice.
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Resets progress to 0 and registers for broadcasts and EventBus. It then starts the connect
     * step and gives the presenter the stored token and username before any call needs them.
     */
    @AfterViews
    void setupView() {
        Constant.ldsBindLogger.debug("=======================================进入lds绑定界面=======================================");
        circleView.setValue(0f);
        netWork();
        EventBusUtils.register(this);
        setStatusBar();
        setBindImgView(ivConnectDevice, 0, true);
        setBindTextView(tvConnectDevice, getResources().getString(R.string.connect_tips_1));
        Constant.ldsBindLogger.debug("step1  开始>>>>手机连接设备中>>>>");
        username = sharedPreferences.username().get();
        presenter.setToken(sharedPreferences.token().get());
        presenter.setUsername(username);

        mTitleBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        Constant.ldsBindLogger.debug("step1 wifi apName  = {} ", apName);
        Constant.ldsBindLogger.debug("step1 wifi apPwd  =  {} ", "******");
        // If the phone is already on a "Caldator" SSID when the screen opens, UDP starts at once.
        // Otherwise the screen waits for event 1035.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Constant.ldsBindLogger.debug("step1 >>>> ：wifiInfo = {}", wifiInfo);
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return;
        }
        if (wifiInfo.getSSID().indexOf("Caldator") >= 0) {
            // 开始连接
            udpConnect();
        }
    }

    /**
     * Shows a confirm dialog. The first button only dismisses it. The second ends presenter work
     * and polling, rejoins home Wi-Fi, stops UDP and finishes. setCanCancel(true) also lets a tap
     * outside close it.
     */
    private void exit() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_linking_waiting) + "\n" + getResources().getString(R.string.pc_bind_out),
                getResources().getString(R.string.pc_loading),
                (di, i) -> {
                    di.dismiss();
                },
                getResources().getString(R.string.pc_sign_out),
                (di, i) -> {
                    presenter.onUnsubscribe();
                    presenter.endBindingResult();
                    wifiConnect();
                    if (udpClient != null) {
                        udpClient.shutdownUDP();
                    }
                    finish();
                }).setCanCancel(true);
    }

    /**
     * Rejoins the home network only while the current SSID starts with "Caldator". A phone
     * already on another network is left alone.
     */
    private void wifiConnect() {
        String ssid = WiFiUtil.getCurrentSSID(this);
        if (!TextUtils.isEmpty(ssid) && ssid.startsWith("Caldator")) {
            WifiAdmin wifiAdmin = WifiAdmin.getInstance(this);
            wifiAdmin.disconnectCurrentNetwork();
            wifiAdmin.addNetWork(apName, apPwd, 1);
        }
    }

    /**
     * Shows msg and fades it from fully opaque to invisible over 8000 ms. When the fade ends the
     * view is set to GONE, so a new message restarts the cycle.
     */
    private void showNetWorkError(String msg) {
        tv_network_error.setVisibility(View.VISIBLE);
        tv_network_error.setText(msg);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(8000);
        tv_network_error.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_network_error.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 已连上设备热点，开始 UDP 通信
     */
    private void udpConnect() {
        // Marks the phone-to-device step done and starts the spinner on the send-data step.
        setBindImgView(ivConnectDevice, R.mipmap.lds_success, false);
        setBindTextView(tvConnectDevice, getResources().getString(R.string.connect_tips_2));

        ll_send_data_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_send_data_device, 0, true);
        setBindTextView(tv_send_data_device, getResources().getString(R.string.connect_tips_3));
        // 获取dhcp信息
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        Constant.ldsBindLogger.debug("step2 >>>>  dhcpInfo = {}", dhcpInfo);
        // The flag is set before the client is built, so a 1035 event that arrives meanwhile
        // cannot start a second client.
        isSendUdp = true;
        String url = "https://203.0.113.10:443/";
        String area = sharedPreferences.countryServer().get();
        // The stored country server picks the upload URL. Any value other than "cn", "us" or "eu"
        // keeps the first URL.
        switch (area) {
            case "cn":
                url = "https://203.0.113.10:443/";
                break;
            case "us":
                url = "https://203.0.113.11:443/";
                break;
            case "eu":
                url = "https://203.0.113.12:443/";
                break;
        }
        // Building MyUdpClient is the only step here that starts UDP. It receives the credentials,
        // the hotspot address, the username and the server URL.
        udpClient = new MyUdpClient(apName, apPwd, intToIp(dhcpInfo.serverAddress), username, url);
    }

    /**
     * Registers NetWorkBindChangReceiver for connectivity and Wi-Fi state changes. onDestroy
     * unregisters it.
     */
    private void netWork() {
        IntentFilter filter = new IntentFilter();
        //网络状态发生改变的时候会触发一个android.net.conn.CONNECTIVITY_CHANGE的广播
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

        // 实例化 网络广播接收器
        receiver = new NetWorkBindChangReceiver();
        //注册该接收器
        this.registerReceiver(receiver, filter);
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    @Override
    protected ConnectPresenter createPresenter() {
        return new ConnectPresenter(this, this);
    }

    /**
     * Tears down everything this screen started, so no broadcast, event, UDP reply or queued
     * bindRun reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Constant.ldsBindLogger.debug("=======================================退出lds绑定界面=======================================");
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBusUtils.unregister(this);
        presenter.endBindingResult();
        if (udpClient != null) {
            udpClient.shutdownUDP();
        }
        if (handler != null) {
            handler.removeCallbacks(bindRun);
        }

    }

    /**
     * The robot came online, so the network step is marked done and the bind step starts.
     * bindRobot reads psBean, which must be non-null here.
     */
    @Override
    public void bindingResultSucced(boolean isBind) {
        setBindImgView(iv_connect_network_device, R.mipmap.lds_success, false);
        tv_connect_network_device.setText(getString(R.string.connect_tips_6));

        ll_binding_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_Binding_device, 0, true);
        tv_binding_device.setText(R.string.connect_tips_7);

        presenter.bindRobot("CleanRobot", psBean.getModel(), psBean.getName(), psBean.getJump(), psBean.getCode());
    }


    @Override
    public void getDataFail(String msg) {
    }


    /**
     * Fills the ring to 100 within 100 ms and stores an empty string under the serial in
     * "socket_sp". It also remembers the Wi-Fi name and password. Navigation waits for
     * onBindSuccedDelay.
     */
    @Override
    public void onBindSucced(int code, String msg) {
        circleView.setValueAnimated(100, 100L);
        SharedPreferences preferences = getSharedPreferences("socket_sp", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sn, "");
        editor.apply();
        Constant.ldsBindLogger.debug("step4  onBindSucced >>>");
        setBindImgView(iv_Binding_device, R.mipmap.lds_success, false);
        setBindTextView(tv_binding_device, getResources().getString(R.string.connect_tips_8));
        sharedPreferences.lastwifiname().put(apName);
        sharedPreferences.WifiPassWords().put(apPwd);
    }

    @Override
    public void onBindSuccedDelay() {
        psBean.setSn(sn);
        LlocationRobotActivity_.intent(ManualBindConnectActivity.this).extra("device_ps", psBean).start();

        EventBusUtils.sendEventMsg(1033);
        EventBusUtils.sendEventMsg(1050);
        finish();
        Constant.ldsBindLogger.debug("step4 >>> onBindSuccedDelay intent  LlocationRobotActivity");
    }

    /**
     * Back opens the exit dialog instead of closing. super is skipped for this key, so the screen
     * stays until the user confirms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code 102 logs out of Tuya and then out of the app. If the Tuya logout fails, logoutSuccess
     * is called directly, so the user still reaches the splash screen. Any other code stops UDP
     * and shows the failure panel, the refresh icons and a toast.
     */
    @Override
    public void onBindFailure(int code, String msg) {
        if (code == 102) {
            TuyaUtils.logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    presenter.logout(sharedPreferences.token().get(),
                            sharedPreferences.username().get());
                }

                @Override
                public void onError(String errorCode, String error) {
                    logoutSuccess("logout");
                }
            });
        } else {
            if (udpClient != null) {
                udpClient.shutdownUDP();
            }
            circleView.setVisibility(View.GONE);
            fl_connect_error.setVisibility(View.VISIBLE);
            bindFailure();
            ToastUtil.showToast(this, msg);
        }
    }

    private CustomDialog bindFailDialog;

    /**
     * Clears the saved password so it is not reused. It sets all four rows visible with refresh
     * icons and shows the failure dialog, then uploads the bind logs.
     */
    private void bindFailure() {
        sharedPreferences.WifiPassWords().put("");
        llConnectDevice.setVisibility(View.VISIBLE);
        setBindImgView(ivConnectDevice, R.mipmap.refresh, false);

        ll_send_data_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_send_data_device, R.mipmap.refresh, false);

        //   连接网络中
        ll_connect_network_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_connect_network_device, R.mipmap.refresh, false);

        //   绑定设备中
        ll_binding_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_Binding_device, R.mipmap.refresh, false);


        // The dialog is kept in a field so its own close button can dismiss it. Closing rejoins
        // home Wi-Fi and returns to ManualSelecWIfiActivity with the same psBean.
        bindFailDialog = CustomDialog.show(ManualBindConnectActivity.this, R.layout.dialog_bind_fail, v -> {
            TextView bindFailClose = (TextView) v.findViewById(R.id.dialog_bind_close);
            bindFailClose.setOnClickListener(view -> {
                bindFailDialog.doDismiss();
                wifiConnect();
                ManualSelecWIfiActivity_.intent(ManualBindConnectActivity.this).extra("device_ps", psBean).start();
                ManualBindConnectActivity.this.finish();
            });
        });
        sendD500BindFailLog();
    }

    /**
     * Empties the stored token, opens the splash screen and exits the application.
     */
    @Override
    public void logoutSuccess(String msg) {
        sharedPreferences.token().put("");
        SplashActivity_.intent(this).start();
        CaldatorApplication.getInstance().exit();
    }

    @Override
    public void logoutFailure(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * The presenter's time value is used directly as the ring value and is animated over one
     * second.
     */
    @Override
    public void onProgress(int time) {
        Constant.ldsBindLogger.debug("time onProgress = {} ", time);
        circleView.setValueAnimated(time, 1000L);
    }

    /**
     * With state true, the icon spins and shows the loading image, and resId is ignored, which is
     * why callers pass 0. With state false, the spin stops and resId is shown.
     */
    private void setBindImgView(ImageView imageView, int resId, boolean state) {
        if (state) {
            imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.conn_refresh));
            imageView.setImageResource(R.mipmap.lds_loading);
        } else {
            imageView.clearAnimation();
            imageView.setImageResource(resId);
        }
    }

    private void setBindTextView(TextView textView, String msg) {
        textView.setText(msg);
    }

    /**
     * Reached from event 1067 or from the presenter. It stops UDP, uploads logs tagged with the
     * device name and code, rejoins home Wi-Fi and goes back to the Wi-Fi selection screen.
     */
    @Override
    public void onConnectTimeOut() {
        if (udpClient != null) {
            udpClient.shutdownUDP();
        }
        Constant.bindingLogger.debug("step2 >>> udp onConnectTimeOut");
        CaldatorApplication.startLogUploadTask(psBean.getName(), psBean.getCode());
        ToastUtil.showToast(ManualBindConnectActivity.this, getResources().getString(R.string.pc_data_transfer_fail));
        // 时间到后，连接失败
        wifiConnect();
        ManualSelecWIfiActivity_.intent(ManualBindConnectActivity.this).extra("device_ps", psBean).start();
        ManualBindConnectActivity.this.finish();
    }

    /**
     * Collects files whose names start with "ldsbind" and uploads them with device and app details
     * through the presenter. Any exception while building or sending is caught and dropped, so it
     * never affects the failure screen.
     */
    private void sendD500BindFailLog() {
        try {
            Constant.ldsBindLogger.debug("sendD500BindFailLog ===");
            String externalStoragePath = PathUtils.getExternalStoragePath();
            String path = String.format("%s/%s/files", externalStoragePath, AppUtils.getAppPackageName());
            String filesPath = String.format("%s/%s/files", getFilesDir().getAbsolutePath(), AppUtils.getAppPackageName());
            // The external storage base is used unless its path is empty. In that case the app's
            // internal files directory is used instead, for example "<filesDir>/<package>/files".
            filesPath = TextUtils.isEmpty(externalStoragePath) ? filesPath : path;
            List<File> files = FileUtils.listFilesInDirWithFilter(new File(filesPath), pathname -> {
                if (pathname.getName().startsWith("ldsbind")) {
                    return true;
                }
                return false;
            });
            List<MultipartBody.Part> parts = Utils.filesToMultipartBodyParts(files);
            // This part's body is the literal text "logFile", sent with a multipart/form-data
            // type. The log content travels in parts.
            RequestBody file = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    "logFile"
            );
            Map<String, String> options = new HashMap<>(9);
            options.put("username", username);
            options.put("type", "binding");
            options.put("countryCode", sharedPreferences.countryCode().get());
            options.put("appVersion", Utils.getVersionName(getApplicationContext()));
            options.put("os", "android");
            options.put("osVersion", DeviceUtils.getSDKVersionName());
            options.put("manufacturer", DeviceUtils.getManufacturer());
            options.put("model", DeviceUtils.getModel());
            options.put("networkType", NetworkUtils.getNetworkType().toString());
            options.put("sn", sn);
            options.put("robotType", "811_LDS");
            options.put("deviceName", psBean.getName());
            // The device code field is added only when psBean has a non-empty code, so devices
            // without one send the other fields alone.
            if (!TextUtils.isEmpty(psBean.getCode())) {
                options.put("deivceCode", psBean.getCode());
            }
            presenter.updateLogFiles(psBean.getName(), psBean.getCode(), options, file, parts);
        } catch (Exception e) {
        }
    }
}
