/*
 * OK action of the reset dialog: shows a timeout loading dialog and sends the reset for the item's
 * type (1 to 4). The detail screen handles the reply as request 3517.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class ConsumablesResetClickListener implements View.OnClickListener {
    final ActivityConsumablesDetail detailActivity;
    ConsumablesResetClickListener(ActivityConsumablesDetail detail){
        detailActivity = detail;
    }
    @Override
    public void onClick(View v) {
        detailActivity.showTimeOutLoadingDialog();
        NativeCaller.DeviceResetConsumables(detailActivity.consumableInfo.getType());
    }
}
