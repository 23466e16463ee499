/*
 * Applies a room plan picked in the plan dialog. It closes the dialog, reads the RoomCleanPlan at
 * the tapped position, stores its id and updates the plan label and the adapter's highlighted
 * plan.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class PlanItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityPlanSetting setting;
    final List planList;

    PlanItemClickListener(ActivityPlanSetting setting, List list) {
        this.setting = setting;
        this.planList = list;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger2.c(((BaseActivity) this.setting).TAG, new StringBuilder().append("onItemClick : ").append(position).toString());
        this.setting.dismissPlanDialog();
        CleanPlanInfo.RoomCleanPlan plan = (CleanPlanInfo.RoomCleanPlan) this.planList.get(position);
        // A null entry leaves planId and the label unchanged, though the dialog is already closed.
        if (plan != null) {
            this.setting.planId = plan.getRoomCleanPlanId();
            String name = plan.getPlanName();
            // Plan id 1 always shows the localized home_clean_plan_all string instead of the
            // plan's own name, which matches the default set when a map is chosen.
            if (this.setting.planId == 1) {
                name = this.setting.mContext.getString(R.string.home_clean_plan_all);
            }
            this.setting.planText.setText(name);
            this.setting.planAdapter.setSelectedPlanId(this.setting.planId);
        }
    }
}
