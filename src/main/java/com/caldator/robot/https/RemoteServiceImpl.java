package com.caldator.robot.https;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.SharedPreferencesInterface_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Sends the 3irobotics robot events (login, binding, rename) to the app server for the signed-in
 * account. ShanchuanService calls these again every few seconds while the event's values are
 * stored; a call that succeeds removes them, so the retries stop.
 */
@EBean
public class RemoteServiceImpl {

    @RootContext
    Context context;

    @Pref
    SharedPreferencesInterface_ sharedPreferences;

    private RemoteService service() {
        return RetrofitManager.remoteService(context);
    }

    /** Links the 3irobotics user id to the account. */
    public void updateUserIdByUsername(String userId) {
        service().updateUserIdByUsername(sharedPreferences.token().get(), sharedPreferences.username().get(), userId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Callback("updateUserIdByUsername") {
                    @Override
                    public void onSuccess(int code, String msg, Object model) {
                        sharedPreferences._3irobotics_LOGIN_userId().remove();
                    }
                });
    }

    /** Binds the robot the 3irobotics SDK reported (sn, its device id) as the device chosen before binding. */
    public void bindding_3irobotics(String sn, String id) {
        DeviceListInfo.ContentBean device = JSON.parseObject(sharedPreferences.iRobotParam().get(), DeviceListInfo.ContentBean.class);
        Map<String, Object> params = new HashMap<>();
        params.put("username", sharedPreferences.username().get());
        params.put("sn", sn);
        params.put("deviceId", id);
        params.put("scSV", sharedPreferences._3irobotics_BINDING_version().get());
        if (device != null) {
            params.put("type", device.getType());
            params.put("bindingName", device.getName());
            params.put("code", device.getCode());
            params.put("model", device.getModel());
            params.put("jump", device.getJump());
        }
        service().bindingShanchuan(sharedPreferences.token().get(), params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Callback("bindding_3irobotics") {
                    @Override
                    public void onSuccess(int code, String msg, Object model) {
                        sharedPreferences._3irobotics_BINDING_id().remove();
                        sharedPreferences._3irobotics_BINDING_sn().remove();
                    }
                });
    }

    /** Gives the robot sn the name set in the 3irobotics screens. */
    public void rename_binding(String sn, String nickname) {
        service().rename(sharedPreferences.token().get(), sharedPreferences.username().get(), sn, nickname)
                .subscribeOn(Schedulers.io())
                .subscribe(new Callback("rename_binding") {
                    @Override
                    public void onSuccess(int code, String msg, Object model) {
                        sharedPreferences._3irobotics_RENAME_sn().remove();
                        sharedPreferences._3irobotics_RENAME_nickname().remove();
                    }
                });
    }

    private abstract class Callback extends ApiCallback<Object> {
        private final String call;

        Callback(String call) {
            super(RemoteServiceImpl.this.context);
            this.call = call;
        }

        @Override
        public void onFailure(int code, String msg) {
            Constant.three3iroboticsLogger.debug("{} failed: code = {}, msg = {}", call, code, msg);
        }

        @Override
        public void onFinish() {
        }
    }
}
