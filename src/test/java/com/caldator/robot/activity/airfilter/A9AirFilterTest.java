/*
 * Opens the A9 screen for vdevairA901 and feeds reultSchema a hand-built dp map instead of a
 * device report, then reads the particulates view.
 */
package com.caldator.robot.activity.airfilter;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.caldator.robot.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A9 air filter screen on the stand-in filter vdevairA901: its PM row shows dp 2. */
@RunWith(RobolectricTestRunner.class)
public class A9AirFilterTest {

    @Test
    public void pmRowShowsParticulatesFromDps() {
        A9AirFilterActivity a = open(A9AirFilterActivity_.class, bean("vdevairA901", "AirPurifier", "A9", "A9"));
        Map<String, Object> m = new HashMap<>();
        m.put("2", 37);
        // Dp 104 is sent alongside, but only dp 2's value, 37, is asserted.
        m.put("104", 250);
        a.reultSchema(m);
        // Lets any update posted to the main looper reach the view before it is read.
        idle();
        assertEquals("37", ((TextView) a.findViewById(R.id.tv_particulates)).getText().toString());
    }
}
