/*
 * Fetches received share messages and sends the user's answer to a robot-share invitation, passing
 * each server result back to a MessageReceivedView. Both requests follow the same sequence: show
 * loading, subscribe to the apiStores call with the stored token and user name, report success or
 * failure to the view, and hide loading in onFinish.
 */
package com.caldator.robot.presenter.system.message;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.MessageReceived;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.presenter.BasePresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.uiview.system.message.MessageReceivedView;

/**
 * 消息-接收消息
 */

public class MessageReceivedPresenter extends BasePresenter<MessageReceivedView> {
    private static final String TAG = "RobotSharePresenter";

    private SharedPreferencesInterface_ sharedPreferences;
    private final String userName;
    private final String token;

    public MessageReceivedPresenter(Context context, MessageReceivedView mvpView) {
        super(context, mvpView);
        sharedPreferences = CaldatorApplication.getSharedPreference();
        // The user name and token are read once here, so a later login or logout does not change
        // what requests from this instance send.
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * 获取分享消息
     */
    public void getShareMessage(Integer pageNo, Integer pageSize, Integer type) {
        mvpView.showLoading();
        // Parameter order matters: the call takes token, pageNo, userName, pageSize, type, which
        // differs from this method's own order.
        addSubscription(apiStores.getShareMessage(token, pageNo, userName, pageSize, type), new ApiCallback<MessageReceived>(context) {
            @Override
            public void onSuccess(int code, String msg, MessageReceived data) {
                Constant.messageLogger.debug(GsonUtils.toJson(data));
                mvpView.getShareMessageSucceed(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                Constant.messageLogger.debug("msg = {}", msg);
                // Failures of both requests go to the same getDataFail view method with the server
                // message.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 是否同意分享
     *
     * @param robotShareId 分享邀请ID
     * @param cleanId      机器人ID
     * @param isAgree      同意分享为true，不同意分享为false
     */
    public void shareRobotAffirm(Integer robotShareId, Integer cleanId, Boolean isAgree) {
        mvpView.showLoading();
        // The raw ApiCallback ignores the returned data; success only tells the view the answer
        // was accepted.
        addSubscription(apiStores.shareRobotAffirm(token, robotShareId, cleanId, userName, isAgree), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.shareRobotAffirmSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                Constant.messageLogger.debug("msg = {}", msg);
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
