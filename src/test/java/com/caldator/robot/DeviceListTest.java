/*
 * Tests the device list activity MainActivity_ and its drawer under Robolectric, against
 * AppCloudHandler, RobotCoreCloud and TuyaCloud, each reset or signed in before every test. By
 * default each test is signed in as an account that owns no devices; ownersList switches to the
 * account that has devices and keeps the user field in step. main builds the list and waits until
 * it holds the expected number of rows and has stopped refreshing, and other test classes reuse it
 * to reach a loaded list. Screens a row starts are checked by class name, and some of them are
 * built to check what they show. Waits run through RobotCoreJobsTest.await, because server answers
 * arrive later.
 */
package com.caldator.robot;

import static com.caldator.robot.RobotCoreJobsTest.await;
import static com.caldator.robot.RobotCoreJobsTest.texts;
import static com.caldator.robot.activity.Devices.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.forumlibrary.activity.ForumWebActivity;
import com.caldator.fryer.activity.T31CookingDetailsActivity;
import com.caldator.fryer.activity.T31HomeActivity;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.robot.activity.AddGoodsActivity_;
import com.caldator.robot.activity.Devices;
import com.caldator.robot.activity.MainActivity_;
import com.caldator.robot.activity.QRCodeScanActivity;
import com.caldator.robot.activity.robot.D500.RobotMainActivity_;
import com.caldator.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.caldator.robot.activity.system.HelpActivity_;
import com.caldator.robot.activity.system.SetActivity_;
import com.caldator.robot.activity.system.message.MessageActivity_;
import com.caldator.robot.activity.toothbrush.ToothbrushMainActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaMainActivity_;
import com.caldator.robot.https.RetrofitManager;
import com.zalrerix.control.javabean.LdMsgEvent;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.standin.TuyaCloud;
import com.quadanex.cleanrobot.ui.home.ActivityHome;
import com.quadanex.cleanrobot.ui.home2.ActivityHome2;
import com.quadanex.cleanrobot.ui.home3.ActivityHome3;
import com.quadanex.cleanrobot.utils.RobotState;
import com.yugong.sdk.activity.HtmlDeployNewActivity;
import com.yugong.sdk.activity.RobotCtrlActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.AppCloudHandler;
import stubserver.RobotCoreCloud;

/** The device list (MainActivity_) and its drawer, on the stand-in cloud's account. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * The email of the signed-in account; ownersList reassigns it, and the tests use it to query
     * the server's record of that account.
     */
    private String user;

    /** Fresh stand-ins, signed in as an account of standin_devices.json that owns no robot. */
    @Before
    public void signIn() {
        // Resets TuyaCloud and AppCloudHandler so that no test sees another test's devices; the
        // nickname stored here is the one the drawer test expects to see.
        TuyaCloud.reset();
        AppCloudHandler.reset();
        RobotCoreJobsTest.signInAs(user = "friend@example.com", "friend-pass");
        CaldatorApplication.getSharedPreference().nickname().put("Ann");
    }

    /** Signs in as the stand-in account with its devices and opens its list. */
    private Activity ownersList() {
        // Signs in again as the owner account and expects the list to show exactly as many rows as
        // the server holds for it.
        RobotCoreJobsTest.signInAs(user = "user@example.com", "standin-pass");
        return main(AppCloudHandler.devices(user).size());
    }

    /** The device list of the signed-in account, once it shows that many devices, laid out. */
    public static Activity main(int devices) {
        // Used by other test classes as well, to get a loaded list for the account that is
        // currently signed in.
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        // The row count alone is not enough, because a refresh may still be running; waiting for
        // both stops a list that is still loading from being returned.
        await(() -> list.getAdapter().getItemCount() == devices
                && !((com.cjj.MaterialRefreshLayout) main.findViewById(R.id.refresh)).isRefreshing());
        // Only the list is measured and laid out, at 1080 by 1800, so its rows are bound and row()
        // can find them by serial.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return main;
    }

    @Test
    public void emptyListThenPullToRefreshShowsTheNewDevice() {
        Activity main = main(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_none_dev).getVisibility());
        // Shares the owner's D500 to this account by calling the API directly with this account's
        // token, so the server already has the device before the list refreshes.
        RetrofitManager.remoteService(main).shareRobotByCode(CaldatorApplication.getSharedPreference().token().get(), 1,
                "vdevd500lds01", "user@example.com", user, 1001).toBlocking().first(); // the owner's share code, scanned on another phone
        ViewGroup refresh = main.findViewById(R.id.refresh);
        // Gives the refresh layout bounds first, so that the drag from y 100 to y 900 lands inside
        // it and pulls down far enough to refresh.
        refresh.layout(0, 0, 1080, 1800);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 900, 0));
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Lays the list out again so the new row is bound before its texts are read.
        list.layout(0, 0, 1080, 1800);
        assertTrue(texts(list).contains("Robot D500"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_none_dev).getVisibility());
    }

    @Test
    public void rowsOpenTheScreenOfTheirDeviceType() {
        Activity main = ownersList();
        shadowOf(main).clearNextStartedActivities(); // the list's own permission request
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        // Row serials and expected screens are matched by index.
        String[] rows = {"vdevd500lds01", "AABBCCDDEEFF", "vdev811common01"};
        Class<?>[] screens = {RobotMainActivity_.class, ToothbrushMainActivity_.class, TuyaMainActivity_.class};
        for (int i = 0; i < screens.length; i++) {
            row(list, rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // A device of a type the list does not handle starts no screen and shows the wrong-type
        // toast instead.
        row(list, "vdevkettle01").performClick();
        assertEquals(main.getString(R.string.pc_device_type_mistake), ShadowToast.getTextOfLatestToast());
    }

    /** A camera robot set up from the add-device catalogue is bound as the list reads it: its row opens its screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraRobotAddedFromTheCatalogueOpensItsScreen() throws Exception {
        Activity main = main(0);
        // The empty view's button opens the add-device catalogue.
        main.findViewById(R.id.bt_none_dev).performClick();
        Activity goods = Robolectric.buildActivity(AddGoodsActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView catalogue = goods.findViewById(R.id.rv_goods);
        await(() -> catalogue.getAdapter().getItemCount() > 0);
        // Scrolling to the end and laying the screen out binds the last entries, because only the
        // catalogue's bound children are searched for the camera robot.
        catalogue.scrollToPosition(catalogue.getAdapter().getItemCount() - 1);
        Devices.layout(goods);
        for (int i = 0; i < catalogue.getChildCount(); i++) {
            if (texts(catalogue.getChildAt(i)).contains("Camera robot GT320")) {
                catalogue.getChildAt(i).performClick();
            }
        }
        Activity setup = Robolectric.buildActivity(HtmlDeployNewActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        // The form's fields are addressed by child position: child 2 receives the text and child 4
        // is clicked, following the screen's view order.
        ViewGroup form = (ViewGroup) ((ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(2)).setText("HomeNet");
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // the robot service connects
        form.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // the robot joins
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The account's first device is the robot that has just been bound, and its row is found
        // by its serial.
        row(list, (String) AppCloudHandler.devices(user).get(0).get("sn")).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RobotCtrlActivity.class.getName(), next.getComponent().getClassName());
        // The built control screen must show CameraGT320 among its texts.
        assertTrue(AppStartTest.show(Robolectric.buildActivity(RobotCtrlActivity.class, next).setup().get(), "camera-robot")
                .contains("CameraGT320"));
    }

    /** A T31 row opens its home; its start moves the stand-in fryer to cooking, whose screen shows time and temperature. */
    @Test
    public void t31RowStartsCookingAndShowsTheCookingScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"); // the list asks for them otherwise
        Activity main = ownersList();
        row(main.findViewById(R.id.lv_buy_device), "vdevfryerT3101").performClick();
        // The home is built from the intent that the row started, and its tv3 control starts
        // cooking.
        Activity home = Robolectric.buildActivity(T31HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(com.caldator.fryer.R.id.t31_home_ll_tv3).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(T31CookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity cooking = Robolectric.buildActivity(T31CookingDetailsActivity.class, next).setup().get();
        // Reads the device through TuyaHomeSdk's data instance, the source the app itself reads
        // from.
        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDeviceBean("vdevfryerT3101").getDps();
        assertEquals("cooking", dps.get("5"));
        TextView temperature = cooking.findViewById(com.caldator.fryer.R.id.t31_details_temperature);
        TextView time = cooking.findViewById(com.caldator.fryer.R.id.t31_details_time);
        assertTrue(temperature.isShown() && time.isShown());
        // The temperature and time texts begin with the raw values of keys 6 and 9 followed by a
        // space, and the remaining time must equal FryerUtils.getTimeRemaining of key 9.
        assertTrue(temperature.getText().toString().startsWith(dps.get("6") + " "));
        assertTrue(time.getText().toString().startsWith(dps.get("9") + " "));
        assertEquals(FryerUtils.getTimeRemaining((Integer) dps.get("9")),
                ((TextView) cooking.findViewById(com.caldator.fryer.R.id.t31_details_remain_time)).getText().toString());
    }

    @Test
    public void ownCloudRobotRowsOpenTheHomeOfTheirModel() {
        Activity main = ownersList();
        shadowOf(main).clearNextStartedActivities(); // the list's own permission request
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        // the stand-in account's own-cloud robots (one of each model), known to the robot link and robot cloud
        String[] robots = AppCloudHandler.devices(user).stream().filter(d -> d.containsKey("ctrlversion")).map(d -> (String) d.get("sn")).toArray(String[]::new);
        Class<?>[] homes = {ActivityHome.class, ActivityHome2.class, ActivityHome3.class};
        Intent[] opened = new Intent[3];
        for (int i = 0; i < homes.length; i++) {
            row(list, robots[i]).performClick();
            opened[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(homes[i].getName(), opened[i].getComponent().getClassName());
        }
        // the first model's home signs in to the robot link as the list's user and takes the robot's status
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, opened[0]).setup().get();
        // home_clean_layout becoming clickable marks that the robot's status has arrived.
        await(() -> home.findViewById(com.quadanex.cleanrobot.R.id.home_clean_layout).isClickable());
        // The status that arrived sets RobotState.currentRoomId to 1001.
        assertEquals(1001, RobotState.currentRoomId);
    }

    @Test
    public void swipeDeleteAsksThenUnbindsAndReloads() {
        Activity main = ownersList();
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        // the D500, and the A8: removed from the Tuya home, the reload drops its row
        for (String sn : new String[]{"vdevd500lds01", "vdevairA801"}) {
            View frame = row(list, sn);
            // row() returns a view inside the swipe item, so the loop climbs to the list's direct
            // child, which also holds the delete menu.
            while (frame.getParent() != list) {
                frame = (View) frame.getParent();
            }
            View delete = find(frame, main.getString(R.string.pc_delete));
            ((View) delete.getParent()).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
            // The expected count is taken from the current row count before the delete completes;
            // both the server and the list must reach it.
            int n = list.getAdapter().getItemCount() - 1;
            await(() -> AppCloudHandler.devices(user).size() == n && list.getAdapter().getItemCount() == n);
            assertTrue(AppCloudHandler.devices(user).stream().noneMatch(d -> sn.equals(d.get("sn"))));
        }
        // The A8 is also gone from TuyaHomeSdk's data, not only from the server's list.
        assertEquals(null, TuyaHomeSdk.getDataInstance().getDeviceBean("vdevairA801"));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when none does; contentEquals compares against the CharSequence without converting it.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerShowsWhenTheNetworkGoesAndHidesWhenItComesBack() {
        Activity main = main(0);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be restored; setting it to null and broadcasting
        // CONNECTIVITY_ACTION is how the list learns the network has gone.
        android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        TextView banner = main.findViewById(R.id.tv_network_strong);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.pc_network_none), banner.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void scanQrOfARobotStartsItsBinding() {
        Activity main = main(0);
        main.findViewById(R.id.rel_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more_scan).performClick();
        // The scan is started for a result, so its intent is taken from the started-for-result
        // queue.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // A result of type 1 whose string carries deviceType=D500 must start the binding screen
        // with 811_LDS as binding_Model.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "http://www.vendor.example/app/index.html?deviceType=D500"));
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(ManualSelectPrapareModeActivity_.class.getName(), bind.getComponent().getClassName());
        assertEquals("811_LDS", bind.getStringExtra("binding_Model"));
    }

    /** Sharing a robot with an account leaves it a message to answer; ending the share takes it back. */
    @Test
    public void shareWithAnAccountWaitsForItsAnswerAndEnds() {
        // A second account from the same data file; the share is sent to it.
        String friend = "15550000003"; // an account of standin_devices.json
        ownersList();
        SharedEventBean share = new SharedEventBean();
        share.setDevId("vdevd500lds01");
        share.setDataStr(friend);
        // Posts event code 262 with the device and the friend's account; the share must show up as
        // exactly one message in RobotCoreCloud for the friend.
        EventBus.getDefault().post(new BaseEvent<>(262, share));
        await(() -> RobotCoreCloud.messages(friend).size() == 1);
        // An LdMsgEvent with code 3 for the same device and account must then remove the friend's
        // message.
        EventBus.getDefault().post(new LdMsgEvent(3, "vdevd500lds01", friend));
        await(() -> RobotCoreCloud.messages(friend).isEmpty());
    }

    /** A scanned share code of another account's Tuya robot shares it on both clouds: its row opens the robot's screen. */
    @Test
    public void scannedShareCodeSharesTheRobotOnBothClouds() {
        Activity main = main(0);
        main.findViewById(R.id.rel_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more_scan).performClick();
        // A scan result of type 1 whose string is a JSON share code naming the serial, the sharing
        // account and a home id.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("result_type", 1).putExtra("result_string", "{\"type\":1,\"sn\":\"vdev811common01\",\"from\":\"user@example.com\",\"homeId\":1001}"));
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The server marks the device as shared for this account, and the row then opens the Tuya
        // robot screen.
        assertEquals(true, AppCloudHandler.devices("friend@example.com").get(0).get("shared"));
        row(list, "vdev811common01").performClick();
        assertEquals(TuyaMainActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The opened list tells the cloud the app's version and language; the version the cloud offers
     * (standin_devices.json) is the app's own, so no upgrade is offered.
     */
    @Test
    public void openedListReportsTheAppAndOffersNoUpgradeToItsOwnVersion() {
        main(0);
        // Waits until the server records 1.0 as the account's appVersion; no alert dialog may
        // follow, because no upgrade is offered.
        await(() -> "1.0".equals(AppCloudHandler.account(user).get("appVersion")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Signing out from the settings ends the Tuya session and the cloud session. */
    @Test
    public void signOutEndsTheTuyaSession() {
        main(0);
        // main(0) runs first so that the session exists; the settings screen is then built
        // directly.
        Activity set = Robolectric.buildActivity(SetActivity_.class).setup().get();
        set.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        // Both sessions must end: TuyaCloud reports it is signed out, and the stored token is
        // empty.
        await(() -> !TuyaCloud.get().signedIn() && CaldatorApplication.getSharedPreference().token().get().isEmpty());
    }

    @Test
    public void drawerShowsTheNicknameAndOpensItsScreens() {
        Activity main = main(0);
        // The forum entry becoming visible marks that the drawer has been filled, and only then is
        // the nickname read.
        await(() -> main.findViewById(R.id.ll_openForum).getVisibility() == View.VISIBLE);
        assertEquals("Ann", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
        // Drawer entries and the screens they must start are matched by index.
        int[] entries = {R.id.linear_help, R.id.linear_set, R.id.linera_message, R.id.ll_openForum};
        Class<?>[] screens = {HelpActivity_.class, SetActivity_.class, MessageActivity_.class, ForumWebActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
