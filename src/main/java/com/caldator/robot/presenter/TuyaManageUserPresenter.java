/*
 * getShareUsers reads the device's shares from the Tuya cloud and keeps them in shares. It gives
 * the view ShareUsers built from each share's user name and remark name. deleteShareUsers finds
 * the account's member id in that list, so getShareUsers must have succeeded first. Once Tuya
 * disables the share, the app cloud is asked to drop its record. The view hears of success when
 * that request finishes, whatever its answer. getShareUsers does not use its token and username
 * arguments.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.bean.ShareUsers;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.TuyaManageUserView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a Tuya device is shared with, from the Tuya cloud, and taking a share back (on both clouds).
 */
public class TuyaManageUserPresenter extends BasePresenter<TuyaManageUserView> {

    /** The shares last read, to find the member id of an account. */
    private final List<SharedUserInfoBean> shares = new ArrayList<>();

    public TuyaManageUserPresenter(Context context, TuyaManageUserView mvpView) {
        super(context, mvpView);
    }

    public void getShareUsers(String token, String username, String devId) {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                // Cleared before copying, so a null or empty answer leaves no old members for
                // deleteShareUsers to match.
                shares.clear();
                List<ShareUsers> users = new ArrayList<>();
                if (result != null) {
                    shares.addAll(result);
                    for (SharedUserInfoBean s : result) {
                        ShareUsers u = new ShareUsers();
                        u.setUsername(s.getUserName());
                        // The remark name set on the share becomes the nickname the view shows.
                        u.setNickname(s.getRemarkName());
                        users.add(u);
                    }
                }
                if (mvpView != null) {
                    mvpView.getShareUsersSucceed(users);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mvpView != null) {
                    mvpView.getDataFail(errorMessage);
                }
            }
        });
    }

    /** Takes the share of account back, on the Tuya cloud and the app cloud. */
    public void deleteShareUsers(String token, String username, String account, String devId) {
        SharedUserInfoBean share = null;
        for (SharedUserInfoBean s : shares) {
            // The match ignores case, and if several shares match, the last one in the list is
            // used.
            if (s.getUserName() != null && s.getUserName().equalsIgnoreCase(account)) {
                share = s;
            }
        }
        // An unknown account, or no list read yet, is reported with the account itself as the
        // message, and nothing is sent.
        if (share == null) {
            if (mvpView != null) {
                mvpView.getDataFail(account);
            }
            return;
        }
        // Tuya takes the member id from the stored share, not the account name.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId, share.getMemeberId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mvpView != null) {
                    mvpView.getDataFail(error);
                }
            }

            @Override
            public void onSuccess() {
                // the app cloud's row of the share ends too; a share made on the Tuya cloud alone has none
                addSubscription(apiStores.deleteShareUsers(token, username, account, devId), new ApiCallback<Object>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void onFinish() {
                        if (mvpView != null) {
                            // Called when the app cloud request finishes, whatever its outcome,
                            // because the Tuya share is already gone at this point.
                            mvpView.deleteShareUsersSucceed();
                        }
                    }
                });
            }
        });
    }
}
