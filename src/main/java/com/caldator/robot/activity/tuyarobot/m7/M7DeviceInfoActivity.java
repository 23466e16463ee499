/*
 * Shows details for one device. setupView opens a loading dialog, posts event 1080 carrying
 * M7Utlis.sendTransferData21019() over EventBus, and fills the uuid and id fields from
 * TuyaUtils.getDevice(devId). The reply arrives as an EventBus event with tag 9004 holding a
 * DeviceInfoEntity, and setInfo writes it into the text views. The subscription exists only
 * between onStart and onStop, so a reply posted while the activity is stopped is not received
 * here.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.EncodeUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceInfoEntity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.Titlebar;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7DeviceInfoActivity extends BaseActivity {
    TextView tvSerialNumber;
    TextView tvCompileVerson;
    TextView tvMcuVersion;
    TextView tvWifiName;
    TextView tvIpAddress;
    TextView tvMacAddress;
    Titlebar titlebar;
    TextView tv_deviceID;
    TextView tv_uuid;
    TextView  tv_device_sn;
    /**
     * Filled from the launch intent by the subclass before the views are bound.
     */
    String devId;

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusUtils.EventMessage event) {
        switch (event.getTag()) {
            // Only tag 9004 is handled. It closes the dialog opened in setupView before the views
            // are updated.
            case 9004:
                hideDialog();
                DeviceInfoEntity entity = (DeviceInfoEntity) event.getModle();
                setInfo(entity);
                break;
        }
    }

    private void setInfo(DeviceInfoEntity entity) {
        // Concatenating with "" turns a null value into the text "null", the same text the
        // explicit fallbacks below show for an empty staMac or sn.
        tvSerialNumber.setText(entity.getApId() + "");
        tvCompileVerson.setText(entity.getCompileVer() + "");
        tvMcuVersion.setText(entity.getMcuVer() + "");
        // The station id is URL-decoded before display.
        String staID = EncodeUtils.urlDecode(entity.getStaId());
        tvWifiName.setText(staID);
        tvIpAddress.setText(entity.getStaIp() + "");
        String staMac = entity.getStaMac();
        tvMacAddress.setText(TextUtils.isEmpty(staMac) ? "null" : staMac);
        String sn  =entity.getSn();
        tv_device_sn.setText(!TextUtils.isEmpty(sn) ? sn :"null");
    }

    /**
     * Called once the views are bound, from onViewChanged in the subclass.
     */
    void setupView() {
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(l -> finish());

        showDialog();
        //发送请求
        EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21019());
        // If getDevice returns null, uuid stays "" and the view shows "null".
        DeviceBean trackerDevice = TuyaUtils.getDevice(devId);
        String uuid = "";
        if (trackerDevice != null) {
            uuid = trackerDevice.getUuid();
        }
        tv_uuid.setText(TextUtils.isEmpty(uuid) ? "null" : uuid);
        tv_deviceID.setText(devId);
    }
}
