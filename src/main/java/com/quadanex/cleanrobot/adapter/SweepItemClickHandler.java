/*
 * Passes a tap on a sweep record row's button, with the position bound to that row, to the
 * adapter's callback; the tap is ignored while no callback is set.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class SweepItemClickHandler implements View.OnClickListener {
    final SweepRecordAdapter adapter;
    final int position;

    SweepItemClickHandler(SweepRecordAdapter recordadapter, int position) {
        super();
        adapter = recordadapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
