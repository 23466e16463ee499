/*
 * Map view callback that declares no methods of its own and only keeps the home activity.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.glview.MapViewCallback;

class MapViewListener implements MapViewCallback {
    final ActivityHome2 home;

    MapViewListener(ActivityHome2 home) {
        this.home = home;
    }
}
