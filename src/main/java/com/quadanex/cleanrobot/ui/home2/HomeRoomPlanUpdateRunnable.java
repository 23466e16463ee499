/*
 * Loads room clean plans into the clean list adapter and colors the all-plans label according to
 * the type.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.ArrayList;
import java.util.List;

class HomeRoomPlanUpdateRunnable implements Runnable {
    final ActivityHome2 activity;
    final List plans;
    final int type;

    HomeRoomPlanUpdateRunnable(ActivityHome2 activity, List plans, int type) {
        this.activity = activity;
        this.plans = plans;
        this.type = type;
    }

    @Override
    public void run() {
        // Plan id 1 is left out of the list
        List<CleanPlanInfo.RoomCleanPlan> filtered = new ArrayList<>();
        // The raw list is cast element by element, so any element that is not a RoomCleanPlan
        // throws ClassCastException. For plan ids 1, 2 and 3, the adapter gets plans 2 and 3.
        for (CleanPlanInfo.RoomCleanPlan plan : (List<CleanPlanInfo.RoomCleanPlan>) this.plans) {
            if (plan.getRoomCleanPlanId() != 1) {
                filtered.add(plan);
            }
        }
        if (this.activity.allPlansText != null) {
            // Type 1 colors the all-plans label with the theme color and any other type makes it
            // black; the null check skips this when the label does not exist.
            if (this.type == 1) {
                this.activity.allPlansText.setTextColor(this.activity.getResources().getColor(R.color.text_theme));
            } else {
                this.activity.allPlansText.setTextColor(this.activity.getResources().getColor(R.color.text_black));
            }
        }
        // The type is passed on with the filtered plans, and the adapter is then redrawn.
        this.activity.cleanListAdapter.setPlans(filtered, this.type);
        this.activity.cleanListAdapter.notifyDataSetChanged();
    }
}
