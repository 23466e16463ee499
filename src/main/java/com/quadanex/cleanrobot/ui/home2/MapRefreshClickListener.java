/*
 * Stops cleaning, then fills the map panel. If the cache is present, marked unchanged and not
 * empty, its maps replace the list and the dialog shows at once. Otherwise it flags a pending
 * request, asks the device for every map and shows a 20-second timeout loading dialog.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo2.bean.MemoryMap;

import java.util.List;

/** Map management panel — manual map-list refresh. */
class MapRefreshClickListener implements View.OnClickListener {

    final ActivityHome2 home;
    final MemoryMapListCache cache;

    MapRefreshClickListener(ActivityHome2 home, MemoryMapListCache cache) {
        this.home = home;
        this.cache = cache;
    }

    @Override
    public void onClick(View v) {
        home.stopClean(home);

        if (cache != null && cache.getMapChange() == MemoryMapListCache.MapStatus.MapUnChange) {
            List<MemoryMap> list = cache.getList();
            if (list != null && list.size() > 0) {
                home.memoryMaps.clear();
                home.memoryMaps.addAll(list);
                home.mapPagerAdapter.notifyDataSetChanged();
                if (home.mapManageDialog != null && !home.mapManageDialog.isShowing()) {
                    home.mapManageDialog.show();
                }
                return;
            }
        }

        // 请求获得全部地图数据
        home.mapListRequested = true;
        // The flag above is set before sending, so MapLoadFinishRunnable accepts the reply when it
        // arrives.
        NativeCaller.DeviceGetAllGlobalMap();
        int time = 20000;
        home.showTimeOutLoadingDialog(time); // 20s
    }
}
