package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertEquals;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home3.Home3Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Two touching rooms merged in the clean plan opened from the home's map manager (own JVM: the robot keeps the merge). */
@RunWith(RobolectricTestRunner.class)
public class CleanPlanMergeTest {
    @Test
    public void twoTouchingRoomsAreMergedIntoOneOnTheRobotsNewMap() {
        ActivityCleanPlan plan = CleanPlanSplitTest.openPlanInMode(R.id.clean_plan_merge_layout);
        assertEquals(22, plan.mode);
        // the robot's answer to the merge mode's map request lands before the user picks the rooms
        Home3Test.waitForRobotLinkReplies();
        CleanPlanViewListener touch = new CleanPlanViewListener(plan);
        touch.onRoomSelect((byte) 5, true); // touches on rooms 5 and 6
        touch.onRoomSelect((byte) 6, true);
        plan.findViewById(R.id.clean_plan_merge_done_button).performClick(); // DeviceArrageRoom
        waitFor(() -> plan.mapController.getCleanPlanInfo().getCleanRoomNumber() == 1);
        waitFor(() -> plan.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, plan.mapController.getCleanPlanInfo().getCleanRoomList().get(0).getRoomId());
    }
}
