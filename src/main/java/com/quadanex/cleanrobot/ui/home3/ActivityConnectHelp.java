/*
 * Shows a static connection-help screen: it sets its layout and title and does nothing on clicks.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityConnectHelp extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_connect_help);
        // set title name
        setTitleName(R.string.connect_help_title);
    }

    @Override
    public void onClick(View v) {

    }
}
