/*
 * Runnable that applies a network result on the plan-setting screen: it always hides the loading
 * dialog, then on code 0 returns RESULT_OK and closes the activity, and on any other code shows a
 * check-network toast.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.app.Activity;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class NetResultRunnable implements Runnable {

    final ActivityPlanSetting setting;

    final int resultCode;

    NetResultRunnable(ActivityPlanSetting setting, int resultCode) {

        this.setting = setting;

        this.resultCode = resultCode;
    }

    @Override
    public void run() {

        setting.dismissLoadingDialog();

        if (resultCode == 0) {

            setting.setResult(Activity.RESULT_OK);

            setting.finish();

        } else {

            ToastUtil2.getInstance(setting).show(setting.mContext.getString(R.string.please_check_net));
        }
    }
}
