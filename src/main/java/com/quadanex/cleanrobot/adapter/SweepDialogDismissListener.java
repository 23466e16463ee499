/*
 * Closes the image dialog of a SweepRecordAdapter when its image is tapped; a null dialog is
 * skipped.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class SweepDialogDismissListener implements View.OnClickListener {
    final SweepRecordAdapter adapter;

    SweepDialogDismissListener(SweepRecordAdapter recordadapter) {
        super();
        adapter = recordadapter;
    }

    public void onClick(View view) {
        if (adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
    }
}
