/*
 * Shows the messages screen, whose unread dot follows the isInformation preference on every
 * resume. Tapping the shared-device row clears that flag and opens MessageReceivedActivity_, so
 * the dot is gone when the user comes back.
 */
package com.caldator.robot.activity.system.message;

import android.view.View;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Messages from the drawer. The dot shows while a pushed message is unread (isInformation);
 * opening the shared-device messages reads them.
 */
@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar_message;
    @ViewById
    View view_message_dot;

    @AfterViews
    void initView() {
        titlebar_message.setLeftTitleClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_message_dot.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
    }

    @Click
    void rel_message_share() {
        // Cleared before the start so that the onResume run on return already reads false and
        // hides the dot.
        sharedPreferences.isInformation().put(false);
        MessageReceivedActivity_.intent(this).start();
    }
}
