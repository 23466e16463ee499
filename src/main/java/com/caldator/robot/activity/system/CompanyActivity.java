/*
 * Shows the activity_company layout; tapping its back control closes the screen.
 */
package com.caldator.robot.activity.system;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_company)
public class CompanyActivity extends BaseActivity {



    @Click
    void rel_back(){
        finish();
    }



}
