package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.RobotSettingView;

import java.util.Map;

/**
 * Name and room of a newly bound robot: besides the robot info query, stores the name
 * (bindingname) and room (roomname) of the robot (sn) on the app cloud.
 */
public class RobotInfoSettingPresnter<V extends RobotSettingView> extends BobotInfoQueryPresnter<V> {

    public RobotInfoSettingPresnter(Context context, V mvpView) {
        super(context, mvpView);
    }

    public void updateRobotInfo(String token, Map<String, String> params) {
        mvpView.showLoading();
        addSubscription(apiStores.updateRobotInfo(token, params), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                if (mvpView != null) {
                    mvpView.updateRobotInfoSuccess(code, msg);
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
                if (mvpView != null) {
                    mvpView.hideLoading();
                }
            }
        });
    }
}
