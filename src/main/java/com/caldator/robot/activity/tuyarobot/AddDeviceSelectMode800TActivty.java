/*
 * Lets the user choose how to bind a device. Both buttons open the same first binding step with
 * the product bean and oldOrNew800t, and they differ only in config_mode: 1 from the EZ button and
 * 2 from the AP button. The screen listens on EventBus from initView until onDestroy and closes on
 * tags 1000 or 1047.
 */
package com.caldator.robot.activity.tuyarobot;

import android.view.View;
import android.widget.Button;

import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.bind.BindStepOne800TEZActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择相应的方式配网
 */
public class AddDeviceSelectMode800TActivty extends BaseActivity {

    Titlebar titlebar_act_connect;

    Button bt_openEzMode;

    String oldOrNew800t;

    DeviceListInfo.ContentBean psBean;

    void initView() {
        setStatusBar();
        EventBusUtils.register(this);
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());
        // psBean must be set before initView; jump type Cooker_T21 hides the EZ button, which
        // leaves only AP mode.
        if ("Cooker_T21".equals(psBean.getJump())) {
            bt_openEzMode.setVisibility(View.GONE);
        }
    }

    void bt_openEzMode() {
        // The model fills the first placeholder and the mode value 1 the second.
        Constant.tuyaBindLogger.debug("使用快连模式绑定 commonType = {} ， mode = {} ", psBean.getModel(), 1);
        BindStepOne800TEZActivity_.intent(this).extra("config_mode", 1).extra("device_ps", psBean).extra("oldOrNew800t", oldOrNew800t).start();
    }

    void bt_openApMode() {
        // Same target and extras as the EZ button; only config_mode changes to 2.
        BindStepOne800TEZActivity_.intent(this).extra("config_mode", 2).extra("device_ps", psBean).extra("oldOrNew800t", oldOrNew800t).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // Both handled tags finish the activity; any other tag is ignored.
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
