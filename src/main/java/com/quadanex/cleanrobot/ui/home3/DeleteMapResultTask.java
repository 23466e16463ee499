/*
 * Handles the JSON reply to a map delete request. A result of 0 resets the home map, refreshes the
 * global map data and, for a memory-map deletion, drops the deleted page from the pager.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.utils.SerializeUtil;

class DeleteMapResultTask implements Runnable {

   final ActivityHome3 activity;
   final String json;

   DeleteMapResultTask(ActivityHome3 activity, String json) {
      this.activity = activity;
      this.json = json;
   }

   public void run() {
      try {
         JsonParser parser = new JsonParser();
         JsonObject object = parser.parse(this.json).getAsJsonObject();
         // Any nonzero result skips straight to clearing mapSelectIndex. A missing "result" key
         // throws into the outer catch, so mapSelectIndex then keeps its value.
         if(object.get("result").getAsInt() == 0) {
            // Message 0 is the loading timeout. Removing it stops a late second dismiss after the
            // reply has arrived.
            this.activity.timeoutHandler.removeMessages(0);
            new ResetHomeMapTask(this.activity).run();
            this.activity.dismissMapDropdown();
            this.activity.getGlobalMapData(2048);
            this.activity.mapView.resetMap();
            this.activity.dismissLoadingDialog();

            try {
               // mapSelectIndex 2 marks a memory-map deletion. The entry at mapPageIndex is
               // removed from both mapInfos and memoryMaps so their indexes stay aligned, and the
               // "memoryMap" cache file is deleted once no map info is left.
               if(this.activity.mapSelectIndex == 2) {
                  this.activity.mapInfos.remove(this.activity.mapPageIndex);
                  this.activity.memoryMaps.remove(this.activity.mapPageIndex);
                  this.activity.mapPagerAdapter.notifyDataSetChanged();
                  if(this.activity.mapInfos.size() < 1) {
                     SerializeUtil.deleteCacheFile(this.activity.mContext, "memoryMap");
                  }
               }

               this.activity.getGlobalMapData(2048);
               this.activity.dismissLoadingDialog();
            } catch (Exception ignored) {
               ;
            }
         }

         this.activity.mapSelectIndex = 0;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
