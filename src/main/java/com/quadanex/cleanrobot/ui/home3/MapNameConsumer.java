/*
 * Ignores the received string and clears the map view's background drawable; passing null removes
 * any background.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

class MapNameConsumer implements Consumer<String> {
    final ActivityHome3 home;

    MapNameConsumer(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }

    @Override
    public void accept(String str) throws Exception {
        this.home.mapView.setBackground((Drawable) null);
    }
}
