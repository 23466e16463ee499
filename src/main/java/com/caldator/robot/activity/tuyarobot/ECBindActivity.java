/*
 * Runs one device-pairing attempt and shows its progress. Mode 1 fetches a token and then starts
 * EZ pairing; any other mode starts AP pairing at once with the passed aptoken. The presenter
 * reports back through the TuyaBindView callbacks, which tick step icons and move the progress
 * ring. Activation sends the bind record to the server and renames the device; resultBindSucceed
 * then sets isSucceed and shows the finish button. Activation errors, server errors and Wi‑Fi
 * supplicant drops all lead to setUIFail, which uploads bind logs and shows a failure dialog. A
 * token timeout instead starts a full logout that ends on the splash screen.
 */
package com.caldator.robot.activity.tuyarobot;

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
import com.caldator.robot.activity.humidifier.HumidifierMainActivity_;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@EActivity
public class ECBindActivity extends MvpActivity<TuyaBindPresenter<TuyaBindView>>
        implements TuyaBindView, ILogoutCallback {
    /**
     * Registered in initView and unregistered in onDestroy, so it only listens while this screen
     * is alive.
     */
    private WifiBrocastReceviver receviver;
    @ViewById
    FrameLayout ec_connect_status;
    @ViewById
    ImageView ec_connect_status_out;
    @ViewById
    ImageView ec_connect_status_in;
    @ViewById
    CircleProgressView circleView;
    @ViewById
    TextView tv_dev_find;
    @ViewById
    TextView tv_bind_success;
    @ViewById
    TextView tv_device_init;
    @ViewById
    Button tv_finish_button;
    @ViewById
    TextView tv_add_device_status;
    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    LinearLayout ec_connecting;

    /**
     * Mode 1 selects the EZ flow. Every other value selects the AP flow, both here and in the
     * presenter, which receives it in createPresenter.
     */
    @Extra
    int mode;
    @Extra
    DeviceListInfo.ContentBean psBean;
    @Extra
    String ssid;
    @Extra
    String wifiPassWord;
    /**
     * Read only on the AP path in initView; the EZ path obtains its token from the presenter
     * instead.
     */
    @Extra
    String aptoken;

    private String username;
    /**
     * Stays empty until activeSuccess, so a failure before activation uploads logs and reports
     * with an empty sn.
     */
    private String devId = "";
    private String token;
    /**
     * Non-null once any failure has shown the dialog. The Wi‑Fi receiver checks this, so a later
     * disconnect does not trigger a second failure.
     */
    private CustomDialog bindFailDialog;
    /**
     * Set only in resultBindSucceed. It decides whether leaving asks for confirmation and whether
     * a Wi‑Fi drop counts as a failure.
     */
    private boolean isSucceed = false;
    /**
     * 重命名
     */
    private String newRoborName = "";

    /**
     * The button is made visible only in resultBindSucceed, so deviceBean has been set by
     * activeSuccess before this can run. It stops pairing, then opens the main screen that matches
     * the model.
     */
    @Click
    void tv_finish_button() {
        presenter.cancel();
        EventBusUtils.sendEventMsg(1047);
        // 绑定成功后把设备 id 赋值给 sn
        psBean.setSn(deviceBean.getDevId());
        // A model other than these three opens no screen, but the events are still posted and this
        // activity still finishes.
        if ("800_Common".equals(psBean.getModel())) {
            TuyaWTMainActivity_.intent(this).extra("device_ps", psBean).start();
        } else if ("811_Common".equals(psBean.getModel())) {
            TuyaMainActivity_.intent(this).extra("device_ps", psBean).start();
        }
        // 进加湿器
        else if ("Humidifier".equals(psBean.getModel())) {
            HumidifierMainActivity_.intent(this).extra("device_ps", psBean).start();
        }
        EventBusUtils.sendEventMsg(1033);
        finish();
    }

    @AfterViews
    void initView() {
        setStatusBar();
        token = sharedPreferences.token().get();
        username = sharedPreferences.username().get();
        titlebar_act_connect.setLeftTitleClickListener(v -> exit());
        if (mode == 1) {
            Constant.tuyaBindLogger.debug("进入绑定页面 调用tuya.getToken psBean = {} ，" +
                    " mode = {} ", JSON.toJSONString(psBean), mode);
            // EZ pairing does not start here; it starts in getTokenSuccess once the presenter
            // returns a pairing token.
            presenter.getToken();
            titlebar_act_connect.setMainTitle(getString(R.string.quick_link_mode));
        } else {
            // The AP path has its token already, so the ring is reset and pairing begins
            // immediately.
            circleView.setValue(0);
            Constant.tuyaBindLogger.debug("进入绑定页面 使用ap模式绑定 psBean = {} ，" +
                    " mode = {} ，aptoken = {}", JSON.toJSONString(psBean), mode, aptoken);
            presenter.initAPDevice(aptoken);
            titlebar_act_connect.setMainTitle(getString(R.string.pc_ap_mode));
        }

        // A supplicant disconnect after this point, before the bind has succeeded or failed, is
        // treated as a bind failure. This receiver is unregistered in onDestroy.
        receviver = new WifiBrocastReceviver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        registerReceiver(receviver, intentFilter);
    }

    /**
     * 返回
     */
    private void exit() {
        if (!isSucceed) {
            SelectDialog.show(this, getResources().getString(R.string.tip),
                    getResources().getString(R.string.pc_linking_waiting) + "\n" + getResources().getString(R.string.pc_bind_out)
                    , getResources().getString(R.string.pc_loading),
                    (dialog, which) -> dialog.dismiss(),
                    getResources().getString(R.string.pc_sign_out)
                    , (dialog, which) -> {
                        finish();
                        presenter.cancel();
                    }).setCanCancel(true);
        } else {
            MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    @Override
    public void getTokenSuccess(String token) {

        Constant.tuyaBindLogger.debug("绑定页面 ez模式绑定，获取token成功  token = {} ，mode = {}", token,
                mode);
        circleView.setValue(0);
        if (mode == 1) {
            presenter.initEZDevice(token);
        }
    }

    @Override
    public void notMode() {
        ToastUtil.showShort(this, R.string.pc_can_not_get_connect_mode);
        Constant.tuyaBindLogger.debug("绑定页面  无法获取连接模式");
    }

    @Override
    public void getTokenFailure() {
        Constant.tuyaBindLogger.debug("绑定页面  token获取失败");
        ToastUtil.showShort(this, R.string.pc_get_token_fail);
    }

    @Override
    public void onStep(String step) {
        Constant.tuyaBindLogger.debug("涂鸦绑定过程 onStep = {} ", step);
        switch (step) {
            case "device_find":// 设备发现
                ViewUtils.setTextViewDrawableLeft(this, tv_dev_find, R.mipmap.ec_done);
                break;
            case "device_bind_success":// 绑定成功
                ViewUtils.setTextViewDrawableLeft(this, tv_bind_success, R.mipmap.ec_done);
                break;
            default:
                break;
        }
    }

    /**
     * Kept so tv_finish_button can copy the device id into psBean.sn.
     */
    private DeviceBean deviceBean;

    @Override
    public void activeSuccess(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        ViewUtils.setTextViewDrawableLeft(this, tv_device_init, R.mipmap.ec_done);
        devId = deviceBean.getDevId();
        Constant.tuyaBindLogger.debug("tuya 绑定成功 devId = {} ", devId);

        ITuyaDevice iTuyaDevice = TuyaUtils.getTuyaDevice(devId);

        Constant.tuyaBindLogger.debug("tuya 调用重命名接口 finalNewRoborName ={}", newRoborName);
        Map<String, Object> param = new HashMap<>();
        param.put("username", username);
        param.put("sn", devId);
        param.put("type", psBean.getType());
        param.put("model", psBean.getModel());
        param.put("bindingName", psBean.getName());
        param.put("jump", psBean.getJump());
        // An empty or null code leaves the key out of the request instead of sending a blank
        // value.
        if (!TextUtils.isEmpty(psBean.getCode())) {
            param.put("code", psBean.getCode());
        }
        presenter.uploadingBind(token, param);
        // The rename result is only logged. Neither outcome changes the bind state or the UI.
        iTuyaDevice.renameDevice(psBean.getName(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Constant.tuyaBindLogger.debug("tuya 调用重命名接口 onError code ={} ， error ={}", code,
                        error);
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

    /**
     * 绑定失败回调
     */
    private void setUIFail() {
        sendBindFailLog();
        ec_connecting.setVisibility(View.GONE);
        tv_add_device_status.setVisibility(View.VISIBLE);
        tv_add_device_status.setText(R.string.pc_add_device_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_dev_find, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_bind_success, R.mipmap.ec_fail);
        ViewUtils.setTextViewDrawableLeft(this, tv_device_init, R.mipmap.ec_fail);
        ec_connect_status.setVisibility(View.VISIBLE);
        // The saved Wi‑Fi password is cleared on every failure.
        sharedPreferences.WifiPassWords().put("");
        bindFailDialog = CustomDialog.show(this, R.layout.dialog_bind_fail, rootView -> {
            TextView dialog_bind_close = rootView.findViewById(R.id.dialog_bind_close);
            dialog_bind_close.setOnClickListener(v -> {
                bindFailDialog.doDismiss();
                // 811 机型 ez 模式失败时切换到 AP 模式重试
                if (mode == 1 &&
                        "811_Common".equals(psBean.getModel())) {
                    // For an 811 model that failed in EZ mode, closing the dialog restarts pairing
                    // in AP mode (config_mode 2) with the same ssid and password. In every other
                    // case it only closes the dialog, and the screen stays open.
                    APConnectRobotActivity_.intent(this).extra("config_password", wifiPassWord).extra("config_ssid", ssid).extra("config_mode", 2).extra("device_ps", psBean).start();
                    ToastUtil.showToast(this, getResources().getString(R.string.pc_cut_mode));
                    finish();
                }
            });
        });

    }

    @Override
    public void alterNameSucceed(String scuess) {
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void alterNameFailure() {
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void getDataFail(String msg) {


        Log.d(TAG, "getDataFail ===" + msg);

        ToastUtil.showShort(this, msg);
        setUIFail();
    }

    @Override
    protected TuyaBindPresenter<TuyaBindView> createPresenter() {
        // The presenter gets mode, ssid and wifiPassWord from the injected extras.
        presenter = new TuyaBindPresenter<>(this, this);
        presenter.setMode(mode);
        presenter.setSsid(ssid);
        presenter.setWifiPassWord(wifiPassWord);
        return (TuyaBindPresenter) presenter;
    }

    /**
     * Reacts only to supplicant disconnects, and ignores them after success or after a failure
     * dialog has been shown.
     */
    class WifiBrocastReceviver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean connected = intent.getBooleanExtra(
                        WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                if (!connected && !isSucceed && bindFailDialog == null) {
                    // 断开连接
                    wifiDisabled();
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receviver);
        presenter.cancel();
        Constant.tuyaBindLogger.debug("用户退出配网绑定页面  : ------------------------- ");
    }


    @Override
    public void resultBindSucceed(int code, String scuess) {
        // Stores an empty string under the new device id in the "timezoneId" preferences file.
        SharedPreferences preferences = getSharedPreferences("timezoneId",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(devId, "");
        editor.apply();

        // From here, exit() goes to MainActivity without prompting, and Wi‑Fi drops are ignored.
        isSucceed = true;
        tv_add_device_status.setVisibility(View.VISIBLE);
        ec_connect_status.setVisibility(View.VISIBLE);
        ec_connect_status_in.setImageResource(R.mipmap.ec_connect_status_success_in);
        ec_connect_status_out.setImageResource(R.mipmap.ec_connect_status_success_out);
        ec_connecting.setVisibility(View.GONE);
        tv_finish_button.setVisibility(View.VISIBLE);
        EventBusUtils.sendEventMsg(1050);
        EventBusUtils.sendEventMsg(1047);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void progressUpdate(int progress, int use) {
        Log.i(TAG, "进度开始progress ==" + progress);
        Constant.tuyaBindLogger.debug("tuya 绑定进度 progressUpdate ， progress = {}", progress);

        circleView.setValueAnimated(progress, use);
    }

    @Override
    public void tokenTimeout(String msg) {
        ToastUtil.showShort(this, msg);
        TuyaUtils.logout(this);
    }

    /**
     * 断开连接
     */
    private void wifiDisabled() {
        Constant.tuyaBindLogger.debug("绑定失败失败 wifiDisabled  wifi断开");
        ToastUtil.showShort(this, getString(R.string.pc_add_device_fail));
        setUIFail();
        presenter.cancel();
    }

    @Override
    public void onSuccess() {

        // 通知服务器退出登录
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get());
    }


    @Override
    public void onError(String code, String error) {

        ToastUtil.showShort(this, error);
        logoutSuccess(0, "logout");
        Constant.tuyaBindLogger.debug("退出登录 失败");
    }

    @Override
    public void logoutSuccess(int status, String msg) {
        sharedPreferences.token().put("");
        SplashActivity_.intent(this).start();
        CaldatorApplication.getInstance().exit();
        Constant.tuyaBindLogger.debug("服务器退出登陆成功回调接口");
    }

    /**
     * 绑定失败上传日志
     */
    private void sendBindFailLog() {
        try {
            //Android手机获取存储根目录 如果外部存储不存在  就返回内部存储目录
            String extral_path = PathUtils.getExternalStoragePath();
            // The log folder is <storage root>/<package>/files; when the external path is empty,
            // the app's internal files dir is used as the root instead.
            String extral_logs = String.format("%s/%s/files", extral_path, AppUtils.getAppPackageName());
            String internal_logs = String.format("%s/%s/files", this.getFilesDir().getAbsolutePath(), AppUtils.getAppPackageName());
            //取出列表文件
            List<File> list = FileUtils.listFilesInDirWithFilter(new File(TextUtils.isEmpty(extral_path) ? internal_logs : extral_logs),
                    f -> f.getName().startsWith("tuyabind"));
            //转换成服务器需要的类型
            List<MultipartBody.Part> part = Utils.filesToMultipartBodyParts(list);
            // The form part that tells the server these files are log files.
            RequestBody logtype = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");

            Map<String, Object> params = new HashMap<>(9);
            params.put("username", username);
            params.put("type", "binding");
            params.put("countryCode", sharedPreferences.countryCode().get());
            params.put("appVersion", Utils.getVersionName(getApplicationContext()));

            params.put("os", "android");
            params.put("osVersion", DeviceUtils.getSDKVersionName());
            params.put("manufacturer", DeviceUtils.getManufacturer());
            params.put("model", DeviceUtils.getModel());
            params.put("networkType", NetworkUtils.getNetworkType() + "");
            // Empty when activation never succeeded.
            params.put("sn", devId);
            params.put("robotType", psBean.getModel());
            // Mode 1 is reported as "ez", every other mode as "ap".
            params.put("ezap", mode == 1 ? "ez" : "ap");

            params.put("deviceName", psBean.getName());

            presenter.updateLogFiles(params, logtype, part);
        } catch (Exception e) {

        }


    }

}
