/*
 * Drives Tuya provisioning of a robot, either through the Wi-Fi AP-mode activator or over BLE, and
 * then registers the resulting device id with the app server. Callers first fill in the AP
 * credentials, the Tuya token, the device uuid and the ContentBean through the setters. They then
 * call initAPDevice or startBleConfig, while onStartBind runs a 100-second progress timer
 * alongside. Both success paths stop provisioning, store the device id in sn, call bindRobot and
 * rename the Tuya device. stratBindingResult separately polls the server every second and calls
 * bindRobot once the binding is validated.
 */
package com.caldator.robot.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.uiview.BindBuildConnectView;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * des 涂鸦配网
 */

public class BindBuildConnectPresenter extends BasePresenter<BindBuildConnectView> {

    // 涂鸦配网对象
    private ITuyaActivator tuyaActivator;
    // 涂鸦Token
    private String tuyaToken = "";
    //涂鸦AP名字
    private String apName = "";
    //涂鸦AP密码
    private String apPwd = "";
    //涂鸦配网返回的唯一值
    private String devUuid = "";
    // 配网倒计时时长
    private long countdownTime = 100000;
    // 配网状态
    public boolean isStop = true;
    //设备的uuid
    private String sn;
    //查询配网结果线程池
    private ScheduledExecutorService scheduledExecutorService;
    //本轮查询是否已得到配网结果
    private boolean bindingValidated;

    // 配网倒计时
    private CountDownTimer downTimer = new CountDownTimer(countdownTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed whole seconds double as the progress value because the timer lasts 100
            // seconds: with 70000 ms left, (100000 - 70000) / 1000 = 30. countdownTime is declared
            // above downTimer, so it already holds 100000 when this timer is built.
            int tickValue = (int) ((countdownTime - millisUntilFinished) / 1000);
            mvpView.onBindProgress(tickValue);
        }

        @Override
        public void onFinish() {
            // A timeout is reported only when the bean's jump is neither 850TP_1 nor 850TP_2,
            // compared ignoring case. For those two values the timer simply ends. psBean must
            // already be set when this runs.
            if (!"850TP_1".equalsIgnoreCase(psBean.getJump()) && !"850TP_2".equalsIgnoreCase(psBean.getJump())) {
                mvpView.onBindProgress(100);
                mvpView.onBindFailure(100, context.getResources().getString(R.string.pc_bind_time_out));
                // When devUuid is set, stop() also clears isStop, so a late BLE failure callback
                // is not shown on top of the timeout.
                stop();
            }
        }
    };

    /**
     * bindRobot, both rename calls and the timer's finish all read this bean, so setPsBean must
     * run before any of them.
     */
    private DeviceListInfo.ContentBean psBean;
    /**
     * adt BindBuildConnectPresenter
     *
     * @param context
     * @param mvpView
     */
    public BindBuildConnectPresenter(Context context, BindBuildConnectView mvpView) {
        super(context, mvpView);
    }

    /**
     * Field initializers run after the super constructor, so token and username are read from
     * shared preferences once, when the presenter is built. Later changes to the stored values are
     * not seen here.
     */
    private String token = CaldatorApplication.getSharedPreference().token().get();
    private String username = CaldatorApplication.getSharedPreference().username().get();
    private boolean isCloud;

    /**
     * The activator is built from the current tuyaToken, apName and apPwd, so their setters must
     * run first. isCloud is kept for bindRobot, which adds cloud=1 to the request when it is true.
     */
    public void initAPDevice(boolean isCloud) {
        this.isCloud = isCloud;
        tuyaActivator = TuyaUtils.activator(setBuiler(tuyaToken, ActivatorModelEnum.TY_AP));
        start();
    }

    /**
     * 开始配网
     */
    public void startBleConfig() {
        // Re-arms the flag that lets onFail report. stop() clears it when devUuid is non-empty,
        // which silences failures that arrive after the attempt has been stopped.
        isStop = true;
        Long homeId = CaldatorApplication.getSharedPreference().currentHomeId().get();
        Map<String, Object> conifgData = new HashMap<>();
        conifgData.put("ssid", apName);
        conifgData.put("password", apPwd);
        conifgData.put("token", tuyaToken);
        // homeId comes from shared preferences and devUuid must have been set through setDevUuid.
        // The map carries the same Wi-Fi ssid, password and Tuya token that the AP path uses.
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, devUuid, conifgData, new ITuyaBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                mvpView.onDeviceFind();
                mvpView.bindingResultSucced(true);
                stop();
                sn = deviceBean.getDevId();
                bindRobot(sn);
                // The rename result is only logged, so a failed rename does not change the binding
                // outcome reported to the view.
                TuyaUtils.getTuyaDevice(sn).renameDevice(psBean.getName(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Constant.ldsBindLogger.debug("step4 >>> tuya ------------ renameDevice code = {} , msg = {}",code,error);
                    }

                    @Override
                    public void onSuccess() {
                        Constant.ldsBindLogger.debug("step4 >>> tuya ------------ onSuccess");

                    }
                });
            }

            @Override
            public void onFail(String code, String msg, Object handle) {
                // Failure is shown only while isStop is true, that is, before stop() has ended a
                // BLE session with a non-empty devUuid. The countdown is cancelled either way.
                if (mvpView != null && isStop) {
                    // 蓝牙配网错误回调
                    mvpView.onBindProgress(100);
                    mvpView.onBindFailure(100, "ble bind error code : " + code + ", msg : " + msg);
                }
                stop();
                onStoptBind();
            }
        });
    }

    public void start() {
        Constant.ldsBindLogger.debug("step1 >>> tuya  start bind psBean= {}", JSON.toJSONString(psBean));
        if (tuyaActivator != null) {
            tuyaActivator.start();
        }
    }

    /**
     * Called from timer expiry, from errors and from both success callbacks. The activator part
     * runs whenever one has been built, and the BLE part only when a devUuid is set.
     */
    public void stop() {
        if (tuyaActivator != null) {
            Constant.ldsBindLogger.debug("step1 >>> tuya stop bind ");
            tuyaActivator.stop();
            tuyaActivator.onDestroy();
        }
        if (!TextUtils.isEmpty(devUuid)) {
            // Clearing isStop before stopping the BLE config means the onFail callback in
            // startBleConfig will not report a failure for this stop.
            isStop = false;
            TuyaHomeSdk.getBleManager().stopBleConfig(devUuid);
        }
    }

    private ActivatorBuilder setBuiler(String tuyaToken, ActivatorModelEnum model) {

        // Every activator built here gets one listener that drives the same success and failure
        // handling as the BLE path. The timeout passed is 100, and the Wi-Fi credentials are taken
        // from the field values at build time.
        return new ActivatorBuilder().setSsid(apName).setContext(context).setPassword(apPwd).setActivatorModel(model)
                .setTimeOut(100).setToken(tuyaToken).setListener(new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Provisioning and the countdown are both ended before the failure is shown, so
                // the timer's own timeout cannot report a second failure.
                stop();
                onStoptBind();
                if (mvpView != null) {
                    mvpView.onBindProgress(100);
                    mvpView.onBindFailure(100, "tuya bind error code : " + errorCode + ", msg : " + errorMsg);
                }
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                // Unlike the BLE path, the view's found and bound callbacks come from onStep
                // rather than from here.
                stop();
                sn = devResp.getDevId();
                bindRobot(sn);
                TuyaUtils.getTuyaDevice(sn).renameDevice(psBean.getName(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Constant.ldsBindLogger.debug("step4 >>> tuya ------------ renameDevice code = {} , msg = {}",code,error);
                    }

                    @Override
                    public void onSuccess() {
                        Constant.ldsBindLogger.debug("step4 >>> tuya ------------ onSuccess");

                    }
                });
            }

            @Override
            public void onStep(String step, Object data) {
                // Only the two step names matched below affect the view; any other step is
                // ignored.
                if ("device_find".equals(step)) {
                    // 发现设备回调
                    mvpView.onDeviceFind();
                    Constant.ldsBindLogger.debug("step1 >>> tuya ------------ bind step = {}", step);
                }
                if ("device_bind_success".equals(step)) {
                    mvpView.bindingResultSucced(true);
                    Constant.ldsBindLogger.debug("step2 >>> tuya ------------ bind onStep = {}", step);
                }
            }
        });
    }

    /**
     * Progress and timeout are driven only by this timer. onStoptBind cancels it, and every error
     * path and every bindRobot outcome calls onStoptBind.
     */
    public void onStartBind() {
        downTimer.start();
    }

    public void onStoptBind() {
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**
     * 请求appInit/bindingResult查询配网结果
     */
    public void stratBindingResult() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdownNow();
        }else {
            scheduledExecutorService= Executors.newSingleThreadScheduledExecutor();
        }
        scheduledExecutorService= Executors.newSingleThreadScheduledExecutor();
        // Reset so that the first validated response of this round is acted on.
        bindingValidated = false;
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The first query runs at once and then every second, and only while the device
                // reports a network connection. Exceptions are caught because a periodic task that
                // throws is not run again by the scheduler.
                try {
                    if (NetworkUtils.isConnected()) {
                        bindingResult();
                    }
                } catch (Exception e) {
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * 关闭线程池
     */
    public void sotpBindingResult(){
        if (scheduledExecutorService!=null){
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * appInit/bindingResult查询配网结果
     */
    private void bindingResult() {
        Constant.ldsBindLogger.debug("step3 >>> appInit/bindingResult -----------");
        addSubscription(apiStores.bindingResult(token,username,sn),
                new ApiCallback<Map<String, Boolean>>(context) {
            @Override
            public void onSuccess(int code, String msg, Map<String, Boolean> binding) {
                Constant.ldsBindLogger.debug("step3 >>>> appInit/bindingResult  onSuccess model =  {} ", JSON.toJSONString(binding));
                // bindingValidated makes this branch run once per round. Responses already in
                // flight can still arrive after the executor is shut down, and without the flag
                // each of them would call bindRobot again.
                if (binding.get("validated") && !bindingValidated) {
                    bindingValidated = true;
                    sotpBindingResult();
                    mvpView.bindingResultSucced(true);
                    bindRobot(sn);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Constant.ldsBindLogger.debug("step3 >>>> appInit/bindingResult  onFailure  code = {} , msg =  {} ",code,msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * des 机器配网
     */
    public void bindRobot(String sn) {

        // All five values must be non-empty. Otherwise the view gets code 998 with the
        // wrong-device-type message, the countdown is cancelled and no request is sent.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(psBean.getType()) || TextUtils.isEmpty(psBean.getModel())
                || TextUtils.isEmpty(psBean.getName()) || TextUtils.isEmpty(psBean.getJump())) {
            mvpView.onBindFailure(998, context.getString(R.string.pc_device_type_wrong));
            onStoptBind();
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("sn", sn);
        map.put("type", psBean.getType());
        map.put("model", psBean.getModel());
        map.put("bindingName", psBean.getName());
        map.put("jump", psBean.getJump());
        // cloud is sent only for an AP setup started with isCloud true. code is sent only when the
        // bean carries a non-empty one.
        if (isCloud) {
            map.put("cloud", 1);
        }
        if (!Utils.isStringEmpty(psBean.getCode())) {
            map.put("code", psBean.getCode());
        }

        Constant.ldsBindLogger.debug("step4 >>>> appInit/binding 入参 param =  {} ", map);


        addSubscription(apiStores.binding(token, map),
                new ApiCallback<Map<String, Integer>>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Map<String, Integer> model) {
                        Constant.ldsBindLogger.debug("step4 >>>> onSuccess binding  model =  {} ", JSON.toJSONString(model));
                        // Both outcomes cancel the countdown, so its expiry cannot report a
                        // timeout after the server has answered.
                        mvpView.onBindSucced(code, msg);
                        onStoptBind();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.onBindFailure(code, msg);
                        onStoptBind();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public void setPsBean(DeviceListInfo.ContentBean psBean) {
        this.psBean = psBean;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTuyaToken(String tuyaToken) {
        this.tuyaToken = tuyaToken;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApPwd(String apPwd) {
        this.apPwd = apPwd;
    }

    /**
     * A non-empty value makes stop() also end the BLE config and suppress later BLE failure
     * reports.
     */
    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }
}
