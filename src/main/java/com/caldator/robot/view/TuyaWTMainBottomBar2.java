/*
 * Sets up the shared bottom bar for the WT robot with a water tank on data points 1, 3, 14 and
 * 102. It has three modes (auto, mop, recharge) with their state codes, then suction, water and
 * manual.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caldator.robot.R;

/**
 * Bottom bar of the WT robot with a water tank (LS models): auto, mop, recharge, suction, water, manual.
 */
public class TuyaWTMainBottomBar2 extends TuyaRobotBottomBar {

    public TuyaWTMainBottomBar2(Context context) {
        super(context);
    }

    public TuyaWTMainBottomBar2(Context context, AttributeSet attrs) {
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
        addMode("mop", "2", R.string.pc_auto_mop);
        addMode("chargego", "4", R.string.pc_recharging);
        add(SUCK, R.string.robot_core_bar_suction, null);
        // Each tap on water steps it through low, middle and high on data point 102, wrapping back
        // to low. While the level is unknown, the next value sent is low. The button shows the
        // current level's word.
        add(WATER, R.string.robot_core_bar_water, null);
        add(MANUAL, R.string.robot_core_bar_manual, null);
    }
}
