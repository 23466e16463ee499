/*
 * When subscribed, reads the raw map bytes from the activity's map view and serializes them to the
 * "globalMap" cache, skipping null or empty data. The emitter is not used.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.utils.SerializeUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

class GlobalMapSaver implements ObservableOnSubscribe<ArrayList> {

   final ActivityHome3 activity;

   GlobalMapSaver(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void subscribe(ObservableEmitter<ArrayList> emitter) throws Exception {
      byte[] mapData = this.activity.mapView.getRawMapData();
      if(mapData != null && mapData.length > 0) {
         SerializeUtil.serialize(mapData, this.activity.mContext, "globalMap");
      }

   }
}
