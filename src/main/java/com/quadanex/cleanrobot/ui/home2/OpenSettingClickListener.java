/*
 * Closes the more-options dialog, then opens the device settings screen with the boolean extra
 * "update" set to true.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;
import android.view.View;

class OpenSettingClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    OpenSettingClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.dismissMoreDialog();
        Intent intent = new Intent(home, ActivityDeviceSetting.class);
        intent.putExtra("update", true);
        home.startActivity(intent);
    }
}
