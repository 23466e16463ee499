/*
 * Turns a tap on a hotspot list row into a connection attempt to the scan result at that position.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hotspot list: the chosen robot hotspot is joined.
 */
class ScanResultItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityDeviceConnect activity;

    ScanResultItemClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at or past scanResults.size() are ignored, so get cannot throw.
        if (position < activity.scanResults.size()) {
            activity.connectToAp(activity.scanResults.get(position));
        }
    }
}
