/*
 * Positive button of the delete confirm dialog, which sends request 3020 for the row at
 * selectedPosition, while the list changes only after the reply.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.view.View;

/**
 * @see ActivityPlanList#showDeleteDialog()
 */
class DeletePlanClickListener implements View.OnClickListener {
    final ActivityPlanList activity;

    DeletePlanClickListener(ActivityPlanList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDeletePlan();
    }
}
