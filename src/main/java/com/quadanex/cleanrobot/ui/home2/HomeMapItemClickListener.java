/*
 * Item click handler for the home screen's map list. Every tap first closes the open map dialogs.
 * In delete mode the tap only leaves delete mode and opens the full clean plan view; otherwise it
 * asks the device to switch to the tapped map's plan.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class HomeMapItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome2 activity;
    final LinearLayout listLayout;
    final LinearLayout toggleLayout;

    HomeMapItemClickListener(ActivityHome2 activity, LinearLayout listLayout, LinearLayout toggleLayout) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.toggleLayout = toggleLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.dismissMapDialogs();
        List<CleanPlanInfo.MapInfo> maps = this.activity.planAdapter.getMaps();
        // With a null list or a position past its end, the dialog dismissal is the only effect.
        if (maps != null && position < maps.size()) {
            int mapId = maps.get(position).getMapHeadId();
            maps.get(position).getMapName();
            // In delete mode no map is selected; openCleanPlanAll is called instead, with the text
            // of mapText and 1.
            if (this.activity.planAdapter.isDeleteMode()) {
                this.listLayout.setVisibility(View.VISIBLE);
                this.toggleLayout.setVisibility(View.GONE);
                this.activity.planAdapter.setDeleteMode(false);
                this.activity.planAdapter.notifyDataSetChanged();
                this.activity.openCleanPlanAll(this.activity.mapText.getText().toString(), 1);
                return;
            }
            // The loading dialog is shown before the native call so it covers the wait for the map
            // change.
            this.activity.showTimeOutLoadingDialog();
            NativeCaller.UserSelectMapPlan(mapId, 0, 1);
        }
    }
}
