/*
 * Observable source that refreshes ActivityHome3's cached map view, calls the activity's
 * sleepCurrentThread(2000L) on the subscribing thread, then emits a single empty string without
 * completing.
 */
package com.quadanex.cleanrobot.ui.home3;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class CacheMapUpdater implements ObservableOnSubscribe<String>{
    ActivityHome3 activity;

    CacheMapUpdater(ActivityHome3 activity){
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        activity.updateCacheMapView();
        activity.sleepCurrentThread(2000L);
        e.onNext("");
    }
}
