/*
 * Opens the home screen for a fryer device described by a FryerSkipBean. The bean's values are
 * copied into public static fields that any code in the process can read. The product id then
 * picks either T31HomeActivity or T22HomeActivity. Each call overwrites every field set by the
 * previous call.
 */
package com.caldator.fryer;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.activity.T22HomeActivity;
import com.caldator.fryer.activity.T31HomeActivity;
import com.caldator.fryer.bean.FryerSkipBean;

public class FryerOpen {
    public static final String T31_PID = "tz6d5tfqkq3nnplq";
    public static final String T22_PID = "egd3t0rpwfqgcttg";

    public static String DEVICE_ID, LANGUAGE, COUNTRY_CODE, PID, DEVICE_NAME, USER_ID;
    public static long HOME_ID;
    public static boolean IS_ADMIN,IS_SHARE;

    public static void openFryerHome(Context context,FryerSkipBean fryerSkipBean){
        FryerOpen.HOME_ID = fryerSkipBean.getHomeId();
        FryerOpen.DEVICE_ID = fryerSkipBean.getDeviceId();
        FryerOpen.LANGUAGE = fryerSkipBean.getLanguage();
        FryerOpen.COUNTRY_CODE = fryerSkipBean.getCountryCode();
        FryerOpen.PID = fryerSkipBean.getProductId();
        FryerOpen.USER_ID = fryerSkipBean.getUserId();
        FryerOpen.DEVICE_NAME = fryerSkipBean.getDeviceName();
        FryerOpen.IS_ADMIN = fryerSkipBean.isAdmin();
        FryerOpen.IS_SHARE = fryerSkipBean.isShare();
        LogUtils.d("FryerOpen = "+fryerSkipBean);
        // The constant comes first in equals, so a null product id reaches the toast branch and
        // does not throw. The static fields are already written even when no screen opens.
        if (T31_PID.equals(FryerOpen.PID)) {
            context.startActivity(new Intent(context, T31HomeActivity.class));
        } else if (T22_PID.equals(FryerOpen.PID)) {
            context.startActivity(new Intent(context, T22HomeActivity.class));
        } else {
            ToastUtils
                    .getDefaultMaker()
                    .show(context.getString(R.string.t31_equipment_message_error));
        }

    }
}
