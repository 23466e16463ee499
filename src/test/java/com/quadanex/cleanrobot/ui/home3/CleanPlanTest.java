package com.quadanex.cleanrobot.ui.home3;

import static com.quadanex.cleanrobot.ui.home3.Home3Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivevo2.bean.CleanPlanInfo;
import com.quadanex.cleanrobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.RobotCloudHandler;

/**
 * The clean plan's split line and custom room names, on the map the robot sends when the home's
 * map edit opens the plan. The GL map view has no touch handling of its own, so a touch on a room
 * is the handler it ends in (SplitSelectListener); the split line is drawn with MotionEvents.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanPlanTest {
    private Application app;
    private int robotId;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        robotId = Home3Test.s200ReadyForHome();
        ActivityController<ActivityHome3> c = Robolectric.buildActivity(ActivityHome3.class, Home3Test.s200Home());
        screens.add(c);
        home = c.setup().get();
        waitFor(() -> "100".equals(((TextView) home.findViewById(R.id.home_battery_text)).getText().toString()));
    }

    private ActivityHome3 home;

    @After
    public void closeScreens() {
        Home3Test.closeAll(screens);
    }

    /** The home's map edit: the robot sends the stored map, which opens the clean plan on it. */
    private ActivityCleanPlan openPlan() {
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> home.mapManageDialog.isShowing() && !home.mapInfos.isEmpty());
        home.mapManageDialog.findViewById(R.id.map_manage_edit_button).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityController<ActivityCleanPlan> c = Robolectric.buildActivity(ActivityCleanPlan.class,
                shadowOf(home).getNextStartedActivity());
        screens.add(c);
        ActivityCleanPlan plan = c.setup().get();
        waitFor(() -> plan.mapView.getCleanPlanInfo() != null && plan.mapView.getMapHeadInfo() != null);
        return plan;
    }

    @Test
    public void splitLineAcrossARoomIsSnappedToItsWallsAndSentToTheRobot() {
        ActivityCleanPlan plan = openPlan();
        View map = plan.findViewById(R.id.clean_plan_map);
        // the GL thread reports the surface size on a device
        plan.mapView.getGlobalView().getRenderer().onSurfaceChanged(null, map.getWidth(), map.getHeight());
        plan.findViewById(R.id.clean_plan_split_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(23, plan.mode);
        // complete with no room chosen does nothing
        plan.findViewById(R.id.clean_plan_merge_layout).performClick();
        assertEquals(false, RobotCloudHandler.robot(robotId).has("set_splitRooms"));

        new SplitSelectListener(plan).onRoomSelect((byte) 5, true); // a touch on room 5
        // a short stroke down room 5 (grid column 2, rows 2 to 3 of the 8 x 6 map, 5 cm cells)
        float[] from = plan.mapView.mapToScreen(-0.075f, -0.025f);
        float[] to = plan.mapView.mapToScreen(-0.075f, 0.025f);
        View draw = plan.findViewById(R.id.clean_plan_iv_draw);
        long t = SystemClock.uptimeMillis();
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to[0], to[1], 0));
        plan.findViewById(R.id.clean_plan_merge_layout).performClick();

        // the line runs on to the walls above and below the room: rows 0 and 5
        waitFor(() -> RobotCloudHandler.robot(robotId).has("set_splitRooms"));
        JsonObject sent = RobotCloudHandler.robot(robotId).getAsJsonObject("set_splitRooms");
        assertEquals(5, sent.get("roomId").getAsInt());
        assertEquals(1, sent.get("mapId").getAsInt());
        JsonObject line = sent.getAsJsonArray("splitLines").get(0).getAsJsonObject();
        assertEquals(-0.1f, line.get("startX").getAsFloat(), 1e-4f);
        assertEquals(-0.15f, line.get("startY").getAsFloat(), 1e-4f);
        assertEquals(0.1f, line.get("endY").getAsFloat(), 1e-4f);
        // the robot's result 0 takes the screen back to choosing a room; the robot's new map has room 5's right part as room 7
        waitFor(() -> plan.mapView.getCleanPlanInfo().getCleanRoomNumber() == 3 && !plan.splitPending);
        assertEquals(View.GONE, plan.drawImage.getVisibility());
        assertEquals(app.getString(R.string.clean_plan_tip_split_sesect_room), plan.tipText.getText().toString());
        assertEquals(7, plan.mapView.getCleanPlanInfo().getCleanRoomList().get(2).getRoomId());
    }

    @Test
    public void splitWithNoMapNameStaysOnTheNameInput() {
        ActivityCleanPlan plan = openPlan();
        ((TextView) plan.findViewById(R.id.clean_plan_name_edit)).setText("");
        plan.findViewById(R.id.clean_plan_split_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(app.getString(R.string.clean_plan_input_map_name), ShadowToast.getTextOfLatestToast());
        assertEquals(20, plan.mode);
        // split still asks first, as on the name input
        Dialog asked = ShadowDialog.getLatestDialog();
        plan.findViewById(R.id.clean_plan_split_layout).performClick();
        assertNotSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void twoTouchingRoomsAreMergedIntoOneOnTheRobotsNewMap() {
        ActivityCleanPlan plan = openPlan();
        plan.findViewById(R.id.clean_plan_merge_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(22, plan.mode);
        Home3Test.waitForRobotLinkReplies(); // the answer to the merge mode's map request comes before the rooms are picked
        SplitSelectListener touch = new SplitSelectListener(plan);
        touch.onRoomSelect((byte) 5, true); // touches on rooms 5 and 6
        touch.onRoomSelect((byte) 6, true);
        plan.findViewById(R.id.clean_plan_merge_done_button).performClick(); // mergeRooms to the robot
        waitFor(() -> plan.mapView.getCleanPlanInfo().getCleanRoomNumber() == 1 && !plan.mergePending);
        assertEquals(5, plan.mapView.getCleanPlanInfo().getCleanRoomList().get(0).getRoomId());
    }

    @Test
    public void customRoomNameIsCheckedThenSavedWithThePlan() {
        ActivityCleanPlan plan = openPlan();
        ((TextView) plan.findViewById(R.id.clean_plan_name_edit)).setText("Home");
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        assertEquals(24, plan.mode);

        new SplitSelectListener(plan).onRoomTouch(new int[]{10, 10}, (byte) 5, 0); // a touch on room 5's label
        plan.roomPopupWindow.getContentView().findViewById(R.id.clean_plan_custom_text).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(app.getString(R.string.clean_plan_input_rename), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.dialog_custom_rename_edit)).setText("  Study ");
        name.findViewById(R.id.dialog_positive_button).performClick();

        plan.findViewById(R.id.clean_plan_next_text).performClick();
        waitFor(plan::isFinishing);
        // the robot's map, opened again from the home in front again, names room 5 as saved
        screens.get(0).pause().resume();
        CleanPlanInfo.CleanRoom room = openPlan().mapView.getCleanPlanInfo().getCleanRoomList().get(0);
        assertEquals(5, room.getRoomId());
        assertEquals("Study", room.getCleanName());
    }
}
