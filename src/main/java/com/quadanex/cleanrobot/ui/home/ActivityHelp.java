/*
 * Lists four help topics whose titles come from string resources, and passes item clicks to
 * HelpItemClickListener. initViews sets the layout and the title, then fills the list.
 * setListeners uses listView, so it relies on initViews having run first.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.ListView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HelpListAdapter;
import com.quadanex.cleanrobot.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页面
 */

public class ActivityHelp extends BaseActivity {

    private ListView     listView;
    private List<String> titles;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_help);
        setTitleName(R.string.help_title);

        listView = findViewById(R.id.help_list_view);

        initData();

    }

    private void initData() {
        // The order of these titles matches helpId cases 0 to 3 in ActivityHelpDetail, which use
        // the same title strings.
        titles = new ArrayList<String>();
        titles.add(getString(R.string.help_problem_title_1));
        titles.add(getString(R.string.help_problem_title_2));
        titles.add(getString(R.string.help_problem_title_3));
        titles.add(getString(R.string.help_problem_title_4));

        HelpListAdapter helpListAdapter = new HelpListAdapter(this, titles);
        listView.setAdapter(helpListAdapter);
    }


    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new HelpItemClickListener(this));
    }


    @Override
    public void onClick(View v) {
    }
}
