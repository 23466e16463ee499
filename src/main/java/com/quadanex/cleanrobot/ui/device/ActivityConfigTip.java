/*
 * Runs the setup step before Wi-Fi configuration. It logs the user in to the server and, when the
 * login result calls for it, registers the user or resets the password, while a countdown thread
 * and a handler update the tip screen. initData picks the path from the controller version in the
 * launch intent. Versions below 5 use the native NativeCaller login, whose replies arrive in
 * NetJsonMessage; 5 or above use the WebSocket request object, whose replies arrive in onResponse.
 * On success both paths save the user and post a login event, and the checkbox row then enables
 * the Next button that opens ActivityWifiConfig.
 */
package com.quadanex.cleanrobot.ui.device;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.UserStore;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.NetworkUtil2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ServerConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActivityConfigTip extends BaseActivity {
    private static final String TAG = "Robot/ActivityConfigTip";
    /**
     * Message codes for mCurrentHandler. MSG_INIT_DATA is posted at startup, after the native
     * network-status retry, and after a successful register or password reset.
     */
    private static final int MSG_TIME_OUT = 0;
    private static final int MSG_INIT_DATA = 1;
    private static final int MSG_REGISTER = 2;
    private static final int MSG_RET_PASSWORD = 3;
    /**
     * Starting value of mTime. A register or reset success copies mTime into mRegisterCount or
     * mResetPasswordCount.
     */
    private static final int COUNT_DOWN_TIME = 3;
    private static final int TIME_OUT = 10000;
    int mRegisterCount = 0;
    int mResetPasswordCount = 0;
    int mTime = COUNT_DOWN_TIME;
    /**
     * Cleared once a register or password reset succeeds, just before MSG_INIT_DATA is posted
     * again.
     */
    boolean mIsWorking = true;
    /**
     * Reset to 0 in onPause.
     */
    int mCount = 0;
    /**
     * Receives the MSG_ codes above, which are posted from login, initViews and both response
     * callbacks.
     */
    Handler mCurrentHandler = new ConfigTipHandler(this);
    RelativeLayout mCheckLayout;
    TextView mLightText;
    private ImageView mCheckImage;
    private Button mNextButton;
    private ImageView mConfigImage;
    private TextView mConfigText;
    /**
     * Started in initViews and interrupted in onDestroy.
     */
    private Thread mCountDownThread;
    private Dialog mLoadingDialog;

    private SpannableString getSpannableString() {
        String combination = getString(R.string.device_config_guide_press2);
        String result = getString(R.string.device_config_guide_press3);
        SpannableString spannableString = new SpannableString(combination);

        Drawable drawable;
        drawable = mContext.getResources().getDrawable(R.drawable.config_200a);
        int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.home_clean_tip_image_size);
        // The icon height is three quarters of its width, so a 40-pixel size gives 40 by 30
        // bounds.
        drawable.setBounds(0, 0, iconSize, iconSize * 3 / 4);
        ImageSpan imageSpan = new ImageSpan(drawable);
        // The icon replaces one character of the press2 text, at the index equal to the press3
        // text's length; if press3 has 12 characters, character 12 is covered.
        int start = result.length();
        int end = start + 1;
        spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Maps a failed native login result to a follow-up. 10002 or 10003 starts a password reset,
     * 10008 starts registration, 10010 posts the login-limit runnable to the UI thread, and any
     * other code is ignored.
     */
    private void handleResult(int result) {
        switch (result) {
            case 10002:
            case 10003:
                resetPassword();
                break;
            case 10008:
                register();
                break;
            case 10010:
                runOnUiThread(new LoginLimitRunnable(ActivityConfigTip.this));
                break;
        }
    }

    /**
     * Unlike handleResult, every non-zero WebSocket login result is passed on, to
     * ConfigResultRunnable on the UI thread.
     */
    private void handleResultJava(int result) {
        runOnUiThread(new ConfigResultRunnable(this, result));
    }

    /**
     * Reads the launch extras into the fields and RobotState, then chooses the login path. Any
     * exception, including a null version extra, is logged and no login starts.
     */
    final void initData() {
        try {
            Intent intent = getIntent();
            mUser = intent.getStringExtra("user");
            mPassword = intent.getStringExtra("password");
            String ctrlVersion = intent.getStringExtra("ctrlversion");
            String faqURL = intent.getStringExtra("faqURL");
            RobotState.updateDataServer = intent.getStringExtra("updateDataServer");

            RobotState.deviceType = intent.getIntExtra("deviceType", 0);
            RobotState.faqUrl = faqURL;
            // The version number is the text between the leading V and the first dot: v4.2 gives
            // 4, V5 gives 5 and v10.1 gives 10. Text that is not an integer is logged and no login
            // starts.
            if (ctrlVersion.startsWith("V") || ctrlVersion.startsWith("v")) {
                int end = ctrlVersion.length();
                if (ctrlVersion.contains(".")) {
                    end = ctrlVersion.indexOf(".");
                }
                String version = ctrlVersion.substring(1, end);
                Logger2.info(TAG, "Version:" + version);
                try {
                    // Below 5 the native login is used, with WebSocket reconnection turned off.
                    if (Integer.parseInt(version) < 5) {
                        RobotState.useWebSocket = false;
                        Robot.getMasterRequest().setSocketAutoReConnect(false);
                        login();
                        // M6white 机器tip显示和M6不一样，特殊处理一下
                        if (RobotState.deviceType == 3) {
                            mConfigImage.setImageResource(R.drawable.img_step1_m6white);
                            mConfigText.setText(getSpannableString());
                        }
                    } else {
                        // At 5 and above, reconnection is turned on, the socket is opened on the
                        // OTA URL, and login is left to the connection-status listener.
                        RobotState.useWebSocket = true;
                        Robot.getMasterRequest().setSocketAutoReConnect(true);
                        Robot.getMasterRequest().initWebSocket(ServerConfig.currentOtaUrl);
                        loginJava(mUser);
                    }
                } catch (NumberFormatException e) {
                    Logger2.error(TAG, "版本号格式错误（请参考v4.0）");
                }
            } else {
                Logger2.error(TAG, "版本号格式错误（请参考v4.0）");
            }
        } catch (Exception e) {
            Logger2.exception(TAG, "initData Exception", e);
        }
    }

    /**
     * Native login. If the native layer reports no network, it first passes in the current type,
     * SSID and IP, then posts MSG_INIT_DATA after 3 seconds instead of logging in.
     */
    private void login() {
        if (!NativeCaller.NetConnctStatus()) {
            Logger2.info(TAG, "initData -> SetNetStatus");
            NetworkUtil2 networkUtil2 = new NetworkUtil2(ActivityConfigTip.this);
            NativeCaller.SetNetStatus(networkUtil2.getNetworkType(),
                    networkUtil2.getCurrentSsid(),
                    NetworkUtil2.intToIp(networkUtil2.getIpAddress()));
            mCurrentHandler.sendEmptyMessageDelayed(MSG_INIT_DATA, 3000);
            return;
        }
        Logger2.info(TAG, "login: " + ServerConfig.serverHost);
        // The login arguments are also appended, as strings, to the manager's shared parameter
        // list.
        final ArrayList<String> list = NativeCallerManager.getInstance().getParamList();
        list.add(mUser);
        list.add(mPassword);
        list.add("true");
        list.add(ServerConfig.productId);
        // ServerConfig.productId must be numeric or parseInt throws.
        NativeCaller.UserLogin(mUser, mPassword, true, Integer.parseInt(ServerConfig.productId));
    }

    private void loginJava(String user) {
        // Only installs the listener; login for this user is left to ConnStatusListener.
        Robot.getMasterRequest().setOnConnStatusListener(new ConnStatusListener(this, user));
    }

    /**
     * Result 0 saves the user from arg, closes the loading dialog and cancels the pending
     * MSG_TIME_OUT. Any other result goes to handleResultJava.
     */
    private void loginResponseJava(int requestResult, String arg) {
        try {
            if (requestResult == 0) {
                saveUser(arg);
                dismissLoadingDialog();
                mCurrentHandler.removeMessages(MSG_TIME_OUT);
            } else {
                handleResultJava(requestResult);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "loginResponse: -->>Exception " + e);
        }
    }

    /**
     * Each call starts a new thread for its task, so the request runs off the UI thread; a repeat
     * call starts another thread.
     */
    private void register() {
        NativeRegisterTask registerTask = new NativeRegisterTask(this);
        new Thread(registerTask).start();
    }

    final void registerJava() {
        RegisterTask registerTask = new RegisterTask(this);
        new Thread(registerTask).start();
    }

    private void resetPassword() {
        NativeResetPasswordTask resetTask = new NativeResetPasswordTask(this);
        new Thread(resetTask).start();
    }

    final void resetPasswordJava() {
        ResetPasswordTask resetTask = new ResetPasswordTask(this);
        new Thread(resetTask).start();
    }

    /**
     * Native-path save. It converts mResponse's info element into a UserStore.User, makes it the
     * current user, and posts a login MessageEvent carrying the user name and RobotState.userId.
     * Failures are only logged.
     */
    private void saveUser() {
        try {
            JsonElement jsonElement = mResponse.getInfo();
            Logger2.error(TAG, "saveUser : " + jsonElement.toString());
            Gson gson = new Gson();
            UserStore.User user = gson.fromJson(jsonElement.toString(), UserStore.User.class);
            UserStore.getInstance().changeUser(user);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user", mUser);
            jsonObject.put("user_id", RobotState.userId);
            // The message is a brace-wrapped key=value string around the JSON info, so subscribers
            // must parse that form.
            String object = "{event=3irobotics_LOGIN, info=" + jsonObject.toString() + "}";
            EventBus.getDefault().post(new MessageEvent(object));
        } catch (Exception e) {
            Logger2.exception(TAG, "saveUser Exception", e);
        }
    }

    /**
     * Launches this screen. If user, password or ctrlVersion is empty it only logs and returns, so
     * nothing starts. qusURL travels as the faqURL extra that initData reads.
     */
    public static void start(Context context, String user, String password, String ctrlVersion, String qusURL,
                             String updateDataServer, int deviceType) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password) || TextUtils.isEmpty(ctrlVersion)) {
            Logger2.error(TAG, "参数不能为空");
            return;
        }
        Intent intent = new Intent(context, ActivityConfigTip.class);
        intent.putExtra("user", user);
        intent.putExtra("password", password);
        intent.putExtra("ctrlversion", ctrlVersion);
        intent.putExtra("faqURL", qusURL);
        intent.putExtra("updateDataServer", updateDataServer);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    private void startCountDown() {
        mCountDownThread = new CountdownThread(this);
        mCountDownThread.start();
    }

    /**
     * Posts the light-tip update for the given time to the UI thread, so this may be called from a
     * background thread.
     */
    final void updateView(int time) {
        runOnUiThread(new LightTipRunnable(this, time));
    }

    @Override
    public void NetJsonMessage(int eRequestCode, String info) {
        super.NetJsonMessage(eRequestCode, info);
        if (mResponse == null) return;
        switch (eRequestCode) {
            case 2001: {
                int result = mResponse.getResult();
                if (result == 0) {
                    Logger2.info(TAG, "Login success !");
                    saveUser();
                    // After saving, the native layer receives the current map id and name from
                    // RobotState.
                    NativeCaller.SetUserInfo(RobotState.currentMapId, RobotState.currentMapName);
                    // Cancelling MSG_TIME_OUT stops the pending timeout from firing after a
                    // successful login.
                    mCurrentHandler.removeMessages(MSG_TIME_OUT);
                    dismissLoadingDialog();
                } else {
                    handleResult(result);
                }
            }
            break;
            case 2011: {
                if (mResponse.getResult() == 0) {
                    mRegisterCount = mTime;
                    mIsWorking = false;
                    mCurrentHandler.sendEmptyMessageDelayed(MSG_INIT_DATA, 0);
                }
            }
            break;
            case 2006:
                if (mResponse.getResult() == 0) {
                    mResetPasswordCount = mTime;
                    mIsWorking = false;
                    mCurrentHandler.sendEmptyMessageDelayed(MSG_INIT_DATA, 0);
                }
                break;
        }
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_config_tip);
        setTitleName(R.string.device_config_network);

        BridgeService.getInstance(mContext);
        BridgeService.getInstance(mContext).initData();
        String host = ServerConfig.serverHost;
        NativeCaller.SetServerHost(host, host);
        BridgeService.setMessageCallbackInterface(this);
        mCheckImage = findViewById(R.id.config_check_image);
        mCheckLayout = findViewById(R.id.config_check_layout);
        mNextButton = findViewById(R.id.config_next_button);
        mLightText = findViewById(R.id.config_light_text);
        mConfigImage = findViewById(R.id.config_image);
        mConfigText = findViewById(R.id.config_text);

        // Disabled at start; a disabled view gets no clicks, so its listener does nothing until
        // the row is enabled.
        mCheckLayout.setEnabled(false);

        startCountDown();
        RobotState.reset();
        UserStore.getInstance().clearUser(this);
        // A zero delay still queues the message rather than handling it inline.
        mCurrentHandler.sendEmptyMessageDelayed(MSG_INIT_DATA, 0);

        TextView textView = findViewById(R.id.wifi_config_open_log);
        textView.setOnClickListener(new DebugToggleClickListener(this));
    }

    @Override
    public void onBackPressed() {
        NativeCaller.SetUserInfo(0, "");
        NativeCaller.SetNetStatus(0, "", "");
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_next_button:
                startActivity(new Intent(ActivityConfigTip.this, ActivityWifiConfig.class));
                break;
            case R.id.config_check_layout:
                // Ticking the confirmation row enables Next; there is no way to untick it.
                mCheckImage.setImageResource(R.drawable.icon_check);
                mNextButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mCountDownThread != null) {
            mCountDownThread.interrupt();
            mCountDownThread = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCount = 0;
    }

    @Override
    public void onResponse(int event, int requestResult, String arg) {
        super.onResponse(event, requestResult, arg);
        switch (event) {
            case 101:
                loginResponseJava(requestResult, arg);
                break;
            case 100: {
                if (requestResult == 0) {
                    mRegisterCount = mTime;
                    mIsWorking = false;
                    mCurrentHandler.sendEmptyMessageDelayed(MSG_INIT_DATA, 0);
                }
            }
            break;
            case 104:
                if (requestResult == 0) {
                    mResetPasswordCount = mTime;
                    mIsWorking = false;
                    mCurrentHandler.sendEmptyMessageDelayed(MSG_INIT_DATA, 0);
                }
                break;
        }
    }

    @Override
    protected void setListeners() {
        mNextButton.setOnClickListener(this);
        mCheckLayout.setOnClickListener(this);
    }

    /**
     * WebSocket-path save. arg must be a JSON object whose result field holds the user JSON for
     * UserStore.UserJava. A parse failure is logged and no event is posted.
     */
    private void saveUser(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String result = object.getString("result");
            Gson gson = new Gson();
            UserStore.UserJava userJava = gson.fromJson(result, UserStore.UserJava.class);
            UserStore.getInstance().changeUser(this, userJava);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user", mUser);
            jsonObject.put("user_id", RobotState.userId);
            String message = "{event=3irobotics_LOGIN, info=" + jsonObject.toString() + "}";
            EventBus.getDefault().post(new MessageEvent(message));
        } catch (Exception e) {
            Logger2.exception(TAG, "saveUser Exception", e);
        }
    }
}
