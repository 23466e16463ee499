package com.quadanex.cleanrobot.ui.home3;

import com.mivevo.glview.MapDataParseListener;

/**
 * Implements MapDataParseListener without overriding anything; it only stores the activity.
 */
class GlViewListener implements MapDataParseListener {
    final ActivityHome3 home;

    GlViewListener(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }
}
