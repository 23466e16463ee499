package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivevo2.glview.GlobalView;

import com.quadanex.cleanrobot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** The map tools that wait for a kept full map (areaCleanFlag 1): walls and their cover warnings, spot and area editing. */
@RunWith(RobolectricTestRunner.class)
public class Home2FullMapTest {
    /** The home on the robot's map, kept after a full clean (areaCleanFlag 1; the stand-in keeps it for the JVM). */
    static ActivityHome2 homeOnAKeptMap() {
        ActivityHome2 home = CleanPlanSplitTest.openHome().get();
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

    /** The home's map view at 1000 x 1000 px (its holder has no height under Robolectric), with the map loaded. */
    static GlobalView laidOutMap(ActivityHome2 home) {
        GlobalView map = home.mapView.getGlobalView();
        map.layout(0, 0, 1000, 1000);
        map.getRenderer().onSurfaceChanged(null, 1000, 1000); // the GL thread reports the size on a device
        waitFor(() -> map.getRenderer().isMapLoaded());
        return map;
    }

    /** A finger down at (x1, y1), moved to and lifted at (x2, y2) within 100 ms (map metres): a tap when both are equal. */
    static void touch(GlobalView map, float x1, float y1, float x2, float y2) {
        float[] from = map.mapToScreen(x1, y1);
        float[] to = map.mapToScreen(x2, y2);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to[0], to[1], 0));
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
        waitFor(() -> home.workStatus == 14); // the robot stands ready for a point; the area editor stops that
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

    @Test
    public void anAreaAddedOnAPortraitMapStartsAtItsCentre() {
        ActivityHome2 home = homeOnAKeptMap();
        GlobalView map = home.mapView.getGlobalView();
        map.layout(0, 0, 600, 1000);
        map.getRenderer().onSurfaceChanged(null, 600, 1000); // a portrait phone's surface
        home.findViewById(R.id.home_area_edit_image).performClick();
        home.findViewById(R.id.home_add_layout).performClick();
        float[] area = map.getAreaData().get(0);
        // its first corner at the centre (300, 500), one blink step (0.05 units, 40 px at zoom 1.6) off it
        assertArrayEquals(new float[]{340f, 460f}, map.mapToScreen(area[3], area[4]), 1f);
    }

    @Test
    public void roomsTappedOnTheMapAreCleaned() {
        ActivityHome2 home = homeOnAKeptMap();
        GlobalView map = laidOutMap(home);
        home.findViewById(R.id.home_area_image).performClick(); // room choice: the robot sends its map again
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && home.workStatus == 0);
        touch(map, -0.1f, 0f, -0.1f, 0f); // room 5
        touch(map, 0.1f, 0f, 0.1f, 0f); // room 6
        assertEquals(Set.of((byte) 5, (byte) 6), home.selectedRooms);
        home.findViewById(R.id.home_clean_layout).performClick(); // DeviceTargetModeRoomClean
        waitFor(() -> home.workStatus == 1);
        home.findViewById(R.id.home_clean_layout).performClick(); // paused, not stopped
        waitFor(() -> home.workStatus == 4);
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
    }

    /** Spot mode on the laid-out map: the robot stands ready for a point (14); a tap at (-0.1, 0) m, in room 5, sets the spot. */
    static GlobalView spotSet(ActivityHome2 home) {
        GlobalView map = laidOutMap(home);
        home.findViewById(R.id.home_spot_image).performClick(); // the map request with the spot bit
        waitFor(() -> home.workStatus == 14);
        assertEquals(3, map.getCleanMode());
        touch(map, -0.1f, 0f, -0.1f, 0f);
        return map;
    }

    @Test
    public void aSpotTappedOnTheMapIsCleaned() {
        ActivityHome2 home = homeOnAKeptMap();
        GlobalView map = spotSet(home);
        assertEquals(-0.1f, map.getSettingNavigationPose()[0], 1e-3f);
        assertEquals(0f, map.getSettingNavigationPose()[1], 1e-3f);
        home.findViewById(R.id.home_clean_layout).performClick(); // DeviceMapIDNavigateMove(1, the spot)
        waitFor(() -> home.workStatus == 6); // at the spot (after its way there, 7), cleaning round it
        home.findViewById(R.id.home_clean_layout).performClick(); // the spot stop (3011)
        waitFor(() -> home.workStatus == 0);
    }

    @Test
    public void aWallOverTheChargeBaseIsWarned() {
        ActivityHome2 home = homeOnAKeptMap();
        GlobalView map = laidOutMap(home);
        // the robot's live map carries its charge base (-0.15 m, 0): the view puts the base there
        waitFor(() -> map.getRenderer().getAreaPose()[0] != 0f);
        assertEquals(-0.15f * GlobalView.UNIT_LENGTH / 0.05f, map.getRenderer().getAreaPose()[0], 1e-5f);
        home.findViewById(R.id.home_wall_image).performClick();
        home.findViewById(R.id.home_add_layout).performClick(); // a wall right of the map's centre
        touch(map, 0.4f, -0.2f, 0.05f, -0.2f); // dragged 0.35 m left, over the base
        assertEquals(home.getString(R.string.home_wall_cover_charge_base), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWallOverTheRobotOrTheSpotIsWarnedThenSaved() {
        ActivityHome2 home = homeOnAKeptMap();
        GlobalView map = spotSet(home);
        home.findViewById(R.id.home_wall_image).performClick();
        home.findViewById(R.id.home_add_layout).performClick();
        // no robot pose in the stand-in's map: the view keeps the robot at the map's origin
        touch(map, 0.4f, -0.2f, 0.3f, -0.2f); // 0.1 m left: over the robot
        assertEquals(home.getString(R.string.home_wall_cover_point), ShadowToast.getTextOfLatestToast());
        touch(map, 0.3f, -0.2f, 0.25f, -0.2f); // 0.05 m further: over the spot too
        assertEquals(home.getString(R.string.home_wall_cover_spot), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.home_save_layout).performClick(); // DeviceSetMapIDVirwallListInfo
        // the robot keeps the wall and sends it back (3502), which ends the wait; back in spot mode
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, home.currentMode);
        assertEquals(View.GONE, home.editLayout.getVisibility());
        touch(map, 0.5f, -0.2f, 0.5f, -0.2f); // a tap inside the wall sets no spot
        assertEquals(-0.1f, map.getSettingNavigationPose()[0], 1e-3f);
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
    }
}
