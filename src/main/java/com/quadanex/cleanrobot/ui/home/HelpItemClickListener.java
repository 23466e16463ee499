/*
 * Opens the help detail screen for the tapped row and passes the row position as the "helpId"
 * extra. The detail screen must read that same key.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 描述：帮助页面-列表项点击跳转详情
 */
class HelpItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHelp activity;

    HelpItemClickListener(ActivityHelp activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ActivityHelpDetail.class);
        intent.putExtra("helpId", position);
        activity.startActivity(intent);
    }
}
