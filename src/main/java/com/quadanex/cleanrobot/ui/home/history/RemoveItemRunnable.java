/*
 * Runs removeCurrentItem on the UI thread after the device confirms a single-record delete.
 */
package com.quadanex.cleanrobot.ui.home.history;

class RemoveItemRunnable implements Runnable {

    final ActivityHistoryDetail detail;

    RemoveItemRunnable(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.removeCurrentItem();
    }
}
