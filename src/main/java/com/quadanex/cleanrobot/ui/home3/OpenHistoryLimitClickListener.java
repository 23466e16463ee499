/*
 * Works like OpenHistoryClickListener, but first enforces a five-map limit and resets the map list
 * out of edit mode before opening the history map screen.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.List;

class OpenHistoryLimitClickListener implements View.OnClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    OpenHistoryLimitClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View v) {
        List maps = this.home.roomPlanAdapter.getMaps();
        // A null list is treated like a full one, the opposite of AddPlanClickListener: both show
        // the limit toast. Four maps pass; five do not.
        if (maps == null || maps.size() >= 5) {
            ToastUtil2.getInstance(this.home).show(this.home.getString(R.string.home_map_size_limit));
            return;
        }
        this.listPanel.setVisibility(View.VISIBLE);
        this.editPanel.setVisibility(View.GONE);
        // roomPlanAdapter holds the maps, so this clears the map list's delete mode.
        this.home.roomPlanAdapter.setDeleteMode(false);
        this.home.roomPlanAdapter.notifyDataSetChanged();
        this.home.dismissMapDropdown();
        this.home.startActivity(new Intent(this.home, ActivityHistoryMap.class));
    }
}
