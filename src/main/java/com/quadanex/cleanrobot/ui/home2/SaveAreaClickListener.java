/*
 * Click handler that asks the home activity to save the area map when the view is tapped.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class SaveAreaClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    SaveAreaClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.saveAreaMap();
    }
}
