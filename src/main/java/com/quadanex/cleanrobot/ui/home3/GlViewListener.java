package com.quadanex.cleanrobot.ui.home3;

import com.mivevo2.glview.GlViewCallback;

/**
 * Implements GlViewCallback without overriding anything; it only stores the activity.
 */
class GlViewListener implements GlViewCallback {
    final ActivityHome3 home;

    GlViewListener(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }
}
