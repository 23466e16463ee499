/*
 * Setup screen that offers two pairing modes for the device held in psBean and supplies the title,
 * hints and duration that the base class displays. OpenAp opens ECActivity_ with config_mode 2,
 * and nextBindOnClick opens it with config_mode 1; both pass psBean as device_ps. While it exists,
 * the screen listens on the event bus and closes itself on events tagged 1000 or 1047.
 */
package com.caldator.robot.activity.tuyarobot;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.R;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceTipActivity extends AddDeviceBaseActivity {

    @Override
    protected String setTItle() {
        return getResources().getString(R.string.pc_peiwang_selsct);
    }

    @Override
    protected boolean isShowRight() {
        return false;
    }

    @Override
    protected String setButtonHint() {
        return getString(R.string.quick_link_mode);
    }

    @Override
    protected String setOpenApText() {
        return getString(R.string.pc_hot_spot_mode);
    }

    @Override
    protected String setStatusHint() {
        return getString(R.string.pc_make_sure_light_onr_quick_link);
    }


    @Override
    protected int setDuration() {
        return 250;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the parent onCreate and unregistered in onDestroy, so bus events reach
        // this screen only while it is alive.
        EventBusUtils.register(this);
        Constant.tuyaBindLogger.debug("用户进入配网绑定------------------------------");
    }

    @Override
    protected void OpenAp() {
        //进入AP模式绑定
        Constant.tuyaBindLogger.debug("使用快连模式绑定 psBean = {} ， mode = {} ", JSON.toJSONString(psBean), 2);
        // The mode number is the only difference from nextBindOnClick; both hand over the same
        // psBean under device_ps.
        ECActivity_.intent(this)
                .extra("config_mode",2)
                .extra("device_ps",psBean)
                .start();
    }

    @Override
    protected void nextBindOnClick() {
        Constant.tuyaBindLogger.debug("使用快连模式绑定 psBean = {} ， mode = {} ", JSON.toJSONString(psBean), 1);
        ECActivity_.intent(AddDeviceTipActivity.this)
                .extra("config_mode",1)
                .extra("device_ps",psBean)
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Either tag finishes the screen; every other tag is ignored.
        if(eventMessage.getTag() == 1000){
            finish();
        }
        if(eventMessage.getTag() == 1047){
            finish();
        }
    }
}
