/*
 * Robolectric tests that drive the second robot home and the screens it leads to (settings,
 * history, stored maps, manual control, fault page, clean plan) against the NativeCaller robot
 * link. Each test starts from a home opened by CleanPlanSplitTest.openHome and left idle
 * (workStatus 0). It then clicks views or calls the activity's own methods and uses waitFor to
 * poll until the robot's replies have changed fields, texts, toasts or dialogs. RobotState's
 * static fields and the "cleanRobot" SpUtil preferences are shared with the code under test, so
 * several tests read them and one sets a preference and puts it back.
 */
package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home3.Home3Test;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistoryDetail;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.views.ControlView;

import androidx.viewpager.widget.ViewPager;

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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;


/** The second robot home and its settings, against the robot-link stand-in (NativeCaller). */
@RunWith(RobolectricTestRunner.class)
public class Home2Test {
    /**
     * JUnit makes a new instance for each test method, so these three fields are set fresh in
     * setUp every time.
     */
    private Application app;
    private ActivityHome2 home;
    private ActivityController<ActivityHome2> homeController;

    /**
     * Opens the home as openHome does: it starts StubServer, inits the application, resets
     * NativeCaller, taps the device row and idles the main looper for 1.1 s. It then waits for
     * workStatus 0, so every test begins with an idle robot and not mid-reply.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        homeController = CleanPlanSplitTest.openHome();
        home = homeController.get();
        waitFor(() -> home.workStatus == 0);
    }

    /**
     * Follows the Android lifecycle order, pause before stop before destroy, as the controller
     * drives it on a device.
     */
    @After
    public void tearDown() {
        homeController.pause().stop().destroy(); // also ends the home's map poll timer
    }

    @Test
    public void startPauseAndStopFollowTheRobot() {
        // Checked before any click, so the value is the one the home set up while opening.
        assertEquals(1002, RobotState.currentRoomId);
        home.findViewById(R.id.home_clean_layout).performClick();
        // Status and label are checked in one condition because the label follows the status.
        // While cleaning, the clean button offers pause; after the next click it offers start
        // again.
        waitFor(() -> home.workStatus == 1 && app.getString(R.string.home_status_pause).equals(text(R.id.home_clean_text)));
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 4 && app.getString(R.string.home_status_start).equals(text(R.id.home_clean_text)));
        // stopClean is called on the activity directly, with the home as its argument; the clean
        // button itself only toggles start and pause.
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
    }

    @Test
    public void aRunningCleanShowsItsTimeAndAreaAndPausedTimeAddsNone() {
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1);
        // a minute of cleaning: the robot reports its time and area as it runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> "01".equals(text(R.id.home_tv_time)) && !"0.0".equals(text(R.id.home_area_num_text)));
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 4);
        // The area is read while paused, so the check after resuming shows that the paused minute
        // added nothing.
        String area = text(R.id.home_area_num_text);
        // a minute paused, then on again: the robot's status shows the same time and area
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1);
        assertEquals("01", text(R.id.home_tv_time));
        assertEquals(area, text(R.id.home_area_num_text));
        home.stopClean(home);
    }

    @Test
    public void aFinishedCleanIsListedInTheHistory() {
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1);
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
        // Built without an intent: the history screen asks for the records itself, and
        // history_none_layout going to GONE shows that they arrived.
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        waitFor(() -> history.findViewById(R.id.history_none_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_layout).getVisibility());
        ListView days = history.findViewById(R.id.history_list_view);
        assertTrue(days.getAdapter().getCount() > 0);
        // the day's detail pages its cleans; one is deleted on the robot (3006)
        days.performItemClick(null, 1, 1); // row 0 is the month header
        // The day row was opened with startActivityForResult, so the detail intent is read from
        // getNextStartedActivityForResult.
        ActivityHistoryDetail detail = Robolectric.buildActivity(ActivityHistoryDetail.class,
                shadowOf(history).getNextStartedActivityForResult().intent).setup().get();
        ViewPager pages = detail.findViewById(R.id.history_detail_view_pager);
        int cleans = pages.getAdapter().getCount();
        // the robot sends each clean's map picture, tagged with its task id
        java.util.Map<Long, android.graphics.Bitmap> pictures = org.robolectric.util.ReflectionHelpers.getField(detail, "bitmaps");
        // Needs one picture for each page and none still null before the delete runs.
        waitFor(() -> pictures.size() == cleans && pictures.values().stream().allMatch(java.util.Objects::nonNull));
        detail.findViewById(R.id.history_detail_delete_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // Either outcome passes: the detail screen may close, or it may keep one page fewer. With
        // 3 cleans, for example, the count must fall to 2.
        waitFor(() -> detail.isFinishing() || pages.getAdapter().getCount() == cleans - 1);
    }

    @Test
    public void rechargeIsAskedThenSent() {
        home.findViewById(R.id.home_charge_layout).performClick();
        // getLatestDialog returns the dialog shown most recently, so it is read straight after the
        // click that opened the recharge question.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> home.workStatus == 10);
    }

    @Test
    public void roomSelectionWaitsForAFullMapAndTheMemoryMapSetting() {
        // the stand-in robot has not finished a full clean (areaCleanFlag 0), so no rooms yet
        home.findViewById(R.id.home_area_image).performClick();
        assertEquals(app.getString(R.string.home_complete_clean), ShadowToast.getTextOfLatestToast());
        // The mode is still set to room choice (11) even though the toast asks for a full clean
        // first.
        assertEquals(11, home.currentMode);
        // With historyMapEnable at 0 the same button gives the memory-map tip instead. The value
        // is set back to 1 right after the check.
        SpUtil.putInt(app, "cleanRobot", "historyMapEnable", 0);
        home.findViewById(R.id.home_area_image).performClick();
        assertEquals(app.getString(R.string.home_enable_memory_map_tip), ShadowToast.getTextOfLatestToast());
        SpUtil.putInt(app, "cleanRobot", "historyMapEnable", 1);
    }

    @Test
    public void nickNameReplyRenamesTheRobot() {
        // The settings screen is built without an intent; it reads the robot through the same link
        // as the home.
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        setting.findViewById(R.id.setting_nick_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Kitchen");
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> "Kitchen".equals(setting.nickNameText.getText().toString()));
        // The reply also writes the new name into RobotState.robotSn, not only into the text view.
        assertEquals("Kitchen", RobotState.robotSn);
        assertEquals(app.getString(R.string.setting_nick_name_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingRepliesFlipTheSwitchThatWasSent() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        // The switch's starting state comes from what is stored, so it is read first, and the test
        // expects the opposite state whichever way it started.
        boolean voice = setting.voiceSwitch.isChecked();
        setting.findViewById(R.id.setting_voice_switch_layout).performClick();
        // The condition also waits for pendingAction to reach 0 before the stored voiceMode is
        // read.
        waitFor(() -> setting.voiceSwitch.isChecked() != voice && setting.pendingAction == 0);
        // SpUtil holds 1 for on and 0 for off. The -1 default would show a missing key. For
        // example, voice on at first means the tap stores 0.
        assertEquals(voice ? 0 : 1, SpUtil.getInt2(app, "cleanRobot", "voiceMode", -1));

        boolean auto = setting.autoUpgradeSwitch.isChecked();
        setting.findViewById(R.id.setting_auto_upgrade_switch_layout).performClick();
        waitFor(() -> setting.autoUpgradeSwitch.isChecked() != auto);
        // Same rule as voiceMode: if auto upgrade was off, the reply stores 1 under "autoUpgrade".
        assertEquals(auto ? 0 : 1, SpUtil.getInt2(app, "cleanRobot", "autoUpgrade", -1));
    }

    @Test
    public void storedMapsFillTheMapManager() {
        // the home asks for the stored maps when it opens (4022); the plan button shows them
        waitFor(() -> home.memoryMaps.size() == 1);
        home.findViewById(R.id.home_plan_layout).performClick();
        // The plan button fills mapNameText from the first stored map, and the test waits for the
        // two names to match.
        waitFor(() -> home.memoryMaps.get(0).getMapName().equals(home.mapNameText.getText().toString()));
        assertEquals(1, home.mapId);
        assertEquals(2, home.memoryMaps.get(0).getCleanPlanInfo().getCleanRoomNumber());
    }

    @Test
    public void manualControlOpensInManualModeAndBackStopsIt() {
        // Mode 0 of clickCleanMode starts the manual-control screen rather than a clean.
        home.clickCleanMode(0);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityManualControl.class.getName(), open.getComponent().getClassName());
        ActivityManualControl manual = Robolectric.buildActivity(ActivityManualControl.class, open).setup().get();
        // a press on the pad's upper key drives forward (code 1), as DeviceManualCtrl sends it
        ControlView pad = manual.findViewById(R.id.control_view);
        // The radius is half the pad's shorter side, and the touch lands 0.6 of it above the
        // centre. A 400 x 600 pad, for example, gives radius 200 and a press at (200, 180).
        float radius = Math.min(pad.getWidth(), pad.getHeight()) / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f,
                pad.getHeight() / 2f - radius * 0.6f, 0));
        // readyState is set as soon as the press lands, with no wait for the robot.
        assertEquals(1, manual.readyState);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(5, manual.readyState); // released: wheels stop, Back is taken again
        manual.onBackPressed();
        waitFor(manual::isFinishing);
    }

    @Test
    public void aFaultFromTheDataFileIsShownExplainedAndGoneOnceStarted() {
        // the home opened on the robot as the data file gives it: it reports fault 503
        TextView title = home.findViewById(R.id.home_error_title_text);
        // contentEquals is used because getText returns a CharSequence, which may not be a String.
        waitFor(() -> app.getString(R.string.fault_title_503).contentEquals(title.getText()));
        home.findViewById(R.id.home_error_layout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The fault page is built from the intent the error layout's click started, so its title
        // must match the home's.
        ActivityError error = Robolectric.buildActivity(ActivityError.class, open).setup().get();
        assertEquals(app.getString(R.string.fault_title_503),
                ((TextView) error.findViewById(R.id.error_title_text)).getText().toString());
        error.findViewById(R.id.error_ok_button).performClick();
        homeController.pause().resume(); // the home in front again, taking the robot's replies
        // the user has dealt with it and starts the robot: the fault is gone
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1 && home.errorLayout.getVisibility() == View.GONE);
        home.stopClean(home);
    }

    @Test
    public void aCleanedMapIsChosenAndItsRoomsNamed() {
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1);
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
        ActivityHistoryMap maps = Robolectric.buildActivity(ActivityHistoryMap.class).setup().get();
        // historyList is filled from the robot's reply after setup, so it is polled rather than
        // read at once.
        waitFor(() -> !maps.historyList.isEmpty());
        ListView list = maps.findViewById(R.id.history_map_list_view);
        // getView builds the first row directly from the adapter, so no layout pass is needed to
        // reach its views.
        View row = list.getAdapter().getView(0, null, list);
        // dated by the clean's start, today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) row.findViewById(R.id.history_map_item_name_text)).getText().toString());
        row.findViewById(R.id.history_map_item_enable_button).performClick();
        waitFor(() -> shadowOf(maps).peekNextStartedActivity() != null);
        ActivityCleanPlan plan = Robolectric.buildActivity(ActivityCleanPlan.class,
                shadowOf(maps).getNextStartedActivity()).setup().get();
        waitFor(() -> plan.mapController.getCleanPlanInfo() != null);
        assertEquals(2, plan.mapController.getCleanPlanInfo().getCleanRoomNumber());

        ((EditText) plan.findViewById(R.id.clean_plan_name_edit)).setText("Flat");
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        // Calls the room-naming dialog for room 5 directly instead of tapping the map.
        plan.showRoomSelectDialog((byte) 5);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_custom_rename_edit)).setText("Study");
        name.findViewById(R.id.dialog_positive_button).performClick();
        // The second "next" saves the plan; the screen finishing and the insert toast confirm it.
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        waitFor(plan::isFinishing);
        assertEquals(app.getString(R.string.plan_insert_success), ShadowToast.getTextOfLatestToast());
        // back on the home the map manager asks the robot again: it kept the names
        homeController.pause().resume();
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> "Flat".equals(home.mapNameText.getText().toString()));
        assertEquals("Study", home.memoryMaps.get(0).getCleanPlanInfo().getCleanRoomList().get(0).getCleanName());
    }

    @Test
    public void quietHoursVolumeAndResetReachTheRobot() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        // Clears earlier toasts, so the success toast found next can only come from this switch
        // tap.
        ShadowToast.reset();
        setting.findViewById(R.id.setting_quiet_switch_layout).performClick();
        waitFor(() -> app.getString(R.string.setting_setting_success).equals(ShadowToast.getTextOfLatestToast()));
        // quiet hours were on (the default): the tap turns them off and hides their window
        assertFalse(setting.quietSwitch.isChecked());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_quiet_time_layout).getVisibility());

        SeekBar volume = setting.findViewById(R.id.setting_voice_seek_bar);
        volume.setProgress(6);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand as a
        // finger release would call it.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // The stored volume is the bar's progress plus one: progress 6 gives volume 7.
        assertEquals(7, SpUtil.getInt2(app, "cleanRobot", "volume", -1));
        waitFor(() -> setting.pendingAction == 0);

        setting.findViewById(R.id.setting_reset_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The reset is confirmed in its dialog; the send-success toast appears once the robot
        // answers.
        waitFor(() -> app.getString(R.string.setting_send_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLostNetworkOffersTheConnectHelp() {
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The broadcast lets the app's connectivity
        // receiver see that.
        shadowOf(net).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> app.getString(R.string.home_warn_connect).equals(text(R.id.home_warn_button)));
        home.findViewById(R.id.home_warn_button).performClick();
        // The warning button, now offering connect help, starts ActivityConnectHelp.
        assertEquals(ActivityConnectHelp.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void suctionPowerIsSentAndFollowsTheRobotsReport() {
        home.findViewById(R.id.home_power_mode_layout).performClick();
        Dialog power = ShadowDialog.getLatestDialog();
        SeekBar seek = power.findViewById(R.id.dialog_power_seek_bar);
        assertTrue(seek.isEnabled()); // the robot reports its dust box (the data file's), so suction can be set
        seek.setProgress(seek.getMax()); // dragged to its end: turbo
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek); // sends 3044 [1, 3]
        assertFalse(power.isShowing());
        // The bar is moved back to 0, so reading progress 2 later can only come from the dialog
        // reloading the robot's report.
        seek.setProgress(0);
        // the dialog sets its bar from the level the robot reports (cleanPerference 3: turbo)
        waitFor(() -> {
            home.findViewById(R.id.home_power_mode_layout).performClick();
            return seek.getProgress() == 2;
        });
    }

    @Test
    public void aStoredMapIsPutInUse() {
        // the live map's plan lists the robot's maps; the map manager shows the stored ones (4022)
        waitFor(() -> home.mapInfos != null && home.mapInfos.size() == 1 && home.memoryMaps.size() == 1);
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> home.mapManageDialog.isShowing());
        home.mapManageDialog.findViewById(R.id.map_manage_enable_button).performClick(); // UserSelectMapPlan
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is open at once and stays open until the robot answers.
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing()); // the robot's 3520: the map is in use
    }

    @Test
    public void theRobotAsksToKeepTheMapOfAFullCleanAndHearsNo() {
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1);
        home.stopClean(home);
        // the clean's end: the robot's binary 4021 opens the keep-the-map question
        waitFor(() -> home.mapSaveDialog != null && home.mapSaveDialog.isShowing());
        // mapSavePending is set while the question waits for an answer.
        assertTrue(home.mapSavePending);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_negative_button).performClick(); // not kept: DeviceSetWaitingMaps(0)
        assertFalse(home.mapSaveDialog.isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing()); // the robot's 3508: the home asks for the map again
        // After the "no", waiting maps stay off and areaCleanFlag stays 0, so the home still has
        // no kept full map.
        assertFalse(home.waitingMapsEnabled);
        assertEquals(0, home.areaCleanFlag); // no kept full map: rooms, areas and walls still wait
    }

    /**
     * Returns null when the view is missing, so comparisons written as "x".equals(text(id)) come
     * out false instead of throwing.
     */
    private String text(int id) {
        TextView v = home.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Polls the condition through Home3Test.waitFor with a limit of 20000. The other test classes
     * in this package import it statically.
     */
    public static void waitFor(BooleanSupplier condition) {
        Home3Test.waitFor(condition, 20000);
    }
}
