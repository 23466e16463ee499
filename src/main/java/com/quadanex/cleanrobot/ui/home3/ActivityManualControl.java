/*
 * Manual drive screen for the current device, showing either a ControlView or a RemoteView layout
 * chosen by the EXTRA_CONTROL_VIEW intent value. It stays open only while the device's work mode
 * is 2. Command 3500 replies and "status"/"get_status" pushes for this device update workMode and
 * close the screen on any other mode. Back sends setCleanMode(room, 0, 0) under a timed loading
 * dialog, and the screen closes when the 208 response arrives. onStop stops whichever control view
 * exists while the last known mode is manual.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.views.ControlView;
import com.quadanex.cleanrobot.views.RemoteView;
import com.quadanex.robotsdk.conn.DeviceCurrentStatus;

public class ActivityManualControl extends BaseActivity{
    private final int manualWorkMode = 2;
    /**
     * Starts at 0 and is updated only by 3500 replies and status pushes. Until one arrives, onStop
     * stops nothing.
     */
    private int workMode;
    private ControlView controlView;
    private RemoteView remoteView;
    /**
     * Becomes 5 at the end of initViews. Back presses before then are ignored.
     */
    int pageReady;
    /**
     * Key built from the simple class name plus "ControlView", i.e.
     * "ActivityManualControlControlView".
     */
    public static final String EXTRA_CONTROL_VIEW = ActivityManualControl.class.getSimpleName()+"ControlView";

    @Override
    public void NetMessage(int cmdId, int code, String res, byte[] buffer, int size) {
        super.NetMessage(cmdId, code, res, buffer, size);
        if(mResponse == null){
            return;
        }
        switch (cmdId) {
            case 3500:
                syncDeviceStatus();
                break;
        }
    }

    private void syncDeviceStatus() {
        // A nonzero result is ignored. A missing "workMode" throws before the field is assigned,
        // so the previous mode is kept and the exception is logged.
        if (mResponse.getResult() != 0) {
            return;
        }
        try {
            JsonObject infoObj = mResponse.getInfo();
            this.workMode = infoObj.get("workMode").getAsInt();
            Logger2.info("ActivityManualControl", "syncDeviceStatus -> workMode : " + workMode);
            if (workMode != manualWorkMode) {
                //如果工作模式不为手动模式就退出该界面
                finish();
            }
        } catch (Exception e) {
            Logger2.exception("ActivityManualControl", "syncDeviceStatus", e);
        }
    }

    public void stopManualMode() {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setCleanMode(RobotState.currentRoomId, 0, 0);
    }
    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Value 4, which is also the default when there are no extras or no key, shows
        // ControlView; value 3 shows RemoteView.
        int controlView = 4;
        if (bundle != null) {
            controlView = bundle.getInt(EXTRA_CONTROL_VIEW,4);
        }
        if(controlView==4) {
            setContentView(R.layout.activity_manual_control);
            this.controlView = (ControlView) findViewById(R.id.control_view);
            this.controlView.setControlViewClickListener(new ManualControlListener(this));
        }
        if(controlView==3){
            setContentView(R.layout.activity_manual_control_three);
            this.remoteView = (RemoteView) findViewById(R.id.control_view_three);
            this.remoteView.setRemoteViewClickListener(new RemoteViewListener(this));
        }
        setTitleName(R.string.home_mode_manual);
        pageReady = 5;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not close the screen by itself. It
        // only requests the mode change, and the 208 response closes the screen.
        if (pageReady != 5) {
            return;
        }
        stopManualMode();
    }

    @Override
    public void onPushMessege(String cmd, String jsonMessage) {
        super.onPushMessege(cmd, jsonMessage);
        Logger2.debug("ActivityManualControl","onPushMessege: --->>tag ; "+cmd+" , "+jsonMessage);
        if (TextUtils.equals(cmd, "status")
                ||TextUtils.equals(cmd,"get_status"))
        {
            Gson gson = new Gson();
            DeviceCurrentStatus statusRsp = gson.fromJson(jsonMessage, DeviceCurrentStatus.class);
            if (statusRsp == null) {
                return;
            }
            // Pushes about other devices are ignored, so only the current device can close this
            // screen.
            if (!(statusRsp.getDid() == RobotState.currentRoomId)) {
                return;
            }
            workMode = statusRsp.getWorkMode();
            Logger2.debug("ActivityManualControl", "onPushMessege    -> workMode : " + workMode);
            if (workMode != manualWorkMode) {
                finish();
                return;
            }
        }
        else if (TextUtils.equals(cmd, "set_mode")
                ||TextUtils.equals(cmd,"set_navigation"))
        {
            dismissLoadingDialog();
        }
        else if(TextUtils.equals(cmd,"device_ctrl"))
        {
            dismissLoadingDialog();
        }
        else if(TextUtils.equals(cmd,"set_virwall"))
        {
            dismissLoadingDialog();
        }
    }
    @Override
    public void onResponse(int cmd, int result, String res) {
        super.onResponse(cmd, result, res);
        Logger2.debug("ActivityManualControl", "onResponse: DEVICE_WORKMODE_MANUAL   " + cmd);
        switch (cmd) {
            // The 208 response closes the dialog and the screen whatever its result code.
            case 208:
                dismissLoadingDialog();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (controlView != null) {
            // Control is stopped only when the last known mode is manual. If the device already
            // left manual mode, no stop is sent.
            if(workMode == manualWorkMode) {
                controlView.stopControl();
            }
        }
        if (remoteView != null) {
            if(workMode == manualWorkMode) {
                remoteView.stopControl();
            }
        }
    }


}
