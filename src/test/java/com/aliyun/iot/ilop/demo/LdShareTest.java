/*
 * Exercises the Ld robot's sharing screens, either by account or by QR code, and follows one share
 * through to the other account. Before each test a fresh server state is set up, a phone account
 * is registered and signed in, and the Ld robot's home page is opened so that it becomes the
 * module's robot. The test instance is then registered on the default EventBus, and onLdMsg
 * records any LdMsgEvent the app posts. Taps go through click, which first advances the main
 * looper past the double-tap guard. Asynchronous results are polled with waitFor and waitForStart,
 * which idle the main looper for up to five seconds.
 */
package com.aliyun.iot.ilop.demo;

import static com.aliyun.iot.ilop.demo.LdTestSupport.click;
import static com.aliyun.iot.ilop.demo.LdTestSupport.rowText;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitFor;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.ilop.demo.main.MessageCenterFragment;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.caldator.robot.DeviceListTest;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.activity.Devices;
import com.caldator.robot.activity.system.message.MessageReceivedActivity_;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.standin.TuyaCloud;
import com.zalrerix.activity.HomepageActivity;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.device.share.AddShareForScanActivity;
import com.zalrerix.control.device.share.AddShareForUserActivity;
import com.zalrerix.control.javabean.LdMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppCloudHandler;
import stubserver.RobotCoreCloud;

/** Sharing the open robot with another account (Tuya stand-in) and the share-by-scan screen. */
@RunWith(RobolectricTestRunner.class)
public class LdShareTest {
    /**
     * Last LdMsgEvent seen on the default EventBus. JUnit builds a new instance for each test, so
     * this starts null, and a null after a share means the app posted nothing.
     */
    private LdMsgEvent sent;

    @Before
    public void setUp() {
        // freshServer must come first: it resets the server state and signs the app in before
        // signedIn registers the phone account.
        LdTestSupport.freshServer();
        LdTestSupport.signedIn("secret1");
        // Makes the Ld robot the module's robot, which is why a share screen built without an
        // intent names "Ld robot".
        LdTestSupport.robotOpened();
        // A plain @Subscribe method only gets events posted after registration, so anything posted
        // during setup is not captured.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus lives for the whole process, so a registered instance would keep
        // receiving events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLdMsg(LdMsgEvent event) {
        sent = event;
    }

    @Test
    public void shareForUserSharesTheRobotAndTellsTheApp() {
        // No intent is given, so the screen takes its device from the robot opened in setUp.
        Activity share = Robolectric.buildActivity(AddShareForUserActivity.class).setup().get();
        assertEquals("Ld robot", ((TextView) share.findViewById(R.id.device_name_tv)).getText().toString());
        ((EditText) share.findViewById(R.id.share_acount_et)).setText("15550000003");
        click(share.findViewById(R.id.btn_share));
        // The share completes asynchronously, and the screen finishing is the sign that it
        // succeeded.
        assertTrue(waitFor(share::isFinishing));
        assertTrue(sent != null);
    }

    @Test
    public void aShareFromThePageInFrontReachesTheOtherAccountsMessages() {
        // This test starts from the M8 robot's page, opened from the device list.
        Activity m8 = Devices.fromList("vdevm8smart01");
        // messages -> the Ld robot list -> the Ld robot's page, then back to the M8's page
        click(m8.findViewById(R.id.home_page_msg));
        Activity list = Robolectric.buildActivity(LdMainActivity.class, waitForStart(m8, LdMainActivity.class)).setup().get();
        RecyclerView robots = list.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> LdTestSupport.robotRow(robots, "Ld robot") != null));
        LdTestSupport.robotRow(robots, "Ld robot").performClick();
        // The Ld robot's page is opened and torn down, and the M8 page is then resumed. The share
        // below must therefore name the page in front, not the robot opened last.
        Robolectric.buildActivity(HomepageActivity.class, waitForStart(list, HomepageActivity.class)).setup().pause().stop().destroy();
        new Instrumentation().callActivityOnResume(m8);

        click(m8.findViewById(R.id.home_page_more));
        Activity more = Robolectric.buildActivity(MoreFunctionActivity.class, waitForStart(m8, MoreFunctionActivity.class)).setup().get();
        click(more.findViewById(R.id.more_share_user_tv));
        Activity share = Robolectric.buildActivity(AddShareForUserActivity.class, waitForStart(more, AddShareForUserActivity.class)).setup().get();
        assertEquals("Robot M8", ((TextView) share.findViewById(R.id.device_name_tv)).getText().toString());
        ((EditText) share.findViewById(R.id.share_acount_et)).setText("friend@example.com");
        click(share.findViewById(R.id.btn_share));
        assertTrue(waitFor(share::isFinishing));
        // The share must reach the device record's sharedTo list under the friend's account name.
        assertTrue(TuyaCloud.get().devices.get("vdevm8smart01").sharedTo.stream().anyMatch(u -> "friend@example.com".equals(u.getUserName())));
        // The app must also post exactly one message for the friend to its own cloud.
        assertTrue(waitFor(() -> RobotCoreCloud.messages("friend@example.com").size() == 1)); // the app tells its cloud

        // the friend's Ld messages hold the share
        Activity friend = LdTestSupport.signedInOnScreen("friend@example.com", "friend-pass");
        ((ViewPager) friend.findViewById(R.id.main_vp)).setCurrentItem(1);
        click(friend.findViewById(R.id.msg_share_tv));
        // The share tab's list is created asynchronously, so the test waits for the view before
        // reading it.
        assertTrue(waitFor(() -> friend.findViewById(R.id.recycler_view) != null));
        RecyclerView shares = friend.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shares.getAdapter().getItemCount() == 1));
        // rowText lays the list out first, so row 0 exists as a child view.
        assertEquals("Test user shared Robot M8 with you", rowText(shares, 0, R.id.device_name));
        ((ViewGroup) shares.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // The first button under swipe_right removes the message, so the count drops from 1 to 0.
        assertTrue(waitFor(() -> shares.getAdapter().getItemCount() == 0));

        // the friend accepts it from the app's messages, and the robot's row opens its home page
        RobotCoreJobsTest.signInAs("friend@example.com", "friend-pass");
        // After signing in as the friend, the app's message screen lists the share message that
        // was posted to the app cloud.
        Activity messages = Robolectric.buildActivity(MessageReceivedActivity_.class).setup().get();
        LinearLayout rows = messages.findViewById(R.id.ll_message_list);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).findViewById(R.id.tv_message_agree).performClick();
        // Agreeing to the share puts the device in the friend's device list on the app cloud.
        assertTrue(waitFor(() -> AppCloudHandler.devices("friend@example.com").size() == 1));
        Activity devices = DeviceListTest.main(1);
        Devices.row(devices.findViewById(R.id.lv_buy_device), "vdevm8smart01").performClick();
        // The shared M8 row must start the robot's home page.
        assertTrue(waitForStart(devices, HomepageActivity.class) != null);
    }

    /** The message center re-made after a turn of the phone keeps its one device list, no second one over it. */
    @Test
    public void messageCenterRecreatedKeepsOneDeviceList() {
        // recreate() destroys the activity and rebuilds it from saved state, as happens when the
        // phone turns. Restored fragments come back on their own, so adding them again would stack
        // a second list.
        LdMainActivity main = Robolectric.buildActivity(LdMainActivity.class).setup().recreate().get();
        Fragment center = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageCenterFragment).findFirst().get();
        // Exactly one child fragment must remain after the rebuild.
        assertEquals(1, center.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void shareWithUnknownAccountFailsAndStays() {
        Activity share = Robolectric.buildActivity(AddShareForUserActivity.class).setup().get();
        ((EditText) share.findViewById(R.id.share_acount_et)).setText("nobody@example.com");
        click(share.findViewById(R.id.btn_share));
        // The failure toast is compared through the resource string, so the test does not depend
        // on the language.
        assertTrue(waitFor(() -> share.getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(share.isFinishing());
        // A failed share must post no LdMsgEvent.
        assertEquals(null, sent);
    }

    @Test
    public void shareByScanShowsTheRobotsQrCode() throws Exception {
        Activity scan = Robolectric.buildActivity(AddShareForScanActivity.class).setup().get();
        // The label is the robot's name followed by the scan_share_bootom text.
        assertEquals("Ld robot" + scan.getString(R.string.scan_share_bootom),
                ((TextView) scan.findViewById(R.id.name_tv)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.scan_iv)).getDrawable()).getBitmap();
        // getPixels with a stride equal to the width fills the array row by row, width × height
        // entries, as RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The code must decode to the same device id that robotOpened used.
        assertEquals("vdevldrobot01", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
    }
}
