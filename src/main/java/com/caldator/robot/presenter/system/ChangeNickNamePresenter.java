/*
 * Sends a new nickname for the account. updateNickName shows loading, then sends the token, user
 * name and nickname through addSubscription. On success the view gets the answer's code and
 * message, on failure it gets the failure message, and loading is hidden when the request
 * finishes.
 */
package com.caldator.robot.presenter.system;

import android.content.Context;

import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.presenter.BasePresenter;
import com.caldator.robot.view.uiview.ChangeNickNameView;

/**
 * Sends a new nickname of the account to the server.
 */
public class ChangeNickNamePresenter<V extends ChangeNickNameView> extends BasePresenter<V> {

    public ChangeNickNamePresenter(Context context, V mvpView) {
        super(context, mvpView);
    }

    public void updateNickName(String token, String userName, String nickName) {
        mvpView.showLoading();
        addSubscription(apiStores.updateNickName(token, userName, nickName), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                // The returned data is not passed on; only the code and message reach the view.
                mvpView.changeNickNameSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                // Pairs with the showLoading call before the request, so the spinner goes away
                // after success or failure alike.
                mvpView.hideLoading();
            }
        });
    }
}
