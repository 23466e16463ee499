/*
 * Drives the robot by hand: ManualControlDirectionListener records the current direction in
 * manualDirection, and 3500 status replies close the screen once the reported workMode is no
 * longer the manual mode 2. Back does not close the screen directly. It sends command 3010 and
 * waits for that status change.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.views.ControlView;

import java.util.List;

public class ActivityManualControl extends BaseActivity {
    private ControlView controlView;

    /**
     * Stays 0 until the first successful 3500 reply arrives, so onStop skips stopControl before
     * any status is known.
     */
    private int workMode;

    /**
     * Stays 0 until the first successful 3500 reply arrives, so onStop skips stopControl before
     * any status is known.
     */
    public static final String CONTROL_VIEW_TAG = ActivityManualControl.class.getSimpleName() + "ControlView";

    int manualDirection;
    private final int manualWorkMode = 2;

    @Override
    public void onClick(View v) {

    }

    private void syncDeviceStatus() {
        if (mResponse.getResult() != 0) {
            return;
        }

        try {
            JsonObject info = mResponse.getInfo();
            workMode = info.get("workMode").getAsInt();
            Logger2.info("ActivityManualControl", "syncDeviceStatus -> workMode : "+workMode);
            // Any reported mode other than 2 finishes the screen; a reply without "workMode" is
            // only logged.
            if (workMode != manualWorkMode) {
                finish();
            }
        } catch (Exception e){
            Logger2.error("ActivityManualControl", "syncDeviceStatus", e);
        }
    }

    @Override
    public void NetMessage(int cmd, int action, String json, byte[] data, int length){
        super.NetMessage(cmd, action, json, data, length);
        // The base class fills mResponse, and a message without a parsed response is ignored.
        if (mResponse == null) return;

        switch (cmd){
            case 3500:
                syncDeviceStatus();
                break;
        }
    }

    /**
     * Sends the current room id and "0" as command 3010's parameters.
     */
    public void startManualControl(){
        List<String> list = NativeCallerManager.getInstance().newParamList();
        list.add(RobotState.currentRoomId + "");
        list.add("0");
        NativeCallerManager.getInstance().sendCommand(ActivityManualControl.this, 3010, list);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_manual_control);
        setTitleName(R.string.home_mode_manual);
        // 5 is the value the direction listener stores for anything outside 0 to 3, and the only
        // value for which back does anything.
        manualDirection = 5;
        controlView = (ControlView) findViewById(R.id.control_view);
        controlView.setControlViewClickListener(new ManualControlDirectionListener(this));

    }

    @Override
    public void onBackPressed() {
        // back is ignored while the robot is still moving
        if(manualDirection != 5){
            return;
        }

        // super is not called, so back never finishes the screen by itself; it closes only when a
        // later 3500 reply reports a mode other than 2.
        startManualControl();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if(controlView != null) {
            // workMode reflects the last 3500 reply, so control is stopped only when the robot was
            // last known to be in manual mode.
            if (workMode == 2){
                controlView.stopControl();
            }
        }
    }
}
