/*
 * Walks the Wi-Fi setup flow: typing the home Wi-Fi, scanning for the robot's network, joining it,
 * pairing and naming the robot, plus the failure and by-hand branches. setUp signs in and opens
 * the main screen until the user's home id matches the home holding device vdevldrobot01. Scan
 * results and the joined network are faked through Robolectric's WifiManager shadow, scheduled
 * time is advanced with ShadowLooper, and connect and withWifi build the intents each screen
 * expects. Around the rename tap the test registers itself on EventBus, so onLdMsg stores the
 * posted event in the rename field for the checks that follow.
 */
package com.aliyun.iot.ilop.demo;

import static com.aliyun.iot.ilop.demo.LdTestSupport.click;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitForStart;
import static com.caldator.robot.RobotCoreJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.caldator.robot.DeviceListTest;
import com.caldator.robot.activity.Devices;
import com.tuya.smart.standin.TuyaCloud;
import com.zalrerix.activity.InputHomeWiFiActivity;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.device.config_net.ConnectFailActivity;
import com.zalrerix.control.device.config_net.ConnectSuccessActivity;
import com.zalrerix.control.device.config_net.ConnectUserActivity;
import com.zalrerix.control.device.config_net.ConnectingRobotActivity;
import com.zalrerix.control.device.config_net.SearchFailActivity;
import com.zalrerix.control.device.config_net.SearchSuccessActivity;
import com.zalrerix.control.device.config_net.SearchingRobotActivity;
import com.zalrerix.control.javabean.LdMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.AppCloudHandler;

/** Network setup: home Wi-Fi, searching the robot's Wi-Fi, joining it and pairing through the Tuya stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LdNetworkSetupTest {
    /**
     * Application context, set at the end of setUp and used for system services and for building
     * intents.
     */
    private Context app;
    /**
     * Last LdMsgEvent received while this test is registered on the default EventBus; null until a
     * rename is posted.
     */
    private LdMsgEvent rename;

    @Before
    public void setUp() {
        LdTestSupport.freshServer();
        UserData user = LdTestSupport.signedIn("secret1");
        // The main screen is built only for its side effect on the user's home; the activity
        // itself is not kept.
        Robolectric.buildActivity(LdMainActivity.class).setup(); // its robot list picks the Ld home
        // Waits until the user's home id equals the home of device vdevldrobot01, so the pairing
        // tests below target a home that exists; the failure test removes that home to break
        // pairing.
        assertTrue(LdTestSupport.waitFor(() -> user.getHomeId() == TuyaCloud.get().devices.get("vdevldrobot01").homeId));
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeWifiIsRememberedAndSearchingStarts() {
        Activity input = Robolectric.buildActivity(InputHomeWiFiActivity.class).setup().get();
        ((TextView) input.findViewById(R.id.edt_SSID)).setText("HomeNet");
        ((EditText) input.findViewById(R.id.edt_password)).setText("wifipass");
        click(input.findViewById(R.id.btn_next));
        Intent searching = waitForStart(input, SearchingRobotActivity.class);
        // The typed home Wi-Fi name and password travel to the searching screen under WIFI_NAME
        // and WIFI_PWD.
        assertEquals("HomeNet", searching.getStringExtra(MoreFunctionActivity.WIFI_NAME));
        assertEquals("wifipass", searching.getStringExtra(MoreFunctionActivity.WIFI_PWD));
        // The password is also stored, looked up by the Wi-Fi name.
        assertEquals("wifipass", SharePreferencesUtils.getWifiNameIndex("HomeNet"));
    }

    @Test
    public void noHomeWifiNameIsTold() {
        Activity input = Robolectric.buildActivity(InputHomeWiFiActivity.class).setup().get();
        click(input.findViewById(R.id.btn_next));
        // With no SSID typed, next only shows the configure_input_SSID toast.
        assertEquals(input.getString(R.string.configure_input_SSID), ShadowToast.getTextOfLatestToast());
        assertNull(waitForStart(input, SearchingRobotActivity.class));
    }

    @Test
    public void searchingFindsOnlyTheRobotsWifiAndGoesOn() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Three results: the home network, a 5180 MHz entry and a 2462 MHz robot network; the
        // single expected survivor shows the screen drops both of the others.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet", 2437), scan("Robot-5G", 5180), scan("Robot-A1B2", 2462)));
        Activity searching = Robolectric.buildActivity(SearchingRobotActivity.class, withWifi(SearchingRobotActivity.class)).setup().get();
        // Delivers the scan-results broadcast the screen waits for.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Advances 12 seconds of scheduled main-looper time so the searching screen's delayed work
        // runs.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        Intent found = waitForStart(searching, SearchSuccessActivity.class);
        assertNotNull(found);
        // The list travels inside the Bundle extra "bundle_list" under WIFI_LIST.
        ArrayList<ScanResult> list = found.getBundleExtra("bundle_list").getParcelableArrayList(SearchSuccessActivity.WIFI_LIST);
        assertEquals(1, list.size());
        assertEquals("Robot-A1B2", list.get(0).SSID);

        // setClass points the found intent at SearchSuccessActivity before it is replayed.
        Activity success = Robolectric.buildActivity(SearchSuccessActivity.class, found.setClass(app, SearchSuccessActivity.class)).setup().get();
        assertEquals("Robot-A1B2", ((TextView) success.findViewById(R.id.device_wifi_tv)).getText().toString());
        click(success.findViewById(R.id.btn_next));
        Intent connecting = waitForStart(success, ConnectingRobotActivity.class);
        // The connecting screen gets both the robot's SSID and the home Wi-Fi name.
        assertEquals("Robot-A1B2", connecting.getStringExtra("ssid"));
        assertEquals("HomeNet", connecting.getStringExtra(MoreFunctionActivity.WIFI_NAME));
    }

    @Test
    public void searchingWithoutARobotEndsInSearchFail() {
        Activity searching = Robolectric.buildActivity(SearchingRobotActivity.class, withWifi(SearchingRobotActivity.class)).setup().get();
        // No scan results are set, and 62 seconds of looper time pass, so the search ends in
        // failure.
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertNotNull(waitForStart(searching, SearchFailActivity.class));
        Activity fail = Robolectric.buildActivity(SearchFailActivity.class).setup().get();
        click(fail.findViewById(R.id.btn_next));
        // Next on the fail screen starts the search again.
        assertNotNull(waitForStart(fail, SearchingRobotActivity.class));
    }

    @Test
    public void connectingPairsTheRobotThenNamesItAndOpensTheHome() {
        Activity success = Robolectric.buildActivity(ConnectSuccessActivity.class, connect("Robot-A1B2", ConnectSuccessActivity.class)).setup().get();
        // Registered only around the tap, so only the event from this rename is caught.
        EventBus.getDefault().register(this);
        ((EditText) success.findViewById(R.id.device_name_et)).setText("Kitchen robot");
        click(success.findViewById(R.id.btn_next));
        // Unregistering right after the tap means the rename event must be posted during the click
        // itself, since it is read below.
        EventBus.getDefault().unregister(this);
        assertNotNull(waitForStart(success, LdMainActivity.class));
        // The event carries type 0, the typed name and the id of the paired device.
        assertEquals(0, rename.getMsgType());
        assertEquals("Kitchen robot", rename.getDataStr());
        assertTrue(TuyaCloud.get().devices.containsKey(rename.getDevId()));
        assertEquals("standinrobotm8s1", TuyaCloud.get().devices.get(rename.getDevId()).bean.getProductId()); // the M8 at that Wi-Fi
        Activity main = Robolectric.buildActivity(LdMainActivity.class).setup().get();
        RecyclerView robots = main.findViewById(R.id.recyclerView);
        // The robot list is rebuilt in a new main screen and polled until a row carries the new
        // name.
        assertTrue(LdTestSupport.waitFor(() -> LdTestSupport.robotRow(robots, "Kitchen robot") != null)); // the module lists it by its new name
    }

    /** The app cloud knows the robot paired here: the app's device list shows it under the name typed, and keeps it. */
    @Test
    public void pairedRobotShowsInTheAppsListUnderItsTypedName() {
        int before = AppCloudHandler.devices("user@example.com").size();
        // DeviceListTest.main is given the count the app's device list should show when opened.
        RecyclerView list = DeviceListTest.main(before).findViewById(com.caldator.robot.R.id.lv_buy_device);
        Activity success = Robolectric.buildActivity(ConnectSuccessActivity.class, connect("Robot-A1B2", ConnectSuccessActivity.class)).setup().get();
        EventBus.getDefault().register(this);
        ((EditText) success.findViewById(R.id.device_name_et)).setText("Kitchen robot");
        click(success.findViewById(R.id.btn_next));
        EventBus.getDefault().unregister(this);
        // The list already open must update to one more row showing the typed name under the
        // paired device's id.
        assertTrue(LdTestSupport.waitFor(() -> list.getAdapter().getItemCount() == before + 1
                && texts(Devices.row(list, rename.getDevId())).contains("Kitchen robot")));
        RecyclerView again = DeviceListTest.main(before + 1).findViewById(com.caldator.robot.R.id.lv_buy_device); // the app opened anew
        assertTrue(texts(Devices.row(again, rename.getDevId())).contains("Kitchen robot"));
    }

    @Subscribe
    public void onLdMsg(LdMsgEvent event) {
        // EventBus calls this on the posting thread by default, so rename is set before the click
        // returns.
        rename = event;
    }

    @Test
    public void pairingFailureOpensConnectFailWithTheReason() {
        // Removing the robot's home from the device registry makes pairing fail with
        // HOME_NOT_FOUND.
        TuyaCloud.get().homes.remove(TuyaCloud.get().devices.get("vdevldrobot01").homeId);
        Intent failed = connect("Robot-A1B2", ConnectFailActivity.class);
        Activity fail = Robolectric.buildActivity(ConnectFailActivity.class, failed).setup().get();
        // The error text starts with the reason code followed by "--".
        assertTrue(((TextView) fail.findViewById(R.id.error_tip_tv)).getText().toString().startsWith("HOME_NOT_FOUND--"));
        // The fail screen offers connecting by hand, which opens ConnectUserActivity.
        click(fail.findViewById(R.id.connect_by_user));
        assertNotNull(waitForStart(fail, ConnectUserActivity.class));
    }

    /** The phone is on a robot's Wi-Fi where no robot answers: after 15 s the fail screen tells of the time-out. */
    @Test
    public void pairingThatNoRobotAnswersTimesOutAfterFifteenSeconds() {
        // Passes 15 seconds of looper time instead of the default 4.
        Intent failed = connect("Robot-C3D4", ConnectFailActivity.class, 15); // no robot waits on this Wi-Fi
        assertNotNull(failed);
        Activity fail = Robolectric.buildActivity(ConnectFailActivity.class, failed).setup().get();
        assertEquals("TIMEOUT--no device in AP pairing mode answered", ((TextView) fail.findViewById(R.id.error_tip_tv)).getText().toString());
    }

    @Test
    public void connectingWithoutRobotWifiSendsToConnectByHand() {
        // No "ssid" extra and no connection info are set up here, and the screen goes straight to
        // connecting by hand.
        Activity connecting = Robolectric.buildActivity(ConnectingRobotActivity.class, withWifi(ConnectingRobotActivity.class)).setup().get();
        assertNotNull(waitForStart(connecting, ConnectUserActivity.class));
    }

    private Intent connect(String ssid, Class<?> next) {
        // Four seconds of looper time is the default, used by the cases where a robot answers or
        // the home is missing.
        return connect(ssid, next, 4);
    }

    /** Runs the connecting screen on the robot's Wi-Fi for that many seconds and returns the screen it goes on to. */
    private Intent connect(String ssid, Class<?> next, int seconds) {
        // Builds a WifiInfo that reports the given SSID.
        android.net.wifi.WifiInfo robotWifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(robotWifi).setSSID(ssid); // the phone is on the robot's Wi-Fi once the screen has joined it
        // Installing it as the WifiManager's current connection makes the screen see the phone on
        // that network.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(robotWifi);
        Activity connecting = Robolectric.buildActivity(ConnectingRobotActivity.class,
                withWifi(ConnectingRobotActivity.class).putExtra("ssid", ssid)).setup().get();
        // Runs delayed work for the given seconds before looking for the started screen.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        return waitForStart(connecting, next);
    }

    private Intent withWifi(Class<?> screen) {
        // Every setup screen receives home network "HomeNet" with password "wifipass" under
        // WIFI_NAME and WIFI_PWD.
        return new Intent(app, screen).putExtra(MoreFunctionActivity.WIFI_NAME, "HomeNet")
                .putExtra(MoreFunctionActivity.WIFI_PWD, "wifipass");
    }

    private static ScanResult scan(String ssid, int frequency) {
        // Every result shares one BSSID, WPA2 capability and a -50 dBm level; only the SSID and
        // frequency vary.
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK]", -50, frequency);
    }
}
