/*
 * Opens the T21 fryer screen for vdevairfryerT2101 and checks that choices for temperature, timer,
 * unit, start and power reach the device's dps in TuyaCloud, and that the screen's labels and
 * cover follow them.
 */
package com.caldator.robot.activity.airfryer;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.caldator.robot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The T21 air fryer screen on the stand-in fryer vdevairfryerT2101. */
@RunWith(RobolectricTestRunner.class)
public class AirfryerTest {

    @Test
    public void setsTemperatureTimeAndStartsCooking() {
        AirfryerActivity a = open(AirfryerActivity_.class, bean("vdevairfryerT2101", "Cooker", "T21", "Cooker_T21"));
        assertEquals("180", text(a, R.id.tv_setTemp));
        // The rl_onLine cover stays hidden while the device is on; the second test checks that it
        // appears after power off.
        assertEquals(View.GONE, a.findViewById(R.id.rl_onLine).getVisibility());

        a.findViewById(R.id.ll_setTemp).performClick();
        pick("200");
        await(() -> Integer.valueOf(200).equals(dps("vdevairfryerT2101").get("6")));
        a.findViewById(R.id.ll_setTimer).performClick();
        pick("20");
        await(() -> Integer.valueOf(20).equals(dps("vdevairfryerT2101").get("9")));
        // Checked after the timer round trip, so the temperature label has kept 200 across a
        // second dp update.
        assertEquals("200", text(a, R.id.tv_setTemp));

        a.findViewById(R.id.img_startorshtop).performClick();
        await(() -> Boolean.TRUE.equals(dps("vdevairfryerT2101").get("2")));
    }

    /** The unit switch sends "f" and the temperature choices follow it; power off shows the cover. */
    @Test
    public void fahrenheitAndPowerOff() {
        AirfryerActivity a = open(AirfryerActivity_.class, bean("vdevairfryerT2101", "Cooker", "T21", "Cooker_T21"));
        a.findViewById(R.id.img_fahrenheitTransitionDegrees).performClick();
        await(() -> "f".equals(dps("vdevairfryerT2101").get("14")));
        assertEquals("℉", text(a, R.id.tv_tempunit));
        a.findViewById(R.id.ll_setTemp).performClick();
        // pick fails with "no entry" unless 390 is among the choices, so this confirms the list
        // changed along with dp 14 = "f".
        pick("390");
        await(() -> Integer.valueOf(390).equals(dps("vdevairfryerT2101").get("6")));

        a.findViewById(R.id.img_power).performClick();
        await(() -> Boolean.FALSE.equals(dps("vdevairfryerT2101").get("1")));
        // The cover appears once dp 1 is false.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_onLine).getVisibility());
    }
}
