/*
 * Runs manual steering of the robot. initViews picks the ControlView layout (type 4, the default)
 * or the RemoteView layout (type 3) from an intent extra, and attaches a direction listener. A
 * back press sends command 3010 to stop control, and the screen closes only when that reply
 * succeeds. A 3500 status closes the screen when the device reports a work mode other than manual.
 * onStop stops the view's movement when the last known mode is manual.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.os.Bundle;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.views.ControlView;
import com.quadanex.cleanrobot.views.RemoteView;

import java.util.List;

public class ActivityManualControl extends BaseActivity {

    /**
     * Extra key built from the simple class name, which gives ActivityManualControlControlView.
     */
    public static final String controlViewExtra = ActivityManualControl.class.getSimpleName() + "ControlView";

    /**
     * Last work mode from a 3500 status. It stays 0 until the first status arrives, so onStop
     * stops nothing before then.
     */
    private int workMode;
    /** 判断是否处于手动模式 */
    private final int manualMode = 2;

    /**
     * A failed status leaves workMode unchanged. A successful one with any mode other than 2
     * closes the screen, and a missing workMode is only logged.
     */
    private void syncDeviceStatus() {
        if (mResponse.getResult() != 0) {
            return;
        }
        try {
            workMode = mResponse.getInfo().get("workMode").getAsInt();
            Logger2.info("ActivityManualControl", "syncDeviceStatus -> workMode : "
                    + workMode);
            if (workMode != manualMode) {
                finish();
            }
        } catch (Exception e) {
            Logger2.error("ActivityManualControl", "syncDeviceStatus", e);
        }

    }

    @Override
    public void NetMessage(int cmd, int statusCode, String response, byte[] bytes, int len) {
        super.NetMessage(cmd, statusCode, response, bytes, len);
        // Both cases below read mResponse, so a message without a parsed response is ignored.
        if (mResponse == null) {
            return;
        }
        switch (cmd) {
            case 3010:
                // A failed stop reply returns early, leaving the loading dialog and the screen as
                // they are.
                if (mResponse.getResult() != 0) {
                    return;
                }
                dismissLoadingDialog();
                finish();
                break;
            case 3500:
                syncDeviceStatus();
                break;
        }
    }

    public void sendStopControl() {
        // The parameters are the current room id as a string, followed by 0.
        List<String> cmd = NativeCallerManager.getInstance().createParamList();
        cmd.add(RobotState.currentRoomId + "");
        cmd.add("0");
        NativeCallerManager.getInstance().sendCommand(this, 3010, cmd);
    }
    private ControlView controlView;
    private RemoteView remoteView;
    int readyState;

    @Override
    protected void initViews() {
        // A missing bundle or extra falls back to 4. Values other than 3 and 4 leave both view
        // fields null, and onStop then skips them.
        int viewType = 4;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            viewType = bundle.getInt(controlViewExtra, 4);
        }

        if (viewType == 4) {
            setContentView(R.layout.activity_manual_control);

            controlView = (ControlView) findViewById(R.id.control_view);
            controlView.setControlViewClickListener(new ManualControlDirectionListener(this));
        } else if (viewType == 3) {
            setContentView(R.layout.activity_manual_control_three);

            remoteView = (RemoteView) findViewById(R.id.control_view_three);
            remoteView.setRemoteViewClickListener(new ManualRemoteDirectionListener(this));
        }

        setTitleName(R.string.home_mode_manual);
        // Marks setup as done; onBackPressed ignores presses until this is 5.
        readyState = 5;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does not close the screen directly; the screen closes
        // only after a successful 3010 reply.
        if (readyState != 5) {
            return;
        }
        sendStopControl();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks cover whichever of the two views this layout lacks.
        if (controlView != null && workMode == manualMode) {
            controlView.stopMove();
        }
        if (remoteView != null && workMode == manualMode) {
            remoteView.stopMove();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
