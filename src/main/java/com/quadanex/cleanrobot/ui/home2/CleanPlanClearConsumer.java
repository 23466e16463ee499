package com.quadanex.cleanrobot.ui.home2;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

/** Rx consumer — clears the drawing on the map view. */
class CleanPlanClearConsumer implements Consumer<String> {

    final ActivityCleanPlan plan;

    CleanPlanClearConsumer(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    /**
     * The emitted string is ignored. The drawable is cleared before the drawing.
     */
    @Override
    public void accept(String s) throws Exception {
        // 清空绘制
        plan.mapController.setBackground((Drawable) null);
        plan.mapController.clearMap();
    }
}
