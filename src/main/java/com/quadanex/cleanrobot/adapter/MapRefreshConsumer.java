/*
 * Runs on the main thread after MapLoadSubscriber emits. It clears the view's background and
 * refreshes its map, ignoring the emitted string.
 */
package com.quadanex.cleanrobot.adapter;

import com.mivevo2.glview.GlobalView;

import io.reactivex.functions.Consumer;

class MapRefreshConsumer implements Consumer<String> {
    final PlanMapPagerAdapter owner;
    final GlobalView view;

    MapRefreshConsumer(PlanMapPagerAdapter adapter, GlobalView v) {
        this.owner = adapter;
        this.view = v;
    }

    @Override
    public void accept(String o) throws Exception {
        this.view.setBackground(null);
        this.view.refreshMap();
    }
}
