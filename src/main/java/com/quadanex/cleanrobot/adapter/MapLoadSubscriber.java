/*
 * Loads one map page's data into its GlobalView as the source of an Observable that
 * PlanMapPagerAdapter subscribes on an io scheduler. It sets the clean mode, map head, clean plan
 * and selected rooms on the view and requests a render. It then blocks for two seconds through
 * pauseThread and emits one empty string, which MapRefreshConsumer handles on the main thread.
 */
package com.quadanex.cleanrobot.adapter;

import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.glview.GlobalView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Set;

class MapLoadSubscriber implements ObservableOnSubscribe<String> {
    final PlanMapPagerAdapter owner;
    final GlobalView view;
    final MapHeadInfo mapHead;
    final CleanPlanInfo cleanPlan;
    final Set roomSet;

    MapLoadSubscriber(PlanMapPagerAdapter adapter, GlobalView mapView, MapHeadInfo mapHeadInfo,
                      CleanPlanInfo cleanPlanInfo, Set selectedRooms) {
        this.owner = adapter;
        this.view = mapView;
        this.mapHead = mapHeadInfo;
        this.cleanPlan = cleanPlanInfo;
        this.roomSet = selectedRooms;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        this.view.setCleanMode(28);
        this.view.setMapHeadInfo(this.mapHead);
        this.view.setCleanPlanInfo(this.cleanPlan);
        this.view.setMapSelectRoom(this.roomSet);
        this.view.requestRender();
        this.owner.pauseThread(2000L);
        emitter.onNext("");
    }
}
