/*
 * Walks a robot through pairing into a Tuya home, driving each screen in turn and following the
 * intent each one starts by reading it from the activity's shadow. The quick-link test starts from
 * sign-in and the device list. The hotspot tests start at the Wi-Fi step with config mode 2 and
 * change the phone's Wi-Fi connection to the robot's hotspot name. Success is checked in the
 * TuyaCloud home's device ids, counted before and after. setUp runs before every test: it starts
 * the stub server, rebuilds the robot bean and connects the phone to "HomeNet".
 */
package com.caldator.robot.activity.tuyarobot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.DeviceListTest;
import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.activity.AddGoodsActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;

import stubserver.AppCloudHandler;
import stubserver.StubServer;

/** Adding a Tuya robot after sign-in: from the device list through quick link (EZ), or hotspot (AP) pairing, into the home. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * Bean handed to the Wi-Fi step by wifiStep. The quick-link test does not use it; its bean
     * comes from the catalogue, so the bound device is named "Robot vacuum 811", not "My robot".
     */
    private DeviceListInfo.ContentBean robot;

    @Before
    public void setUp() {
        StubServer.start();
        robot = bean("none", "Robot", "811", "COMMON");
        robot.setModel("811_Common");
        robot.setName("My robot");
        // The shadow Wi-Fi manager reports "HomeNet" as the current network, and startedByWifiStep
        // checks that the Wi-Fi step shows this name.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Builds the Wi-Fi step's intent directly. Mode 2 leads to the hotspot screen, as
     * bindAtHotspot asserts.
     */
    private Intent wifiStep(int mode) {
        return new Intent(RuntimeEnvironment.getApplication(), ECActivity_.class)
                .putExtra("config_mode", mode).putExtra("device_ps", robot);
    }

    /**
     * Fills in the Wi-Fi step and returns the intent it starts. The 2.4 GHz box is ticked before
     * the bottom button is pressed, because without the tick nothing starts, as needsA24GhzNetwork
     * shows.
     */
    private Intent startedByWifiStep(Intent i) {
        ECActivity wifiStep = Robolectric.buildActivity(ECActivity_.class, i).setup().get();
        assertEquals("HomeNet", ((android.widget.TextView) wifiStep.findViewById(R.id.tv_network)).getText().toString());
        ((EditText) wifiStep.findViewById(R.id.et_password)).setText("secret");
        wifiStep.findViewById(R.id.checkbox_24G).performClick();
        wifiStep.findViewById(R.id.tv_bottom_button).performClick();
        return shadowOf(wifiStep).getNextStartedActivity();
    }

    /** After sign-in: the device list's add device, the 811 of the catalogue, its tip, the Wi-Fi step, quick link. */
    @Test
    public void quickLinkFromTheDeviceListPairsTheRobotIntoTheHomeAndTheList() {
        RobotCoreJobsTest.signInAs("friend@example.com", "friend-pass"); // an account of standin_devices.json that owns no robot
        Activity list = DeviceListTest.main(0);
        list.findViewById(R.id.bt_none_dev).performClick();
        // The add-device click on the list starts the catalogue. Its intent is read from the
        // list's shadow and used to build the screen.
        Activity goods = Robolectric.buildActivity(AddGoodsActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView catalogue = goods.findViewById(R.id.rv_goods);
        // The catalogue fills asynchronously, so the test waits for items. The layout pass then
        // creates the RecyclerView's child rows, and getChildAt(0) needs those rows to exist.
        await(() -> catalogue.getAdapter().getItemCount() > 0);
        layout(goods);
        assertEquals("Robot vacuum 811", text(goods, R.id.tv_goodsname));
        catalogue.getChildAt(0).performClick();
        Activity tip = Robolectric.buildActivity(AddDeviceTipActivity_.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        // The main looper's clock is advanced by 3 seconds instead of waiting in real time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the box can be ticked after 3 s
        tip.findViewById(R.id.checkbox_act_prepare).performClick();
        tip.findViewById(R.id.status_light_option).performClick();
        Intent next = startedByWifiStep(shadowOf(tip).getNextStartedActivity());
        assertEquals(ECBindActivity_.class.getName(), next.getComponent().getClassName());
        // The home is looked up by the id saved in shared preferences. Its size before binding is
        // kept because the new device is appended at that index. For example, a home holding 2 ids
        // gets the robot at index 2.
        TuyaCloud.Home home = TuyaCloud.get().homes.get(CaldatorApplication.getSharedPreference().currentHomeId().get());
        int before = home.devIds.size();
        ECBindActivity bind = Robolectric.buildActivity(ECBindActivity_.class, next).setup().get();
        await(() -> bind.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, home.devIds.size());
        String devId = home.devIds.get(before);
        assertEquals("Robot vacuum 811", TuyaCloud.get().devices.get(devId).bean.getName());
        Activity listAgain = DeviceListTest.main(1);
        assertTrue(RobotCoreJobsTest.texts(listAgain.findViewById(R.id.lv_buy_device)).contains("Robot vacuum 811"));
        // The bound device id must also be the first "sn" in the app server's device list for the
        // signed-in user, so the bind reaches both clouds.
        assertEquals(devId, AppCloudHandler.devices(CaldatorApplication.getSharedPreference().username().get()).get(0).get("sn"));
    }

    /** The hotspot way from the Wi-Fi step: the user joins the hotspot and comes back; returns the bind screen it opens. */
    private ECBindActivity bindAtHotspot(String hotspot) {
        // Mode 2 opens the hotspot screen, which must carry forward the SSID and password typed at
        // the Wi-Fi step.
        Intent next = startedByWifiStep(wifiStep(2));
        assertEquals(APConnectRobotActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("config_ssid"));
        assertEquals("secret", next.getStringExtra("config_password"));

        // The controller is kept, not just the activity, so the screen can be paused, stopped and
        // restarted, as when the user leaves for Wi-Fi settings and comes back.
        org.robolectric.android.controller.ActivityController<APConnectRobotActivity_> ap = Robolectric.buildActivity(APConnectRobotActivity_.class, next).setup();
        idle(); // the pairing token comes
        ap.get().findViewById(R.id.tv_bottom_button).performClick(); // to the phone's Wi-Fi settings
        // The connection changes to the given hotspot only while the screen is stopped. It
        // therefore sees the hotspot when it restarts, and then starts the bind screen.
        ap.pause().stop();
        WifiInfo robotHotspot = ShadowWifiInfo.newInstance();
        shadowOf(robotHotspot).setSSID(hotspot);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(robotHotspot);
        ap.restart().start().resume();
        Intent bindIntent = shadowOf(ap.get()).getNextStartedActivity();
        assertEquals(ECBindActivity_.class.getName(), bindIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ECBindActivity_.class, bindIntent).setup().get();
    }

    @Test
    public void hotspotModeGoesThroughTheRobotsHotspot() {
        // The count is taken before binding, so the robot added through the hotspot sits at index
        // before of home 1001.
        int before = TuyaCloud.get().homes.get(1001L).devIds.size();
        ECBindActivity bind = bindAtHotspot("SmartLife-811A"); // the 811's hotspot (an 800 waits at its own too)
        await(() -> bind.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, TuyaCloud.get().homes.get(1001L).devIds.size());
        // The product id of the new device shows which waiting robot answered at "SmartLife-811A".
        assertEquals("standinrobot811c", TuyaCloud.get().devices.get(TuyaCloud.get().homes.get(1001L).devIds.get(before)).bean.getProductId());
    }

    /** The phone already on the robot's hotspot when the screen opens: binding goes on with the pairing token. */
    @Test
    public void hotspotJoinedBeforeTheScreenBindsWithTheToken() {
        // Unlike bindAtHotspot, the phone joins the hotspot before the hotspot screen is created.
        // No pause and restart are needed, and the bind intent starts once the token arrives.
        Intent next = startedByWifiStep(wifiStep(2));
        WifiInfo robotHotspot = ShadowWifiInfo.newInstance();
        shadowOf(robotHotspot).setSSID("SmartLife-811A");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(robotHotspot);
        Activity ap = Robolectric.buildActivity(APConnectRobotActivity_.class, next).setup().get();
        idle(); // the pairing token comes
        Intent bindIntent = shadowOf(ap).getNextStartedActivity();
        assertEquals(ECBindActivity_.class.getName(), bindIntent.getComponent().getClassName());
        // The bind intent's tuya_token must be a token the cloud issued.
        assertTrue(TuyaCloud.get().tokens.containsKey(bindIntent.getStringExtra("tuya_token")));
    }

    /** A hotspot no waiting robot opens: the pairing times out, the bind screen and its dialog tell the failure; its word closes it. */
    @Test
    public void hotspotNothingWaitsAtFails() {
        int before = TuyaCloud.get().homes.get(1001L).devIds.size();
        ECBindActivity bind = bindAtHotspot("SmartLife-9Z9Z"); // a robot hotspot's name that no waiting robot opens
        // No robot answers at this hotspot, so the clock is moved 100 seconds forward to pass the
        // pairing time-out without waiting in real time.
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS); // the pairing's time-out
        assertEquals(bind.getString(R.string.pc_add_device_fail), text(bind, R.id.tv_add_device_status));
        assertEquals(before, TuyaCloud.get().homes.get(1001L).devIds.size());
        // The most recently shown dialog is the failure dialog. Its close view carries the
        // pc_i_get_it text, and its root view also holds the failure text.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView close = dialog.findViewById(R.id.dialog_bind_close);
        assertTrue(RobotCoreJobsTest.texts(close.getRootView()).contains(bind.getString(R.string.pc_add_device_fail)));
        assertEquals(bind.getString(R.string.pc_i_get_it), close.getText().toString());
        close.performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Without the 2.4 GHz confirmation nothing goes on; no network, a hint. */
    @Test
    public void needsA24GhzNetwork() {
        // The Wi-Fi step is opened with mode 1 and the 2.4 GHz box is never ticked.
        ECActivity wifiStep = Robolectric.buildActivity(ECActivity_.class, wifiStep(1)).setup().get();
        wifiStep.findViewById(R.id.tv_bottom_button).performClick();
        // Pressing the button starts nothing, and afterwards the button is disabled.
        assertEquals(null, shadowOf(wifiStep).getNextStartedActivity());
        assertTrue(!wifiStep.findViewById(R.id.tv_bottom_button).isEnabled());
    }

    /** The phone leaves the robot's hotspot once the robot is bound: the bind stays a success. */
    @Test
    public void aWifiDropAfterTheBindKeepsTheSuccess() {
        ECBindActivity bind = bindAtHotspot("SmartLife-811A");
        await(() -> bind.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
        // A supplicant-disconnected broadcast is sent after the success, and idle delivers it. The
        // status must still not read as a failure.
        bind.sendBroadcast(new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
        idle();
        assertTrue(!bind.getString(R.string.pc_add_device_fail).equals(text(bind, R.id.tv_add_device_status)));
    }
}
