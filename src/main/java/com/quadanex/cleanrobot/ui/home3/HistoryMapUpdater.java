/*
 * Replaces the history map's records with the given list, then shows its has-history state if any
 * records remain, otherwise its no-history state.
 */
package com.quadanex.cleanrobot.ui.home3;

import java.util.List;

class HistoryMapUpdater implements Runnable {
    final ActivityHistoryMap map;
    final List list;

    HistoryMapUpdater(ActivityHistoryMap map, List list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public void run() {
        map.records.clear();
        map.records.addAll(list);
        if (map.records != null && map.records.size() > 0) {
            map.showHasHistory();
        } else {
            map.showNoneHistory();
        }
    }
}
