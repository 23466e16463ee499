/*
 * Rebuilds the home screen's room list from a plan list, dropping plans whose room clean plan id
 * is 1. It colors the all-rooms label by mode and hands the filtered list and the mode to the room
 * list adapter.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.ArrayList;
import java.util.List;

class RoomPlanRefreshTask implements Runnable {
    final ActivityHome3 homeActivity;
    final List planList;
    final int mode;

    RoomPlanRefreshTask(ActivityHome3 home, List list, int mode) {
        homeActivity = home;
        planList = list;
        this.mode = mode;
    }

    @Override
    public void run() {
        List<CleanPlanInfo.RoomCleanPlan> roomPlanList = new ArrayList<>();
        // planList is a raw list; each element must be a RoomCleanPlan, or the loop throws
        // ClassCastException.
        for (CleanPlanInfo.RoomCleanPlan roomPlan : (List<CleanPlanInfo.RoomCleanPlan>) planList) {
            if (roomPlan.getRoomCleanPlanId() != 1) {
                roomPlanList.add(roomPlan);
            }
        }
        if (homeActivity.allRoomsText != null) {
            // Mode 1 gives the theme text color; every other mode gives black.
            if (mode == 1) {
                homeActivity.allRoomsText.setTextColor(homeActivity.getResources().getColor(R.color.text_theme));
            } else {
                homeActivity.allRoomsText.setTextColor(homeActivity.getResources().getColor(R.color.text_black));
            }
        }
        // Show room list.
        homeActivity.roomListAdapter.setPlans(roomPlanList, mode);
        homeActivity.roomListAdapter.notifyDataSetChanged();
    }
}
