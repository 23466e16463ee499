/*
 * Opens a new clean plan for the current map once three checks pass: the historyMapEnable
 * preference is not 0, areaCleanFlag equals 1, and the adapter holds fewer than five plans. Each
 * failed check shows its own toast and returns at once. On success, delete mode is turned off, the
 * primary layout is shown and the secondary one hidden, and the plan editor is opened with the map
 * name.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class MemoryMapClickListener implements View.OnClickListener {
    final ActivityHome2 homeActivity;
    final LinearLayout primaryLayout;
    final LinearLayout secondaryLayout;

    MemoryMapClickListener(ActivityHome2 home, LinearLayout primary, LinearLayout secondary) {
        homeActivity = home;
        primaryLayout = primary;
        secondaryLayout = secondary;
    }
    @Override
    public void onClick(View view) {
        // The default of 1 means a preference that was never written counts as enabled.
        if (SpUtil.getInt2(homeActivity.mContext, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(homeActivity).show(homeActivity.getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if(homeActivity.areaCleanFlag!=1){
            ToastUtil2.getInstance(homeActivity).show(homeActivity.getString(R.string.home_complete_clean));
            return;
        }else{
            List<CleanPlanInfo.RoomCleanPlan> plans = homeActivity.cleanListAdapter.getPlans();
            // A null plan list passes this check; with five plans already stored, 5 >= 5 blocks
            // the click.
            if(plans!=null && plans.size()>=5){
                ToastUtil2.getInstance(homeActivity).show(homeActivity.getString(R.string.clean_plan_size_limit));
                return;
            }
        }
        // Delete mode and layouts are reset only after every check has passed, so a rejected click
        // leaves the list as it was.
        homeActivity.cleanListAdapter.setDeleteMode(false);
        primaryLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.GONE);
        homeActivity.openCleanPlan(homeActivity.mapText.getText().toString(), null);
        homeActivity.refreshSelectedRooms();
    }
}
