package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StubServer;

/** The M7 main screen on the stand-in M7 vdevm7proty01: state, start/pause, recharge, map. */
@RunWith(RobolectricTestRunner.class)
public class M7MainTest {
    private static final String M7 = "vdevm7proty01";

    @Before
    public void setUp() {
        StubServer.start();
    }

    private static void tap(M7MainActivity a, int item) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the bar's 1 s debounce
        RecyclerView bar = a.findViewById(R.id.recycl);
        bar.measure(0, 0);
        bar.layout(0, 0, 1080, 200);
        bar.getChildAt(item).performClick();
        idle();
    }

    @Test
    public void showsStateStartsPausesAndRecharges() {
        M7MainActivity a = open(M7MainActivity_.class, bean(M7, "Robot", "M7_PRO_TY", "M7_PRO_TY"));
        assertEquals("Charging", text(a, R.id.tv_act_clear_state)); // dp 105 "chargring"
        assertEquals("92", text(a, R.id.tv_act_clear_elec));
        com.caldator.robot.view.drawMap.MapDrawView map = a.findViewById(R.id.mapView);
        await(() -> !map.getDrawPoints().isEmpty()); // the robot's current map from the Tuya cloud is drawn

        tap(a, 1); // start while charging: a full clean
        await(() -> "total".equals(dps(M7).get("104")));

        TuyaCloud.get().report(TuyaCloud.get().devices.get(M7), Collections.singletonMap("105", "smart"));
        idle();
        assertEquals("Cleaning", text(a, R.id.tv_act_clear_state));
        tap(a, 1); // pause
        await(() -> Boolean.TRUE.equals(dps(M7).get("102")));

        TuyaCloud.get().report(TuyaCloud.get().devices.get(M7), Collections.singletonMap("105", "pause"));
        idle();
        tap(a, 0); // recharge
        await(() -> Boolean.TRUE.equals(dps(M7).get("103")));
        assertTrue(dps(M7).containsKey("140")); // the robot is told its server on opening
    }
}
