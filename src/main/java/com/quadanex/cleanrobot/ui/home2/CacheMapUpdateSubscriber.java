/*
 * Emits one empty string after refreshing the cached map view and blocking the subscribing thread
 * for two seconds, so subscribers react only after that pause.
 */
package com.quadanex.cleanrobot.ui.home2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class CacheMapUpdateSubscriber implements ObservableOnSubscribe<String> {
    final ActivityHome2 home;

    CacheMapUpdateSubscriber(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        home.updateCacheMapView();
        home.sleepCurrentThread(2000L);
        emitter.onNext("");
    }
}
