/*
 * EZ-mode instruction screen in the 800T flow. It passes the commonType, device name and mode it
 * was started with on to the next configuration screen, and it can open a help page. It listens on
 * EventBus from initView until onDestroy and closes itself when a flow-ending event arrives.
 */
package com.caldator.robot.activity.tuyarobot;

import android.widget.Button;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.view.Titlebar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceEzMode800TActivity extends BaseActivity {

    Titlebar titlebar_act_connect;

    Button bt_enter_ezMode;

    String commonType;

    String device_name;

    int mode;

    void initView() {
        Constant.ISCHECKBOX_24G = false;

        setStatusBar();
        EventBusUtils.register(this);
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());
    }

    void bt_enter_ezMode() {
        // Forwards the three values under the same keys they arrived with.
        ECActivity_.intent(this).extra("commonType",commonType).extra("config_mode",mode).extra("deviceName",device_name).start();
    }

    void tv_help() {
        BrowserActivity_.IntentBuilder_ intentBuilder_ = BrowserActivity_.intent(this);
        // commonType must be non-null here; 811_Common selects the hot help page and any other
        // type the use page.
        intentBuilder_.extra("Uri", "http://mobile.robotvendor.example/html/" + (commonType.equals("811_Common") ? "hot" : "use") + "help_" + LanguageUtil.getCurrentLanguageCode() + ".html");
        intentBuilder_.extra("Title", getString(R.string.ty_ez_help));
        intentBuilder_.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // Tags 1000 and 1047 both close the screen; every other tag is ignored.
        switch (event.getTag()) {
            case 1000:
                finish();
                break;
            case 1047:
                finish();
                break;
        }
    }


}
