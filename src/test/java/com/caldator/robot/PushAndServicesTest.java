/*
 * Drives the app's push and background entry points under Robolectric and checks what each leaves
 * behind. It covers FCM messages started on the messaging service, JPush broadcasts, a robot SDK
 * rename event and the two Bluetooth discovery receivers, and it reads notifications, started
 * activities, stored preferences and EventBus messages. Each test starts with reset cloud handlers
 * and an account signed in through RobotCoreJobsTest.signInAs. Tests that need posted messages
 * register this instance on the default EventBus and unregister it in a finally block, so onEvent
 * only collects while one of them runs. After each test, settle keeps idling the main looper so
 * late results land in the same app.
 */
package com.caldator.robot;

import static com.caldator.robot.RobotCoreJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.caldator.robot.activity.MainActivity_;
import com.caldator.robot.activity.SplashActivity_;
import com.caldator.robot.activity.system.message.MessageReceivedActivity_;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.roadcast.AsignBluetoothBroadcast;
import com.caldator.robot.roadcast.DiscoveryBluetoothBroadcast;
import com.caldator.robot.roadcast.JPushReceiver;
import com.caldator.robot.service.FirebaseJobService;
import com.caldator.robot.service.FirebaseMessagingService;
import com.caldator.robot.util.EventBusUtils;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.tuya.smart.standin.TuyaCloud;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppCloudHandler;

/** Pushes (FCM, JPush) to the message screen, the robot-SDK retry service and the Bluetooth receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushAndServicesTest {

    /**
     * Set in signIn and used as the share target and as the logout push's username.
     */
    private String user;
    /**
     * Filled only by onEvent while this instance is registered; JUnit creates a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<EventBusUtils.EventMessage> events = new ArrayList<>();

    /** Fresh stand-ins, signed in as an account of standin_devices.json that owns no robot. */
    /** The screens a test opened finish their loads while its app lives, not in the next test's. */
    @After
    public void settle() throws InterruptedException {
        // Idles the main looper every 50 ms for about two seconds; the sleeps give background
        // threads time to post results that the next idle then runs.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Before
    public void signIn() {
        // Both cloud handlers are reset before signing in so messages, devices and sessions from
        // an earlier test do not leak into this one.
        TuyaCloud.reset();
        AppCloudHandler.reset();
        // Assigns the field and signs in with the same value in one step.
        RobotCoreJobsTest.signInAs(user = "friend@example.com", "friend-pass");
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(EventBusUtils.EventMessage message) {
        if (message.getTag() != 1043) { // not the network strength that a device list of an earlier test still posts
            events.add(message);
        }
    }

    @Test
    public void fcmSharePushNotifiesAndOpensTheMessageScreen() {
        // The owner shares the fryer with this test's account, which leaves a share message
        // waiting for it.
        RobotCoreJobsTest.shareOnScreen(com.caldator.robot.activity.Devices.list(), "vdevfryerT3101", user); // by its owner
        // Signs in again as the receiving account so the message screen opened below loads that
        // account's messages.
        RobotCoreJobsTest.signInAs(user, "friend-pass");
        Application app = RuntimeEnvironment.getApplication();
        // Carries the data keys of a share push plus a notification body; Robolectric only records
        // a started service, it does not run it.
        app.startService(new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(app, FirebaseMessagingService.class)
                .putExtra("shareDevice", "1").putExtra("gcm.notification.body", "Test user shared Air fryer T31"));
        // Builds the service from the recorded intent and delivers that intent by hand with
        // startId 1.
        Robolectric.buildService(FirebaseMessagingService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Takes the first notification the service posted.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Test user shared Air fryer T31", shadowOf(n).getContentText().toString());
        // The saved intent of the notification's PendingIntent is what a tap would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageReceivedActivity_.class.getName(), open.getComponent().getClassName());
        assertTrue(CaldatorApplication.getSharedPreference().isInformation().get());
        // Opens the message screen with that same intent, as a tap would.
        Activity screen = Robolectric.buildActivity(MessageReceivedActivity_.class, open).setup().get();
        LinearLayout rows = screen.findViewById(R.id.ll_message_list);
        // Rows load asynchronously, so the test polls until exactly one row is there.
        await(() -> rows.getChildCount() == 1);
        assertTrue(RobotCoreJobsTest.texts(rows).contains("Air fryer T31"));
    }

    /** A logout push (the account signed in on another phone) closes the device list and opens the sign-in. */
    @Test
    public void fcmLogoutPushClosesTheListAndOpensTheSignIn() {
        // Opened first so the test can check that the logout push finishes it.
        Activity list = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(app, FirebaseMessagingService.class).putExtra("logout", "1").putExtra("username", user));
        // Handling the logout data makes the messaging service start FirebaseJobService; that
        // recorded start is taken next.
        Robolectric.buildService(FirebaseMessagingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Runs the job service from its recorded intent with startId 2.
        Robolectric.buildService(FirebaseJobService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(list.isFinishing());
        List<String> started = new ArrayList<>();
        // Drains every started activity, since screens opened earlier may also have started some;
        // the sign-in screen only has to be among them.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getComponent()));
        }
        assertTrue(started.toString(), started.stream().anyMatch(c -> c.contains(SplashActivity_.class.getName())));
        // The stored token is cleared to an empty string.
        assertEquals("", CaldatorApplication.getSharedPreference().token().get());
        assertFalse(TuyaCloud.get().signedIn()); // the Tuya session ends too
    }

    /** A data-only unbind push (no notification part) still tells the list. */
    @Test
    public void fcmDataOnlyUnbindPushTellsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the push is started so its message is caught.
        EventBus.getDefault().register(this);
        try {
            // Has no notification body, only the unbind flag and a serial.
            app.startService(new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                    .setClass(app, FirebaseMessagingService.class).putExtra("unBinding", "1").putExtra("sn", "SN-9"));
            Robolectric.buildService(FirebaseMessagingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            // The first collected message has tag 1053 and carries the serial as its payload.
            assertEquals(1053, events.get(0).getTag());
            assertEquals("SN-9", events.get(0).getModle());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void jpushOpenedShareOpensTheMessageScreenAndUnbindTellsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            // Robolectric delivers the broadcast to the named receiver when the main looper idles;
            // the JPush extra is a JSON string read for its keys.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setClass(app, JPushReceiver.class)
                    .putExtra("cn.jpush.android.EXTRA", "{\"shareDevice\":\"1\"}"));
            ShadowLooper.idleMainLooper();
            // Opening a share notification starts the message screen.
            assertEquals(MessageReceivedActivity_.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // A received, not opened, unbind notification goes through the same receiver.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setClass(app, JPushReceiver.class)
                    .putExtra("cn.jpush.android.EXTRA", "{\"unBinding\":\"1\",\"sn\":\"SN-9\"}"));
            ShadowLooper.idleMainLooper();
            // Reads index 0, so the opened share above must post no message that gets past the tag
            // filter.
            assertEquals(1053, events.get(0).getTag());
            assertEquals("SN-9", events.get(0).getModle());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** A rename reported by the robot SDK before the device is on the list is retried until it lands. */
    @Test
    public void robotSdkRenameIsRetriedByShanchuanService() {
        // The device list must be open so it handles the robot SDK event.
        Robolectric.buildActivity(MainActivity_.class).setup();
        // The event's info field is itself a JSON string, escaped inside the outer JSON, carrying
        // deviceID, sn, alias and version.
        EventBus.getDefault().post(new MessageEvent("{\"event\":\"3irobotics_RENAME\",\"info\":"
                + "\"{\\\"deviceID\\\":\\\"7\\\",\\\"sn\\\":\\\"vdevd500lds01\\\",\\\"alias\\\":\\\"Den\\\",\\\"version\\\":\\\"2\\\"}\"}"));
        // the list screen's own toasts may come after it
        await(() -> ShadowToast.showedToast("no such device"));
        // Adds the robot to the account through the share-by-code call; toBlocking().first() waits
        // for the reply.
        RetrofitManager.remoteService(RuntimeEnvironment.getApplication()).shareRobotByCode(CaldatorApplication.getSharedPreference().token().get(),
                1, "vdevd500lds01", "user@example.com", user, 1001).toBlocking().first(); // the owner's share code, scanned on another phone
        // Polls for up to ten seconds until the account's first device has the new name; it fails
        // with "no retry" when time runs out.
        long end = System.currentTimeMillis() + 10000;
        while (!"Den".equals(AppCloudHandler.devices(user).get(0).get("name"))) {
            assertTrue("no retry", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // Yields so other threads can make the retried call between idles.
            Thread.yield();
        }
    }

    @Test
    public void bluetoothReceiversPickOnlyUnbondedToothbrushes() {
        Context app = RuntimeEnvironment.getApplication();
        // Both devices are unbonded; only the name sets the brush apart from the other one.
        BluetoothDevice brush = device("AA:BB:CC:00:11:22", "HW-BLE-1");
        BluetoothDevice other = device("AA:BB:CC:00:11:33", "Speaker");
        EventBus.getDefault().register(this);
        try {
            DiscoveryBluetoothBroadcast all = new DiscoveryBluetoothBroadcast();
            // Given the brush's address in lower case without colons.
            AsignBluetoothBroadcast one = new AsignBluetoothBroadcast("aabbcc001122");
            // Each receiver gets the same start, two found and finish broadcasts in turn, called
            // directly rather than through sendBroadcast.
            for (android.content.BroadcastReceiver r : new android.content.BroadcastReceiver[]{all, one}) {
                r.onReceive(app, new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
                r.onReceive(app, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, brush));
                r.onReceive(app, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
                r.onReceive(app, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        List<Integer> tags = new ArrayList<>();
        for (EventBusUtils.EventMessage e : events) {
            tags.add(e.getTag());
        }
        // The receivers run in turn and four messages come out in this order; the second carries a
        // list holding only the brush and the fourth the brush itself, so the speaker is passed
        // over.
        assertEquals(List.of(1006, 1025, 1026, 1027), tags);
        assertEquals(List.of(brush), events.get(1).getModle());
        assertEquals(brush, events.get(3).getModle());
    }

    /**
     * Builds a shadowed remote device with the given name and BOND_NONE, so it reads as unbonded.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice s = shadowOf(d);
        s.setName(name);
        s.setBondState(BluetoothDevice.BOND_NONE);
        return d;
    }
}
