/*
 * Runnable that holds a string captured at construction and writes it into the activity's mapText
 * view when run.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

class SetPlanTextRunnable implements Runnable {

    final ActivityPlanSetting setting;

    final String text;

    SetPlanTextRunnable(ActivityPlanSetting setting, String text) {

        this.setting = setting;

        this.text = text;
    }

    @Override
    public void run() {

        setting.mapText.setText(text);
    }
}
