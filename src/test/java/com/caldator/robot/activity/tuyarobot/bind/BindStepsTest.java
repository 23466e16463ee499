/*
 * Walks the 800T add-device flow screen by screen. setUp makes the phone look connected to Wi-Fi
 * with location allowed, and throughStepThree goes through mode selection and steps one to three.
 * Each test then follows the intents the screens start to step four or five. The system starts no
 * activity here, so next() and nextOpen() build each screen from the intent the previous one
 * fired. Pairing is checked against the device list of home 1001 in TuyaCloud and against the
 * finish button. The tip screen is checked by the config_mode extra of each of its two options.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.AddDeviceSelectMode800TActivty_;
import com.caldator.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.caldator.robot.activity.tuyarobot.ECActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaWTMainActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.StubServer;

/** Adding an 800T robot step by step (quick link: steps one to four; hotspot: step five too), and the tip screen's two ways in. */
@RunWith(RobolectricTestRunner.class)
public class BindStepsTest {
    /**
     * Passed as "device_ps" to the first screen of each flow. It is rebuilt in every setUp, so no
     * test sees another's changes.
     */
    private DeviceListInfo.ContentBean robot;

    @Before
    public void setUp() {
        StubServer.start();
        robot = bean("none", "Robot", "800T", "Common");
        robot.setModel("800_Common");
        robot.setName("Hall robot");
        // Step three reads this SSID back into tv_network. Tests that need another network call
        // onWifi again or set connection info themselves.
        onWifi("HomeNet");
        // Android lets an app read the current Wi-Fi's SSID only with location permission and
        // location turned on, so both are given here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Sets three services so that each way of asking about Wi-Fi agrees: WifiManager connection
     * info with the SSID, DHCP info, and a connected TYPE_WIFI active network. Each call replaces
     * the earlier connection info, which leaves the frequency at its default.
     */
    private static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new android.net.DhcpInfo()); // as a phone has
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /**
     * Same as nextOpen(), for callers that need only the activity, not its controller.
     */
    private static Activity next(Activity from) {
        return nextOpen(from).get();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each started screen is built once.
     * Class.forName loads the generated class the intent names. The checked ClassNotFoundException
     * becomes an AssertionError, which fails the test without a throws clause.
     */
    private static ActivityController<Activity> nextOpen(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(i.getComponent().getClassName());
            ActivityController<Activity> a = Robolectric.buildActivity(screen, i).setup();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts the pictures embedded in a TextView as ImageSpans. The text must be Spanned: plain
     * text throws ClassCastException here instead of returning 0.
     */
    private static int pictures(Activity a, int id) {
        CharSequence text = ((android.widget.TextView) a.findViewById(id)).getText();
        return ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.ImageSpan.class).length;
    }

    /** Steps one to three: the robot is switched on, put into pairing mode, and given the home Wi-Fi. */
    private Activity throughStepThree(int button) {
        // button picks the mode, bt_openEzMode or bt_openApMode. Steps one to three are the same
        // either way.
        Activity select = Robolectric.buildActivity(AddDeviceSelectMode800TActivty_.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceSelectMode800TActivty_.class).putExtra("device_ps", robot)).setup().get();
        select.findViewById(button).performClick();
        Activity one = next(select);
        assertEquals(1, pictures(one, R.id.tv_opendev)); // the power button in the hint
        one.findViewById(R.id.bt_next).performClick();
        Activity two = next(one);
        assertEquals(1, pictures(two, R.id.tv_longUpDown)); // the Wi-Fi button in the hint
        two.findViewById(R.id.bt_next).performClick();
        Activity three = next(two);
        assertEquals("HomeNet", text(three, R.id.tv_network));
        ((EditText) three.findViewById(R.id.et_password)).setText("secret");
        three.findViewById(R.id.tv_bottom_button).performClick();
        // peekNextStartedActivity leaves the intent on the queue, so the caller's next(three) can
        // still take it.
        await(() -> shadowOf(three).peekNextStartedActivity() != null);
        return three;
    }

    @Test
    public void quickLinkPairsTheRobotAndOpensIt() {
        // Counted first so the test checks the difference, whatever devices home 1001 already
        // holds.
        int before = TuyaCloud.get().homes.get(1001L).devIds.size();
        Activity four = next(throughStepThree(R.id.bt_openEzMode));
        assertTrue(four instanceof BindStepFour800TEZActivity);
        await(() -> four.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
        // Exactly one device was added to the home by the quick-link pairing.
        assertEquals(before + 1, TuyaCloud.get().homes.get(1001L).devIds.size());

        four.findViewById(R.id.tv_finish_button).performClick();
        assertEquals(TuyaWTMainActivity_.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWifiDropAfterQuickLinkKeepsTheSuccess() {
        Activity four = next(throughStepThree(R.id.bt_openEzMode));
        await(() -> four.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
        // Reports the supplicant as disconnected after pairing has already succeeded.
        four.sendBroadcast(new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
        idle();
        // Any status except the failure string passes.
        assertTrue(!four.getString(R.string.pc_add_device_fail).equals(text(four, R.id.tv_add_device_status)));
    }

    @Test
    public void hotspotModeWaitsForTheRobotsHotspot() {
        // The controller is kept so the test can move step five through its lifecycle as if the
        // user left for the phone's Wi-Fi settings.
        ActivityController<Activity> step = nextOpen(throughStepThree(R.id.bt_openApMode));
        Activity five = step.get();
        assertTrue(five instanceof BindStepFive800TAPActivity);
        five.findViewById(R.id.tv_bottom_button).performClick(); // to the phone's Wi-Fi settings
        // The screen is paused and stopped before the SSID changes and restarted after it, as
        // Android does on return. It sees the robot's network only on coming back.
        step.pause().stop();
        onWifi("SmartLife-1A2B"); // the user joins the robot's hotspot and comes back
        step.restart().start().resume();
        idle();
        // Once it is back on the robot's hotspot, step five starts step four, which must then
        // reach success.
        Activity four = next(five);
        await(() -> four.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
    }

    /** Step three in hotspot mode on a 5 GHz network: a word that the robot can't join it, and the step the hotspot adds. */
    @Test
    public void stepThreeTellsA5GhzNetworkAndTheHotspotStep() {
        // 5180 MHz is a 5 GHz channel. Connection info is set here, not through onWifi, so the
        // frequency is kept; setUp's active network stays as it was.
        WifiInfo fiveGhz = ShadowWifiInfo.newInstance();
        shadowOf(fiveGhz).setSSID("HomeNet");
        shadowOf(fiveGhz).setFrequency(5180);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(fiveGhz);
        Activity three = throughStepThree(R.id.bt_openApMode);
        // In hotspot mode on 5 GHz, step three must show both the warning and the extra step, each
        // with some text.
        for (int id : new int[] {R.id.tv_5g_wifi, R.id.tv_step5}) {
            assertEquals(View.VISIBLE, three.findViewById(id).getVisibility());
            assertTrue(text(three, id).length() > 0);
        }
    }

    @Test
    public void tipOffersQuickLinkAndHotspot() {
        Activity tip = Robolectric.buildActivity(AddDeviceTipActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceTipActivity_.class).putExtra("device_ps", robot)).setup().get();
        tip.findViewById(R.id.status_light_option).performClick(); // not yet confirmed: nothing goes on
        assertEquals(null, shadowOf(tip).getNextStartedActivity());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // the confirmation unlocks after 3 s
        // Ticking the checkbox after the unlock lets the option go on.
        tip.findViewById(R.id.checkbox_act_prepare).performClick();
        tip.findViewById(R.id.status_light_option).performClick();
        Intent quick = shadowOf(tip).getNextStartedActivity();
        assertEquals(ECActivity_.class.getName(), quick.getComponent().getClassName());
        // Quick link is config_mode 1 and hotspot (the help option) is 2. The fallback 0 makes a
        // missing extra fail.
        assertEquals(1, quick.getIntExtra("config_mode", 0));
        tip.findViewById(R.id.status_light_help).performClick();
        assertEquals(2, shadowOf(tip).getNextStartedActivity().getIntExtra("config_mode", 0));
    }
}
