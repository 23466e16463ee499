/*
 * Opens the full-screen image dialog of a HistoryMapAdapter for the position this listener was
 * built with, when the row's map image is tapped.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class HistoryShowImageClickListener implements View.OnClickListener {
    final HistoryMapAdapter adapter;
    final int position;

    HistoryShowImageClickListener(HistoryMapAdapter historymapadapter, int position) {
        super();
        adapter = historymapadapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.showImage(position);
    }
}
