/*
 * Source side of the refresh chain: updates the global map, sleeps one second on the subscribing
 * thread, then emits a single empty string as a signal with no data.
 */
package com.quadanex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 清扫规划 - 订阅者
 */
class CleanPlanSubscriber implements ObservableOnSubscribe<String> {
    final ActivityCleanPlan plan;

    CleanPlanSubscriber(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        plan.updateGlobalMap();
        plan.sleepCurrentThread(1000L);
        emitter.onNext("");
    }
}
