/*
 * Forwards a tapped clean-mode list row to the home activity by position only; the row view and id
 * are ignored.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;

class CleanModeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome2 home;

    CleanModeItemClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        home.clickCleanMode(position);
    }
}
