/*
 * Runs the last step of pairing a Tuya device to the user's account over Wi‑Fi, using EZ mode when
 * mode is 1 and hotspot (AP) mode otherwise. initView reads the stored login and starts the
 * presenter. The presenter then reports back through the TuyaBindView callbacks, which tick the
 * step checklist, drive the progress ring and show the result. On activation, activeSuccess
 * registers the device with the server and renames it, and resultBindSucceed sets isSucceed, which
 * changes how exit and Wi‑Fi drops are handled. Activation failures, server errors and Wi‑Fi drops
 * all end in setUIFail, which uploads the bind logs and shows a failure dialog.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.MainActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.SplashActivity_;
import com.caldator.robot.activity.airfilter.A9AirFilterActivity_;
import com.caldator.robot.activity.airfilter.AirFilterActivity_;
import com.caldator.robot.activity.airfryer.AirfryerActivity_;
import com.caldator.robot.activity.humidifier.HumidifierMainActivity_;
import com.caldator.robot.activity.humidifier.h8.H8MainActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaMainActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaWTMainActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.presenter.TuyaBindPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.util.ViewUtils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.circleprogress.CircleProgressView;
import com.caldator.robot.view.uiview.TuyaBindView;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the presenter's view and as the logout callback handed to TuyaUtils.logout, so both
 * binding and token-expiry results arrive here on this activity.
 */
@EActivity(R.layout.activity_bind_four)
public class BindStepFour800TEZActivity extends MvpActivity<TuyaBindPresenter<TuyaBindView>> implements
        TuyaBindView, ILogoutCallback {
    // 绑定成功的设备 id
    private String devId = "";
    private String newRoborName = "";
    // 控件
    @ViewById View view_step5;
    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    FrameLayout ec_connect_status;
    @ViewById
    TextView tv_bindpass;
    @ViewById
    ImageView ec_connect_status_in;
    @ViewById
    ImageView ec_connect_status_out;
    @ViewById
    LinearLayout ec_connecting;
    @ViewById
    TextView tv_add_device_status;
    @ViewById
    CircleProgressView circleView;
    @ViewById
    TextView tv_step5;
    @ViewById
    TextView tv_dev_find;
    @ViewById
    TextView tv_bind_success;
    @ViewById
    Button tv_finish_button;
    @ViewById
    TextView tv_device_init;
    @Extra
    String wifiPassWord;
    @Extra
    String ssid;
    @Extra
    int mode;
    @Extra
    String aptoken;
    @Extra
    DeviceListInfo.ContentBean psBean;
    private DeviceBean deviceBean;
    // 用户基本信息
    private String token;
    /**
     * Both are read from the app's preferences in initView and then reused for the bind upload,
     * the log upload and the timezone key path.
     */
    private String username;
    // 接到 wifi 变化的广播
    private WifiBrocastReceviver receviver;
    @Click
    void tv_finish_button() {
        // Stops any bind work still running in the presenter before leaving this screen.
        presenter.cancel();
        EventBusUtils.sendEventMsg(1047);
        // deviceBean is set only in activeSuccess; the button itself becomes visible only in
        // resultBindSucceed, after the device is active.
        psBean.setSn(deviceBean.getDevId());
        // The model checks form one chain, but the jump checks below run independently of it, so a
        // bean matching both a model and a jump starts two screens.
        if ("800_Common".equals(psBean.getModel())) {
            TuyaWTMainActivity_.intent(this).extra("device_ps",psBean).start();
        } else if ("811_Common".equals(psBean.getModel())) {
            TuyaMainActivity_.intent(this).extra("device_ps", psBean).start();
        } else if ("T21".equals(psBean.getModel())) {
            AirfryerActivity_.intent(this).extra("device_ps", psBean).start();
        }
        // 按 jump 跳转到对应设备页面
        if ("A8".equalsIgnoreCase(psBean.getJump())) {
            AirFilterActivity_.intent(this).extra("device_ps", psBean).start();
        }
        if ("A9".equalsIgnoreCase(psBean.getJump())) {
            A9AirFilterActivity_.intent(this).extra("device_ps", psBean).start();
        }
        if ("H8".equalsIgnoreCase(psBean.getJump())) {
            H8MainActivity_.intent(this).extra("device_ps", psBean).start();
        }
        if ("Humidifier".equalsIgnoreCase(psBean.getJump())) {
            HumidifierMainActivity_.intent(this).extra("device_ps", psBean).start();
        }
        // Sent after the device screen is started and right before this activity finishes; the
        // event codes are consumed by EventBus subscribers.
        EventBusUtils.sendEventMsg(1033);
        finish();

    }
    // 初始化界面，按模式开始绑定，并监听 wifi 断开
    @AfterViews
    void initView() {
        setStatusBar();
        token = sharedPreferences.token().get();
        username = sharedPreferences.username().get();
        titlebar_act_connect.setMainTitle(getString(R.string.pc_try_connecting_device));
        titlebar_act_connect.setLeftTitleClickListener(view -> exit());
        // Mode 1 first fetches a pairing token and starts EZ only in getTokenSuccess; any other
        // mode starts AP pairing at once with the aptoken extra and shows the extra fifth step
        // row.
        if (mode == 1) {
            Constant.tuyaBindLogger.debug("进入绑定页面 使用EZ模式绑定 psBean = {} ", JSON.toJSONString(psBean));
            presenter.getToken();
            view_step5.setVisibility(View.GONE);
            tv_step5.setVisibility(View.GONE);
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));
        } else {
            circleView.setValue(0);
            Constant.tuyaBindLogger.debug("进入绑定页面 使用ap模式绑定 psBean = {} ", JSON.toJSONString(psBean));
            presenter.initAPDevice(aptoken);
            view_step5.setVisibility(View.VISIBLE);
            tv_step5.setVisibility(View.VISIBLE);
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
        }
        // The receiver is registered after binding starts and removed in onDestroy, so a Wi‑Fi
        // drop before the bind succeeds fails it.
        receviver = new WifiBrocastReceviver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        registerReceiver(receviver, filter);
    }
    /**
     * Becomes true only in resultBindSucceed; once set, Wi‑Fi drops are ignored and leaving goes
     * back to the main screen without asking.
     */
    private boolean isSucceed = false;
    private void exit() {
        if (!isSucceed) {
            // While binding is still running, the user must confirm leaving; choosing to leave
            // finishes the activity and cancels the presenter, and the other button only closes
            // the dialog.
            SelectDialog.show(this,
                    getResources().getString(R.string.tip),
                    getResources().getString(R.string.pc_linking_waiting) + "\n" +
                            getResources().getString(R.string.pc_bind_out),
                    getResources().getString(R.string.pc_loading),
                    (dialog, which) -> dialog.dismiss(),
                    getResources().getString(R.string.pc_sign_out),
                    (dialog, which) -> {
                        finish();
                        presenter.cancel();
                    }).setCanCancel(true);
        } else {
            // CLEAR_TOP returns to an existing main screen instance and removes the pairing
            // screens above it from the back stack.
            MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit(), and the method returns false without calling super, so the
        // default back handling is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void startBinding() {
        ec_connecting.setVisibility(View.VISIBLE);
    }

    /**
     * 获取到 token ,开始发起连接
     *
     * @param newToken
     */
    @Override
    public void getTokenSuccess(String newToken) {
        Constant.tuyaBindLogger.debug("绑定页面 ez模式绑定，获取token成功 mode = {}", mode);
        circleView.setValue(0);
        // The token callback only continues pairing in EZ mode; AP mode already began with aptoken
        // in initView.
        if (mode == 1) {
            presenter.initEZDevice(newToken);
        }
    }

    @Override
    public void notMode() {
        ToastUtil.showShort(this, R.string.pc_can_not_get_connect_mode);
        Constant.tuyaBindLogger.debug("绑定页面  无法获取连接模式");
    }

    @Override
    public void getTokenFailure() {
        ToastUtil.showShort(this, R.string.pc_get_token_fail);
    }

    @Override
    public void onStep(String step) {
        Constant.tuyaBindLogger.debug("tuya onStep >>> step = {} ", step);
        // Only two presenter steps change the checklist; the device-init row is ticked in
        // activeSuccess, and unknown steps are only logged.
        switch (step) {
            case "device_find":
                ViewUtils.setTextViewDrawableLeft(BindStepFour800TEZActivity.this, tv_dev_find, R.mipmap.ec_done);
                break;
            case "device_bind_success":
                ViewUtils.setTextViewDrawableLeft(BindStepFour800TEZActivity.this, tv_bind_success, R.mipmap.ec_done);
                break;
            default:
                break;
        }
    }

    @Override
    public void activeSuccess(DeviceBean deviceBean) {
        // Kept for the finish button, which copies its id into psBean as the serial before opening
        // the device screen.
        this.deviceBean = deviceBean;
        ViewUtils.setTextViewDrawableLeft(BindStepFour800TEZActivity.this, tv_device_init, R.mipmap.ec_done);
        devId = deviceBean.getDevId();
        Constant.tuyaBindLogger.debug("tuya 绑定成功 devId = {} ", devId);
        ITuyaDevice mTuyaDevice = TuyaUtils.getTuyaDevice(devId);
        Constant.tuyaBindLogger.debug("tuya 调用重命名接口 finalNewRoborName ={}", newRoborName);
        //建立机器人与用户的绑定关系
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("sn", devId);
        map.put("type", psBean.getType());
        map.put("model", psBean.getModel());
        map.put("bindingName", psBean.getName());
        map.put("jump", psBean.getJump());
        if(!TextUtils.isEmpty(psBean.getCode())){
            map.put("code",psBean.getCode());
        }
        presenter.uploadingBind(token, map);
        // The device is renamed on the Tuya side to the bean's name in parallel with the server
        // upload; either rename result is only logged and does not affect the bind outcome.
        mTuyaDevice.renameDevice(psBean.getName(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Constant.tuyaBindLogger.debug("tuya 调用重命名接口 onError code ={} ， error ={}", code, error);
            }

            @Override
            public void onSuccess() {
                Constant.tuyaBindLogger.debug("tuya 调用重命名接口 onSuccess");
            }
        });

    }
    @Override
    public void activeFailure(String errorCode, String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
        Constant.tuyaBindLogger.debug("tuya 绑定失败 errorCode = {} ,errorMsg ={}", errorCode, errorMsg);
        setUIFail();
    }

    private void setUIFail() {
        // Logs are uploaded before the UI changes; the upload swallows its own errors, so it
        // cannot stop the failure screen from showing.
        sendBindFailLog();
        ec_connecting.setVisibility(View.GONE);
        tv_add_device_status.setVisibility(View.VISIBLE);
        tv_add_device_status.setText(R.string.pc_add_device_fail);
        // All three checklist rows are marked failed, including any that had already been ticked
        // as done.
        ViewUtils.setTextViewDrawableLeft(BindStepFour800TEZActivity.this, tv_dev_find, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(BindStepFour800TEZActivity.this, tv_bind_success, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(BindStepFour800TEZActivity.this, tv_device_init, R.mipmap.ec_fail);
        ec_connect_status.setVisibility(View.VISIBLE);
        // 清除wifi记忆
        sharedPreferences.WifiPassWords().put("");
        // setUIFail can run more than once (activation failure, server error, Wi‑Fi drop). Each
        // call uploads logs again and shows another dialog, whose close button dismisses that dialog.
        final CustomDialog[] shownDialog = new CustomDialog[1];
        shownDialog[0] = CustomDialog.show(this, R.layout.dialog_bind_fail, v -> {
            TextView result_title = v.findViewById(R.id.dialog_bind_close);
            result_title.setOnClickListener(view -> {
                shownDialog[0].doDismiss();
                // Only an EZ attempt on an 811_Common device falls back to the hotspot flow,
                // reusing the same ssid and password with config_mode 2; for every other case the
                // close button just dismisses the dialog and stays on this screen.
                if (mode == 1 && "811_Common".equals(psBean.getModel())) {
                    BindStepFive800TAPActivity_.intent(this).extra("config_password", wifiPassWord).extra("config_ssid", ssid).extra("config_mode", 2).extra("device_ps", psBean).start();
                    ToastUtil.showToast(this, getResources().getString(R.string.pc_cut_mode));
                    Constant.tuyaBindLogger.debug("tuya 绑定失败 正在切换热点模式，请重新连接 commonType = {}", psBean.getModel());
                    finish();
                }
            });

        });
    }

    @Override
    public void alterNameSucceed(String name) {
        // Success and failure of the rename post the same event, so subscribers refresh either
        // way.
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void alterNameFailure() {
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void getDataFail(String message) {
        Log.d(TAG, "getDataFail ===" + message);
        ToastUtil.showShort(this, message);

        // A server error counts as a bind failure, so it shows the same failure UI as a failed
        // activation.
        setUIFail();
    }

    @Override
    protected TuyaBindPresenter<TuyaBindView> createPresenter() {
        // The extras are handed to the presenter here, so it already knows the mode, ssid and
        // password before initView starts binding.
        presenter = new TuyaBindPresenter<>(this, this);
        presenter.setMode(mode);
        presenter.setSsid(ssid);
        presenter.setWifiPassWord(wifiPassWord);
        return presenter;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(receviver);
        // Ensures no bind work keeps running once the screen is gone, whichever exit path was
        // taken.
        presenter.cancel();
        Constant.tuyaBindLogger.debug("用户退出配网绑定页面  : ------------------------- ");
    }

    /**
     * 存 timezoneId，修改ui
     */
    @Override
    public void resultBindSucceed(int resultCode, String resultMsg) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        // Stores an empty timezone entry keyed by the new device id in the "timezoneId"
        // preferences file; apply writes it asynchronously.
        preferences = getSharedPreferences("timezoneId", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(devId, "");
        editor.apply();
        // Set before the UI switches to success, so a Wi‑Fi drop from now on no longer triggers
        // setUIFail.
        isSucceed = true;
        tv_add_device_status.setVisibility(View.VISIBLE);
        ec_connect_status.setVisibility(View.VISIBLE);
        ec_connect_status_in.setImageResource(R.mipmap.ec_connect_status_success_in);
        ec_connect_status_out.setImageResource(R.mipmap.ec_connect_status_success_out);
        ec_connecting.setVisibility(View.GONE);
        // Revealing the finish button is the only way onward to the device screen from this
        // success state.
        tv_finish_button.setVisibility(View.VISIBLE);
        tv_bindpass.setText(getResources().getString(R.string.connect_success));
        EventBusUtils.sendEventMsg(1050);
        EventBusUtils.sendEventMsg(1047);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void progressUpdate(int progress, int max) {
        Log.i(TAG, "进度开始progress ==" + progress);
        Constant.tuyaBindLogger.debug("tuya 绑定进度 progressUpdate ， progress = {}", progress);
        // Animates the ring to progress out of max, for example 30 of 100 fills about a third of
        // it.
        circleView.setValueAnimated(progress, max);
    }

    @Override
    public void tokenTimeout(String message) {
        ToastUtil.showShort(this, message);
        // Passes this activity as the logout callback, so the result arrives in onSuccess or
        // onError below.
        TuyaUtils.logout(this);
    }
    /**
     * wifi 断开，就取消绑定操作
     */
    class WifiBrocastReceviver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing connected extra defaults to false, so such a broadcast is also treated as
            // a disconnect; any other action never counts.
            boolean disabled = (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) && !intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
            // Drops after a successful bind are ignored, since the device is already registered.
            if (disabled && !isSucceed) {
                wifiDisabled();
            }
        }
    }

    private void wifiDisabled() {
        Constant.tuyaBindLogger.debug("绑定失败失败 wifiDisabled  wifi断开");
        ToastUtil.showShort(this, getString(R.string.pc_add_device_fail));
        // The failure UI is shown before the presenter is cancelled, so the log upload still sees
        // the current devId and mode.
        setUIFail();
        presenter.cancel();
    }


    @Override
    public void onSuccess() {
        // After the Tuya logout succeeds, the server session is ended with the token and username
        // currently in preferences, and its reply arrives in logoutSuccess.
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get());
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
        // A failed Tuya logout still runs the local logout steps directly, so the user is signed
        // out of the app either way.
        logoutSuccess(0, "logout");
        Constant.tuyaBindLogger.debug("退出登录 失败");
    }

    /**
     * 服务器退出登陆成功回调接口
     *
     * @param code
     * @param msg
     */
    @Override
    public void logoutSuccess(int code, String msg) {
        // Clearing the token forces a fresh login, then the splash screen is started and the
        // application's exit routine is called.
        sharedPreferences.token().put("");
        SplashActivity_.intent(this).start();
        CaldatorApplication.getInstance().exit();
        Constant.tuyaBindLogger.debug("服务器退出登陆成功回调接口");
    }

    private void sendBindFailLog() {
        try {
            String externalStoragePath = PathUtils.getExternalStoragePath();
            // Both candidate log folders have the form base/package/files; the external one is
            // used unless the external storage path is empty.
            String externalLogDir = String.format("%s/%s/files", externalStoragePath,
                    AppUtils.getAppPackageName());
            String internalLogDir = String.format("%s/%s/files", getFilesDir().getAbsolutePath(),
                    AppUtils.getAppPackageName());
            // 筛选绑定日志
            List<File> files = FileUtils.listFilesInDirWithFilter(new File(TextUtils.isEmpty(externalStoragePath) ? internalLogDir : externalLogDir), (FileFilter) pathname -> pathname.getName().startsWith("tuyabind"));
            List<MultipartBody.Part> logParts = Utils.filesToMultipartBodyParts(files);
            // 随日志一起上传的附加字段
            RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");
            // These fields describe the app, phone, network and device for the failure report; sn
            // is empty when activation never succeeded, and the "deivceCode" key is sent as
            // spelled.
            Map<String, String> headerMaps = new HashMap(9);
            headerMaps.put("username", username);
            headerMaps.put("type", "binding");
            headerMaps.put("countryCode", sharedPreferences.countryCode().get());
            headerMaps.put("appVersion", Utils.getVersionName(getApplicationContext()));
            headerMaps.put("os", "android");
            headerMaps.put("osVersion", DeviceUtils.getSDKVersionName());
            headerMaps.put("manufacturer", DeviceUtils.getManufacturer());
            headerMaps.put("model", DeviceUtils.getModel());
            headerMaps.put("networkType", NetworkUtils.getNetworkType().toString());
            headerMaps.put("sn", devId);
            headerMaps.put("robotType", psBean.getModel());
            // Mode 1 is reported as "ez" and every other mode as "ap", matching the branch taken
            // in initView.
            headerMaps.put("ezap",mode == 1? "ez" : "ap");
            headerMaps.put("deviceName",psBean.getName());
            if(!TextUtils.isEmpty(psBean.getCode())){
                headerMaps.put("deivceCode",psBean.getCode());
            }
            presenter.updateLogFiles(headerMaps, image, logParts);
        }catch (Exception e){

        }

    }
}
