/*
 * Settings screen driven by preferences and clicks. The receive-messages switch starts from the
 * recieveMsg extra, and every toggle is written to preferences. The nickname row is reread from
 * preferences on each resume, and the other rows each open their own screen. Logout asks first:
 * only a commit in the dialog sends the event and closes this screen.
 */
package com.caldator.robot.activity.system;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Settings from the drawer: receive messages, nickname, language, all devices, about, logout.
 * Logout posts event 1044, on which the device list logs out of the device cloud and the server.
 */
@EActivity(R.layout.activity_set)
public class SetActivity extends BaseActivity {

    /**
     * Defaults to true; SetActivity_ overwrites it only when the intent carries this key.
     */
    @Extra
    boolean recieveMsg = true;

    @ViewById
    Titlebar titlebar_set;
    @ViewById
    CompoundButton sw_recieve_msg;
    @ViewById
    TextView tv_set_nickname;

    @AfterViews
    void initView() {
        titlebar_set.setLeftTitleClickListener(v -> finish());
        // Set before the listener is attached, so the initial state is not written back to
        // preferences.
        sw_recieve_msg.setChecked(recieveMsg);
        sw_recieve_msg.setOnCheckedChangeListener((buttonView, isChecked) -> sharedPreferences.recieveMsg().put(isChecked));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume, so a nickname changed in ChangeNickNameActivity shows once the user
        // returns.
        tv_set_nickname.setText(sharedPreferences.nickname().get());
    }

    @Click
    void rel_set_nickname() {
        ChangeNickNameActivity_.intent(this).start();
    }

    @Click
    void rel_set_language() {
        ChangeLanguageActivity_.intent(this).start();
    }

    @Click
    void rel_set_all_devices() {
        MyAllDevicesActivity_.intent(this).start();
    }

    @Click
    void rel_set_about() {
        CompanyActivity_.intent(this).start();
    }

    @Click
    void btn_logout() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.robot_core_logout_ask));
        dialog.onCommit(d -> {
            d.dismiss();
            // The event is sent before finish(), so it is posted while this screen still exists;
            // cancelling the dialog sends nothing.
            EventBusUtils.sendEventMsg(1044);
            finish();
        });
    }
}
