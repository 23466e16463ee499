/*
 * Removes the map view's background drawable on each received string; the content of the message
 * is not read.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

class ClearMapDrawableConsumer implements Consumer<String> {
    final ActivityHome2 home;

    ClearMapDrawableConsumer(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void accept(String msg) throws Exception {
        home.mapView.setBackground((Drawable) null);
    }
}
