package com.caldator.robot.activity.bind;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.activity.robot.D500.RobotMainActivity_;
import com.caldator.robot.activity.robot.binding.LlocationRobotActivity_;
import com.caldator.robot.activity.robot.binding.ManualBindConnectActivity_;
import com.caldator.robot.activity.robot.binding.ManualConnectActivity_;
import com.caldator.robot.activity.robot.binding.ManualSelecWIfiActivity_;
import com.caldator.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.caldator.robot.bean.DeviceListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Map;

import stubserver.AppCloudHandler;
import stubserver.StubServer;

/**
 * Manual binding of an LDS robot over its hotspot and then naming and placing it. The robot on
 * its hotspot is the stand-in LDS robot of standin_devices.json: it takes the Wi-Fi data, answers its
 * sn and reports in to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualBindTest {

    /** Prepare: the robot must be in setup mode (a 3 s wait before the box can be ticked), then the home Wi-Fi, then the hotspot step. */
    @Test
    public void prepareStepsLeadToTheHotspotStep() {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wm).setConnectionInfo(info);
        DeviceListInfo.ContentBean product = bean("none", "CleanRobot", "811", "LDS");
        Activity prepare = Robolectric.buildActivity(ManualSelectPrapareModeActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), ManualSelectPrapareModeActivity_.class).putExtra("device_ps", product)).setup().get();
        assertEquals(false, prepare.findViewById(R.id.checkbox_act_prepare).isEnabled());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        prepare.findViewById(R.id.checkbox_act_prepare).performClick();
        prepare.findViewById(R.id.btn_act_prepare_next).performClick();
        Intent wifiStep = shadowOf(prepare).getNextStartedActivity();
        Activity wifi = Robolectric.buildActivity(ManualSelecWIfiActivity_.class, wifiStep).setup().get();
        assertEquals("HomeNet", ((android.widget.EditText) wifi.findViewById(R.id.et_wifi_name)).getText().toString());
        ((android.widget.EditText) wifi.findViewById(R.id.et_wifi_pwd)).setText("secret123");
        wifi.findViewById(R.id.btn_wifi_next).performClick();
        Intent hotspotStep = shadowOf(wifi).getNextStartedActivity();
        assertEquals(ManualConnectActivity_.class.getName(), hotspotStep.getComponent().getClassName());
        assertEquals("secret123", hotspotStep.getStringExtra("apPwd"));
    }

    /** Manual bind: on the robot's hotspot it gets the Wi-Fi data, answers its sn, the cloud binds it; naming and room then open its screen. */
    @Test
    public void manualBindThenLocateOpensTheRobot() {
        StubServer.start(); // with the LDS robot of standin_devices.json waiting on its hotspot
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Caldator-LDS");
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007f; // 127.0.0.1, the hotspot's gateway
        shadowOf(wm).setDhcpInfo(dhcp);

        DeviceListInfo.ContentBean product = bean("none", "CleanRobot", "811", "LDS");
        product.setModel("811_LDS");
        product.setName("LDS robot");
        String user = "friend@example.com"; // an account of standin_devices.json that owns no robot
        RobotCoreJobsTest.signInAs(user, "friend-pass"); // after bean(), which starts the stand-ins afresh
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualConnectActivity_.class)
                .putExtra("apName", "HomeNet").putExtra("apPwd", "secret123").putExtra("device_ps", product);
        Activity connect = Robolectric.buildActivity(ManualConnectActivity_.class, intent).setup().get();
        idle();
        Intent bindIntent = shadowOf(connect).getNextStartedActivity();
        assertEquals(ManualBindConnectActivity_.class.getName(), bindIntent.getComponent().getClassName());

        Activity bind = Robolectric.buildActivity(ManualBindConnectActivity_.class, bindIntent).setup().get();
        assertEquals(false, bind.findViewById(R.id.fl_connect_error).isShown()); // no failure on a good bind
        await(() -> AppCloudHandler.devices(user).size() == 1);
        assertEquals("LDS0001", AppCloudHandler.devices(user).get(0).get("sn"));
        Intent[] located = new Intent[1];
        await(() -> (located[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(LlocationRobotActivity_.class.getName(), located[0].getComponent().getClassName());

        Activity locate = Robolectric.buildActivity(LlocationRobotActivity_.class, located[0]).setup().get();
        locate.findViewById(R.id.bt_commit).performClick();
        Map<String, Object> device = AppCloudHandler.devices(user).get(0);
        await(() -> "Living room".equals(device.get("roomname")));
        Intent[] main = new Intent[1];
        await(() -> (main[0] = shadowOf(locate).getNextStartedActivity()) != null);
        assertEquals(RobotMainActivity_.class.getName(), main[0].getComponent().getClassName());
    }

    /** On a hotspot where no robot waits nothing answers the Wi-Fi details: after its tries the bind ends on the Wi-Fi choice. */
    @Test
    public void manualBindWithNoRobotAnsweringEndsOnTheWifiChoice() throws InterruptedException {
        StubServer.start();
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Caldator-Other");
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0200007f; // 127.0.0.2, that hotspot's gateway, where no robot listens
        shadowOf(wm).setDhcpInfo(dhcp);
        DeviceListInfo.ContentBean product = bean("none", "CleanRobot", "811", "LDS");
        product.setName("LDS robot");
        RobotCoreJobsTest.signInAs("friend@example.com", "friend-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualConnectActivity_.class)
                .putExtra("apName", "HomeNet").putExtra("apPwd", "secret123").putExtra("device_ps", product);
        Activity connect = Robolectric.buildActivity(ManualConnectActivity_.class, intent).setup().get();
        idle();
        Activity bind = Robolectric.buildActivity(ManualBindConnectActivity_.class, shadowOf(connect).getNextStartedActivity()).setup().get();
        assertEquals(bind.getString(R.string.connect_tips_3), ((TextView) bind.findViewById(R.id.tv_send_data_device)).getText().toString());
        Intent next = null;
        for (long end = System.currentTimeMillis() + 70_000; next == null && System.currentTimeMillis() < end; Thread.sleep(200)) {
            idle();
            next = shadowOf(bind).getNextStartedActivity();
        }
        assertEquals(ManualSelecWIfiActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(bind.getString(R.string.pc_data_transfer_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
    }
}
