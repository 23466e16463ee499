package com.caldator.robot.activity.tuyarobot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.AppCloudHandler;
import stubserver.StubServer;

/** Adding a Tuya robot: the Wi-Fi step, then quick link (EZ) or hotspot (AP) pairing into the home. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    private DeviceListInfo.ContentBean robot;

    @Before
    public void setUp() {
        StubServer.start();
        robot = bean("none", "Robot", "811", "COMMON");
        robot.setModel("811_Common");
        robot.setName("My robot");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
    }

    private Intent startedByWifiStep(int mode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ECActivity_.class)
                .putExtra("config_mode", mode).putExtra("device_ps", robot);
        ECActivity wifiStep = Robolectric.buildActivity(ECActivity_.class, i).setup().get();
        assertEquals("HomeNet", ((android.widget.TextView) wifiStep.findViewById(R.id.tv_network)).getText().toString());
        ((EditText) wifiStep.findViewById(R.id.et_password)).setText("secret");
        wifiStep.findViewById(R.id.checkbox_24G).performClick();
        wifiStep.findViewById(R.id.tv_bottom_button).performClick();
        return shadowOf(wifiStep).getNextStartedActivity();
    }

    @Test
    public void quickLinkPairsTheRobotIntoTheHome() {
        Intent next = startedByWifiStep(1);
        assertEquals(ECBindActivity_.class.getName(), next.getComponent().getClassName());
        int before = TuyaCloud.get().homes.get(1001L).devIds.size();
        ECBindActivity bind = Robolectric.buildActivity(ECBindActivity_.class, next).setup().get();
        await(() -> bind.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, TuyaCloud.get().homes.get(1001L).devIds.size());
        String devId = TuyaCloud.get().homes.get(1001L).devIds.get(before);
        assertEquals("My robot", TuyaCloud.get().devices.get(devId).bean.getName());
        assertTrue(AppCloudHandler.devices(CaldatorApplication.getSharedPreference().username().get()).stream().anyMatch(d -> devId.equals(d.get("sn"))));
    }

    @Test
    public void hotspotModeGoesThroughTheRobotsHotspot() {
        Intent next = startedByWifiStep(2);
        assertEquals(APConnectRobotActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("config_ssid"));
        assertEquals("secret", next.getStringExtra("config_password"));

        org.robolectric.android.controller.ActivityController<APConnectRobotActivity_> ap = Robolectric.buildActivity(APConnectRobotActivity_.class, next).setup();
        idle(); // the pairing token comes
        ap.get().findViewById(R.id.tv_bottom_button).performClick(); // to the phone's Wi-Fi settings
        ap.pause().stop();
        WifiInfo robotHotspot = ShadowWifiInfo.newInstance();
        shadowOf(robotHotspot).setSSID("SmartLife-1A2B");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(robotHotspot);
        ap.restart().start().resume();
        Intent bindIntent = shadowOf(ap.get()).getNextStartedActivity();
        assertEquals(ECBindActivity_.class.getName(), bindIntent.getComponent().getClassName());
        int before = TuyaCloud.get().homes.get(1001L).devIds.size();
        ECBindActivity bind = Robolectric.buildActivity(ECBindActivity_.class, bindIntent).setup().get();
        await(() -> bind.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, TuyaCloud.get().homes.get(1001L).devIds.size());
    }

    /** Without the 2.4 GHz confirmation nothing goes on; no network, a hint. */
    @Test
    public void needsA24GhzNetwork() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ECActivity_.class)
                .putExtra("config_mode", 1).putExtra("device_ps", robot);
        ECActivity wifiStep = Robolectric.buildActivity(ECActivity_.class, i).setup().get();
        wifiStep.findViewById(R.id.tv_bottom_button).performClick();
        assertEquals(null, shadowOf(wifiStep).getNextStartedActivity());
        assertTrue(!wifiStep.findViewById(R.id.tv_bottom_button).isEnabled());
    }
}
