/*
 * Copies the hour wheel's selected index into setting.hour, and the index equals the hour because
 * the items run from 0 to 23 in order.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import com.quadanex.cleanrobot.views.LoopView;

/**
 * @see ActivityPlanSetting#setupLoopViews()
 */
class HourChangeListener implements LoopView.LoopChangedListener {
    final ActivityPlanSetting setting;

    HourChangeListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onLoopChanged(int index) {
        setting.hour = index;
    }
}
