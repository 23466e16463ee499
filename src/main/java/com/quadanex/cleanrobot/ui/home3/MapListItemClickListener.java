/*
 * Handles a tap on a map in the map dropdown. The dropdown closes first. A null map list or an
 * out-of-range position then makes the tap do nothing. In delete mode the tap leaves edit mode and
 * opens plan mode with the current map label text. Otherwise it shows a loading dialog and asks
 * the robot to select the plan of the tapped map.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.utils.Robot;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class MapListItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome3 homeActivity;
    final LinearLayout mainLayout;
    final LinearLayout editLayout;

    MapListItemClickListener(ActivityHome3 home, LinearLayout layout, LinearLayout layout1) {
        homeActivity = home;
        mainLayout = layout;
        editLayout = layout1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long parentId) {
        homeActivity.dismissMapDropdown();
        List<CleanPlanInfo.MapInfo> mapInfoList = homeActivity.roomPlanAdapter.getMaps();
        if (mapInfoList != null && postion < mapInfoList.size()) {
            // Map head id of the tapped entry; only the normal branch sends it.
            int mapId = mapInfoList.get(postion).getMapHeadId();
            mapInfoList.get(postion).getMapName();
            if (homeActivity.roomPlanAdapter.isDeleteMode()) {
                // Exit edit mode.
                mainLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                homeActivity.roomPlanAdapter.setDeleteMode(false);
                homeActivity.roomPlanAdapter.notifyDataSetChanged();
                // Open plan mode.
                homeActivity.openCleanPlanMode(homeActivity.mapText.getText().toString(), 1);
            } else {
                // Load map room plan.
                homeActivity.showTimeOutLoadingDialog();
                Robot.getMasterRequest().userSelectMapPlan(mapId, 0, 1);
            }
        }
    }
}
