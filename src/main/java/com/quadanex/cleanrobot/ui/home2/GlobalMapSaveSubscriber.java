/*
 * Serializes the map view's raw map bytes to storage under the key "globalMap"; it never emits, so
 * subscribers get only the side effect.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.utils.SerializeUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

class GlobalMapSaveSubscriber implements ObservableOnSubscribe<ArrayList> {
    final ActivityHome2 home;

    GlobalMapSaveSubscriber(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList> emitter) throws Exception {
        byte[] globalMap = home.mapView.getRawMapData();
        // Null or zero-length data is skipped, so this code does not touch an earlier saved map.
        if (globalMap != null && globalMap.length > 0) {
            SerializeUtil.serialize(globalMap, home.mContext, "globalMap");
        }
    }
}
