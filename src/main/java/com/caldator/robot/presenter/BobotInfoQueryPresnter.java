/*
 * Looks up robot information by uuid and machine model, using the username and token read from
 * shared preferences when the presenter is created. The view must implement RoborInfoView, because
 * a successful result is delivered through a cast to it. Failures go to getDataFail, and loading
 * is shown for the duration of the call.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.uiview.BaseView;
import com.caldator.robot.view.uiview.RoborInfoView;

import java.util.concurrent.ScheduledExecutorService;

/***
 * des  通过sn和machineModel查机器信息
 */
public class BobotInfoQueryPresnter<V extends BaseView> extends BasePresenter<V> {
    ScheduledExecutorService executorService;

    /**
     * These initializers run once per presenter, after the super constructor, so a later token
     * change is not picked up by queryRoborInfo.
     */
    SharedPreferencesInterface_ sharedPreferences=CaldatorApplication.getSharedPreference();
    final String userName = sharedPreferences.username().get();
    final String token = sharedPreferences.token().get();

    public BobotInfoQueryPresnter(Context context, V mvpView) {
        super(context, mvpView);
    }


    public void queryRoborInfo(String uuid,String machineModel){
        mvpView.showLoading();
        addSubscription(apiStores.queryRoborInfo(token,userName,uuid,machineModel),new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, RoborInfo model) {
                ((RoborInfoView)mvpView).queryRoborInfoSuccess(code,msg,model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
