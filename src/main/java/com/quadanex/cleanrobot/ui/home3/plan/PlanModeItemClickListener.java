/*
 * List click handler for the cleaning-mode dialog: it closes the dialog, marks the tapped row as
 * selected, copies that row's mode id and label into the activity, then refreshes the power and
 * water controls.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.utils.Logger2;

class PlanModeItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityPlanSetting setting;

    PlanModeItemClickListener(ActivityPlanSetting setting) {

        this.setting = setting;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Logger2.log("Robot/ActiPlanSetting", "onItemClick : " + position);

        setting.dismissModeDialog();

        setting.modeAdapter.setSelected(position);

        // The position must match in both modeIdMap and modeNames, so both need the same order.
        setting.cleanMode = setting.modeIdMap.get(position);

        String modeString = setting.modeNames.get(position);

        setting.modeText.setText(modeString);

        // Runs last so that it sees the cleanMode value stored just above.
        setting.updatePowerWaterState();
    }
}
