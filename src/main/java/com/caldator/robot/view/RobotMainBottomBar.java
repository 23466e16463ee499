package com.caldator.robot.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caldator.robot.R;

/**
 * Bottom bar of the D500 robot's main screen: the Tuya robot's mode and suction buttons (the D500 has no manual screen).
 */
public class RobotMainBottomBar extends TuyaRobotBottomBar {

    public RobotMainBottomBar(Context context) {
        super(context);
    }

    public RobotMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String powerDp() {
        return "1";
    }

    @Override
    String modeDp() {
        return "3";
    }

    @Override
    String suckDp() {
        return "14";
    }

    @Override
    String waterDp() {
        return "102";
    }

    @Override
    void addItems() {
        addMode("smart", "1", R.string.pc_auto_clean);
        addMode("wallfollow", "3", R.string.pc_wall_clean);
        addMode("sprial", "5", R.string.pc_important_spot_clean);
        addMode("chargego", "4", R.string.pc_recharging);
        add(SUCK, R.string.robot_core_bar_suction, null);
    }
}
