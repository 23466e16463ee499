/*
 * Click handler for the room-plan dialog: it closes the dialog, looks up the tapped entry in the
 * list it was built with, and stores that plan's id in the activity, shows the plan's name and
 * marks the plan selected in the adapter.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class RoomPlanItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityPlanSetting setting;

    final List plans;

    RoomPlanItemClickListener(ActivityPlanSetting setting, List list) {

        this.setting = setting;

        this.plans = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Logger2.log("Robot/ActiPlanSetting", "onItemClick : " + position);

        setting.dismissPlanDialog();

        // plans must hold RoomCleanPlan items in list order, because position indexes it directly.
        CleanPlanInfo.RoomCleanPlan roomCleanPlan = (CleanPlanInfo.RoomCleanPlan) plans.get(position);

        // A null entry leaves the previous plan id, label and selection unchanged.
        if (roomCleanPlan != null) {

            setting.planId = roomCleanPlan.getRoomCleanPlanId();

            String planName = roomCleanPlan.getPlanName();

            // Plan id 1 shows the localized home_clean_plan_all string in place of the stored plan
            // name.
            if (setting.planId == 1) {

                planName = setting.mContext.getString(R.string.home_clean_plan_all);
            }

            setting.planText.setText(planName);

            setting.planAdapter.setSelectedPlanId(setting.planId);
        }
    }
}
