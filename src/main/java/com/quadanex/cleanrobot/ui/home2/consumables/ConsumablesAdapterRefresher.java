/*
 * Posted by the list screen to redraw its rows after usage times have been written into the shared
 * list.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

class ConsumablesAdapterRefresher implements Runnable {
    final ActivityConsumables activity;

    ConsumablesAdapterRefresher(ActivityConsumables consumables) {
        activity = consumables;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
