/*
 * Walks the first robot model's screens as a user would under Robolectric, with the phone's Wi-Fi
 * and connectivity set through shadows. The tests cover Wi-Fi setup through ActivityWifiConfig and
 * ActivityDeviceConnect, then the home's commands, plans, history, settings, manual control and
 * map editing. Robot replies come over the link that BridgeService.initData sets up in setUp.
 * Shared state includes the RobotState fields, the "cleanRobot" SpUtil preferences and the robot
 * state NativeCaller.reset restores in openHome. next builds the screen the last intent named,
 * back returns a result to an opener kept as a controller, and waits move the main looper clock
 * while polling.
 */
package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.device.ActivityConfigTip;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceConnect;
import com.quadanex.cleanrobot.ui.device.ActivityWifiConfig;
import com.quadanex.cleanrobot.ui.home.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home.history.ActivityHistoryDetail;
import com.quadanex.cleanrobot.ui.home.plan.ActivityPlanList;
import com.quadanex.cleanrobot.ui.home.plan.ActivityPlanSetting;
import com.quadanex.cleanrobot.ui.home3.Home3Test;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.views.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.AppCloudHandler;
import stubserver.OwnCloudRobots;
import stubserver.StubServer;

/** First robot model: Wi-Fi setup and connect, home status and commands, through the robot link stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CleanRobotHomeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        RobotApplication.init(0);
        BridgeService.getInstance(app).initData();
    }

    /**
     * Makes the phone look connected to the given Wi-Fi. WifiManager reports a WifiInfo with that
     * SSID and ConnectivityManager a connected TYPE_WIFI network, so screens that read either
     * service see the same network.
     */
    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The Wi-Fi screen hands the home network to the connect screen, which finds the robot's access point. */
    private ActivityDeviceConnect startConnect() {
        joinWifi("HomeNet");
        ActivityWifiConfig config = Robolectric.buildActivity(ActivityWifiConfig.class).setup().get();
        ((EditText) config.findViewById(R.id.wifi_config_password_edit)).setText("secret12");
        // Submitting the form opens a confirm dialog, and its positive button starts the next
        // screens.
        config.findViewById(R.id.wifi_config_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Intent next = shadowOf(config).getNextStartedActivity();
        // Intents without a component are skipped until the one naming a screen class comes up.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(config).getNextStartedActivity(); // the location and Wi-Fi settings screens
        }
        assertEquals(ActivityDeviceConnect.class.getName(), next.getComponent().getClassName());
        // The access point's SSID has the "Caldator-" prefix that also appears in the failure
        // message. It is set before the connect screen is built, so that screen's first scan sees
        // it.
        ScanResult ap = new ScanResult();
        ap.SSID = "Caldator-1A2B";
        ap.BSSID = "02:11:22:33:44:55";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));
        // The Wi-Fi screen's intent is passed unchanged, so its extras (the home network) reach
        // the connect screen.
        return Robolectric.buildActivity(ActivityDeviceConnect.class, next).setup().get();
    }

    /** The phone joins (or fails to join) the robot's access point. */
    private void answerApJoin(boolean joined) {
        // Waits until the connect screen has registered a network callback, then answers every
        // registered one: onAvailable with the active network for a join, onUnavailable for a
        // failure.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        settle(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (joined) {
                callback.onAvailable(cm.getActiveNetwork());
            } else {
                callback.onUnavailable();
            }
        }
    }

    @Test
    public void wifiSetupConnectsAndBindsTheRobot() {
        ActivityDeviceConnect screen = startConnect();
        answerApJoin(true);
        TextView progress = screen.findViewById(R.id.device_progress_text);
        // the robot joins the home network and is bound long before the 120 s timeout: unpaused, the
        // frames of the 120 s progress animation would run it to its end (the timeout) in one idle
        ShadowChoreographer.setPaused(true);
        waitFor(() -> screen.findViewById(R.id.device_connect_iv_finish).getVisibility() == View.VISIBLE);
        // The progress text has reached its end value.
        assertEquals("100%", progress.getText().toString());
        assertEquals(app.getString(R.string.device_wifi_binding_success), text(screen.getWindow().getDecorView(), R.id.device_tv_binding));
        assertEquals(1004, RobotState.currentRoomId); // the new M6 of the data file, waiting for setup
        screen.findViewById(R.id.device_connect_button).performClick(); // the bound robot's home (ctrl v3.0)
        assertEquals(ActivityHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectFailureIsRetriedByJoiningTheRobotByHand() {
        ActivityDeviceConnect failed = startConnect();
        answerApJoin(false);
        // The failed join ends in a dialog, whose expected message comes from the same string
        // resource formatted with the prefix "Caldator-".
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dialog_text_message);
        assertEquals(app.getString(R.string.device_search_wifi_fail_hand, "Caldator-"), message.getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // The dialog's positive button returns to the Wi-Fi setup screen, which is submitted again
        // without its password field being set.
        ActivityWifiConfig again = next(failed, ActivityWifiConfig.class);
        again.findViewById(R.id.wifi_config_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Intent manual = shadowOf(again).getNextStartedActivity();
        while (manual.getComponent() == null) {
            manual = shadowOf(again).getNextStartedActivity();
        }
        // Kept as a controller so the screen can be paused and resumed below.
        org.robolectric.android.controller.ActivityController<ActivityDeviceConnect> retry =
                Robolectric.buildActivity(ActivityDeviceConnect.class, manual).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick(); // to the Wi-Fi settings
        // While the settings are open, the phone joins the robot's access point by hand.
        joinWifi("Caldator-1A2B");
        // Pausing and resuming brings the screen back to the front, as after returning from the
        // Wi-Fi settings. With the phone now on "Caldator-1A2B", the progress layout appears.
        retry.pause().resume();
        settle(() -> retry.get().findViewById(R.id.device_progress_layout_all).getVisibility() == View.VISIBLE);
    }

    @Test
    public void wifiListLetsTheUserPickOneOfSeveralRobots() {
        joinWifi("HomeNet");
        ScanResult first = new ScanResult();
        first.SSID = "Caldator-1A2B";
        ScanResult second = new ScanResult();
        first.BSSID = "02:11:22:33:44:55";
        second.SSID = "Caldator-3C4D";
        second.BSSID = "02:11:22:33:44:66";
        // Two access points carry the robot prefix, so the connect screen shows a list dialog with
        // both instead of picking one.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.Arrays.asList(first, second));
        // Built from a bare intent: only the scan results matter for the list.
        ActivityDeviceConnect screen = Robolectric.buildActivity(ActivityDeviceConnect.class, new Intent(app, ActivityDeviceConnect.class)).setup().get();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView aps = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wifi_list_view);
        assertEquals(2, aps.getAdapter().getCount());
        // Clicking row 1 picks "Caldator-3C4D", and the binding label then starts with that SSID.
        aps.performItemClick(row(aps, 1), 1, 1);
        assertTrue(text(screen.getWindow().getDecorView(), R.id.device_tv_binding).startsWith("Caldator-3C4D"));
    }

    @Test
    public void configTipSignsInCountsDownAndLeadsToWifiSetup() {
        joinWifi("HomeNet");
        // A plain Activity calls ActivityConfigTip.start, and next then builds the tip screen from
        // the intent it started.
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A name unique to this run, so the registration step always meets a new user.
        String user = "tip" + System.nanoTime() + "@example.com";
        ActivityConfigTip.start(list, user, "pw", "v3.0", "", "", 1);
        ActivityConfigTip tip = next(list, ActivityConfigTip.class);
        View check = tip.findViewById(R.id.config_check_layout);
        // The check row stays disabled until the sign-in and the countdown are over.
        assertFalse(check.isEnabled());
        // a new user is registered on the robot's server, then signed in; the light tip counts down
        waitFor(() -> check.isEnabled() && RobotState.currentMapName != null && RobotState.currentMapName.startsWith("session-"));
        assertEquals(app.getString(R.string.device_config_light_tip), text(tip.getWindow().getDecorView(), R.id.config_light_text));
        // Ticking the check enables the next button, which leads to the Wi-Fi setup screen.
        check.performClick();
        assertTrue(tip.findViewById(R.id.config_next_button).isEnabled());
        tip.findViewById(R.id.config_next_button).performClick();
        assertEquals(ActivityWifiConfig.class.getName(), shadowOf(tip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configTipOfANewModelRobotKeepsTheRobotCloudsUser() {
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Uses the account from the app cloud's data together with the password AppCloudHandler
        // holds for it.
        String user = OwnCloudRobots.appCloud().getAsJsonObject("account").get("username").getAsString();
        ActivityConfigTip.start(list, user, (String) AppCloudHandler.account(user).get("password"), "v5.0", "", "", 1);
        next(list, ActivityConfigTip.class);
        // signed in over the robot cloud's socket: the answer's user is kept (its name)
        waitFor(() -> user.equals(RobotState.controlVersion));
    }

    @Test
    public void connectTimesOutWhenTheRobotNeverAnswers() {
        // no home network handed over: the robot cannot join and never answers
        Intent intent = new Intent(app, ActivityDeviceConnect.class);
        ScanResult ap = new ScanResult();
        ap.SSID = "Caldator-1A2B";
        ap.BSSID = "02:11:22:33:44:55";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));
        // Logs already on the server are counted first, so the last wait only passes after a new
        // upload.
        int logs = stubserver.RobotCloudHandler.logs().size();
        ActivityDeviceConnect screen = Robolectric.buildActivity(ActivityDeviceConnect.class, intent).setup().get();
        // The phone joins the robot's access point, but the robot never reports back.
        answerApJoin(true);
        waitFor(() -> screen.findViewById(R.id.device_progress_layout_all).getVisibility() == View.VISIBLE);
        // 125 s of main-looper time runs past the 120 s connect timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        waitFor(() -> screen.findViewById(R.id.device_tv_config_failed).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.device_config_fail),
                ((TextView) screen.findViewById(R.id.device_tv_config_failed)).getText().toString());
        // The OK button appears along with the failure text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.device_connect_button_ok).getVisibility());
        // the failed setup's step times are kept by the log provider and reach the robot cloud
        waitFor(() -> stubserver.RobotCloudHandler.logs().size() > logs);
    }

    @Test
    public void homeShowsStatusAndStartPauseDockAreAnswered() {
        // openHome has already waited for the status, and the idle robot's clean label reads
        // start.
        ActivityHome home = openHome();
        TextView clean = home.findViewById(R.id.home_clean_text);
        waitFor(() -> app.getString(R.string.home_status_start).contentEquals(clean.getText()));

        // Each tap toggles the robot: after starting, the label reads pause; after pausing, it
        // reads start again.
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> app.getString(R.string.home_status_pause).contentEquals(clean.getText()));
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> app.getString(R.string.home_status_start).contentEquals(clean.getText()));

        // Sending the robot to its base asks for confirmation first.
        home.findViewById(R.id.home_charge_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        TextView charge = home.findViewById(R.id.home_charge_text);
        // The charge text itself is not fixed; only its change after the robot answers is checked.
        String before = charge.getText().toString();
        waitFor(() -> !before.contentEquals(charge.getText()));
    }

    /** The home as a user opens it (signed in, the M6's row of the device list tapped), once the robot's status has arrived. */
    private org.robolectric.android.controller.ActivityController<ActivityHome> homeController;

    private ActivityHome openHome() {
        NativeCaller.reset(); // the robot as the data file gives it: idle, reporting fault 500
        // Devices.list() gives the app's device list screen, and the home is opened by tapping the
        // row with serial "SN0001001".
        android.app.Activity list = com.caldator.robot.activity.Devices.list();
        com.caldator.robot.activity.Devices.row(list.findViewById(com.caldator.robot.R.id.lv_buy_device), "SN0001001").performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), open.getComponent().getClassName());
        // Kept in homeController so tests can later pause or destroy this home or return results
        // to it.
        homeController = Robolectric.buildActivity(ActivityHome.class, open).setup();
        ActivityHome home = homeController.get();
        waitFor(() -> home.findViewById(R.id.home_clean_layout).isClickable());
        return home;
    }

    /** A full clean started and stopped on the home, as a user does: the robot leaves its record. */
    private void cleanOnce() {
        ActivityHome home = openHome();
        home.findViewById(R.id.home_clean_layout).performClick();
        // Status is 1 once the start is answered and 0 after stopClean.
        waitFor(() -> home.mCurrentWorkStatus == 1);
        home.stopClean(home);
        waitFor(() -> home.mCurrentWorkStatus == 0);
    }

    /** The screen that opened another is in front again (it takes the robot's replies from then on). */
    private static void back(org.robolectric.android.controller.ActivityController<?> screen, android.app.Activity closed) {
        // Gives the opener's onActivityResult the closed screen's result code with no data.
        // closed.getIntent() lets Robolectric match the request the opener made. The pause and
        // resume then put the opener back in the foreground, as when a screen finishes on a
        // device.
        shadowOf(screen.get()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), null);
        screen.pause().resume();
    }

    /**
     * Takes the next started intent from the opener, fails unless it names the given type, and
     * builds and sets up that screen with it.
     */
    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds the row view through the adapter with the list as parent, so its children can be read
     * or clicked without the list being laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void lostNetworkOnTheHomeOffersTheConnectHelp() {
        ActivityHome home = openHome();
        // With no active network and the connectivity broadcast sent, the home sees the phone
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TextView warn = home.findViewById(R.id.home_warn_button);
        waitFor(() -> app.getString(R.string.home_warn_connect).contentEquals(warn.getText()));
        // The warning also works as a button that opens the connection help.
        warn.performClick();
        next(home, com.quadanex.cleanrobot.ui.device.ActivityConfigHelp.class);
    }

    @Test
    public void edgeCleanStartsFromTheModeListAndBackStopsIt() {
        ActivityHome home = openHome();
        TextView title = home.findViewById(R.id.home_title_text);
        home.clickCleanMode(2); // edge
        waitFor(() -> app.getString(R.string.home_mode_edge).contentEquals(title.getText()));
        // Back during the edge clean first asks whether to leave that mode; confirming returns the
        // title to auto.
        home.onBackPressed();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_message);
        assertEquals(app.getString(R.string.home_dialog_exit_mode_edge), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> app.getString(R.string.home_mode_auto).contentEquals(title.getText()));
    }

    @Test
    public void twiceCleanIsSwitchedOnAfterTheTipAndOffAtOnce() {
        ActivityHome home = openHome();
        Home3Test.waitForRobotLinkReplies(); // the status the home asked for on opening is in before the tap, as a user sees it
        // Mode 3 is switched on only after its tip dialog is confirmed.
        home.clickCleanMode(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> home.mCleanModeList.get(3).isEnable());
        // The second tap turns it off without any dialog.
        home.clickCleanMode(3);
        waitFor(() -> !home.mCleanModeList.get(3).isEnable());
    }

    @Test
    public void homeShowsTheBatteryPercentAndTheRobotsMap() {
        ActivityHome home = openHome();
        // The battery text shows the robot's 100 with no percent sign.
        waitFor(() -> "100".equals(text(home.getWindow().getDecorView(), R.id.home_battery_text)));
        waitFor(() -> home.mRobotMapApi.isShowArea()); // the map the home asked the robot for
    }

    @Test
    public void homeDrawsTheRobotsMapCellsAsFloorAndWalls() {
        ActivityHome home = openHome();
        // the map layer's picture, one pixel a cell: the robot's 8 x 6 map, walls round the floor
        waitFor(() -> mapPicture(home) != null);
        android.graphics.Bitmap map = mapPicture(home);
        assertEquals(8, map.getWidth());
        // (3, 3) lies inside the walls, on a floor cell.
        int floor = map.getPixel(3, 3);
        assertTrue(android.graphics.Color.alpha(floor) > 0 && android.graphics.Color.red(floor) > 200); // light floor, not the blue
        assertEquals(0, android.graphics.Color.alpha(map.getPixel(0, 0))); // a wall shows the view's own colour
    }

    /**
     * Reaches the map bitmap through private fields: the map view's "renderer", that renderer's
     * "pathLayer" and that layer's "mapBitmap". Renaming any of them breaks the lookup. The bitmap
     * is null until the map has been drawn, which is why callers wait for it.
     */
    private static android.graphics.Bitmap mapPicture(ActivityHome home) {
        Object renderer = org.robolectric.util.ReflectionHelpers.getField(home.mRobotMapApi.getView(), "renderer");
        Object grid = org.robolectric.util.ReflectionHelpers.getField(renderer, "pathLayer");
        return org.robolectric.util.ReflectionHelpers.getField(grid, "mapBitmap");
    }

    @Test
    public void planIsAddedEditedAndDeletedOnTheRobot() {
        // The plan list works on the robot with id 1001.
        RobotState.currentRoomId = 1001;
        NativeCaller.SendCommand(3014, new String[0]); // a robot fresh from reset: no plans
        // Kept as a controller so back() can hand it the setting screens' results.
        org.robolectric.android.controller.ActivityController<ActivityPlanList> screen = Robolectric.buildActivity(ActivityPlanList.class).setup();
        ActivityPlanList list = screen.get();
        ListView rows = list.findViewById(R.id.plan_list_view);
        // With no plans the empty layout is shown.
        waitFor(() -> list.findViewById(R.id.plan_none_layout).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.plan_add_image).performClick();
        ActivityPlanSetting add = next(list, ActivityPlanSetting.class);
        ((CheckBox) add.findViewById(R.id.plan_setting_mon_checkbox)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.plan_setting_wed_checkbox)).setChecked(true);
        // The time pickers are read, not set, so the expected time follows whatever values they
        // start on.
        int hour = ((LoopView) add.findViewById(R.id.plan_setting_left_loop_view)).getSelectedItem();
        int minute = ((LoopView) add.findViewById(R.id.plan_setting_right_loop_view)).getSelectedItem();
        add.findViewById(R.id.plan_setting_save_text).performClick();
        waitFor(add::isFinishing);
        // Returns the list to the front, where it takes the robot's updated plans.
        back(screen, add);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        String[] days = app.getResources().getStringArray(R.array.plan_weeks);
        assertEquals(String.format("%02d:%02d", hour, minute), text(row(rows, 0), R.id.plan_item_time_text));
        // The days array has Monday at index 1 and Wednesday at 3, matching the two ticked boxes;
        // the summary ends with them joined by a space.
        assertTrue(text(row(rows, 0), R.id.plan_item_summery_text).endsWith(days[1] + " " + days[3]));

        // editing opens the plan with its days and sends it back under the same id
        row(rows, 0).findViewById(R.id.plan_item_layout).performClick();
        ActivityPlanSetting edit = next(list, ActivityPlanSetting.class);
        // The edit screen opens with the plan's days already ticked.
        assertTrue(((CheckBox) edit.findViewById(R.id.plan_setting_wed_checkbox)).isChecked());
        ((CheckBox) edit.findViewById(R.id.plan_setting_wed_checkbox)).setChecked(false);
        edit.findViewById(R.id.plan_setting_save_text).performClick();
        waitFor(edit::isFinishing);
        back(screen, edit);
        // With Wednesday unticked the summary ends with a comma and Monday alone. The count stays
        // 1, so the save replaced the plan instead of adding one.
        waitFor(() -> text(row(rows, 0), R.id.plan_item_summery_text).endsWith("," + days[1]));
        assertEquals(1, rows.getAdapter().getCount());

        // A long click offers deletion; confirming it removes the only plan and brings back the
        // empty layout.
        row(rows, 0).findViewById(R.id.plan_item_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0 && list.findViewById(R.id.plan_none_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void planWithoutDaysIsRefused() {
        ActivityPlanSetting add = Robolectric.buildActivity(ActivityPlanSetting.class).setup().get();
        // With no day ticked, saving is refused with a toast and the screen stays open.
        add.findViewById(R.id.plan_setting_save_text).performClick();
        assertEquals(app.getString(R.string.plan_check_one_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void finishedCleanIsListedDetailedAndDeleted() {
        // The time argument is one second past now, in epoch seconds.
        NativeCaller.SendCommand(3006, new String[]{"1", "0", String.valueOf(System.currentTimeMillis() / 1000 + 1)});
        cleanOnce();
        org.robolectric.android.controller.ActivityController<ActivityHistory> screen = Robolectric.buildActivity(ActivityHistory.class).setup();
        ActivityHistory history = screen.get();
        ListView rows = history.findViewById(R.id.history_list_view);
        // a month title, then the day of the record
        waitFor(() -> history.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == 2);
        // Row 1 is the record under the month title at row 0.
        rows.performItemClick(row(rows, 1), 1, 1);
        ActivityHistoryDetail detail = next(history, ActivityHistoryDetail.class);
        assertEquals(app.getString(R.string.home_mode_auto), text(detail.getWindow().getDecorView(), R.id.history_detail_clean_mode_text));

        // Deleting from the detail screen needs confirmation. The detail then finishes, and back()
        // lets the list reload, now empty.
        detail.findViewById(R.id.history_detail_delete_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(detail::isFinishing);
        back(screen, detail);
        waitFor(() -> history.findViewById(R.id.history_none_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearingOldRecordsKeepsTodaysAndClearingAllEmptiesTheList() {
        cleanOnce();
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        waitFor(() -> history.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE);
        // The delete icon opens a dialog with radio options for which records to clear.
        history.findViewById(R.id.history_delete_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.dialog_checkbox_del_days)).setChecked(true);
        // With the days option only older records go, so today's record keeps the list visible.
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // One second of main-looper time lets the deletion finish before the list is checked
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> history.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE);
        history.findViewById(R.id.history_delete_image).performClick();
        ((android.widget.RadioButton) dialog.findViewById(R.id.dialog_checkbox_del_all)).setChecked(true);
        // With the all option the list empties.
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> history.findViewById(R.id.history_none_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyMapListsRecordsAndAsksTheRobotForTheChosenMap() {
        cleanOnce();
        ActivityHistoryMap maps = Robolectric.buildActivity(ActivityHistoryMap.class).setup().get();
        ListView rows = maps.findViewById(R.id.history_map_list_view);
        // Waits until the record list has at least one row.
        waitFor(() -> maps.findViewById(R.id.history_map_layout).getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 0);
        // The row's enable button asks the robot for that record's map.
        row(rows, 0).findViewById(R.id.history_map_item_enable_button).performClick();
        waitFor(() -> shadowOf(maps).peekNextStartedActivity() != null);
        // the robot sends the chosen record's map: the clean plan screen names it and saves it
        ActivityCleanPlan plan = next(maps, ActivityCleanPlan.class);
        // The history map screen finishes as it opens the clean plan screen.
        assertTrue(maps.isFinishing());
        waitFor(() -> plan.mapView.getCleanPlanInfo() != null);
        // The received map has 2 rooms.
        assertEquals(2, plan.mapView.getCleanPlanInfo().getCleanRoomNumber());
        ((EditText) plan.findViewById(R.id.clean_plan_name_edit)).setText("Ground floor");
        // The first next press shows the typed name as the title, and the second finishes the
        // screen.
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        assertEquals("Ground floor", text(plan.getWindow().getDecorView(), R.id.clean_plan_title_text));
        plan.findViewById(R.id.clean_plan_next_text).performClick();
        waitFor(plan::isFinishing);
    }

    @Test
    public void settingSwitchesAndVolumeAreSetOnTheRobot() {
        RobotState.currentRoomId = 1001;
        RobotState.robotVersion = "P20.3.0";
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        // Waits until the screen has read the robot's settings: auto upgrade on and a time zone
        // shown.
        waitFor(() -> setting.autoUpgradeSwitch.isChecked() && setting.timeZoneText.length() > 0);

        setting.findViewById(R.id.setting_quiet_switch_layout).performClick(); // on -> off at once
        waitFor(() -> !setting.quietSwitch.isChecked());
        setting.findViewById(R.id.setting_quiet_switch_layout).performClick(); // off -> on after the tip
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> setting.quietSwitch.isChecked());

        // Turning voice off also disables the volume bar and stores voiceMode 0.
        setting.findViewById(R.id.setting_voice_switch_layout).performClick();
        waitFor(() -> !setting.voiceSwitch.isChecked() && !setting.voiceSeekBar.isEnabled());
        assertEquals(0, SpUtil.getInt2(app, "cleanRobot", "voiceMode", -1));
        setting.findViewById(R.id.setting_voice_switch_layout).performClick();
        // Each step waits for pendingCommand to be back at 0 before the next command is sent.
        waitFor(() -> setting.voiceSwitch.isChecked() && setting.pendingCommand == 0);

        // the memory map (on) and carpet boost (off) are asked the other way; the robot's answer flips them
        setting.findViewById(R.id.setting_memory_map_switch_layout).performClick();
        waitFor(() -> !setting.memoryMapSwitch.isChecked() && setting.pendingCommand == 0);
        // The flipped states are also stored in the "cleanRobot" preferences: 0 for
        // historyMapEnable and 1 for carpetTurboEnable.
        assertEquals(0, SpUtil.getInt2(app, "cleanRobot", "historyMapEnable", -1));
        setting.findViewById(R.id.setting_carpet_turbo_switch_layout).performClick();
        waitFor(() -> setting.carpetTurboSwitch.isChecked() && setting.pendingCommand == 0);
        assertEquals(1, SpUtil.getInt2(app, "cleanRobot", "carpetTurboEnable", -1));

        // Progress 4 is shown and stored as volume 5, the progress plus 1. onStopTrackingTouch is
        // called by hand because no real drag happens.
        setting.voiceSeekBar.setProgress(4);
        shadowOf(setting.voiceSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(setting.voiceSeekBar);
        assertEquals(app.getString(R.string.setting_current_volume_value) + 5, ShadowToast.getTextOfLatestToast());
        waitFor(() -> setting.pendingCommand == 0);
        assertEquals(5, SpUtil.getInt2(app, "cleanRobot", "volume", -1));

        setting.findViewById(R.id.setting_auto_upgrade_switch_layout).performClick();
        waitFor(() -> !setting.autoUpgradeSwitch.isChecked());
        // the robot keeps it: a new settings screen reads it back as off
        SpUtil.putInt(app, "cleanRobot", "autoInstall", 1);
        ActivityDeviceSetting again = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        // Because 1 was written to autoInstall first, both the off switch and the stored 0 can
        // only come from the robot's answer.
        waitFor(() -> !again.autoUpgradeSwitch.isChecked() && SpUtil.getInt2(app, "cleanRobot", "autoInstall", -1) == 0);
        // Switches auto upgrade on again from the new screen.
        again.findViewById(R.id.setting_auto_upgrade_switch_layout).performClick();
        waitFor(() -> again.autoUpgradeSwitch.isChecked());
    }

    @Test
    public void nickNameClockAndResetAreSetOnTheRobot() {
        RobotState.currentRoomId = 1001;
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        waitFor(() -> setting.timeZoneText.length() > 0);
        // The nick name row opens an edit dialog, and its positive button sends the name.
        setting.findViewById(R.id.setting_nick_name_layout).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit_text)).setText("Hall robot");
        rename.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> "Hall robot".contentEquals(setting.nickNameText.getText()));
        // RobotState.robotSn holds the new name afterwards.
        assertEquals("Hall robot", RobotState.robotSn);

        // The default time zone is changed only for the clock step and restored in finally, so
        // later tests keep the original zone.
        TimeZone before = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            setting.findViewById(R.id.setting_time_zone_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
            // The time zone text shows the phone's zone as sent, and a success toast follows.
            waitFor(() -> "GMT+05:30".contentEquals(setting.timeZoneText.getText()));
            assertEquals(app.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        } finally {
            TimeZone.setDefault(before);
        }

        // voiceMode is set to 0 first so the reset's effect shows: it reads 1 afterwards.
        SpUtil.putInt(app, "cleanRobot", "voiceMode", 0);
        setting.findViewById(R.id.setting_reset_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(setting::isFinishing);
        assertEquals(app.getString(R.string.setting_reset_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SpUtil.getInt2(app, "cleanRobot", "voiceMode", -1));
        // After the reset the settings screen finishes and starts itself again.
        assertEquals(ActivityDeviceSetting.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nickNameWithUnsupportedCharactersIsNotSent() {
        // robotSn is what the name label shows; it is checked unchanged at the end.
        RobotState.robotSn = "Robot";
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        setting.findViewById(R.id.setting_nick_name_layout).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit_text)).setText("Hall \u00e9");
        rename.findViewById(R.id.dialog_positive_button).performClick();
        // A name containing "é" is refused with the not-supported toast.
        assertEquals(app.getString(R.string.setting_nick_name_not_support), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.dialog_edit_text)).setText("");
        rename.findViewById(R.id.dialog_positive_button).performClick();
        // An empty name gets its own toast, and neither attempt reaches the label.
        assertEquals(app.getString(R.string.setting_nick_name_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Robot", setting.nickNameText.getText().toString());
    }

    @Test
    public void manualControlFromMoreDrivesTheRobotUntilBack() {
        ActivityHome home = openHome();
        home.findViewById(R.id.home_more_layout).performClick();
        // The more button opens a grid dialog of modes.
        android.widget.GridView modes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_mode_grid_view);
        modes.performItemClick(null, 0, 0); // manual control
        waitFor(() -> {
            Intent intent = shadowOf(home).peekNextStartedActivity();
            return intent != null && ActivityManualControl.class.getName().equals(intent.getComponent().getClassName());
        });
        ActivityManualControl manual = next(home, ActivityManualControl.class);
        View pad = manual.findViewById(R.id.control_view);
        // Laid out at 600 x 600 so the touch coordinates land on the pad; (300, 60) is near the
        // top centre.
        pad.layout(0, 0, 600, 600);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 60, 0));
        assertEquals(1, manual.manualDirection); // forward
        // The release 500 ms later ends the move, and after a second of main-looper time the
        // direction becomes 5.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 300, 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> manual.manualDirection == 5);
        assertFalse(manual.isFinishing()); // still in manual mode (2)
        // Back leaves manual control and finishes the screen.
        manual.onBackPressed();
        waitFor(manual::isFinishing);
    }

    @Test
    public void areaIsCleanedOnTheMapOfAFullCleanSentBackToTheBase() {
        NativeCaller.DeviceMapIDClearHisttoryMap(); // the robot starts without a map
        ActivityHome home = openHome();
        TextView title = home.findViewById(R.id.home_title_text);
        TextView clean = home.findViewById(R.id.home_clean_text);
        home.findViewById(R.id.home_area_image).performClick();
        // Without a map the area button only shows this toast.
        assertEquals(app.getString(R.string.home_complete_clean), ShadowToast.getTextOfLatestToast());

        // a full clean, sent back: the robot keeps its map, reaches the base and charges there
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> app.getString(R.string.home_status_pause).contentEquals(clean.getText()));
        // The confirmed charge command sends the robot back: status 10 is seen on the way, then 0
        // with chargeStatus 1.
        home.findViewById(R.id.home_charge_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> home.mCurrentWorkStatus == 10);
        waitFor(() -> home.mCurrentWorkStatus == 0 && home.mChargeStatus == 1);
        // The charge button is not clickable while the robot charges.
        assertFalse(home.findViewById(R.id.home_charge_layout).isClickable());

        home.findViewById(R.id.home_area_image).performClick();
        waitFor(() -> app.getString(R.string.home_mode_area).contentEquals(title.getText()));
        home.findViewById(R.id.home_area_edit_image).performClick(); // the area editor opens on the map
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_edit_layout).getVisibility());
        // the GL thread reports the surface size on a device; the new area has its four corners on the map (not NaN)
        View map = home.mRobotMapApi.getView();
        android.opengl.GLSurfaceView.Renderer renderer = org.robolectric.util.ReflectionHelpers.getField(map, "renderer");
        renderer.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        // The add button puts one area on the map, counted with getAreaCount(false).
        home.findViewById(R.id.home_add_layout).performClick();
        assertEquals(1, home.mRobotMapApi.getAreaCount(false));
        float[] area = home.mRobotMapApi.getAreaData().get(0); // id, type, count, then x, y of each point
        assertEquals(4, (int) area[2]);
        for (int i = 3; i < area.length; i++) {
            assertTrue(java.util.Arrays.toString(area), Float.isFinite(area[i]));
        }
        assertTrue(area[7] - area[3] > 0 && area[6] - area[4] < 0); // corners 1 and 3 are apart in x and y
        // Saving closes the editor, and the next start cleans the area.
        home.findViewById(R.id.home_save_layout).performClick();
        waitFor(() -> home.findViewById(R.id.home_edit_layout).getVisibility() != View.VISIBLE);
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> app.getString(R.string.home_status_pause).contentEquals(clean.getText())); // cleaning the area
    }

    @Test
    public void wallSavedDuringACleanComesBackAsAWallInANewHome() {
        NativeCaller.DeviceMapIDClearHisttoryMap(); // the robot starts without walls
        ActivityHome home = openHome();
        home.findViewById(R.id.home_clean_layout).performClick();
        // Waits until the clean is running, the map is shown and the wall button is visible before
        // tapping it.
        waitFor(() -> home.mCurrentWorkStatus == 1 && home.mRobotMapApi.isShowArea() && home.findViewById(R.id.home_wall_layout).isShown());
        home.findViewById(R.id.home_wall_image).performClick(); // the clean pauses and the wall editor opens
        waitFor(() -> home.findViewById(R.id.home_edit_layout).getVisibility() == View.VISIBLE);
        View map = home.mRobotMapApi.getView();
        android.opengl.GLSurfaceView.Renderer renderer = org.robolectric.util.ReflectionHelpers.getField(map, "renderer");
        renderer.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        home.findViewById(R.id.home_add_layout).performClick();
        // getAreaCount(true) counts walls, where getAreaCount(false) counts areas.
        assertEquals(1, home.mRobotMapApi.getAreaCount(true));
        home.findViewById(R.id.home_save_layout).performClick();
        Home3Test.waitForRobotLinkReplies(); // the robot has kept the wall
        // The first home is destroyed so that only the new one takes the robot's replies.
        homeController.pause().stop().destroy();

        ActivityHome again = openHome();
        // The new home shows the wall it got from the robot and no area.
        waitFor(() -> again.mRobotMapApi.getAreaCount(true) == 1 && again.mRobotMapApi.getAreaCount(false) == 0);
    }

    @Test
    public void robotFaultFromTheDataFileShowsOnTheHomeAndItsErrorScreenUntilTheRobotIsStarted() {
        ActivityHome home = openHome();
        // The fault layout appears from the status openHome received.
        waitFor(() -> home.mErrorLayout.getVisibility() == View.VISIBLE);
        home.mErrorLayout.performClick();
        ActivityError error = next(home, ActivityError.class);
        // The error screen's title is the one for fault 500.
        assertEquals(app.getString(R.string.fault_title_500), text(error.getWindow().getDecorView(), R.id.error_title_text));
        error.findViewById(R.id.error_ok_button).performClick();
        assertTrue(error.isFinishing());
        // back() returns the home to the front after the error screen closes.
        back(homeController, error);
        // the user has dealt with it and starts the robot: the fault is gone
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.mCurrentWorkStatus == 1 && home.mErrorLayout.getVisibility() == View.GONE);
        home.stopClean(home);
        // no fault code: nothing to show
        assertTrue(Robolectric.buildActivity(ActivityError.class).setup().get().isFinishing());
    }

    @Test
    public void spotIsReachedCleanedAndLeavesARecord() {
        ActivityHome home = openHome();
        // The power mode button opens a grid of power levels.
        home.findViewById(R.id.home_power_mode_layout).performClick();
        android.widget.GridView powers = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_power_mode_grid_view);
        powers.performItemClick(null, 0, 0); // Eco
        // a full clean: the robot keeps its map, on which a spot can be set
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.mCurrentWorkStatus == 1);
        home.stopClean(home);
        waitFor(() -> home.mCurrentWorkStatus == 0); // its status now has areaCleanFlag 1
        // The same call as in the record test, with a time one second past now.
        NativeCaller.SendCommand(3006, new String[]{"1", "0", String.valueOf(System.currentTimeMillis() / 1000 + 1)});
        home.findViewById(R.id.home_spot_image).performClick();
        waitFor(() -> home.mCurrentWorkStatus == 14); // the robot stands ready for a point
        View map = home.mRobotMapApi.getView();
        // The map view is laid out and its renderer told the 1000 x 1000 size, so the tap at (400,
        // 500) falls on the map.
        map.layout(0, 0, 1000, 1000);
        android.opengl.GLSurfaceView.Renderer renderer = org.robolectric.util.ReflectionHelpers.getField(map, "renderer");
        renderer.onSurfaceChanged(null, 1000, 1000);
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 500, 0));
        // Down and up 50 ms apart at the same point count as a tap, which sets the navigation
        // pose.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 400, 500, 0));
        assertTrue(home.mRobotMapApi.getNavigationPose() != null);
        home.findViewById(R.id.home_clean_layout).performClick(); // DeviceMapIDNavigateMove(1, the point)
        waitFor(() -> home.mCurrentWorkStatus == 7); // on its way
        waitFor(() -> home.mCurrentWorkStatus == 6); // at the point, cleaning round it
        waitFor(() -> home.mCurrentWorkStatus == 0); // done
        org.robolectric.android.controller.ActivityController<ActivityHistory> screen = Robolectric.buildActivity(ActivityHistory.class).setup();
        ListView rows = screen.get().findViewById(R.id.history_list_view);
        // The adapter may still be null before the first load. The 2 rows are the month title and
        // the spot record.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        rows.performItemClick(row(rows, 1), 1, 1);
        ActivityHistoryDetail detail = next(screen.get(), ActivityHistoryDetail.class);
        // The record keeps the spot mode and the Eco power chosen at the start.
        assertEquals(app.getString(R.string.home_mode_spot), text(detail.getWindow().getDecorView(), R.id.history_detail_clean_mode_text));
        assertEquals(app.getString(R.string.home_mode_eco), text(detail.getWindow().getDecorView(), R.id.history_detail_power_text));
    }

    @Test
    public void helpListOpensTheChosenTopic() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        setting.findViewById(R.id.setting_help_layout).performClick();
        ActivityHelp help = next(setting, ActivityHelp.class);
        ListView topics = help.findViewById(R.id.help_list_view);
        // The help list has four topics.
        assertEquals(4, topics.getAdapter().getCount());
        topics.performItemClick(row(topics, 1), 1, 1);
        ActivityHelpDetail detail = next(help, ActivityHelpDetail.class);
        ListView answers = detail.findViewById(R.id.help_detail_list_view);
        // The content array holds two entries per question, so 10 entries would give 5 questions
        // and, with the header, 6 rows.
        int pairs = app.getResources().getStringArray(R.array.help_problem_content_2).length / 2;
        assertEquals(pairs + 1, answers.getAdapter().getCount()); // the header and the questions
        // Row 0 is the header showing the topic's title.
        assertEquals(app.getString(R.string.help_problem_title_2), text(row(answers, 0), R.id.item_help_header));
    }

    /** Polls until the condition holds, running what is due on the main looper (a running animation's frames move its clock). */
    static void settle(BooleanSupplier condition) {
        Home3Test.waitFor(condition, 120000); // the connect steps sleep for real (about 20 s)
    }

    /**
     * The condition is checked before each round, so one that already holds returns at once. The
     * limit is in real time, and an interrupt also fails the test.
     */
    static void waitFor(BooleanSupplier condition) {
        // Moves the main looper clock 50 ms a round, so the screens' own delays run.
        long end = System.currentTimeMillis() + 120000; // the connect steps sleep for real (about 20 s)
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The 20 ms real sleep gives background threads time to reply between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
