/*
 * Shows or clears a device tip on the home screen according to its type and value; the error
 * layout is always hidden first.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;

class TipDisplayTask implements Runnable {
    final ActivityHome2 home;
    final int tipType;
    final int tipValue;

    TipDisplayTask(ActivityHome2 home, int tipType, int tipValue) {
        this.home = home;
        this.tipType = tipType;
        this.tipValue = tipValue;
    }

    @Override
    public void run() {
        home.errorLayout.setVisibility(View.GONE);
        // While the edit layout is visible, only type 9 gets through and all other tips are
        // dropped.
        if (home.editLayout.getVisibility() == View.VISIBLE && tipType != 9) {
            return;
        }
        if (tipType != 9 || tipValue != 0) {
            // A nonzero value picks the tip view: types 0 and 1 show an exception, 2 a warning, 3
            // a status and 9 an extra tip; other types do nothing.
            if (tipValue != 0) {
                switch (tipType) {
                    case 0:
                        home.showExceptionTip(tipValue);
                        return;
                    case 1:
                        home.showExceptionTip(tipValue);
                        return;
                    case 2:
                        home.showWarningTip(tipValue);
                        return;
                    case 3:
                        home.showStatusTip(tipValue);
                        return;
                    case 9:
                        home.showExtraTip(tipValue);
                        return;
                    default:
                        return;
                }
            } else {
                // A zero value for any type other than 9 ends wall editing and hides the warning;
                // for example, type 2 with value 0 does this.
                home.wallEditPending = false;
                home.setWallWidget();
                home.warnTipText.setText("");
                home.warnLayout.setVisibility(View.GONE);
            }
        } else {
            // Type 9 with value 0 hides the warning only when it shows one of the two edit tips,
            // so other warnings stay visible.
            if (TextUtils.equals(home.warnTipText.getText(), home.getString(R.string.home_area_edit_tip)) || TextUtils.equals(home.warnTipText.getText(), home.getString(R.string.home_wall_edit_tip))) {
                home.warnTipText.setText("");
                home.warnLayout.setVisibility(View.GONE);
            }
        }
    }
}
