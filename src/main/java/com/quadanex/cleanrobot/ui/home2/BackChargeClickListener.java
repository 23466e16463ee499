/*
 * Click handler for the back-charge control. It either pauses the current clean through the
 * activity or starts back-charge, passing on the charge flag fixed at construction.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/** Back-charge — pause in work status 10 or 11, else start back-charge. */
class BackChargeClickListener implements View.OnClickListener {

    final ActivityHome2 home;
    final boolean charge;

    BackChargeClickListener(ActivityHome2 home, boolean charge) {
        this.home = home;
        this.charge = charge;
    }

    @Override
    public void onClick(View v) {
        if (home.workStatus == 10 || home.workStatus == 11) {
            home.pauseClean(home);
        } else {
            home.clickBackCharge(charge);
        }
    }
}
