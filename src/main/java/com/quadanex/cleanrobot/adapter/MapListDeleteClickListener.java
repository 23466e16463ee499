/*
 * Sends a tap on a map row's delete icon to MapListAdapter2.deleteCleanPlan with the position
 * bound when the row was drawn.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class MapListDeleteClickListener implements View.OnClickListener {
    final MapListAdapter2 adapter;
    final int position;

    MapListDeleteClickListener(MapListAdapter2 adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.deleteCleanPlan(position);
    }
}
