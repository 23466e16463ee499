package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.SerializeUtil;

/** Map operation result — removes a deleted map and reloads map data. */
class MapResultRunnable implements Runnable {

    final ActivityHome2 home;

    MapResultRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        // The dialog closes before the result is checked, so a nonzero result ends with no further
        // action.
        home.dismissLoadingDialog();
        // 机器人是否有响应
        if (home.mResponse.getResult() == 0) {
            home.delayHandler.removeMessages(0);
            home.refreshSelectedRooms();
            home.dismissMapDialogs();
            home.refreshMapPlans();
            // 获取地图后根据不同的操作执行不同的逻辑
            try {
                // A missing info or ctrl_type throws and is logged; the reload below still runs.
                int ctrlType = home.mResponse.getInfo().get("ctrl_type").getAsInt();
                // Type 2 removes the selected map from both lists by one index. mapInfos and
                // memoryMaps must stay index-aligned, or the wrong map goes.
                if (ctrlType == 2 && home.selectedMapIndex >= 0
                        && home.selectedMapIndex < home.mapInfos.size()
                        && home.selectedMapIndex < home.memoryMaps.size()) {
                    // 删除地图
                    home.mapInfos.remove(home.selectedMapIndex);
                    home.memoryMaps.remove(home.selectedMapIndex);
                    home.mapPagerAdapter.notifyDataSetChanged();
                    if (home.mapInfos.size() < 1) {
                        // 地图列表为0，删除缓存文件map
                        SerializeUtil.deleteCacheFile(home.mContext, "memoryMap");
                    }
                }
            } catch (Exception e) {
                // a missing or malformed response is logged
                Logger2.error("MapResultRunnable", "map result handling failed", e);
            }
            home.getGlobalMapData(2048);

            home.dismissLoadingDialog();
        }
    }
}
