/*
 * HTTP callback for an upgrade check. On success it parses the JSON reply into BaseUrlRsp and
 * compares the first offered package's version with the device's first version entry. If the
 * offered version is higher, it asks the master request to trigger an upgrade for the current
 * room. Errors only print the stack trace.
 */
package com.quadanex.cleanrobot.ui;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.robotsdk.conn.rsp.BaseUrlRsp;
import com.quadanex.robotsdk.conn.rsp.DeviceInfo;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

class UpgradeCheckCallback extends SimpleCallBack<String> {
    final BaseActivity activity;
    final DeviceInfo deviceInfo;

    UpgradeCheckCallback(BaseActivity activity, DeviceInfo deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onSuccess(String response) {
        // Only success clears the activity's mIsCheck flag, and it does so before parsing, so the
        // flag drops even when the reply holds nothing to act on.
        this.activity.mIsCheck = false;
        Logger2.c("EasyHttp", " checkRobotUpgrade  onSuccess:" + response);
        BaseUrlRsp baseUrl = new Gson().fromJson(response, BaseUrlRsp.class);
        if (!(baseUrl == null || baseUrl.getResult() == null)) {
            List<BaseUrlRsp.ResultBean.PackageInfoBean> packageLists = baseUrl.getResult().getPackageList();
            // Trigger an upgrade only when the server offers a newer version than the device has
            if (!(packageLists == null || packageLists.size() <= 0 || packageLists.get(0).getVersion() <= this.deviceInfo.getVersionsInfo().get(0).getVersion())) {
                // For example, server version 5 against device version 4 triggers the upgrade,
                // while 4 against 4 does not.
                Robot.getMasterRequest().getTriggerUpgrade(RobotState.currentRoomId);
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        e.printStackTrace();
    }
}
