/*
 * Sets the map label of the plan settings screen to the string captured at construction, at
 * whatever time the runnable is run.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

class TextUpdateRunnable implements Runnable {
    final ActivityPlanSetting setting;
    final String text;

    TextUpdateRunnable(ActivityPlanSetting setting, String text) {
        this.setting = setting;
        this.text = text;
    }

    public void run() {
        this.setting.mapText.setText(this.text);
    }
}
