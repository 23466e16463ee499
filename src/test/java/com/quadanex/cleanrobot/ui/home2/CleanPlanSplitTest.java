package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.caldator.robot.activity.Devices;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** A stored map opened for editing from the home's map manager, and a room split in its clean plan. */
@RunWith(RobolectricTestRunner.class)
public class CleanPlanSplitTest {
    /**
     * The second home as a user opens it on the robot as the data file gives it: signed in with the account of
     * standin_devices.json, the M6 Pro's row of the device list tapped; its first 1.1 s run on the main looper.
     */
    public static ActivityController<ActivityHome2> openHome() {
        StubServer.start();
        RobotApplication.init(0);
        NativeCaller.reset();
        Activity list = Devices.list();
        Devices.row(list.findViewById(com.caldator.robot.R.id.lv_buy_device), "SN0002001").performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityHome2.class.getName(), open.getComponent().getClassName());
        ActivityController<ActivityHome2> home = Robolectric.buildActivity(ActivityHome2.class, open).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return home;
    }

    /**
     * The plan editor opened on the robot's two-room map from the home's map manager (edit), named "Flat",
     * and the mode (merge: merge_layout, split: split_layout) chosen and confirmed.
     */
    static ActivityCleanPlan openPlanInMode(int modeButton) {
        ActivityCleanPlan plan = openPlan();
        waitFor(() -> plan.mapController.getCleanPlanInfo() != null);
        assertEquals(2, plan.mapController.getCleanPlanInfo().getCleanRoomNumber());

        ((EditText) plan.findViewById(R.id.clean_plan_name_edit)).setText("Flat");
        plan.findViewById(modeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        return plan;
    }

    /** The plan editor as the home's map manager (edit) opens it; it draws the robot's map 2 s later. */
    static ActivityCleanPlan openPlan() {
        ActivityHome2 home = openHome().get();
        waitFor(() -> home.mapInfos != null && home.mapInfos.size() == 1 && home.memoryMaps.size() == 1);
        // map manager -> edit: the robot puts the map in use and sends it (4016), which opens the plan editor
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> home.mapManageDialog.isShowing());
        home.mapManageDialog.findViewById(R.id.map_manage_edit_button).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ActivityCleanPlan.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void backFromRoomNamingBeforeTheMapIsDrawnReturnsToTheName() {
        ActivityCleanPlan plan = openPlan();
        ((EditText) plan.findViewById(R.id.clean_plan_name_edit)).setText("Flat");
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        assertEquals(24, plan.mode);
        plan.onBackPressed();
        assertEquals(20, plan.mode);
    }

    @Test
    public void aRoomIsSplitAndTheRobotsNewMapShown() {
        ActivityCleanPlan plan = openPlanInMode(R.id.clean_plan_split_layout);
        assertEquals(23, plan.mode);
        new CleanPlanViewListener(plan).onRoomSelect((byte) 5, true); // a touch on room 5
        // the line MapDrawTouchListener keeps from a stroke across room 5 (map metres, x = -0.1)
        plan.splitX1 = -0.1f;
        plan.splitY1 = -0.1f;
        plan.splitX2 = -0.1f;
        plan.splitY2 = 0.1f;
        plan.findViewById(R.id.clean_plan_merge_layout).performClick(); // "complete": DeviceSplitRoom
        waitFor(() -> plan.mapController.getCleanPlanInfo().getCleanRoomNumber() == 3);
        waitFor(() -> plan.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, plan.mode);
    }
}
