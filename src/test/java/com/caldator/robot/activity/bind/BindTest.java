/*
 * Runs the add-device flows: the type screen's choice between Bluetooth and hotspot setup, then
 * full Bluetooth and hotspot binds that end on the A9 screen. phoneOn sets the SSID the shadow
 * WifiManager reports, so the steps read "HomeNet" as the home network and, later in the hotspot
 * test, "SmartLife-A9" as the joined device hotspot. Both full binds go through
 * confirmAndGiveTheHomeWifi, then wait for the next button to become visible again as the sign of
 * success. They then check the new device in TuyaCloud and, for the hotspot flow, in
 * AppCloudHandler.
 */
package com.caldator.robot.activity.bind;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.airfilter.A9AirFilterActivity_;
import com.caldator.robot.activity.bind.ble.BindBleActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.AppCloudHandler;

/** Adding a device: the type choice and the hotspot (AP) steps, on the Tuya stand-in and the stand-in app cloud. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /**
     * Only the connection info is replaced, so a later call changes the SSID the screens read.
     */
    private static void phoneOn(String ssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The type screen opens the Bluetooth steps or the hotspot steps with the chosen product. */
    @Test
    public void typeChoiceOpensBleOrHotspotSteps() {
        DeviceListInfo.ContentBean product = bean("A9-new", "AirPurifier", "A9", "A9");
        BindTypeActivty a = open(BindTypeActivty_.class, product);
        a.findViewById(R.id.bt_openble).performClick();
        // Each getNextStartedActivity call takes one intent, so the second read sees only the
        // hotspot button's intent.
        Intent ble = shadowOf(a).getNextStartedActivity();
        assertEquals(BindBleActivity_.class.getName(), ble.getComponent().getClassName());
        a.findViewById(R.id.bt_openApMode).performClick();
        Intent ap = shadowOf(a).getNextStartedActivity();
        assertEquals(BindBaseActivity_.class.getName(), ap.getComponent().getClassName());
        // The chosen product's jump, "A9", is carried unchanged into the hotspot intent's
        // device_ps extra.
        assertEquals("A9", ((DeviceListInfo.ContentBean) ap.getSerializableExtra("device_ps")).getJump());
    }

    /** Pages 1 and 2 confirmed, page 3: the home Wi-Fi (the phone's) and its password; the pairing token is taken. */
    private static void confirmAndGiveTheHomeWifi(android.app.Activity a, View next) {
        // Each of the first two pages needs its checkbox ticked before next goes on; the hotspot
        // test checks that next starts disabled.
        for (int page = 0; page < 2; page++) {
            a.findViewById(R.id.checkbox_act_prepare).performClick();
            next.performClick();
            idle();
        }
        // Filled from the phone's connection, which phoneOn set before the screen was built.
        assertEquals("HomeNet", ((EditText) a.findViewById(R.id.et_wifi_ssid)).getText().toString());
        ((EditText) a.findViewById(R.id.et_wifi_password)).setText("secret123");
        next.performClick();
        // The saved Wi-Fi name is the sign that the third page was accepted; only then does the
        // caller go on.
        await(() -> "HomeNet".equals(CaldatorApplication.getSharedPreference().WifiNames().get()));
    }

    /** Bluetooth steps: after the home Wi-Fi, the scan finds the device, it is picked and configured over Bluetooth. */
    @Test
    public void bleStepsFindAndBindTheDevice() {
        phoneOn("HomeNet");
        // Location and Bluetooth permissions, the adapter and GPS are all set up before the screen
        // is built, ready for the scan that follows the Wi-Fi page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        DeviceListInfo.ContentBean product = bean("A9-new", "AirPurifier", "A9", "A9");
        product.setModel("A9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindBleActivity_.class).putExtra("device_ps", product);
        com.caldator.robot.activity.bind.ble.BindBleActivity a = Robolectric.buildActivity(BindBleActivity_.class, intent).setup().get();
        // A fixed 1080 x 1920 layout gives the pager and buttons sizes before they are clicked.
        layout(a);
        idle();
        View next = a.findViewById(R.id.btn_next);
        confirmAndGiveTheHomeWifi(a, next);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.caldator.robot.view.BleDeviceDialog);
        // The found list is the view right after the title inside the title's parent.
        android.widget.ListView found = (android.widget.ListView) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(R.id.tv_dialog_title).getParent()).getChildAt(1);
        await(() -> found.getAdapter().getCount() == 3); // the M8, the T31 and the A9 wait in Bluetooth pairing mode
        // The rows are searched by name, so the order in which the three devices are listed does
        // not matter.
        int a9 = 0;
        while (!"Air purifier A9".equals(((android.widget.TextView) found.getAdapter().getView(a9, null, found).findViewById(R.id.tv_name)).getText().toString())) {
            a9++;
        }
        // Taken before the bind; the new device is then read at index before in the devIds of home
        // 1001.
        int before = TuyaCloud.get().homes.get(1001L).devIds.size();
        found.getAdapter().getView(a9, null, found).findViewById(R.id.tv_gobind).performClick();
        await(() -> next.getVisibility() == View.VISIBLE); // "bindsuccess"
        // The product id of the newly added device must match the A9 row that was picked.
        assertEquals("giwqfeiezesbkkbe", TuyaCloud.get().devices.get(TuyaCloud.get().homes.get(1001L).devIds.get(before)).bean.getProductId()); // the A9 picked
        next.performClick();
        // The device screen's intent is read from the application's shadow, not from the bind
        // screen's.
        Intent device = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A9AirFilterActivity_.class.getName(), device.getComponent().getClassName());
    }

    /** Hotspot steps: two confirmations, the home Wi-Fi, the robot's hotspot, then the bind ends on the device's screen. */
    @Test
    public void hotspotStepsBindTheDevice() {
        phoneOn("HomeNet");
        DeviceListInfo.ContentBean product = bean("A9-new", "AirPurifier", "A9", "A9");
        product.setModel("A9"); // as the product list gives it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindBaseActivity_.class).putExtra("device_ps", product);
        ActivityController<BindBaseActivity_> c = Robolectric.buildActivity(BindBaseActivity_.class, intent).setup();
        BindBaseActivity a = c.get();
        layout(a);
        idle();
        View next = a.findViewById(R.id.btn_next);
        // next stays disabled until the first page's checkbox is ticked.
        assertEquals(false, next.isEnabled());
        confirmAndGiveTheHomeWifi(a, next);
        next.performClick(); // off to the system Wi-Fi settings
        // The phone now reports the device hotspot as its Wi-Fi, as after joining it in the system
        // settings.
        phoneOn("SmartLife-A9");
        c.pause().resume().postResume(); // back from the system Wi-Fi settings
        androidx.viewpager.widget.ViewPager pages = a.findViewById(R.id.vp_bindstep);
        // Only after the resume above does the pager reach page 4, where the bind starts.
        await(() -> pages.getCurrentItem() == 4); // on the hotspot: the bind starts
        await(() -> next.getVisibility() == View.VISIBLE); // "bindsuccess"
        next.performClick();
        Intent device = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A9AirFilterActivity_.class.getName(), device.getComponent().getClassName());
        // The sn in the device screen's extra is the new device's TuyaCloud id, used for both
        // cloud checks.
        String devId = ((DeviceListInfo.ContentBean) device.getSerializableExtra("device_ps")).getSn();
        assertEquals("giwqfeiezesbkkbe", TuyaCloud.get().devices.get(devId).bean.getProductId()); // the A9 whose hotspot the phone joined
        // Looked up under the username saved in shared preferences, which is the account that bean
        // signed in with.
        assertEquals(true, AppCloudHandler.devices(CaldatorApplication.getSharedPreference().username().get())
                .stream().anyMatch(d -> devId.equals(d.get("sn"))));
    }
}
