package com.caldator.robot.presenter;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.AppConfig;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.view.uiview.DeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the device list: loads the account's devices and app config, deletes, renames and
 * shares devices, checks for an app update, logs out and reports bindings made by the robot SDKs.
 * Renames and bindings end in event 1050, which reloads the list.
 */
public class DeviceUserPresenter<V extends DeviceListView> extends BasePresenter<V> {

    public DeviceUserPresenter(Context context, V mvpView) {
        super(context, mvpView);
    }

    /**
     * Hands the stored FCM token (kept under "fcm_token" when FCM gives one) to the Tuya push service.
     */
    public void registerFirebaseToTuya() {
        String fcmToken = SPStaticUtils.getString("fcm_token");
        if (fcmToken == null || fcmToken.isEmpty()) {
            return;
        }
        TuyaHomeSdk.getPushInstance().registerDevice(fcmToken, "fcm", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * One page of the account's devices.
     */
    public void getGoodsList(String token, String userName, Map<String, Integer> params) {
        addSubscription(apiStores.getEquips(token, userName, params), new ApiCallback<DeviceListInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, DeviceListInfo data) {
                mvpView.resultDeviceSucceed(code, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * @param type why the device goes: 1 removed by the user, 2 reported removed by Tuya, 3 missing from Tuya's list
     */
    public void deleteDevice(String token, String userName, String sn, int type) {
        addSubscription(apiStores.delete(token, userName, sn, type), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.resultDeleteDevice(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void rename(String token, String userName, String sn, String name) {
        addSubscription(apiStores.rename(token, userName, sn, name), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                EventBusUtils.sendEventMsg(1050);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Latest app version of the platform: a map with "upgrade" (forced) and "versionCode".
     */
    public void forceUpgrade(String platform) {
        addSubscription(apiStores.forceUpgrade(platform), new ApiCallback<Map<String, Object>>(context) {
            @Override
            public void onSuccess(int code, String msg, Map<String, Object> data) {
                if (data != null) {
                    mvpView.versionQuerySucceed(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.versionQueryFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void obtainConfig() {
        addSubscription(apiStores.obtainConfig(), new ApiCallback<AppConfig>(context) {
            @Override
            public void onSuccess(int code, String msg, AppConfig data) {
                mvpView.obtainConfigSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.obtainConfigFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Ends the server session.
     *
     * @param clearOnFailure also end the local session when the server call fails
     */
    public void logout(String token, String userName, boolean clearOnFailure) {
        addSubscription(apiStores.logout(token, userName), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.logoutSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (clearOnFailure) {
                    mvpView.logoutSuccess();
                } else {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shares a device with another account. The answer is 0 shared, -1 no such device, 1 the
     * account's own device, 2 and 3 already shared.
     *
     * @param type 1 robots, 3 cameras
     */
    public void shareRobot(String token, int type, String sn, String userName, String toAccount) {
        addSubscription(apiStores.shareRobot(token, type, sn, userName, toAccount), shareCallback());
    }

    /**
     * Takes a device shared by QR code (type, sn, the sharing account and its Tuya home).
     */
    public void shareTuyaRobotByCode(int type, String sn, String from, String userName, String token, long homeId) {
        addSubscription(apiStores.shareRobotByCode(token, type, sn, from, userName, homeId), shareCallback());
    }

    private ApiCallback<Integer> shareCallback() {
        return new ApiCallback<Integer>(context) {
            @Override
            public void onSuccess(int code, String msg, Integer data) {
                mvpView.shareRobotSuccess(code, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.shareRobotFailed(msg);
            }

            @Override
            public void onFinish() {
            }
        };
    }

    public void deleteShareUsers(String token, String userName, String account, String sn) {
        addSubscription(apiStores.deleteShareUsers(token, userName, account, sn), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.resultDeleteDevice(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Tells the server the app version and language this account uses now.
     */
    public void updateAccount() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", CaldatorApplication.getSharedPreference().username().get());
        params.put("appVersion", AppUtils.getAppVersionName());
        params.put("language", LanguageUtil.applySeverLanguage());
        addSubscription(apiStores.updateAccount(CaldatorApplication.getSharedPreference().token().get(), params),
                new ApiCallback<Object>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Stores the robot cloud's user id of this account.
     */
    public void updateUserIdByUsername(String userId) {
        addSubscription(apiStores.updateUserIdByUsername(CaldatorApplication.getSharedPreference().token().get(),
                CaldatorApplication.getSharedPreference().username().get(), userId), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Binds a robot set up through the robot cloud's SDK to this account.
     */
    public void binding_shanchuan(Map<String, Object> params) {
        addSubscription(apiStores.bindingShanchuan(CaldatorApplication.getSharedPreference().token().get(), params),
                refreshCallback());
    }

    /**
     * Binds a camera set up through the camera SDK to this account under the given name.
     */
    public void uploadingBind(String deviceId, String sn, String name) {
        addSubscription(apiStores.bindingCommon(CaldatorApplication.getSharedPreference().token().get(),
                CaldatorApplication.getSharedPreference().username().get(), sn, "CleanRobot", "Camera", name),
                refreshCallback());
    }

    private ApiCallback<Object> refreshCallback() {
        return new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                EventBusUtils.sendEventMsg(1050);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
