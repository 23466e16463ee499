/*
 * Applies a room-enable report to the home screen. It replaces the selected room set and moves the
 * current mode into or out of its room-based variants, depending on whether a map is loaded.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.utils.Logger2;

import java.util.HashSet;

class RoomSelectionTask implements Runnable {
    final ActivityHome2 home;
    final int roomCount;
    final HashSet selectedRooms;

    RoomSelectionTask(ActivityHome2 home, int roomCount, HashSet selectedRooms) {
        this.home = home;
        this.roomCount = roomCount;
        this.selectedRooms = selectedRooms;
    }

    @Override
    public void run() {
        Logger2.log(home.TAG, "onRoomEnableInfo : size: " + roomCount + " mMapCreateSuccess: " + home.mapSavePending
                + " ,mSelectRoomSet: " + home.selectedRooms.size() + " , mCurrentMode: " + home.currentMode);
        // The set is cleared up front, so with no map or zero rooms the selection ends up empty.
        home.selectedRooms.clear();
        // A head id of 0 or less drops modes 10, 16 and 17 back to 11; a null map view takes the
        // other branch, which is why that branch checks for null again.
        if (home.mapView != null && home.mapView.getMapHeadId() <= 0) {
            if (home.currentMode == 10 || home.currentMode == 16 || home.currentMode == 17) {
                home.currentMode = 11;
                home.setTitleModeText(home.currentMode);
                home.mapView.setCurrentCleanMode(home.currentMode, false);
            }
        } else {
            if (roomCount > 0) {
                home.selectedRooms.addAll(selectedRooms);
                // Mode 11 becomes 10 only when no map save is pending; mode 1 becomes 16 and mode
                // 2 becomes 17, both without a title update.
                if (home.currentMode == 11 && !home.mapSavePending) {
                    home.currentMode = 10;
                    home.setTitleModeText(home.currentMode);
                } else if (home.currentMode == 1) {
                    home.currentMode = 16;
                } else if (home.currentMode == 2) {
                    home.currentMode = 17;
                }
                if (home.mapView != null) {
                    home.mapView.setCurrentCleanMode(home.currentMode, false);
                }
            }
        }
        // The save flag is reset on every path.
        home.mapSavePending = false;
    }
}
