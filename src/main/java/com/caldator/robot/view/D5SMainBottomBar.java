/*
 * Supplies the D5S values to the shared TuyaRobotBottomBar: the dp getters return the data point
 * ids for power, mode, suction and water, and addItems adds the buttons in bar order. The four
 * cleaning modes go through addMode with a mode value, a code and a label, and the suction, water
 * and manual buttons go through add with no extra argument.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caldator.robot.R;

/**
 * Bottom bar of the D5S robot (mode dp 25, suction dp 27, water dp 60): auto, edge, spot, recharge, suction, water, manual.
 */
public class D5SMainBottomBar extends TuyaRobotBottomBar {

    public D5SMainBottomBar(Context context) {
        super(context);
    }

    public D5SMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String powerDp() {
        return "1";
    }

    @Override
    String modeDp() {
        return "25";
    }

    @Override
    String suckDp() {
        return "27";
    }

    @Override
    String waterDp() {
        return "60";
    }

    @Override
    void addItems() {
        // The calls run in button order; the codes are passed as given and are not in sequence
        // ("1", "3", "5", "4").
        addMode("smart", "1", R.string.pc_auto_clean);
        addMode("wallfollow", "3", R.string.pc_wall_clean);
        addMode("sprial", "5", R.string.pc_important_spot_clean);
        addMode("chargego", "4", R.string.pc_recharging);
        add(SUCK, R.string.robot_core_bar_suction, null);
        add(WATER, R.string.robot_core_bar_water, null);
        add(MANUAL, R.string.robot_core_bar_manual, null);
    }
}
