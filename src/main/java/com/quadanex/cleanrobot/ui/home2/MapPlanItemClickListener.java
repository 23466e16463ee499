/*
 * Item click listener for the home screen's plan list, with two paths chosen by the adapter's
 * delete mode. The clicked position indexes straight into getPlans(), so that list must match the
 * rows shown.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo2.bean.CleanPlanInfo;

class MapPlanItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivityHome2 home;
    final LinearLayout listLayout;
    final LinearLayout emptyLayout;

    MapPlanItemClickListener(ActivityHome2 home, LinearLayout listLayout, LinearLayout emptyLayout) {
        this.home = home;
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In delete mode the click leaves that mode, restores the list layout and opens the
        // clicked plan for the current map name, then refreshes the selected rooms.
        if (home.cleanListAdapter.isDeleteMode()) {
            home.cleanListAdapter.setDeleteMode(false);
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            CleanPlanInfo.RoomCleanPlan plan = home.cleanListAdapter.getPlans().get(position);
            home.openCleanPlan(home.mapText.getText().toString(), plan);

            home.refreshSelectedRooms();
        } else {
            // Otherwise it shows loading, starts the 10000 ms timeout with id 0, and selects the
            // plan on the current map with mode 1.
            home.showLoadingDialog();
            home.delayHandler.startTimeout(0, 10000L);
            NativeCaller.UserSelectMapPlan(home.mapView.getMapHeadId(), home.cleanListAdapter.getPlans().get(position).getRoomCleanPlanId(),
                    1);
        }
    }
}
