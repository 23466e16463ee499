/*
 * Shows the AP-mode entry screen for a robot type. Its button opens ECActivity_ with the type,
 * mode and name, and its help link opens a browser page chosen by type and language. It closes
 * itself on event tags 1000 or 1047.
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

public class AddDeviceApMode800TActivity extends BaseActivity {

    Button bt_enter_apMode;
    Titlebar titlebar_act_connect;

    int mode;
    String commonType;
    String device_name;


    void initView() {
        Constant.ISCHECKBOX_24G = false;
        setStatusBar();
        // This registration pairs with the unregister in onDestroy. Tag 1000 arrives when the AP
        // tip screen moves on to ECActivity_.
        EventBusUtils.register(this);
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
    }

    /**
     * 进入配网
     */
    void bt_enter_apMode() {
        ECActivity_.intent(this).extra("commonType", commonType).extra("config_mode", mode).extra("deviceName", device_name).start();
    }

    //帮助
    void tv_help() {
        // The page name starts with "hot" for the "811_Common" type and "use" for any other,
        // followed by "help_" and the language code, for example "usehelp_" plus the code plus
        // ".html".
        BrowserActivity_.IntentBuilder_ builder = BrowserActivity_.intent(this);
        //拼接h5地址 根据路径跳转
        builder.extra("Uri", "http://mobile.vendor.example/html/" + (commonType.equals("811_Common") ? "hot" : "use") + "help_" + LanguageUtil.getCurrentLanguageCode() + ".html").extra("Title", getString(R.string.ty_ez_help));
        builder.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        int tag = eventMessage.getTag();
        // Both tags only close this screen.
        if (tag == 1000) {
            finish();
        }
        if (tag == 1047) {
            finish();
        }
    }


}
