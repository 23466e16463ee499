/*
 * Tests the shared cleanrobot parts under Robolectric against the server that StubServer starts.
 * These are commands sent through NativeCallerManager and answered on the BridgeService callback,
 * the OTA upgrade request, the log queue kept in RobotProvider, the FAQ page, InputDialog and
 * PlanListAdapter rows. Replies are collected into concurrent maps keyed by command code and
 * polled with waitFor, which allows 10 s. loginWithRobot and deviceList share the replies map; the
 * OTA test calls them in that order. RobotApplication.init(0) runs before each test, after the
 * server is up.
 */
package com.quadanex.cleanrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.PlanListAdapter;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.database.RobotHandler;
import com.quadanex.cleanrobot.database.RobotProvider;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.home3.Home3Test;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.robotsdk.conn.MasterRequest;
import com.quadanex.robotsdk.conn.rsp.DeviceInfo;
import com.quadanex.robotsdk.conn.rsp.DeviceInfoList;
import com.quadanex.robotsdk.utils.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.RobotCloudHandler;
import stubserver.StubServer;

/** The cleanrobot base: robot link, OTA check, log upload, FAQ, dialogs and list rules. */
@RunWith(RobolectricTestRunner.class)
public class CleanRobotBaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        RobotApplication.init(0);
    }

    @Test
    public void commandIsAnsweredThroughTheBridgeAsTheRobotWould() {
        // Keeps the last JSON reply for each code. The map is concurrent because the callback may
        // write from another thread than the polling loop.
        Map<Integer, String> got = new ConcurrentHashMap<>();
        BridgeService.getInstance(app).initData();
        // Only NetJsonMessage is recorded; the other three callback kinds are ignored in this
        // test.
        BridgeService.setMessageCallbackInterface(new BridgeService.MessageCallback() {
            public void NetJsonMessage(int code, String json) { got.put(code, json); }
            public void NetMessage(int cmd, int result, String info, byte[] data, int length) { }
            public void NetBinaryMessage(int cmd, byte[] data, int length) { }
            public void NetJsonBinaryMessage(int cmd, String json, byte[] data, int length) { }
        });
        NativeCallerManager.getInstance().send(app, 2011, Arrays.asList("robot@example.com", "pw"));
        // The 2011 reply is awaited before 2001 is sent, so the two commands go out in this order.
        waitFor(() -> got.containsKey(2011));
        NativeCallerManager.getInstance().send(app, 2001, Arrays.asList("robot@example.com", "pw"));
        waitFor(() -> got.containsKey(2001));
        // The reply text is the assertion message, so a failure shows the whole JSON.
        assertTrue(got.get(2001), got.get(2001).contains("\"result\":0"));
    }

    /** Nothing on screen reaches the check (it follows a finished upgrade, CMD_UPGRADE_DEVICE, which no request sends). */
    @Test
    public void otaCheckTriggersTheUpgradeToTheCloudsNewerPackage() throws Exception {
        int robotId = loginWithRobot();
        DeviceInfo device = deviceList().get(0);
        device.parseVersion();
        // currentRoomId is set to the logged-in robot's id before the check runs.
        RobotState.currentRoomId = robotId;
        // The FAQ screen only supplies a live activity on which upgradeCallback is called.
        FaqActivity screen = Robolectric.buildActivity(FaqActivity.class).setup().get();
        screen.upgradeCallback(device);
        // Passes once the server has recorded version 200 for that robot.
        waitFor(() -> RobotCloudHandler.robot(robotId).get("version").getAsInt() == 200);
    }

    @Test
    public void logIsUploadedOrKeptUntilTheCloudTakesIt() {
        // Registers RobotProvider under its authority, so both the handler's writes and the
        // queries in storedLogs reach it.
        Robolectric.setupContentProvider(RobotProvider.class, "com.quadanex.cleanrobot");
        RobotHandler handler = RobotHandler.getInstance(app);
        // Logs already on the server are counted first, so only this test's entry is checked.
        int before = RobotCloudHandler.logs().size();
        handler.reportTiming(1000, 2000, 0, 0, 3000, new StringBuilder("_first"));
        waitFor(() -> RobotCloudHandler.logs().size() == before + 1);
        // The uploaded content is the digit string the handler builds from the timings, followed
        // by the StringBuilder's text.
        assertEquals("001001000000_first", RobotCloudHandler.logs().get(before).get("content").getAsString());

        String cloud = NetConfig.cloudHost;
        // Points uploads at an address where nothing answers in this test, so the next upload
        // fails and its entry stays in the provider.
        NetConfig.cloudHost = "http://127.0.0.1:1";
        handler.reportTiming(1000, 0, 0, 0, 1000, new StringBuilder("_offline"));
        waitFor(() -> storedLogs() == 1);
        // The cloud host is restored before the retry is scheduled, otherwise the retry would fail
        // too.
        NetConfig.cloudHost = cloud;
        handler.scheduleUpload();
        // The scheduled upload waits on the main looper; moving its clock 4 s lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        // The stored entry disappears once the cloud has taken it.
        waitFor(() -> storedLogs() == 0);
        assertTrue(RobotCloudHandler.logs().stream().anyMatch(l -> l.get("content").getAsString().endsWith("_offline")));
    }

    @Test
    public void faqShowsThePageOfTheServer() {
        // Set before the screen is built, because the screen loads the page during setup.
        RobotState.serverUrl = StubServer.url() + "/faq";
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        WebView web = faq.findViewById(R.id.faq_web_view);
        assertEquals(StubServer.url() + "/faq", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void inputDialogRunsTheConfirmListenerAndCloses() {
        FaqActivity screen = Robolectric.buildActivity(FaqActivity.class).setup().get();
        boolean[] confirmed = {false};
        // build() comes before the chained setters, and nothing appears until show().
        InputDialog input = new InputDialog(screen).build();
        input.setTitle("Rename").setText("Kitchen").setPositiveButton("OK", v -> confirmed[0] = true);
        input.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rename", ((TextView) dialog.findViewById(R.id.dialog_text_title)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(confirmed[0]);
        // The positive button both runs the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());
        // getText returns the text set earlier, since nothing was typed.
        assertEquals("Kitchen", input.getText());
    }

    @Test
    public void planRowsShowTimeDaysAndState() {
        ArrayList<PlanTimeInfo> plans = new ArrayList<>();
        // 510 minutes is 08:30. 127 is 0b1111111, all seven day bits set, which shows as "Every
        // day"; enable is 1.
        plans.add(plan(510, 127, 1));
        // 1439 minutes is 23:59. 0b0100010 sets bits 1 and 5, shown as "Mon Fri". Enable 0 draws
        // the summary in the shadow colour checked below.
        plans.add(plan(1439, 0b0100010, 0));
        PlanListAdapter adapter = new PlanListAdapter(app, plans);
        View daily = adapter.getView(0, null, null);
        assertEquals("08:30", ((TextView) daily.findViewById(R.id.plan_item_time_text)).getText().toString());
        assertTrue(((TextView) daily.findViewById(R.id.plan_item_summery_text)).getText().toString().endsWith("Every day"));
        View some = adapter.getView(1, null, null);
        TextView summary = some.findViewById(R.id.plan_item_summery_text);
        // The summary is the plan label, a comma and then the days, with no space after the comma.
        assertEquals("Scheduled clean,Mon Fri", summary.getText().toString());
        assertEquals(app.getColor(R.color.color_text_shadow), summary.getCurrentTextColor());
    }

    private static PlanTimeInfo plan(int minutes, int weekdays, int enable) {
        PlanTimeInfo p = new PlanTimeInfo();
        p.setDayTime(minutes);
        p.setWeekday(weekdays);
        p.setEnable(enable);
        return p;
    }

    private int storedLogs() {
        try (Cursor c = app.getContentResolver().query(RobotProvider.CONTENT_URI, null, null, null, null)) {
            // A null cursor counts as no rows. try-with-resources closes a non-null cursor and
            // simply skips a null one.
            return c == null ? 0 : c.getCount();
        }
    }

    /**
     * Replies to the master requests by command code. The map is handed to Home3Test.loginAccount
     * and polled for the login and device-list codes.
     */
    private final Map<Integer, String> replies = new ConcurrentHashMap<>();

    /** The account of standin_devices.json logged in; returns the id of its S200. */
    private int loginWithRobot() {
        Home3Test.loginAccount(replies);
        waitFor(() -> replies.containsKey(MasterRequest.CMD_LOGIN));
        // The robot's id is read from the server's robot data rather than from the login reply.
        return stubserver.OwnCloudRobots.robots(5, 99).get(0).get("deviceId").getAsInt();
    }

    private java.util.List<DeviceInfo> deviceList() {
        Robot.getMasterRequest().getDevideList();
        waitFor(() -> replies.containsKey(MasterRequest.CMD_GET_DEVICE_LIST));
        // The device-list reply is parsed into DeviceInfoList and its result list is returned.
        return new Gson().fromJson(replies.get(MasterRequest.CMD_GET_DEVICE_LIST), DeviceInfoList.class).getResult();
    }

    private static void waitFor(BooleanSupplier condition) {
        // 10 s limit, via Home3Test.waitFor.
        Home3Test.waitFor(condition, 10000);
    }
}
