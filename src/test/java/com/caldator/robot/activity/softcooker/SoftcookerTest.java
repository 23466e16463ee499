/*
 * Drives the cooker screen through the Devices helpers: each test opens it for one device bean,
 * acts on it by clicks or by calling its schema handler, and checks the labels. Writes that go to
 * the device are asynchronous, so the test polls the device's data points with await before it
 * reads the screen.
 */
package com.caldator.robot.activity.softcooker;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.caldator.robot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The soft cooker screen on the stand-in cooker vdevsoftcooker01. */
@RunWith(RobolectricTestRunner.class)
public class SoftcookerTest {

    @Test
    public void showsDeviceAndSetsTemperatureAndPower() {
        SoftcookerActivity a = open(SoftcookerActivity_.class, bean("vdevsoftcooker01", "Cooker", "GS5", "Cooker"));
        assertEquals("100", text(a, R.id.tv_cookerTemp));
        assertEquals("25℃", text(a, R.id.tv_temperature));

        a.findViewById(R.id.bt_setCookerTemp).performClick();
        // Picks 80 on the picker that the set-temperature button opened; data point 9 then holds
        // 80 and the label follows.
        wheel(80);
        await(() -> Integer.valueOf(80).equals(dps("vdevsoftcooker01").get("9")));
        assertEquals("80", text(a, R.id.tv_cookerTemp));

        a.findViewById(R.id.img_onoff).performClick();
        // Clicking the power image writes false to data point 1, and after that the rl_onLine
        // panel is shown.
        await(() -> Boolean.FALSE.equals(dps("vdevsoftcooker01").get("1")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_onLine).getVisibility());
    }

    /** Fault codes 1-3 show their hint, 0 hides it. */
    @Test
    public void faultHint() {
        SoftcookerActivity a = open(SoftcookerActivity_.class, bean("vdevsoftcooker01", "Cooker", "GS5", "Cooker"));
        Map<String, Object> m = new HashMap<>();
        m.put("12", 1);
        a.reultSchema(m);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_errorHint).getVisibility());
        // The same map is passed again with only data point 12 changed, so the hint follows the
        // latest value: 1 shows it, 0 hides it.
        m.put("12", 0);
        a.reultSchema(m);
        assertEquals(View.GONE, a.findViewById(R.id.tv_errorHint).getVisibility());
    }
}
