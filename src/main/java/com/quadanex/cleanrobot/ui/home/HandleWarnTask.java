/*
 * Turns a (type, faultCode) pair into the home screen's warning UI. It always hides the error
 * layout first, then does nothing more while the edit layout is visible, unless type is 9. A fault
 * code of 0 clears the warning, and any other code is routed by type to one of the home activity's
 * tip methods.
 */
package com.quadanex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

/**
 * 描述：处理报警提示
 */
class HandleWarnTask implements Runnable {
    final ActivityHome home;
    final int type;
    final int faultCode;

    HandleWarnTask(ActivityHome home, int type, int faultCode) {
        this.home = home;
        this.type = type;
        this.faultCode = faultCode;
    }

    @Override
    public void run() {
        Logger2.info(((BaseActivity) home).TAG, "handleWarn -> type : " + type + ", faultCode : " + faultCode);
        home.mErrorLayout.setVisibility(View.GONE);
        //修图时报错提示不显示
        if (home.mEditLayout.getVisibility() == View.VISIBLE && type != 9) {
            return;
        }
        // For type 9, code 0 clears the banner only when it currently shows one of the two edit
        // tips, so other warnings stay.
        if (type == 9 && faultCode == 0) {
            if (TextUtils.equals(home.mHomeWarnText.getText(), home.getString(R.string.home_area_edit_tip))
                    || TextUtils.equals(home.mHomeWarnText.getText(), home.getString(R.string.home_wall_edit_tip))) {
                home.mHomeWarnText.setText("");
                home.mHomeWarnLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Any other type with code 0 also leaves twice-clean mode and refreshes the wall widget
        // before clearing the banner.
        if (faultCode == 0) {
            home.mTwiceCleanMode = false;
            home.setWallWidget();
            home.mHomeWarnText.setText("");
            home.mHomeWarnLayout.setVisibility(View.GONE);
            return;
        }
        // Types 0 and 1 share the exception tip. An unknown type has no effect beyond hiding the
        // error layout.
        switch (type) {
            case 0:
                home.showExceptionTip(faultCode);
                break;
            case 1:
                home.showExceptionTip(faultCode);
                break;
            case 2:
                home.showWarningTip(faultCode);
                break;
            case 3:
                home.showStatusTip(faultCode);
                break;
            case 9:
                home.showExtraTip(faultCode);
                break;
            default:
                break;
        }
    }
}
