/*
 * Passes a tap on a history row's button, with the position bound to that row, to the adapter's
 * callback; the tap is ignored while no callback is set.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class HistoryItemClickHandler implements View.OnClickListener {
    final HistoryMapAdapter adapter;
    final int position;

    HistoryItemClickHandler(HistoryMapAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
