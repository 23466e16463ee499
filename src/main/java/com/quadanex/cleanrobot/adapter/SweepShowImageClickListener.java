/*
 * Opens the full-screen image dialog of a SweepRecordAdapter for the position bound to this
 * listener, when the row's map image is tapped.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class SweepShowImageClickListener implements View.OnClickListener {
    final SweepRecordAdapter adapter;
    final int position;

    SweepShowImageClickListener(SweepRecordAdapter recordadapter, int position) {
        super();
        adapter = recordadapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.showImage(position);
    }
}
