package com.quadanex.cleanrobot.ui.home3;

import static com.quadanex.cleanrobot.ui.home3.Home3Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home3.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home3.plan.ActivityPlanList;
import com.quadanex.cleanrobot.ui.home3.plan.ActivityPlanMapSelect;
import com.quadanex.cleanrobot.ui.home3.plan.ActivityPlanSetting;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.robotsdk.conn.req.OrderTaskReq;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.RobotCloudHandler;

/** Plans, history and device settings of the third robot home, against the robot cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Home3JobsTest {
    private Application app;
    private int robotId;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    @After
    public void closeScreens() {
        Home3Test.closeAll(screens);
    }

    /** A fresh start; each test reaches its screens through the S200's home, which signs in and locks the robot. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        robotId = Home3Test.s200ReadyForHome();
    }

    /** The home as the S200's row of the device list opens it, once it has locked the robot and its status shows. */
    private ActivityHome3 openHome() {
        ActivityHome3 home = open(ActivityHome3.class, Home3Test.s200Home());
        waitFor(() -> "100".equals(text(home, R.id.home_battery_text)) && RobotCloudHandler.robot(robotId).has("lockedBy"));
        return home;
    }

    @Test
    public void chargeBaseIsAskedThenSentAndCanBeCancelled() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_charge_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.home_dialog_charge_ok), text(ask, R.id.dialog_text_message));
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> state("workMode") == 5 && home.workStatus == 5);
        // on its way to the base the same button offers to cancel the return
        home.findViewById(R.id.home_charge_layout).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.home_dialog_charge_cancel), text(cancel, R.id.dialog_text_message));
        cancel.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> state("workMode") == 0);
    }

    /** Start, then Dock: the robot heads back and, by its next report, the home shows it charging at its base with no tap. */
    @Test
    public void dockAfterAStartEndsInCharging() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> state("workMode") == 1 && home.workStatus == 1);
        home.findViewById(R.id.home_charge_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> home.workStatus == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the robot reports every 5 s
        // idle and charging: the dock button is greyed out and takes no tap
        waitFor(() -> home.workStatus == 0 && !home.findViewById(R.id.home_charge_layout).isClickable());
        assertEquals(0.5f, home.findViewById(R.id.home_charge_image).getAlpha(), 0);
    }

    @Test
    public void cleanPanelStartsTheChosenMode() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_more_layout).performClick();
        android.widget.GridView modes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_mode_grid_view);
        // position 2 is the edge clean (type 1): the robot reports edge cleaning (25), which the home shows as edge (2)
        modes.performItemClick(null, 2, 2);
        waitFor(() -> state("workMode") == 25 && home.cleanMode == 2);
    }

    @Test
    public void roomsPickedOnTheStoredMapAreCleanedAndLeaveARecord() {
        ActivityHome3 home = openHome();
        // the live map the robot sends on opening has come
        waitFor(() -> home.areaCleanFlag == 1 && home.roomPlanAdapter.getMaps() != null && !home.roomPlanAdapter.getMaps().isEmpty());
        home.findViewById(R.id.home_area_image).performClick(); // room selection
        assertEquals(10, home.cleanMode);
        home.onRoomSelect((byte) 5, true); // a touch on room 5
        home.findViewById(R.id.home_clean_layout).performClick();
        // the robot sweeps the room picked: it reports auto cleaning (1), which the home shows as the room clean (10)
        waitFor(() -> state("workMode") == 1 && home.workStatus == 1 && home.cleanMode == 10);
        JsonObject sent = RobotCloudHandler.robot(robotId).getAsJsonObject("set_setRoomClean");
        assertEquals("[5]", sent.get("roomsID").toString());
        // stopped, the clean is listed in the history
        home.stopClean(home);
        waitFor(() -> state("workMode") == 0);
        ActivityHistory history = open(ActivityHistory.class, new Intent(app, ActivityHistory.class));
        waitFor(() -> history.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mapPanelShowsTheStoredMapAndDeletesIt() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_plan_layout).performClick();
        // the delete button names the map of the live map's plan list, which may come after the list
        waitFor(() -> home.memoryMaps.size() == 1 && home.mapManageDialog.isShowing()
                && home.roomPlanAdapter.getMaps() != null && !home.roomPlanAdapter.getMaps().isEmpty());
        assertEquals("Flat", home.memoryMaps.get(0).getMapName());
        home.mapManageDialog.findViewById(R.id.map_manage_delete_image).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.home_delete_map), text(ask, R.id.dialog_text_message));
        ask.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(2, home.mapSelectIndex);
        // the robot deletes the map and answers; the home takes the answer (the list it asked for
        // first is parsed apart and may come before or after it)
        waitFor(() -> home.mapSelectIndex == 0);
        assertEquals(0, RobotCloudHandler.robot(robotId).getAsJsonArray("maps").size());
    }

    @Test
    public void mapEditOpensTheCleanPlanWhichSavesTheNamedMap() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> home.mapManageDialog.isShowing() && !home.mapInfos.isEmpty());
        home.mapManageDialog.findViewById(R.id.map_manage_edit_button).performClick();
        // the robot takes the map and sends it whole; the plan editor opens on it
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCleanPlan.class.getName(), next.getComponent().getClassName());
        assertEquals(1, RobotCloudHandler.robot(robotId).getAsJsonObject("set_selectMapPlan").get("mapid").getAsInt());
        ActivityCleanPlan plan = open(ActivityCleanPlan.class, next);
        waitFor(() -> plan.mapView.getCleanPlanInfo() != null);
        assertEquals(2, plan.mapView.getCleanPlanInfo().getCleanRoomNumber());

        // saving the plan needs a map name; the robot then keeps the name and the two rooms
        TextView name = plan.findViewById(R.id.clean_plan_name_edit);
        name.setText("");
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        assertEquals(app.getString(R.string.clean_plan_input_map_name), ShadowToast.getTextOfLatestToast());
        name.setText("Home");
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        assertEquals(app.getString(R.string.save), text(plan, R.id.clean_plan_next_text));
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        waitFor(plan::isFinishing);
        JsonObject map = RobotCloudHandler.robot(robotId).getAsJsonArray("maps").get(0).getAsJsonObject();
        assertEquals("Home", map.get("mapname").getAsString());
        assertEquals(2, map.getAsJsonArray("rooms").size());
    }

    @Test
    public void mapListSelectsTheMapOnTheRobot() {
        ActivityHome3 home = openHome();
        // the live map the robot sends on opening carries the map and its plan
        waitFor(() -> home.roomPlanAdapter.getMaps() != null && !home.roomPlanAdapter.getMaps().isEmpty());
        home.findViewById(R.id.home_map_text_layout).performClick();
        Home3Test.layOut(ShadowDialog.getLatestDialog());
        android.widget.ListView maps = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_list);
        maps.performItemClick(null, 0, 0);
        waitFor(() -> RobotCloudHandler.robot(robotId).has("set_selectMapPlan"));
        JsonObject chosen = RobotCloudHandler.robot(robotId).getAsJsonObject("set_selectMapPlan");
        assertEquals(1, chosen.get("mapid").getAsInt());
        assertEquals(1, chosen.get("type").getAsInt());
    }

    @Test
    public void spotCleanNeedsAFinishedMapThenAPoint() {
        ActivityHome3 home = openHome();
        waitFor(() -> home.areaCleanFlag == 1);
        home.clickCleanMode(3);
        home.findViewById(R.id.home_clean_layout).performClick();
        // no point set on the map: nothing is sent
        assertEquals(app.getString(R.string.home_toast_set_point), ShadowToast.getTextOfLatestToast());
        assertEquals(0, state("workMode"));
        // the map reset in the robot's settings: spot clean waits for a finished map again
        ActivityDeviceSetting setting = open(ActivityDeviceSetting.class, new Intent(app, ActivityDeviceSetting.class));
        setting.findViewById(R.id.setting_reset_map_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> state("areaCleanFlag") == 0);
        screens.get(0).pause().resume(); // back on the home, which asks the robot again
        waitFor(() -> home.areaCleanFlag == 0);
        home.clickCleanMode(3);
        assertEquals(app.getString(R.string.home_complete_clean), ShadowToast.getTextOfLatestToast());
    }

    /** The cloud offers a newer package than the S200 runs (standin_devices.json): the home tells, the robot upgrades. */
    @Test
    public void newerFirmwareIsOfferedAndTheRobotUpgrades() {
        ActivityHome3 home = openHome();
        String notice = app.getString(R.string.setting_firmware_upgrade_notice);
        waitFor(() -> shownSaying(notice) != null); // another of the home's dialogs may have opened after it
        shownSaying(notice).findViewById(R.id.dialog_positive_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDeviceSetting.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("update", false));
        open(ActivityDeviceSetting.class, next);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.setting_upgrade_tip), text(ask, R.id.dialog_text_message));
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> "2.0.0".equals(RobotCloudHandler.robot(robotId).get("versionName").getAsString()));
    }

    /** Once the robot socket is logged in the home logs in no more, so the offered package is told once over a minute. */
    @Test
    public void offeredFirmwareIsToldOnceOverAMinute() throws InterruptedException {
        openHome();
        String notice = app.getString(R.string.setting_firmware_upgrade_notice);
        waitFor(() -> shownSaying(notice) != null);
        for (int second = 0; second < 60; second += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // the robot cloud's answers of that time (login, lock, upgrade info) reach the home
            for (int i = 0; i < 15; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(R.id.dialog_text_message) != null && notice.equals(text(d, R.id.dialog_text_message))).count());
    }

    @Test
    public void lostNetworkOffersTheConnectHelp() {
        ActivityHome3 home = openHome();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        TextView warn = home.findViewById(R.id.home_warn_button);
        assertEquals(app.getString(R.string.home_warn_connect), warn.getText().toString());
        warn.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityConnectHelp.class.getName(), next.getComponent().getClassName());
        ActivityConnectHelp help = open(ActivityConnectHelp.class, next);
        assertEquals(app.getString(R.string.connect_help_title), text(help, R.id.title_name));
    }

    @Test
    public void planSettingNeedsADayThenSavesThePlanOnTheRobot() {
        openHome();
        ActivityPlanSetting setting = open(ActivityPlanSetting.class, new Intent(app, ActivityPlanSetting.class)
                .putExtra("MapInfoList", new ArrayList<>()));
        setting.findViewById(R.id.plan_setting_save_text).performClick();
        assertEquals(app.getString(R.string.plan_check_one_tip), ShadowToast.getTextOfLatestToast());
        ((CheckBox) setting.findViewById(R.id.plan_setting_mon_checkbox)).setChecked(true);
        ((CheckBox) setting.findViewById(R.id.plan_setting_fri_checkbox)).setChecked(true);
        setting.findViewById(R.id.plan_setting_save_text).performClick();
        waitFor(setting::isFinishing);
        JsonObject plan = orders().get(0).getAsJsonObject();
        // Sunday is bit 0: Monday and Friday are bits 1 and 5; plan 0 is sent as the whole-map plan 1
        assertEquals(0b100010, plan.get("weekday").getAsInt());
        assertEquals(1, plan.get("planid").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }

    @Test
    public void planListShowsTheRobotsPlansAndDeletesOne() {
        openHome();
        for (int id : new int[]{11, 12}) {
            OrderTaskReq.DataBean plan = new OrderTaskReq.DataBean();
            plan.setOrderid(id);
            plan.setWeekday(127);
            plan.setDay_time(8 * 60);
            plan.setEnable(1);
            plan.setRoom_id_list(new ArrayList<>());
            plan.setRoom_name_list(new ArrayList<>());
            Robot.getMasterRequest().setOrder(robotId, plan);
            waitFor(() -> orders().size() == id - 10);
        }
        ActivityPlanList list = open(ActivityPlanList.class, new Intent(app, ActivityPlanList.class));
        android.widget.ListView rows = list.findViewById(R.id.plan_list_view);
        waitFor(() -> rows.getAdapter().getCount() == 2 && rows.getVisibility() == View.VISIBLE);
        list.onPlanLongClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> orders().size() == 1 && rows.getAdapter().getCount() == 1);
        assertEquals(12, orders().get(0).getAsJsonObject().get("orderid").getAsInt());
    }

    @Test
    public void planMapSelectHandsTheChosenMapAndRoomsToThePlan() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_plan_layout).performClick(); // the home caches the robot's maps
        waitFor(() -> MapCacheManager.getInstance().getMemoryMapList(app).size() == 1);
        OrderTaskReq.DataBean order = new OrderTaskReq.DataBean();
        order.setMapid(1);
        order.setWeekday(2);
        order.setEnable(1);
        order.setRoom_id_list(new ArrayList<>(List.of((byte) 5)));
        order.setRoom_name_list(new ArrayList<>(List.of("Study")));
        Robot.getMasterRequest().setOrder(robotId, order);
        waitFor(() -> orders().size() == 1);
        ActivityPlanList list = open(ActivityPlanList.class, new Intent(app, ActivityPlanList.class));
        android.widget.ListView rows = list.findViewById(R.id.plan_list_view);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        list.onPlanClick(0);
        ActivityController<ActivityPlanSetting> settingScreen = Robolectric.buildActivity(ActivityPlanSetting.class,
                shadowOf(list).getNextStartedActivityForResult().intent);
        screens.add(settingScreen);
        ActivityPlanSetting setting = settingScreen.setup().get();
        setting.findViewById(R.id.plan_setting_clean_map_layout).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        settingScreen.pause();
        ActivityPlanMapSelect select = open(ActivityPlanMapSelect.class, pick);
        assertEquals("Flat", text(select, R.id.map_select_name_text));
        select.findViewById(R.id.plan_map_save_text).performClick(); // the plan's room 5 on "Flat"
        assertEquals(1, shadowOf(select).getResultCode());
        shadowOf(setting).receiveResult(pick, 1, shadowOf(select).getResultIntent());
        settingScreen.resume();
        assertEquals("Flat", text(setting, R.id.plan_setting_clean_map_text));
        setting.findViewById(R.id.plan_setting_save_text).performClick();
        waitFor(setting::isFinishing);
        JsonObject saved = orders().get(0).getAsJsonObject();
        assertEquals(1, saved.get("mapid").getAsInt());
        assertEquals(5, saved.getAsJsonArray("roominfo").get(0).getAsJsonObject().get("roomid").getAsInt());
    }

    @Test
    public void historyGroupsTheCleansByDayAndDeletesThemAll() {
        openHome();
        // the S200's two cleans of one day in standin_devices.json
        ActivityHistory history = open(ActivityHistory.class, new Intent(app, ActivityHistory.class));
        // 10 + 20 minutes and 32.5 m2; one month header and one day row holding both cleans
        waitFor(() -> "30".equals(text(history, R.id.history_time_text)));
        assertEquals("32.5", text(history, R.id.history_area_text));
        android.widget.ListView rows = history.findViewById(R.id.history_list_view);
        assertEquals(2, rows.getAdapter().getCount());
        history.findViewById(R.id.history_delete_image).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        Home3Test.layOut(ask);
        ask.findViewById(R.id.dialog_checkbox_del_all).performClick();
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> history.findViewById(R.id.history_none_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** A full clean from the home, stopped: the robot keeps its record, begun today. */
    private void cleanOnceOnTheHome() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> state("workMode") == 1);
        home.stopClean(home);
        waitFor(() -> state("workMode") == 0);
    }

    @Test
    public void clearingCleansOlderThanThreeDaysKeepsTodays() {
        cleanOnceOnTheHome();
        ActivityHistory history = open(ActivityHistory.class, new Intent(app, ActivityHistory.class));
        android.widget.ListView rows = history.findViewById(R.id.history_list_view);
        String today = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date());
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        history.findViewById(R.id.history_delete_image).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        Home3Test.layOut(ask);
        ask.findViewById(R.id.dialog_checkbox_del_days).performClick();
        ask.findViewById(R.id.dialog_positive_button).performClick();
        // the data file's cleans of 1 December 2026 go once they are three days old; today's stays
        long cutoff = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        int left = 1796119200L * 1000 < cutoff ? 2 : rows.getAdapter().getCount();
        waitFor(() -> rows.getAdapter().getCount() == left);
        View day = rows.getAdapter().getView(1, null, rows);
        assertEquals(today, ((TextView) day.findViewById(R.id.record_item_date_text)).getText().toString());
    }

    @Test
    public void historyMapTakesThePastCleansMapIntoTheCleanPlan() {
        cleanOnceOnTheHome();
        ActivityHistoryMap maps = open(ActivityHistoryMap.class, new Intent(app, ActivityHistoryMap.class));
        waitFor(() -> maps.records.size() > 0);
        android.widget.ListView list = maps.findViewById(R.id.history_map_list_view);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.history_map_item_name_text)).getText().toString());
        new HistoryMapItemSelectListener(maps).onItemClick(0);
        // the robot confirms, then sends the map, which opens the plan editor on it
        waitFor(maps::isFinishing);
        Intent next = shadowOf(maps).getNextStartedActivity();
        assertEquals(ActivityCleanPlan.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getByteArrayExtra("global_data").length > 0);
    }

    @Test
    public void volumeBarAndQuietSwitchGoToTheRobot() {
        openHome();
        ActivityDeviceSetting setting = open(ActivityDeviceSetting.class, new Intent(app, ActivityDeviceSetting.class));
        SeekBar volume = setting.findViewById(R.id.setting_voice_seek_bar);
        // the robot's volume 5 shows as progress 4
        waitFor(() -> volume.getProgress() == 4);
        volume.setProgress(7);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        waitFor(() -> RobotCloudHandler.robot(robotId).getAsJsonObject("voice").get("volume").getAsInt() == 8);
        assertEquals(app.getString(R.string.setting_current_volume_value) + 8, ShadowToast.getTextOfLatestToast());

        Switch quiet = setting.findViewById(R.id.setting_quiet_switch);
        setting.findViewById(R.id.setting_quiet_switch_layout).performClick();
        waitFor(() -> quiet.isChecked() && setting.findViewById(R.id.setting_quiet_time_layout).getVisibility() == View.VISIBLE);
        JsonObject sent = RobotCloudHandler.robot(robotId).getAsJsonObject("quiet");
        assertEquals(1, sent.get("is_open").getAsInt());
        assertEquals(22 * 60, sent.get("begin_time").getAsInt());
    }

    /** The volume the robot reports is kept as it is, so the bar shows it again when the screen comes back. */
    @Test
    public void robotsVolumeIsShownAgainWhenTheSettingsComeBack() {
        openHome();
        ActivityController<ActivityDeviceSetting> c = Robolectric.buildActivity(ActivityDeviceSetting.class, new Intent(app, ActivityDeviceSetting.class));
        screens.add(c);
        SeekBar volume = c.setup().get().findViewById(R.id.setting_voice_seek_bar);
        waitFor(() -> volume.getProgress() == 4);
        c.pause().resume();
        assertEquals(4, volume.getProgress());
    }

    /** The S200's dust box takes water and its mop is fitted (standin_devices.json): both bars of its dialog reach the robot. */
    @Test
    public void suctionAndWaterLevelsChosenInTheDialogReachTheRobot() {
        ActivityHome3 home = openHome();
        home.findViewById(R.id.home_power_mode_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar power = dialog.findViewById(R.id.dialog_power_seek_bar);
        SeekBar water = dialog.findViewById(R.id.dialog_water_seek_bar);
        assertTrue(power.isEnabled() && water.isEnabled());
        power.setProgress(2); // turbo: suction 3
        shadowOf(power).getOnSeekBarChangeListener().onStopTrackingTouch(power);
        waitFor(() -> state("cleanPerference") == 3);
        water.setProgress(2); // high water: level 13
        shadowOf(water).getOnSeekBarChangeListener().onStopTrackingTouch(water);
        waitFor(() -> state("waterlevel") == 13);
        assertEquals(3, state("cleanPerference"));
    }

    @Test
    public void resetAsksThenRestoresTheRobotsDefaults() {
        openHome();
        ActivityDeviceSetting setting = open(ActivityDeviceSetting.class, new Intent(app, ActivityDeviceSetting.class));
        setting.findViewById(R.id.setting_quiet_switch_layout).performClick();
        waitFor(() -> ((Switch) setting.findViewById(R.id.setting_quiet_switch)).isChecked());
        setting.findViewById(R.id.setting_reset_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> app.getString(R.string.setting_reset_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, RobotCloudHandler.robot(robotId).getAsJsonObject("set_device_ctrl").get("ctrltype").getAsInt());
        // the screen reads the robot's settings again: quiet time back off
        waitFor(() -> !((Switch) setting.findViewById(R.id.setting_quiet_switch)).isChecked());
        assertEquals(0, RobotCloudHandler.robot(robotId).getAsJsonObject("quiet").get("is_open").getAsInt());
    }

    private JsonArray orders() {
        JsonObject r = RobotCloudHandler.robot(robotId);
        return r.has("orders") ? r.getAsJsonArray("orders") : new JsonArray();
    }

    private int state(String key) {
        return RobotCloudHandler.robot(robotId).getAsJsonObject("state").get(key).getAsInt();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Dialog shownSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.dialog_text_message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
