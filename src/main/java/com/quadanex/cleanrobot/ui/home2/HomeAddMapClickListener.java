/*
 * Click handler that leaves the map list's delete mode and opens the history map screen so another
 * map can be added.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class HomeAddMapClickListener implements View.OnClickListener {
    final ActivityHome2 activity;
    final LinearLayout listLayout;
    final LinearLayout toggleLayout;

    HomeAddMapClickListener(ActivityHome2 activity, LinearLayout listLayout, LinearLayout toggleLayout) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.toggleLayout = toggleLayout;
    }

    @Override
    public void onClick(View v) {
        List<CleanPlanInfo.MapInfo> maps = this.activity.planAdapter.getMaps();
        // At most five maps are allowed. With 4 maps the click goes on; with 5 or more, or with no
        // map list, only the size-limit toast is shown.
        if (maps == null || maps.size() >= 5) {
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.home_map_size_limit));
            return;
        }
        // The list layout is shown and the toggle layout hidden before delete mode is turned off
        // and the adapter redrawn, the same steps as the other exits from delete mode.
        this.listLayout.setVisibility(View.VISIBLE);
        this.toggleLayout.setVisibility(View.GONE);
        this.activity.planAdapter.setDeleteMode(false);
        this.activity.planAdapter.notifyDataSetChanged();
        this.activity.dismissMapDialogs();
        this.activity.startActivity(new Intent(this.activity, ActivityHistoryMap.class));
    }
}
