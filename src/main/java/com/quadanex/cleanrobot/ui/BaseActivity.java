package com.quadanex.cleanrobot.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.dialog.MessageDialog2;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.robotsdk.conn.MasterRequest;
import com.quadanex.robotsdk.conn.listener.OnConnListener;
import com.quadanex.robotsdk.conn.rsp.DeviceInfo;
import com.quadanex.robotsdk.utils.PrefUtil;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the robot screens. While a screen is in front it receives the robot link's replies
 * (BridgeService: NetJsonMessage and the binary forms) and the cloud's (MasterRequest:
 * onResponse, onPushMessege). A JSON reply is parsed into mResponse before the screen's own
 * handling. It also holds the shared loading dialog with its network time-out (message 0 of
 * mBaseHandler), the title bar, and the answers to a kick-out or an expired login.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, OnConnListener,
        BridgeService.MessageCallback {

    /** Reply codes of the native link that mean the login is no longer valid. */
    static final int RESULT_KICK_OUT = 10011;
    static final int RESULT_LOGIN_EXPIRED = 10012;
    static final int RESULT_DEVICE_CONTROLLED = 10013;
    private static final int LOADING_TIME_OUT = 10000;

    public String TAG = getClass().getSimpleName();
    public Context mContext;
    public Activity mActivity;
    public final Handler mBaseHandler = new ActivityMessageHandler(this);
    Dialog mLoadingDialog;
    public Response mResponse;
    public String mUser;
    public String mPassword;
    boolean mIsCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        initViews();
        setListeners();
        View back = findViewById(R.id.title_back);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new BackPressClickListener(this));
        }
    }

    /** Sets the content view and finds the views; screens that do this in onCreate leave it. */
    protected void initViews() {
    }

    protected void setListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
        MasterRequest request = Robot.getMasterRequest();
        if (request != null) {
            request.setOnConnListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        mBaseHandler.removeCallbacksAndMessages(null);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /** The robot this screen works with, as the cloud's device list reports it (homes, settings). */
    public void setCurrentDevice(com.quadanex.cleanrobot.bean.Device device) {
        RobotState.robotMac = device.getDevsn();
        RobotState.robotSn = device.getAlias();
    }

    /** Keeps the versions the robot reports, which the upgrade checks compare with. */
    public void updateScParams(com.quadanex.cleanrobot.bean.Device device) {
        RobotState.robotVersion = device.getVersion();
        RobotState.controlVersion = device.getCtrlVersion();
    }

    public void setTitleName(int resId) {
        setTitleName(getString(resId));
    }

    public void setTitleName(String name) {
        TextView title = findViewById(R.id.title_name);
        if (title != null) {
            title.setText(name);
        }
    }

    public void showLoadingDialog() {
        runOnUiThread(new ShowLoadingDialogTask(this));
    }

    /** Loading dialog that gives up after the time (ms) with a "check the network" toast. */
    public void showTimeOutLoadingDialog(int timeOut) {
        showLoadingDialog();
        mBaseHandler.removeMessages(0);
        mBaseHandler.sendEmptyMessageDelayed(0, timeOut);
    }

    public void showTimeOutLoadingDialog() {
        showTimeOutLoadingDialog(LOADING_TIME_OUT);
    }

    public void dismissLoadingDialog() {
        mBaseHandler.removeMessages(0);
        runOnUiThread(new DismissLoadingDialogTask(this));
    }

    // ---- robot link (BridgeService) ----

    /** Parses the reply into mResponse (null when it is no reply object) and handles the login codes. */
    @Override
    public void NetJsonMessage(int requestCode, String json) {
        try {
            mResponse = new Gson().fromJson(json, Response.class);
        } catch (Exception e) {
            Logger2.exception(TAG, "NetJsonMessage " + requestCode, e);
            mResponse = null;
        }
        if (mResponse == null) {
            return;
        }
        if (mResponse.getResult() == RESULT_KICK_OUT) {
            runOnUiThread(new KickOutTask(this));
        } else if (mResponse.getResult() == RESULT_LOGIN_EXPIRED) {
            runOnUiThread(new LoginExpiredTipTask(this));
        } else if (mResponse.getResult() == RESULT_DEVICE_CONTROLLED) {
            runOnUiThread(new ShowDeviceCtrlDialogTask(this));
        }
    }

    /** The message form of a reply: info is the reply, parsed into mResponse (null when it is none). */
    @Override
    public void NetMessage(int cmd, int result, String info, byte[] data, int length) {
        try {
            mResponse = info == null ? null : new Gson().fromJson(info, Response.class);
        } catch (Exception e) {
            mResponse = null;
        }
    }

    @Override
    public void NetBinaryMessage(int cmd, byte[] data, int length) {
    }

    @Override
    public void NetJsonBinaryMessage(int cmd, String json, byte[] data, int length) {
    }

    // ---- cloud (MasterRequest) ----

    @Override
    public void onResponse(int id, int result, String info) {
        Logger2.info(TAG, "onResponse " + id + " result " + result);
        if (id == MasterRequest.CMD_LOGOUT) {
            mResponse = new Response();
            mResponse.setResult(result);
            runOnUiThread(new LogoutResultTask(this));
        } else if (id == MasterRequest.CMD_UPGRADE_DEVICE && result == 0) {
            // A finished upgrade: the notice's OK asks the OTA server whether a newer package waits.
            runOnUiThread(new UpgradeSuccessTask(this, new Gson().fromJson(info, DeviceInfo.class)));
        } else if (id == MasterRequest.CMD_LOGIN && result == 0) {
            // Logged in: the re-login loop (message 121) ends, on the main thread once the round that sent this
            // login has queued its next (not mBaseHandler.post: its removeMessages(0) drops posted callbacks).
            runOnUiThread(() -> mBaseHandler.removeMessages(121));
        } else if (result == 401) {
            runOnUiThread(new LoginExpiredNoticeTask(this));
        }
    }

    @Override
    public void onPushMessege(String method, String message) {
        if (com.quadanex.robotsdk.utils.MessageEvent.Event.USER_KICK_OUT.name().equals(method)
                || com.quadanex.robotsdk.utils.MessageEvent.Event.CONNECTIONS_HAS_BEEN_REPLACED_AT_ONCE.name().equals(method)) {
            runOnUiThread(new KickOutTask(this));
        } else if (com.quadanex.robotsdk.utils.MessageEvent.Event.NOT_LOGIN.name().equals(method)) {
            mBaseHandler.sendEmptyMessage(121);
        }
    }

    /**
     * Logs in again with the stored token (message 121 repeats this until a login succeeds, see onResponse). With no
     * token kept yet (a robot this phone did not bind), the screen's own account and password from its
     * intent log in, whose "unknown user" and "wrong password" answers the home turns into register and reset.
     */
    void loginJava() {
        MasterRequest request = Robot.getMasterRequest();
        String token = PrefUtil.getString(this, "user_info", "token", "");
        int userId = PrefUtil.getInt(this, "user_info", "userId", -1);
        String user = getIntent() == null ? null : getIntent().getStringExtra("user");
        if (request != null && RobotState.loggedIn && (token.isEmpty() || userId <= 0) && user != null && !user.isEmpty()) {
            request.loginByPassword(user, getIntent().getStringExtra("password"));
        } else if (request != null && RobotState.loggedIn) {
            request.loginByToken(token, userId, MasterRequest.LANG);
        } else {
            mBaseHandler.removeMessages(121);
        }
    }

    /** Leaves the robot module: the app's device list gets the finish event and shows its login. */
    void startLoginActivity() {
        RobotState.loggedIn = false;
        EventBus.getDefault().post(new MessageEvent("{event=3irobotics_FINISH, info=\"\"}"));
        finish();
    }

    void showUserKickOutDialog() {
        new MessageDialog2(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.login_user_kick_out))
                .setPositiveButton(getString(R.string.ok), new StartLoginClickListener(this))
                .setCancelable(false)
                .show();
    }

    /** Another phone controls the robot: the user may only leave or log in again. */
    void showDeviceCtrlDialog() {
        new MessageDialog2(this).build()
                .setTitle(getString(R.string.note))
                .setMessage(getString(R.string.device_controlled_by_other))
                .setPositiveButton(getString(R.string.ok), new DeviceCtrlLoginClickListener(this))
                .setCancelable(false)
                .show();
    }

    void upgradeCallback(DeviceInfo deviceInfo) {
        if (mIsCheck || deviceInfo == null || deviceInfo.getVersionsInfo() == null || deviceInfo.getVersionsInfo().isEmpty()) {
            return;
        }
        mIsCheck = true;
        DeviceInfo.Versions versions = deviceInfo.getVersionsInfo().get(0);
        EasyHttp.get("ota/check_upgrade")
                .params("factoryId", MasterRequest.FACTORY_ID)
                .params("robotId", String.valueOf(deviceInfo.getRobotId()))
                .params("packageType", versions.getPackageType())
                .params("version", String.valueOf(versions.getVersion()))
                .execute(new UpgradeCheckCallback(this, deviceInfo));
    }

    // ---- helpers the robot screens share ----

    /** Asks the cloud for control of the robot (lock true) or gives it back; the reply is the "lock_device" push. */
    public void lockAtDeviceJava(boolean lock, int did) {
        Robot.getMasterRequest().lockAtDevice(PrefUtil.getInt(this, "user_info", "userId", -1), did, lock);
    }

    /** Asks the cloud for the user's robots; the reply reaches onResponse (200). */
    public void getDeviceListJava() {
        Robot.getMasterRequest().getDevideList();
    }

    /** The device list reply (200) for screens that read it; others ignore it. */
    public void getDeviceListResponseJava(int code, String result) {
    }

    /** The login answered "account expired" (code 9). */
    public void accountExpiredJava() {
        runOnUiThread(new LoginExpiredTipTask(this));
    }

    public void showToast(int resId) {
        ToastUtil2.getInstance(this).show(getString(resId));
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }
}
