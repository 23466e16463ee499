/*
 * Pairs a Tuya device in four stages. The setters store the Wi-Fi name and password that start
 * reads when it builds the activator, so they must be set before initEZDevice or initAPDevice.
 * getToken asks Tuya for a pairing token and gives it to the view, and that token is what the two
 * init methods take. The activator field holds at most one pairing: start cancels any previous
 * one, and cancel stops and destroys it. Progress reaches the view as 0 at start, 40 or 80 at each
 * step and 100 on success. uploadingBind, logout and updateLogFiles are plain cloud requests
 * through addSubscription.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.uiview.TuyaBindView;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Pairs a Tuya device: gets a pairing token, runs the quick-link (EZ, mode 1) or hotspot (AP)
 * activator with the home Wi-Fi, and then records the device against the user on the app cloud.
 * Steps and progress go to the screen as they come.
 */
public class TuyaBindPresenter<V extends TuyaBindView> extends BasePresenter<V> {

    /** Seconds the activator may take. */
    private static final long TIMEOUT = 100;

    private int mode;
    /**
     * Read when start builds the activator; changing it afterwards does not affect a pairing
     * already running.
     */
    private String ssid;
    private String wifiPassWord;
    /**
     * Non-null from start until cancel.
     */
    private ITuyaActivator activator;

    public TuyaBindPresenter(Context context, V mvpView) {
        super(context, mvpView);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWifiPassWord(String wifiPassWord) {
        this.wifiPassWord = wifiPassWord;
    }

    public void getToken() {
        if (mvpView != null) {
            // initAPDevice also calls startBinding itself; initEZDevice does not call it.
            mvpView.startBinding();
        }
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                if (mvpView != null) {
                    mvpView.getTokenSuccess(token);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (mvpView != null) {
                    mvpView.getTokenFailure();
                }
            }
        });
    }

    public void initEZDevice(String token) {
        start(token, ActivatorModelEnum.TY_EZ);
    }

    public void initAPDevice(String token) {
        if (mvpView != null) {
            mvpView.startBinding();
        }
        start(token, ActivatorModelEnum.TY_AP);
    }

    private void start(String token, ActivatorModelEnum model) {
        // Stops the previous activator first, so two pairings never run at once and the old
        // listener stops feeding the view.
        cancel();
        if (mvpView != null) {
            // The progress bar restarts from 0 for each attempt.
            mvpView.progressUpdate(0, 0);
        }
        // setTimeOut receives TIMEOUT, 100.
        activator = TuyaUtils.activator(new ActivatorBuilder().setContext(context).setSsid(ssid).setPassword(wifiPassWord)
                .setToken(token).setTimeOut(TIMEOUT).setActivatorModel(model).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (mvpView != null) {
                            mvpView.activeFailure(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (mvpView != null) {
                            // Progress reaches 100 before activeSuccess, so the bar is full when
                            // the view learns of success.
                            mvpView.progressUpdate(100, 1000);
                            mvpView.activeSuccess(devResp);
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (mvpView != null) {
                            mvpView.onStep(step);
                            // The step "device_bind_success" sets 80 and any other step sets 40,
                            // so a step that comes after it moves the bar back from 80 to 40.
                            mvpView.progressUpdate("device_bind_success".equals(step) ? 80 : 40, 1000);
                        }
                    }
                }));
        // Building the activator does not begin pairing; this call does.
        activator.start();
    }

    /** Stops a running activator. */
    public void cancel() {
        if (activator != null) {
            activator.stop();
            // Stop, then destroy, then null, so that the next start builds a fresh activator.
            activator.onDestroy();
            activator = null;
        }
    }

    /** Records the paired device (username, sn, type, model, bindingName, jump, code) against the user. */
    public void uploadingBind(String token, Map<String, Object> param) {
        // Each value goes through str, so a missing key is sent as null and a number such as 1 is
        // sent as "1".
        addSubscription(apiStores.bindingCommon(token, str(param.get("username")), str(param.get("sn")),
                str(param.get("type")), str(param.get("model")), str(param.get("bindingName")),
                str(param.get("jump")), str(param.get("code"))),
                new ApiCallback<RoborInfo>(context) {
                    @Override
                    public void onSuccess(int code, String msg, RoborInfo model) {
                        if (mvpView != null) {
                            // The returned RoborInfo is not passed on; the view gets only the code
                            // and the message.
                            mvpView.resultBindSucceed(code, msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (mvpView != null) {
                            mvpView.getDataFail(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public void logout(String token, String username) {
        addSubscription(apiStores.logout(token, username), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                if (mvpView != null) {
                    mvpView.logoutSuccess(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    // A failure also goes to logoutSuccess, so the view handles both outcomes in
                    // one method and tells them apart only by code and msg.
                    mvpView.logoutSuccess(code, msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Sends the pairing logs of a failed pairing. */
    public void updateLogFiles(Map<String, ?> params, RequestBody username, List<MultipartBody.Part> files) {
        // Every value becomes a string field; for example {"sn": 12} is sent as "12", and a null
        // value stays null.
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            fields.put(e.getKey(), str(e.getValue()));
        }
        // The answer is ignored in every case; the view hears nothing about the upload.
        addSubscription(apiStores.uploadFiles(fields, username, files), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static String str(Object o) {
        // A null value stays null instead of becoming the text "null".
        return o == null ? null : String.valueOf(o);
    }
}
