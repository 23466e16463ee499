/*
 * Help screen for connecting a device, which sets the help layout and title. It picks the fourth
 * step image by language type: help_4 for types 1 and 9, and help_4_en for every other type.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;
import android.widget.ImageView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.LanguageUtil;

public class ActivityConfigHelp extends BaseActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_config_help);
        setTitleName(R.string.device_connect_help);
        ImageView imgFour = (ImageView) findViewById(R.id.img_four);
        int type = LanguageUtil.getLanguageType();
        if (type == 1 || type == 9) {
            imgFour.setImageResource(R.drawable.help_4);
        } else {
            imgFour.setImageResource(R.drawable.help_4_en);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
