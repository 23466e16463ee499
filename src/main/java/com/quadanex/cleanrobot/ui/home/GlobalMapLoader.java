/*
 * An observable source that reads the raw global map bytes from the home screen's map API and
 * caches them under the name globalMap through SerializeUtil. It emits no items.
 */
package com.quadanex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.quadanex.cleanrobot.utils.SerializeUtil;

import java.util.ArrayList;

/**
 * 缓存全局地图数据
 */
class GlobalMapLoader implements ObservableOnSubscribe<ArrayList> {
    final ActivityHome home;

    GlobalMapLoader(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList> emitter) throws Exception {
        byte[] bytes = home.mRobotMapApi.getRawBytes();
        // Null or empty data skips the write, so any cache already saved stays in place.
        if (bytes != null && bytes.length > 0) {
            SerializeUtil.serialize(bytes, home.mContext, "globalMap");
        }
    }
}
