/*
 * Runnable that makes the home screen's setting icon clickable and fully opaque.
 */
package com.quadanex.cleanrobot.ui.home;

class HomeSettingEnableTask implements Runnable {
    final ActivityHome home;
    HomeSettingEnableTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        this.home.mSettingImage.setClickable(true);
        this.home.mSettingImage.setAlpha(1.0f);
    }
}
