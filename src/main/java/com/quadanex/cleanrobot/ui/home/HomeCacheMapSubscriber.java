/*
 * On subscription, updates the home map view from cache, sleeps two seconds on the subscribing
 * thread, then emits one empty string without completing.
 */
package com.quadanex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class HomeCacheMapSubscriber implements ObservableOnSubscribe<String> {
    final ActivityHome home;

    HomeCacheMapSubscriber(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        this.home.updateCacheMapView();
        // The two-second wait blocks the subscribing thread before the single item goes out.
        this.home.sleepCurrentThread(2000);
        emitter.onNext("");
    }
}
