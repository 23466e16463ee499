/*
 * Copies the minute wheel's selected index into setting.minute, and the index equals the minute
 * because the items run from 0 to 59 in order.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import com.quadanex.cleanrobot.views.LoopView;

/**
 * @see ActivityPlanSetting#setupLoopViews()
 */
class MinuteChangeListener implements LoopView.LoopChangedListener {
    final ActivityPlanSetting setting;

    MinuteChangeListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onLoopChanged(int index) {
        setting.minute = index;
    }
}
