package com.caldator.robot.activity.system;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Help from the drawer: the common questions with their answers (in the layout).
 */
@EActivity(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar_help;

    @AfterViews
    void initView() {
        titlebar_help.setLeftTitleClickListener(v -> finish());
    }
}
