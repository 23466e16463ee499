package com.quadanex.cleanrobot.ui.home2.plan;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.MapCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The second model's timed room plans: made in the plan setting, listed by the robot, deleted and dropped by a reset. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    /** The plan list as the home's plan entry opens it for its map, with the robot link up as the home has it. */
    private static ActivityController<ActivityPlanList> openPlanList() {
        RobotApplication.init(0);
        BridgeService.getInstance(RuntimeEnvironment.getApplication()).initData(); // as the home does
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityPlanList.class)
                .putExtra("MapId", 1).putExtra("PlanId", 1).putExtra("dustBox", 2);
        return Robolectric.buildActivity(ActivityPlanList.class, open).setup();
    }

    /** "New schedule" at 7:30 from the time dialog, saved; the list reloads on the result and shows the robot's plan. */
    private static void addPlan(ActivityController<ActivityPlanList> listScreen) {
        ActivityPlanList list = listScreen.get();
        list.findViewById(R.id.plan_new_schedule_layout).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityPlanSetting setting = Robolectric.buildActivity(ActivityPlanSetting.class, add).setup().get();
        setting.findViewById(R.id.plan_setting_clean_time_layout).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = time.findViewById(R.id.set_time_picker);
        picker.setHour(7);
        picker.setMinute(30);
        time.findViewById(R.id.dialog_ok_button).performClick();
        setting.findViewById(R.id.plan_setting_save_text).performClick();
        waitFor(setting::isFinishing);
        listScreen.pause();
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        listScreen.resume();
        waitFor(() -> list.planList.size() == 1);
    }

    @Test
    public void aTimedPlanIsSavedListedAndDeleted() {
        ActivityController<ActivityPlanList> listScreen = openPlanList();
        ActivityPlanList list = listScreen.get();
        waitFor(() -> list.mapInfoList.size() == 1); // the robot's list (3524) names its map
        assertEquals(0, list.planList.size());

        addPlan(listScreen);
        assertEquals(1, list.planList.get(0).getMapId());
        assertEquals(7 * 60 + 30, list.planList.get(0).getDayTime());
        assertEquals(1, list.adapter.getCount());

        list.onPlanLongClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> list.planList.isEmpty());
    }

    @Test
    public void aFactoryResetDropsTheTimedPlans() {
        ActivityController<ActivityPlanList> listScreen = openPlanList();
        waitFor(() -> listScreen.get().mapInfoList.size() == 1);
        addPlan(listScreen);
        // the settings' factory reset (3504): the robot drops its settings and plans
        org.robolectric.shadows.ShadowToast.reset();
        com.quadanex.cleanrobot.ui.home2.ActivityDeviceSetting setting =
                Robolectric.buildActivity(com.quadanex.cleanrobot.ui.home2.ActivityDeviceSetting.class).setup().get();
        setting.findViewById(R.id.setting_reset_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> setting.getString(R.string.setting_send_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ActivityPlanList again = openPlanList().get();
        waitFor(() -> again.mapInfoList.size() == 1);
        assertEquals(0, again.planList.size());
    }

    @Test
    public void planMapSelectHandsTheChosenMapAndRoomsToThePlan() {
        ActivityController<ActivityPlanList> listScreen = openPlanList();
        ActivityPlanList list = listScreen.get();
        // the list caches the robot's maps (4022) for the picker
        waitFor(() -> list.mapInfoList.size() == 1 && MapCacheManager.getInstance().getMemoryMapList(list).size() == 1);
        // a new plan with no rooms chosen takes all rooms of its cached map
        addPlan(listScreen);
        assertEquals(2, list.planList.get(0).getRoominfo().size());

        // editing it, the picker shows its map with its rooms and hands them back
        list.onPlanClick(0);
        ActivityPlanSetting edit = Robolectric.buildActivity(ActivityPlanSetting.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.plan_setting_clean_map_layout).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ActivityPlanMapSelect select = Robolectric.buildActivity(ActivityPlanMapSelect.class, pick).setup().get();
        assertEquals("Map 1", ((TextView) select.findViewById(R.id.map_select_name_text)).getText().toString());
        select.findViewById(R.id.plan_map_save_text).performClick();
        assertEquals(1, shadowOf(select).getResultCode());
        assertEquals(Arrays.asList((byte) 5, (byte) 6), shadowOf(select).getResultIntent().getSerializableExtra("SelectRoom"));
        shadowOf(edit).receiveResult(pick, 1, shadowOf(select).getResultIntent());
        assertEquals("Map 1", edit.mapText.getText().toString());

        listScreen.pause().resume(); // the robot is left without plans
        list.onPlanLongClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> list.planList.isEmpty());
    }
}
