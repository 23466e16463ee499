package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quadanex.cleanrobot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The map tools that wait for a kept full map (areaCleanFlag 1): wall cover, spot and area editing. */
@RunWith(RobolectricTestRunner.class)
public class Home2FullMapTest {
    /** The home on the robot's map, kept after a full clean (areaCleanFlag 1; the stand-in keeps it for the JVM). */
    static ActivityHome2 homeOnAKeptMap() {
        ActivityHome2 home = CleanPlanSplitTest.openHomeForNewUser("fullmap");
        waitFor(() -> home.workStatus == 0 && home.areaCleanFlag >= 0 && home.mapView.hasMap());
        if (home.areaCleanFlag != 1) {
            // a full clean, and its map kept when the robot asks (4021)
            home.findViewById(R.id.home_clean_layout).performClick();
            waitFor(() -> home.workStatus == 1);
            home.stopClean(home);
            waitFor(() -> home.mapSaveDialog != null && home.mapSaveDialog.isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
            waitFor(() -> home.areaCleanFlag == 1);
        }
        return home;
    }

    @Test
    public void aKeptFullMapOpensTheWallSpotAndAreaTools() {
        ActivityHome2 home = homeOnAKeptMap();
        home.findViewById(R.id.home_wall_image).performClick();
        assertEquals(13, home.currentMode); // the wall editor
        assertEquals(View.VISIBLE, home.editLayout.getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.home_spot_image).performClick();
        assertEquals(3, home.currentMode); // spot: the next touch on the map sets it
        home.findViewById(R.id.home_area_edit_image).performClick();
        assertEquals(4, home.currentMode); // the area editor
    }

    @Test
    public void anAreaIsAddedSavedAndCleaned() {
        ActivityHome2 home = homeOnAKeptMap();
        home.findViewById(R.id.home_area_edit_image).performClick();
        assertEquals(4, home.currentMode);
        home.findViewById(R.id.home_add_layout).performClick(); // adds an area on the map view
        assertEquals(1, home.mapView.getRoomCount(false));
        home.findViewById(R.id.home_save_layout).performClick();
        // the robot keeps the area (status 35) and sends it back (3501): the home leaves the editor for the area widgets
        waitFor(() -> home.workStatus == 35 && !home.areaEditPending);
        assertEquals(4, home.currentMode);
        assertEquals(View.GONE, home.editLayout.getVisibility());
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 30); // area clean
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
    }
}
