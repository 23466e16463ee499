/*
 * Clears the map view's background and redraws its map each time a value arrives; the string's
 * content is ignored, only the emission matters.
 */
package com.quadanex.cleanrobot.ui.home;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

/**
 * 清扫规划 - 刷新
 */
class CleanPlanRefreshConsumer implements Consumer<String> {
    final ActivityCleanPlan plan;

    CleanPlanRefreshConsumer(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void accept(String s) throws Exception {
        plan.mapView.setBackground((Drawable) null);
        plan.mapView.refreshMap();
    }
}
