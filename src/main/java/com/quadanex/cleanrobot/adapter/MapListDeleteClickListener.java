package com.quadanex.cleanrobot.adapter;

import android.view.View;

/**
 * Asks the adapter to delete the map at the position fixed when the row was bound.
 */
class MapListDeleteClickListener implements View.OnClickListener {
    final MapListAdapter2 adapter;
    final int position;

    MapListDeleteClickListener(MapListAdapter2 listadapter2, int i) {
        super();
        adapter = listadapter2;
        position = i;
    }

    public void onClick(View view) {
        adapter.deleteCleanPlan(position);
    }
}
