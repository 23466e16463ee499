/*
 * Applies a map chosen in the map dialog. It closes the dialog, reads the MapInfo at the tapped
 * position and resets the plan choice to that map's plans.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.MapInfo;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

import java.util.List;

class MapItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityPlanSetting setting;
    final List mapList;

    MapItemClickListener(ActivityPlanSetting setting, List list) {
        this.setting = setting;
        this.mapList = list;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger2.c(((BaseActivity) this.setting).TAG, new StringBuilder().append("onItemClick : ").append(position).toString());
        this.setting.dismissMapDialog();
        MapInfo map = (MapInfo) this.mapList.get(position);
        // A null entry skips every update, but the map dialog has already been dismissed by then.
        if (map != null) {
            this.setting.mapId = map.getMapId();
            // Switching maps resets the plan to id 1, which is shown with the home_clean_plan_all
            // label. The plan dialog is then rebuilt from the new map's plan list.
            this.setting.planId = 1;
            this.setting.planInfoList = map.getPlanInfoList();
            this.setting.mapText.setText(map.getMapName());
            this.setting.planText.setText(this.setting.getString(R.string.home_clean_plan_all));
            this.setting.mapAdapter.setSelection(this.setting.mapId);
            this.setting.initPlanDialog(this.setting.planInfoList);
        }
    }
}
