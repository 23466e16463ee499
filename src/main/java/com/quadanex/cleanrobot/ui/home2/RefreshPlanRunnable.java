package com.quadanex.cleanrobot.ui.home2;

/** Redraws the plan and map lists of the home dialogs after their data changed. */
class RefreshPlanRunnable implements Runnable {
    final ActivityHome2 home;

    RefreshPlanRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.cleanListAdapter != null) {
            home.cleanListAdapter.notifyDataSetChanged();
        }
        if (home.planAdapter != null) {
            home.planAdapter.notifyDataSetChanged();
        }
    }
}
