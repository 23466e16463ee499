/*
 * Shows the charge-base wall-cover string as a toast, using the owning listener's activity both to
 * get the toast helper and to look up the string.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ChargeBaseToastTask implements Runnable {
    final HomeViewUpdateListener owner;

    ChargeBaseToastTask(HomeViewUpdateListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(owner.activity).show(owner.activity.mContext.getString(R.string.home_wall_cover_charge_base));
    }
}
