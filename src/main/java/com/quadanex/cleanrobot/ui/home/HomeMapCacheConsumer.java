/*
 * Consumer that clears the background of the home screen's robot map view for every item it
 * receives.
 */
package com.quadanex.cleanrobot.ui.home;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

class HomeMapCacheConsumer implements Consumer<String> {
    final ActivityHome home;
    HomeMapCacheConsumer(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void accept(String s) throws Exception {
        home.mRobotMapApi.setBackground((Drawable) null);
    }
}
