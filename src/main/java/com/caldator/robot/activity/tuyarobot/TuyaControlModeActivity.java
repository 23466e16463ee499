package com.caldator.robot.activity.tuyarobot;

import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.GapControllerLayout;
import com.caldator.robot.view.Titlebar;

/**
 * Drives a Tuya robot by hand. Each key is posted to the main screen, which sends it to the robot:
 * event 1003 a direction of data point 26, event 1031 a mode of data point 25. "isWordStute" tells
 * whether the robot is cleaning, so the work key pauses ("standby") or starts ("smart").
 */
public class TuyaControlModeActivity extends BaseActivity {

    Titlebar titlebar;
    GapControllerLayout controllerview;

    boolean isWordStute;

    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        controllerview.setWorkStute(isWordStute);
        controllerview.setListener(new GapControllerLayout.ControllerListener() {
            @Override
            public void onLeft() {
                EventBusUtils.sendEventMsg(1003, "turn_left");
            }

            @Override
            public void onRight() {
                EventBusUtils.sendEventMsg(1003, "turn_right");
            }

            @Override
            public void onUp() {
                EventBusUtils.sendEventMsg(1003, "forward");
            }

            @Override
            public void onDown() {
                EventBusUtils.sendEventMsg(1003, "backward");
            }

            @Override
            public void onStop() {
                EventBusUtils.sendEventMsg(1003, "stop");
            }

            @Override
            public void onWork() {
                isWordStute = !isWordStute;
                EventBusUtils.sendEventMsg(1031, isWordStute ? "smart" : "standby");
                controllerview.setWorkStute(isWordStute);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A key released outside the screen would leave the robot moving.
        EventBusUtils.sendEventMsg(1003, "stop");
    }
}
