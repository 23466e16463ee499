/*
 * Runs the device network setup while a frame animation plays. initViews creates the WifiFunction
 * and the presenter and registers this activity as the presenter's listener. initData reads the
 * home Wi-Fi credentials and the robot's network name, then asks the presenter for a setup token
 * for the user's home. When the token arrives, the phone joins the robot's open network. That
 * result goes through the handler, which either starts the presenter's connect with the
 * credentials and token or falls back to ConnectUserActivity. Presenter callbacks end on
 * ConnectSuccessActivity or ConnectFailActivity, and each path finishes this screen.
 */
package com.zalrerix.control.device.config_net;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.WifiFunction;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.device.config_net.connectpackage.connectinterface.ConnectInterface;
import com.zalrerix.control.device.config_net.connectpackage.presenter.ConnectPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

public class ConnectingRobotActivity extends BaseActivity implements ConnectInterface.ConnectListener {

    /**
     * Handler codes. "Success" here means the phone joined the robot's network, not that setup
     * finished.
     */
    private static final int MSG_CONNECT_SUCCESS = 0;
    private static final int MSG_CONNECT_FAIL = 1;
    private static final int MSG_SHOW_TOAST = 2;

    @BindView(R.id.shark_iv)
    ImageView sharkIv;
    @BindView(R.id.config_01_iv)
    ImageView config01Iv;
    @BindView(R.id.config_02_iv)
    ImageView config02Iv;
    @BindView(R.id.config_03_iv)
    ImageView config03Iv;
    @BindView(R.id.config_04_iv)
    ImageView config04Iv;
    @BindView(R.id.tip_btn)
    Button tipBtn;
    @BindView(R.id.config_ap_ll)
    LinearLayout configAPLL;

    private AnimationDrawable mDrawable;

    private ConnectPresenter connectPresenter;
    private String ssid;

    private UserData mUserData;
    private String conToken; //配网token
    private WifiFunction mWifiFunction;
    public static final String PRODUCT_INFO = "product_info";

    private String mWifiName;
    private String mWifiPwd;

    /**
     * Handles messages posted to the base class's handler. The WifiFunction result is routed here
     * instead of being acted on inside its listener.
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
            case MSG_CONNECT_SUCCESS:
                // conToken is set in onGetTokenSuccess before the robot join starts, so it is
                // filled in by the time this message arrives.
                connectPresenter.startConnect(this, mWifiName, mWifiPwd, conToken);
                break;
            case MSG_CONNECT_FAIL:
                // Failing to join the robot's network sends the user to manual joining. No extras
                // are passed, so that screen shows its layout text.
                startActivity(new Intent(ConnectingRobotActivity.this, ConnectUserActivity.class));
                this.finish();
                break;
            case MSG_SHOW_TOAST:
                // instanceof is already false for null, so a missing or non-String obj shows no
                // toast.
                if (msg.obj != null && msg.obj instanceof String) {
                    String text = (String) msg.obj;
                    Toast.makeText(ConnectingRobotActivity.this, text, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.config_connecting);
        addContentLayout(R.layout.activity_connecting);
        setTitleBarColor(R.color.color_f7f6fd);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
        // Marks the first step indicator.
        config01Iv.setImageResource(R.drawable.circle_bg_blue);
        // initData later reads mUserData and connectPresenter, so it depends on them being set
        // here first.
        mUserData = MyApplication.getMyApplication().getUserData();
        mWifiFunction = new WifiFunction(this);
        connectPresenter = new ConnectPresenter();
        // Registering the listener before initData asks for a token makes sure the token reply
        // reaches onGetTokenSuccess.
        connectPresenter.setConnectListener(this);
    }

    private void startAnimation(ImageView iv) {
        // Fades the view from fully opaque to transparent over 2000 ms. REVERSE with INFINITE then
        // fades it back and repeats without end.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2000);//执行时间
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);//动画结束后停留在最后一帧
        iv.startAnimation(animation);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);
        // Name of the robot's own network, used by conRobotWifi.
        ssid = getIntent().getStringExtra("ssid");
        // The cast requires the configing drawable to be an animation list. It is started in
        // onStart and stopped in onStop.
        mDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.configing);
        sharkIv.setBackground(mDrawable);

        // Setup starts here; the reply continues in onGetTokenSuccess or onError.
        connectPresenter.getConnectToken(mUserData.getHomeId());
        mWifiFunction.setOnClickListener(new WifiFunction.OnWifiFunctionListener() {
            @Override
            public void onConnectFinish(String ssid, boolean isSuccess) {
                // The join result becomes a handler message, so the next step runs in
                // onHandleMessage and not inside the callback.
                if (isSuccess) {
                    handler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_CONNECT_FAIL);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers onStart running before initData has set the drawable.
        if (mDrawable != null) {
            mDrawable.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDrawable != null) {
            mDrawable.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void conRobotWifi() {
        // Joins the robot's network with an empty password and the no-password type, since that
        // network is open.
        mWifiFunction.connect(ssid, "", WifiFunction.TYPE_NO_PASSWORD);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.tip_btn)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tip_btn) {
            // The fast double-click check stops quick taps from opening two settings screens.
            if (!CheckFastDoubleClick.isFastDoubleClick()) {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 100);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped, then released, when the activity is destroyed.
        connectPresenter.onStop();
        connectPresenter.onDestory();
    }

    @Override
    public void onGetTokenSuccess(String token) {
        //获取token成功
        conToken = token;
        conRobotWifi();
    }

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        //设备激活
        Log.i("wifilog", "onActiveSuccess");
        // Extra keys must match those ConnectSuccessActivity.initData reads, including the
        // "devcieName" spelling.
        startActivity(new Intent(this, ConnectSuccessActivity.class).putExtra("iotId", deviceBean.getDevId())
                .putExtra("devcieName", deviceBean.getName()));
        finish();
    }

    @Override
    public void onStep(String step, Object data) {
        //配网步骤提示
        Log.i("wifilog", "step is " + step);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Example: code "1001" and message "timeout" show as "1001--timeout" on the failure
        // screen.
        startActivity(new Intent(this, ConnectFailActivity.class).putExtra(ConnectFailActivity.ERROR_STR, errorCode + "--" + errorMsg));
        finish();
    }

    private void sendToastMsg(String msg) {
        // Wraps text in a MSG_SHOW_TOAST message so the toast is shown from onHandleMessage.
        Message message = new Message();
        message.what = MSG_SHOW_TOAST;
        message.obj = msg;
        handler.sendMessage(message);
    }
}
