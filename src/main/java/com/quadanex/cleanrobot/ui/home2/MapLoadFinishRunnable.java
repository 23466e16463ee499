/*
 * Acts only while a map-list request is pending. It moves the pager to the selected map when maps
 * exist and clears the flag, so repeated results do nothing. It then shows the management dialog
 * if hidden and hides loading.
 */
package com.quadanex.cleanrobot.ui.home2;

/** Map list load finished — select the carried-in index and stop the loading hint. */
class MapLoadFinishRunnable implements Runnable {

    final ActivityHome2 home;

    MapLoadFinishRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.mapListRequested) {
            if (home.memoryMaps.size() > 0 && home.mapViewPager != null) {
                home.mapViewPager.setCurrentItem(home.selectedMapIndex);
            }
            home.mapListRequested = false;
            if (home.mapManageDialog != null && !home.mapManageDialog.isShowing()) {
                home.mapManageDialog.show();
            }
            home.dismissLoadingDialog();
        }
    }
}
