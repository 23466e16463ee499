/*
 * Shares a list of devices in a home with another account, adding that account as a home member
 * first if it is not one yet. addShareWithHomeId stores every argument in fields, and
 * queryMemberList, shared and addMember read them from there, so they rely on it having run first.
 * From queryMemberList, control goes to shared when a member's account equals the target, and
 * otherwise to addMember. On success, addMember calls queryMemberList again, so the new member is
 * matched and shared is reached. One loading view spans the whole chain and is hidden only at the
 * final success or at an error.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.model.ShareDeviceModel;
import com.ps.app.main.lib.view.ShareDeviceView;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

public class ShareDevicePresenter extends BasePresenter<ShareDeviceModel, ShareDeviceView> {
    private long homeId;
    private String devId;
    private String countryCode;
    /**
     * Target account, used both to match existing members and as the new member's account and nick
     * name.
     */
    private String to;
    private List<String> deviceIdList;

    public ShareDevicePresenter(Context context) {
        super(context);
    }

    @Override
    public ShareDeviceModel initModel() {
        return new ShareDeviceModel(mContext);
    }


    public void addShareWithHomeId(long homeId, String devId, String countryCode, String to, List<String> deviceIdList) {
        this.homeId = homeId;
        this.devId = devId;
        this.countryCode = countryCode;
        this.to = to;
        this.deviceIdList = deviceIdList;
        mView.showTransLoadingView();
        queryMemberList();
    }

    public void queryMemberList() {
        mModel.queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeanList) {
                LogUtils.d("queryMemberList");
                boolean isAccount = false;
                // Accounts are compared with equals, so the match is exact and case-sensitive, and
                // any single matching member is enough to share directly.
                for (MemberBean memberBean : memberBeanList) {
                    if (memberBean.getAccount().equals(to)) {
                        isAccount = true;
                    }
                }

                if (isAccount) {
                    shared();
                } else {
                    addMember();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    // The failure text is the message followed by the code in parentheses; for
                    // example, error "fail" with code "11" gives "fail(11)".
                    String wrongsMsg = error + "(" + errorCode + ")";
                    mView.sharedSuccessFailed(wrongsMsg);
                }
            }
        });
    }

    public void shared() {
        LogUtils.d("shared");
        // Shares deviceIdList in the stored home with the target account, and the created share
        // info is handed to sharedSuccess.
        mModel.addShared(homeId, countryCode, to, deviceIdList, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.sharedSuccess(sharedUserInfoBean);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    String wrongsMsg = error + "(" + errorCode + ")";
                    mView.sharedSuccessFailed(wrongsMsg);
                }
            }
        });
    }

    public void addMember() {
        LogUtils.d("addMember");
        //先添加家庭成员再发出分享通知
        MemberWrapperBean bean = new MemberWrapperBean.Builder()
                .setHomeId(homeId)
                .setNickName(to)
                .setAccount(to)
                .setCountryCode(countryCode)
                .setRole(0)
                .setAutoAccept(true)
                .build();
        // The member built above uses the target as both account and nick name, together with the
        // stored home id, country code and role 0.
        mModel.addMember(bean, new ITuyaDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBeanList) {
                //添加家庭成员后需要刷新家庭
                queryMemberList();
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    // Unlike the other failure paths in this file, only the message reaches the
                    // view here, without the code.
                    mView.sharedSuccessFailed(error);
                }
            }
        });
    }
}
