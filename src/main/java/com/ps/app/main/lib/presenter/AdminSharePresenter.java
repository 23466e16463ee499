/*
 * Loads and revokes the users a device is shared with, passing each request to the model and
 * reporting the result to the view. Each call shows a loading view first. Both the success and
 * error callbacks hide it again, so the view is not left blocked once a reply arrives.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.ps.app.main.lib.model.AdminShareModel;
import com.ps.app.main.lib.view.AdminShareView;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class AdminSharePresenter extends BasePresenter<AdminShareModel, AdminShareView> {
    public AdminSharePresenter(Context context) {
        super(context);
    }

    @Override
    public AdminShareModel initModel() {
        return new AdminShareModel(mContext);
    }


    /**
     * Delivers the list of users that the device with this id is shared with through
     * getShareUserSuccess. On failure it delivers the error code and message through
     * getShareUserError.
     */
    public void getShareUser(String devId) {
        mView.showTransLoadingView();
        mModel.getShareUser(devId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                // The reply arrives after the request, when the view may already be detached, so a
                // null view makes the result be dropped.
                if (mView != null) {
                    mView.getShareUserSuccess(result);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.getShareUserError(errorCode, errorMessage);
                    mView.hideTransLoadingView();
                }
            }
        });
    }

    /**
     * Revokes the share of user uid on device devId. On failure only the error text, without its
     * code, reaches the view.
     */
    public void removeShare(String devId, long uid) {
        mView.showTransLoadingView();
        mModel.removeShare(devId, uid, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.removeShareError(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.removeShareSuccess();
                    mView.hideTransLoadingView();
                }
            }
        });
    }
}
