/*
 * Stops cleaning and reads the map head id at the selected index. It then shows a timeout loading
 * dialog and requests that map's plan with third argument 1.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

/** Map picker — select the current map's plan. */
class SelectMapPlanClickListener2 implements View.OnClickListener {

    final ActivityHome2 home;

    SelectMapPlanClickListener2(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.stopClean(home);
        // An out-of-range selectedMapIndex throws here, before loading shows.
        int selectedMapId = home.mapInfos.get(home.selectedMapIndex).getMapHeadId();
        home.showTimeOutLoadingDialog();
        NativeCaller.UserSelectMapPlan(selectedMapId, 0, 1); // 选择清扫计划
    }
}
