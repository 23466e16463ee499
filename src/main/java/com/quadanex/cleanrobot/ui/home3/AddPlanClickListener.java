/*
 * Opens the clean-plan editor for a new room plan once three checks pass, in this order: the
 * stored history-map setting is not 0, areaCleanFlag equals 1, and the plan list is not full. Each
 * failed check shows its own toast and stops.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class AddPlanClickListener implements View.OnClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    AddPlanClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View v) {
        // A missing setting reads as 1, so only an explicit 0 blocks.
        if (SpUtil.getInt2(this.home.mContext, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(this.home).show(this.home.getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (this.home.areaCleanFlag != 1) {
            ToastUtil2.getInstance(this.home).show(this.home.getString(R.string.home_complete_clean));
            return;
        }
        List<CleanPlanInfo.RoomCleanPlan> plans = this.home.roomListAdapter.getPlans();
        // A null list counts as room to add. With four plans a fifth may be added; with five the
        // limit toast shows.
        if (plans == null || plans.size() < 5) {
            this.home.roomListAdapter.setDeleteMode(false);
            this.listPanel.setVisibility(View.VISIBLE);
            this.editPanel.setVisibility(View.GONE);
            // Passes null where PlanItemClickListener passes the tapped plan.
            this.home.openCleanPlanForRoom(this.home.mapText.getText().toString(), null);
            this.home.refreshCleanStatus();
        } else {
            ToastUtil2.getInstance(this.home).show(this.home.getString(R.string.clean_plan_size_limit));
        }
    }
}
