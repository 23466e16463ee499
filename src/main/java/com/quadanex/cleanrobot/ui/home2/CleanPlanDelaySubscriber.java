/*
 * Redraws the clean plan's global map, then blocks the subscribing thread for one second before
 * emitting a single empty string; no completion is signalled.
 */
package com.quadanex.cleanrobot.ui.home2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class CleanPlanDelaySubscriber implements ObservableOnSubscribe<String> {
    final ActivityCleanPlan plan;

    CleanPlanDelaySubscriber(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        plan.updateGlobalMap();
        plan.sleepCurrentThread(1000L);
        emitter.onNext("");
    }
}
