/*
 * Holds the home activity for a MapDataParseListener but declares no methods of its own.
 */
package com.quadanex.cleanrobot.ui.home;

import com.mivevo.glview.MapDataParseListener;

/**
 * 首页 - 地图监听
 */
class HomeMapListener implements MapDataParseListener {
    final ActivityHome home;

    HomeMapListener(ActivityHome home) {
        this.home = home;
    }
}
