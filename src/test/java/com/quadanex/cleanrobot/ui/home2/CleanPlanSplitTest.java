package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** A stored map opened for editing from the home's map manager, and a room split in its clean plan. */
@RunWith(RobolectricTestRunner.class)
public class CleanPlanSplitTest {
    /**
     * A new user (name userPrefix and a number) logged in on the robot link, and the second home
     * opened for it as the device list opens it for a v4 robot, its first 1.1 s run on the main looper.
     */
    public static ActivityHome2 openHomeForNewUser(String userPrefix) {
        StubServer.start();
        RobotApplication.init(0);
        String user = userPrefix + System.nanoTime() + "@example.com";
        NativeCaller.SendCommand(2011, new String[]{user, "pw"});
        NativeCaller.SetNetStatus(1, "wifi", "10.0.0.2");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityHome2.class).putExtra("user", user)
                .putExtra("password", "pw").putExtra("deviceID", "1002").putExtra("alias", "Hall")
                .putExtra("sn", "SN0002001").putExtra("version", "P20.1.0").putExtra("ctrlversion", "v4.0");
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return home;
    }

    /**
     * The plan editor opened on the robot's two-room map from the home's map manager (edit), named "Flat",
     * and the mode (merge: merge_layout, split: split_layout) chosen and confirmed.
     */
    static ActivityCleanPlan openPlanInMode(String userPrefix, int modeButton) {
        ActivityHome2 home = openHomeForNewUser(userPrefix);
        waitFor(() -> home.mapInfos != null && home.mapInfos.size() == 1 && home.memoryMaps.size() == 1);
        // map manager -> edit: the robot puts the map in use and sends it (4016), which opens the plan editor
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> home.mapManageDialog.isShowing());
        home.mapManageDialog.findViewById(R.id.map_manage_edit_button).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityCleanPlan plan = Robolectric.buildActivity(ActivityCleanPlan.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> plan.mapController.getCleanPlanInfo() != null);
        assertEquals(2, plan.mapController.getCleanPlanInfo().getCleanRoomNumber());

        ((EditText) plan.findViewById(R.id.clean_plan_name_edit)).setText("Flat");
        plan.findViewById(modeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        return plan;
    }

    @Test
    public void aRoomIsSplitAndTheRobotsNewMapShown() {
        ActivityCleanPlan plan = openPlanInMode("split", R.id.clean_plan_split_layout);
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
