/*
 * Exercises the app's core jobs through its real screens and presenters against local cloud
 * handlers, checking state on the server side and in the app's shared preferences. Before each
 * test the handlers are reset and the main account signs in, and its token is kept for direct
 * presenter calls. Presenters get a java.lang.reflect.Proxy view that records the names of the
 * methods called on it, and two EventBus subscribers collect message tags and robot ack tags while
 * the test instance is registered. The static helpers signInAs, shareOnScreen, await and texts are
 * also used by PushAndServicesTest.
 */
package com.caldator.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.activity.MainActivity_;
import com.caldator.robot.activity.SplashActivity_;
import com.caldator.robot.activity.system.ChangeLanguageActivity_;
import com.caldator.robot.activity.system.ChangeNickNameActivity_;
import com.caldator.robot.activity.system.SetActivity_;
import com.caldator.robot.activity.system.message.MessageReceivedActivity_;
import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.presenter.ConmmonSettingPresnter;
import com.caldator.robot.presenter.DeviceUserPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.TuyaMainBottomBar;
import com.caldator.robot.view.uiview.CommonSettingView;
import com.caldator.robot.view.uiview.DeviceListView;
import com.tuya.smart.standin.TuyaCloud;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AppCloudHandler;
import stubserver.RobotCoreCloud;
import stubserver.StubServer;

/** The core jobs through the app's own screens and presenters, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class RobotCoreJobsTest {

    /**
     * The signed-in account; acceptAndDeclineShares switches it to the receiving account.
     */
    private String user;
    /**
     * The session token from the sign-in in signIn; presenterLogoutBranches compares it with the
     * token of a later sign-in.
     */
    private String token;
    /**
     * Tags of EventBusUtils messages, collected only while registered.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void signIn() {
        TuyaCloud.reset();
        AppCloudHandler.reset();
        user = "user@example.com"; // the stand-in account of standin_devices.json
        signInAs(user, "standin-pass");
        // Read after signInAs returns, so it is the token of this sign-in.
        token = CaldatorApplication.getSharedPreference().token().get();
    }

    /** Signs the account in on the app's sign-in screen (stand-in cloud started if need be), until the device list opens. */
    public static void signInAs(String user, String password) {
        StubServer.start();
        // The splash screen holds the username, password and login fields.
        Activity screen = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_username)).setText(user);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        // Each poll takes one started intent from this screen, so intents with no component or for
        // another screen are consumed and passed over until the device list appears.
        await(() -> {
            android.content.Intent next = shadowOf(screen).getNextStartedActivity(); // skips what other screens started
            return next != null && next.getComponent() != null
                    && MainActivity_.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Subscribe
    public void onEvent(EventBusUtils.EventMessage message) {
        events.add(message.getTag());
    }

    /**
     * Tags of EventMsg messages, which settingsCommandsGoThroughTheCommandApi checks for the
     * robot's ack.
     */
    private final List<String> acks = new ArrayList<>();

    @Subscribe
    public void onRobotMessage(EventMsg message) {
        acks.add(message.getTag());
    }

    @Test
    public void nicknameChangeReachesTheServer() {
        // The new nickname must reach the account on the server first and then the local
        // preference; each is awaited separately.
        Activity screen = Robolectric.buildActivity(ChangeNickNameActivity_.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_name)).setText("Ann");
        screen.findViewById(R.id.btn_change_name).performClick();
        await(() -> "Ann".equals(AppCloudHandler.account(user).get("nickname")));
        await(() -> "Ann".equals(CaldatorApplication.getSharedPreference().nickname().get()));
    }

    @Test
    public void robotBindLogIsUploadedToTheCloud() throws Exception {
        // the bind step writes the log the robot sent to a file and uploads it
        java.io.File log = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "bindLog");
        java.nio.file.Files.write(log.toPath(), "step2 wifi joined".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        CaldatorApplication.startBindLogUploadTask(log);
        // Filters by username because other uploads may already be recorded.
        await(() -> AppCloudHandler.logUploads().stream().anyMatch(u -> user.equals(u.get("username"))));
        Map<String, Object> upload = AppCloudHandler.logUploads().stream().filter(u -> user.equals(u.get("username"))).findFirst().get();
        assertEquals("bindLog", upload.get("type"));
        // The upload's files map links each file name to its content.
        assertEquals("step2 wifi joined", ((Map<?, ?>) upload.get("files")).get("bindLog"));
    }

    @Test
    public void acceptAndDeclineShares() {
        // The main account's list, used for both shares before switching accounts.
        Activity list = com.caldator.robot.activity.Devices.list();
        shareOnScreen(list, "vdevfryerT3101", "friend@example.com");
        shareOnScreen(list, "vdevfryerT2201", "friend@example.com");
        user = "friend@example.com"; // owns no device
        signInAs(user, "friend-pass");
        // Two rows are expected, first the T31 share and then the T22 share, in the order they
        // were sent.
        Activity screen = Robolectric.buildActivity(MessageReceivedActivity_.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.ll_message_list);
        await(() -> rows.getChildCount() == 2);
        // Accepting the first share sets its message status to 1 and adds the fryer to the
        // account.
        rows.getChildAt(0).findViewById(R.id.tv_message_agree).performClick();
        await(() -> RobotCoreCloud.messages(user).get(0).get("status").equals(1));
        assertEquals("vdevfryerT3101", AppCloudHandler.devices(user).get(0).get("sn"));
        // After accepting, the row reloads with a disabled accept button that shows the accepted
        // text and a hidden refuse button.
        await(() -> rows.getChildCount() == 2 && !rows.getChildAt(0).findViewById(R.id.tv_message_agree).isEnabled());
        assertEquals(screen.getString(R.string.robot_core_accepted), texts(rows.getChildAt(0).findViewById(R.id.tv_message_agree)).trim());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_message_refuse).getVisibility());
        // Refusing the second share sets status 2 and adds no device, so the account still holds
        // one.
        rows.getChildAt(1).findViewById(R.id.tv_message_refuse).performClick();
        await(() -> RobotCoreCloud.messages(user).get(1).get("status").equals(2));
        assertEquals(1, AppCloudHandler.devices(user).size());
    }

    /** From the owner's device list, shares the fryer sn with the account to on its settings' share screen, until the app cloud holds the message. */
    public static void shareOnScreen(Activity list, String sn, String to) {
        // Walks list, device home, settings and share screen; after each click Devices.next gives
        // the screen that was opened.
        com.caldator.robot.activity.Devices.row(list.findViewById(R.id.lv_buy_device), sn).performClick();
        Activity home = com.caldator.robot.activity.Devices.next(list);
        home.findViewById(R.id.img_right_icon).performClick();
        Activity settings = com.caldator.robot.activity.Devices.next(home);
        settings.findViewById(R.id.t31_cooking_setting_rel3).performClick();
        Activity share = com.caldator.robot.activity.Devices.next(settings);
        ((EditText) share.findViewById(R.id.nickname_et)).setText(to);
        share.findViewById(R.id.t31_share_tv).performClick();
        // The share call runs asynchronously, so this waits for a message with that serial for the
        // account.
        await(() -> RobotCoreCloud.messages(to).stream().anyMatch(m -> sn.equals(m.get("sn")))); // the list hands it to the app cloud
    }

    @Test
    public void languageChangeIsSavedOnConfirm() {
        Activity screen = Robolectric.buildActivity(ChangeLanguageActivity_.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_language);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Deutsch", texts(list.getChildAt(2)).trim());
        list.getChildAt(2).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button must leave the saved language code unchanged.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!"de".equals(CaldatorApplication.getSharedPreference().languageCode().get()));
        list.getChildAt(2).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("de", CaldatorApplication.getSharedPreference().languageCode().get());
    }

    @Test
    public void logoutAsksThenTellsTheDeviceList() {
        EventBus.getDefault().register(this);
        try {
            Activity screen = Robolectric.buildActivity(SetActivity_.class).setup().get();
            screen.findViewById(R.id.btn_logout).performClick();
            // Confirming the dialog posts tag 1044 right away, so the check needs no await.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
            assertTrue(events.contains(1044));
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Logout ends the session on success (its token is refused, a new sign-in gets another); a failed call ends it only when asked to. */
    @Test
    public void presenterLogoutBranches() {
        List<String> calls = new ArrayList<>();
        DeviceUserPresenter<DeviceListView> presenter = new DeviceUserPresenter<>(
                CaldatorApplication.getInstance(), recorder(calls));
        // The first logout with a live token reports logoutSuccess.
        presenter.logout(token, user, false);
        await(() -> calls.contains("logoutSuccess"));
        calls.clear();
        // The same token again is refused and reports getDataFail.
        presenter.logout(token, user, false); // that session has ended
        await(() -> calls.contains("getDataFail"));
        assertTrue(!calls.contains("logoutSuccess"));
        signInAs(user, "standin-pass");
        // A fresh sign-in yields a token different from the ended one.
        assertTrue(!token.equals(CaldatorApplication.getSharedPreference().token().get())); // a session of its own
        calls.clear();
        // With a bad token and the flag set to true, the failed call still reports logoutSuccess.
        presenter.logout("bad-token", user, true);
        await(() -> calls.contains("logoutSuccess"));
    }

    /** Delete reports only for a listed device; a rename saves the name and reloads the list (1050). */
    @Test
    public void presenterDeleteAndRename() {
        String sn = "vdevd500lds01"; // the account's D500
        List<String> calls = new ArrayList<>();
        DeviceUserPresenter<DeviceListView> presenter = new DeviceUserPresenter<>(
                CaldatorApplication.getInstance(), recorder(calls));
        EventBus.getDefault().register(this);
        try {
            // The rename must post tag 1050 and store the new name on the account's device.
            presenter.rename(token, user, sn, "Kitchen");
            await(() -> events.contains(1050));
            assertTrue(AppCloudHandler.devices(user).stream().anyMatch(d -> sn.equals(d.get("sn")) && "Kitchen".equals(d.get("name"))));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // An unlisted serial reports getDataFail; calls is not cleared, so the next await looks
        // for a different method name.
        presenter.deleteDevice(token, user, "SN-X", 1);
        await(() -> calls.contains("getDataFail"));
        presenter.deleteDevice(token, user, sn, 1);
        // Deleting the listed serial reports resultDeleteDevice and removes it from the account.
        await(() -> calls.contains("resultDeleteDevice"));
        assertTrue(AppCloudHandler.devices(user).stream().noneMatch(d -> sn.equals(d.get("sn"))));
    }


    /** D500/M7pro settings go through the robot command API: a known robot acks (21024), an unknown one fails. */
    @Test
    public void settingsCommandsGoThroughTheCommandApi() {
        List<String> calls = new ArrayList<>();
        EventBus.getDefault().register(this);
        try {
            // The view proxy records method names and returns null for every call.
            ConmmonSettingPresnter presenter = new ConmmonSettingPresnter(CaldatorApplication.getInstance(),
                    (CommonSettingView<RoborInfo>) Proxy.newProxyInstance(CommonSettingView.class.getClassLoader(),
                            new Class<?>[]{CommonSettingView.class}, (proxy, method, args) -> {
                                calls.add(method.getName());
                                return null;
                            }));
            // A known robot answers with an EventMsg whose tag is the command's method name.
            presenter.setVoiceLightAndReboot("vdevd500lds01", 3022); // the account's D500
            await(() -> acks.contains("setVoiceLightAndReboot"));
            assertTrue(!calls.contains("getDataFail"));
            // An unknown serial gets no ack and the view receives getDataFail.
            presenter.setVoiceLightAndReboot("SN-NONE", 3022);
            await(() -> calls.contains("getDataFail"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Bottom bar: a mode tap sends the mode, suction steps on; the robot's state sets the highlight. */
    @Test
    public void bottomBarCommandsAndIdleRule() {
        List<String> sent = new ArrayList<>();
        // The bar needs a live activity context.
        TuyaMainBottomBar bar = new TuyaMainBottomBar(Robolectric.buildActivity(Activity.class).setup().get());
        bar.initBottomBar(true);
        // Commands are recorded as "dp=value", and the manual action as "manual".
        bar.SendCommand(new TuyaMainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object value) {
                sent.add(dp + "=" + value);
            }

            @Override
            public void manual() {
                sent.add("manual");
            }
        });
        // The buttons are the bar's first child; measuring and laying it out creates their views.
        RecyclerView buttons = (RecyclerView) bar.getChildAt(0);
        buttons.measure(0, 0);
        buttons.layout(0, 0, 1080, 200);
        // Sets the current suction to "normal", so the suction button then sends "strong".
        bar.notifyDataSetChangedSuck("normal");
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(5).performClick();
        buttons.getChildAt(6).performClick();
        // Taps on positions 0, 1, 5 and 6 produce, in order, the four recorded commands.
        assertEquals(List.of("1=true", "3=smart", "14=strong", "manual"), sent);
        assertTrue(bar.isIdleMode());
        // With the flag true the bar stays idle even for "strong"; "1" with false leaves idle and
        // "0" with false returns to it.
        bar.notifyDataSetChangedImager("strong", true);
        assertTrue(bar.isIdleMode());
        bar.notifyDataSetChangedImager("1", false);
        assertTrue(!bar.isIdleMode());
        bar.notifyDataSetChangedImager("0", false);
        assertTrue(bar.isIdleMode());
    }

    @SuppressWarnings("unchecked")
    private static DeviceListView recorder(List<String> calls) {
        return (DeviceListView) Proxy.newProxyInstance(DeviceListView.class.getClassLoader(),
                new Class<?>[]{DeviceListView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }

    /**
     * Checks the condition before each idle, so one that already holds returns at once; otherwise
     * it idles the main looper every 20 ms for up to five seconds and then fails with "timed out".
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Collects text depth-first: a TextView gives its text plus a newline, a ViewGroup joins its
     * children's texts and any other view gives "". A row with TextViews "A" and "B" gives
     * "A\nB\n", which is why callers trim or use contains.
     */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
