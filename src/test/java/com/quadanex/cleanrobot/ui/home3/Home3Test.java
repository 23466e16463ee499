package com.quadanex.cleanrobot.ui.home3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.home3.consumables.ActivityConsumables;
import com.quadanex.cleanrobot.ui.home3.consumables.ActivityConsumablesDetail;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.robotsdk.conn.MasterRequest;
import com.quadanex.robotsdk.conn.listener.OnConnListener;
import com.quadanex.robotsdk.conn.network.RobotNetWork;
import com.quadanex.robotsdk.utils.PrefUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubserver.AppCloudHandler;
import stubserver.OwnCloudRobots;
import stubserver.RobotCloudHandler;
import stubserver.StubServer;

/** The third robot home, opened from the device list as the app does, against the robot cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Home3Test {
    private Application app;
    private int robotId;
    private ActivityHome3 home;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Screens are closed after each test, so their timers and loops do not reach the next test's robot. */
    private <T extends android.app.Activity> ActivityController<T> open(Class<T> type, Intent... intent) {
        ActivityController<T> c = intent.length == 0 ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent[0]);
        screens.add(c);
        return c;
    }

    @After
    public void closeScreens() {
        closeAll(screens);
    }

    static void closeAll(List<ActivityController<?>> screens) {
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        robotId = s200ReadyForHome();
    }

    /**
     * A fresh start on the robot cloud as the data file gives it (the S200 of the app cloud account, with its stored
     * map), no session on this phone, toasts afresh on this test's app; returns the robot's id. The home the S200's
     * row opens (s200Home) signs in on the robot cloud and locks the robot itself.
     */
    static int s200ReadyForHome() {
        RobotCloudHandler.reset();
        ToastUtil2.instance = null;
        StubServer.start();
        // The home of an earlier test left its socket-state listener on the robot link, which would log that user in
        // again when the new socket opens, and its session.
        RobotNetWork.getInstance().setOnConnStatusListener(null);
        RobotNetWork.getInstance().setUserToken(0, "");
        RobotState.loggedIn = false;
        RobotApplication.init(0);
        return OwnCloudRobots.robots(5, 99).get(0).get("deviceId").getAsInt();
    }

    /** The intent the S200's row of the device list starts, the data file's account signed in as a user does. */
    static Intent s200Home() {
        android.app.Activity list = com.caldator.robot.activity.Devices.list();
        com.caldator.robot.activity.Devices.row(list.findViewById(com.caldator.robot.R.id.lv_buy_device),
                OwnCloudRobots.robots(5, 5).get(0).get("sn").getAsString()).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityHome3.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The robot cloud back at the data file's state, then its account logs in; the robot link's replies go by command into replies. */
    public static MasterRequest loginAccount(Map<Integer, String> replies) {
        RobotCloudHandler.reset();
        String user = OwnCloudRobots.appCloud().getAsJsonObject("account").get("username").getAsString();
        return login(user, (String) AppCloudHandler.account(user).get("password"), replies);
    }

    /** Logs the account in; the robot link's replies go by command into replies. */
    private static MasterRequest login(String user, String password, Map<Integer, String> replies) {
        MasterRequest request = Robot.getMasterRequest();
        request.setOnConnListener(new OnConnListener() {
            public void onResponse(int cmd, int code, String result) { replies.put(cmd, result); }
            public void onPushMessege(String method, String data) { }
        });
        request.loginByPassword(user, password);
        return request;
    }

    private void openHome() {
        home = open(ActivityHome3.class, s200Home()).setup().get();
        waitFor(() -> "100".equals(text(R.id.home_battery_text)) && RobotCloudHandler.robot(robotId).has("lockedBy"));
    }

    @Test
    public void homeLocksTheRobotAndShowsItsStatus() {
        openHome();
        assertEquals(robotId, RobotState.currentRoomId);
        assertEquals(PrefUtil.getInt(app, "user_info", "userId", -1), RobotCloudHandler.robot(robotId).get("lockedBy").getAsInt());
        assertEquals(app.getString(R.string.home_status_start), text(R.id.home_clean_text));
    }

    /** A robot of the app's account that this phone never bound: the home signs in with the account the list hands it. */
    @Test
    public void homeSignsInWithTheListsAccountWhenThePhoneHasNoSession() {
        RobotCloudHandler.reset(); // the robot unlocked, no session on the robot cloud
        RobotNetWork.getInstance().setUserToken(0, "");
        PrefUtil.putInt(app, "user_info", "userId", -1); // no robot cloud session kept on this phone
        PrefUtil.putString(app, "user_info", "token", "");
        openHome();
        waitFor(() -> RobotCloudHandler.robot(robotId).has("lockedBy"));
    }

    @Test
    public void startThenPauseFollowTheRobotsWorkMode() {
        openHome();
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> state("workMode") == 1 && app.getString(R.string.home_status_pause).equals(text(R.id.home_clean_text)));
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> state("workMode") == 4 && app.getString(R.string.home_status_start).equals(text(R.id.home_clean_text)));
    }

    @Test
    public void theDataFilesMopFaultIsResetOnItsScreenAndShowsUntilTheRobotIsStarted() {
        // the S200's row opened first in the app: its home connects the robot link, which answers the mop reset
        ActivityController<ActivityHome3> screen = open(ActivityHome3.class, s200Home()).setup();
        home = screen.get();
        waitFor(() -> app.getString(R.string.fault_title_525).equals(text(R.id.home_error_title_text)) && home.errorLayout.isShown());
        home.findViewById(R.id.home_error_layout).performClick();
        ActivityError error = open(ActivityError.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.fault_title_525), ((TextView) error.findViewById(R.id.error_title_text)).getText().toString());
        error.findViewById(R.id.error_ok_button).performClick();
        assertTrue(!error.isFinishing()); // until the robot confirms the reset (3517)
        waitFor(error::isFinishing);
        screen.pause().resume(); // the home in front again, as Back brings it
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> state("workMode") == 1 && state("faultCode") == 0 && home.errorLayout.getVisibility() == View.GONE);
    }

    @Test
    public void twiceCleanIsAskedThenSentAndFlagged() {
        openHome();
        home.clickCleanMode(5);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> state("repeatClean") == 1 && home.cleanModes.get(home.cleanModeIndex.get(5)).isEnable());
    }

    @Test
    public void mopModesFollowTheDustBoxAndExplainWhatIsMissing() {
        openHome();
        home.findViewById(R.id.home_power_mode_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // dust box 3 (dust and water) with the mop fitted (the data file): sweeping with the mop shows, scrubbing can be
        // chosen; the sweep-only icon is off and tells what it needs
        ImageView clean = dialog.findViewById(R.id.power_mode_iv_clean);
        ImageView cleanMopping = dialog.findViewById(R.id.power_mode_iv_clean_mopping);
        assertEquals(R.drawable.ic_clean_disable, shadowOf(clean.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_clean_mopping_enable, shadowOf(cleanMopping.getDrawable()).getCreatedFromResId());
        assertFalse(home.cleanModes.get(1).isDisable());
        clean.performClick();
        assertEquals(app.getString(R.string.power_mode_clean_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consumablesShowWhatIsLeftAndResetClearsTheUsage() {
        openHome();
        // the hours of the data file: main brush 150, filter 200
        ActivityConsumables list = open(ActivityConsumables.class).setup().get();
        ListView view = list.findViewById(R.id.consumables_list_view);
        // main brush lasts 300 h: 150 used leave 50 %; the filter (150 h) is worn out, not below 0
        waitFor(() -> "50%".equals(row(view, 0)));
        assertEquals("0%", row(view, 2));
        view.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        ActivityConsumablesDetail screen = open(ActivityConsumablesDetail.class, detail).setup().get();
        screen.findViewById(R.id.consumables_reset_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> "100%".equals(((TextView) screen.findViewById(R.id.consumables_remaining_text)).getText().toString()));
        assertEquals(0, RobotCloudHandler.robot(robotId).getAsJsonObject("consumables").get("main_brush").getAsInt());
        assertEquals(200, RobotCloudHandler.robot(robotId).getAsJsonObject("consumables").get("filter").getAsInt());
    }

    @Test
    public void manualControlDrivesTheRobotAndBackLeavesManualMode() {
        openHome();
        ActivityManualControl manual = open(ActivityManualControl.class).setup().get();
        new ManualControlListener(manual).onControlChanged(0);
        waitFor(() -> state("workMode") == 2);
        assertEquals(1, RobotCloudHandler.robot(robotId).getAsJsonObject("set_set_direct").get("direction").getAsInt());
        new ManualControlListener(manual).onControlChanged(9);
        manual.onBackPressed();
        // the robot leaves manual mode (0) and its status closes the screen
        waitFor(() -> state("workMode") == 0 && manual.isFinishing());
    }

    @Test
    public void faultScreenWithoutAKnownFaultShowsNothing() {
        openHome();
        assertTrue(open(ActivityError.class).setup().get().isFinishing());
        ActivityError unknown = open(ActivityError.class, new Intent(app, ActivityError.class)
                .putExtra("faultCode", 507)).setup().get();
        assertEquals("", ((TextView) unknown.findViewById(R.id.error_title_text)).getText().toString());
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_consumables_percentage_text)).getText().toString();
    }

    private int state(String key) {
        return RobotCloudHandler.robot(robotId).getAsJsonObject("state").get(key).getAsInt();
    }

    private String text(int id) {
        TextView v = home.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 30000);
    }

    /** Waits until the robot link's replies sent so far (its "robot-reply" threads) have been taken on the main looper. */
    public static void waitForRobotLinkReplies() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "robot-reply".equals(t.getName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out the dialog's window at a phone's size, as the window manager would. */
    static void layOut(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
    }

    /** Polls until the condition holds, running what is due on the main looper. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
