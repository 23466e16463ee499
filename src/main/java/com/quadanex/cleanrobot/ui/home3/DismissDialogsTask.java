/*
 * Closes the new-plan and plan-list dialogs on the home screen; the null and isShowing checks make
 * it harmless when either was never opened or is already closed.
 */
package com.quadanex.cleanrobot.ui.home3;

class DismissDialogsTask implements Runnable {
    final ActivityHome3 homeActivity;

    DismissDialogsTask(ActivityHome3 home) {
        homeActivity = home;
    }

    @Override
    public void run() {
        if (homeActivity.newPlanDialog != null && homeActivity.newPlanDialog.isShowing()) {
            homeActivity.newPlanDialog.dismiss();
        }
        if (homeActivity.planListDialog != null && homeActivity.planListDialog.isShowing()) {
            homeActivity.planListDialog.dismiss();
        }
    }
}
