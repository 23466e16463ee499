/*
 * Lets the user choose Bluetooth or hotspot pairing, and each choice starts its activity with the
 * same device record under "device_ps". It registers with the event bus in initView and
 * unregisters in onDestroy.
 */
package com.caldator.robot.activity.bind;

import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.bind.ble.BindBleActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配网类型
 */
public class BindTypeActivty extends BaseActivity {

    Button bt_openble;

    Titlebar titlebar_act_connect;

    DeviceListInfo.ContentBean psBean;

    void initView() {
        setMarginForLinearLayout(titlebar_act_connect);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        EventBusUtils.register(this);
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());
        // Logs the received device record as JSON.
        LogUtils.i(JSON.toJSONString(psBean));
    }

    void bt_openble() {
        BindBleActivity_.intent(this)
                .extra("device_ps", psBean)
                .start();
    }

    void bt_openApMode() {
        BindBaseActivity_.intent(this)
                .extra(BindBaseActivity_.PS_BEAN_EXTRA, psBean)
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread. Events tagged 1000 or 1047 close this screen, and any other
     * tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        if (eventMessage.getTag() == 1000) {
            finish();
        }
        if (eventMessage.getTag() == 1047) {

            finish();
        }
    }


}
