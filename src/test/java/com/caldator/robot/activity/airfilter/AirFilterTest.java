/*
 * Drives the A8 and A8SE air filter screens through the Devices helpers. Each tap picks a popup
 * entry, then polls the device's TuyaCloud dps until the sent value arrives before checking how
 * the screen reacts. PM bands are checked by calling reultSchema with raw values. The last test
 * walks from the device list through the settings screen to removal and checks that TuyaCloud and
 * AppCloudHandler both lose the device.
 */
package com.caldator.robot.activity.airfilter;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.view.View;

import com.caldator.robot.R;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The A8 air filter screen on the stand-in filter vdevairA801: PM, power, wind, timer. */
@RunWith(RobolectricTestRunner.class)
public class AirFilterTest {

    @Test
    public void showsPmAndSendsPowerWindAndTimer() {
        AirFilterActivity a = open(AirFilterActivity_.class, bean("vdevairA801", "AirPurifier", "A8", "A8"));
        assertEquals("Excellent", text(a, R.id.tv_pmvalue)); // dp 2 = 12
        assertEquals("Auto", text(a, R.id.tv_wind_size));

        a.findViewById(R.id.crad_wind).performClick();
        // The popup entry "2" is sent as the dp 4 value "high", so the label shown and the value
        // sent differ.
        pick("2");
        await(() -> "high".equals(dps("vdevairA801").get("4")));
        assertEquals("2", text(a, R.id.tv_wind_size));

        a.findViewById(R.id.card_timer_countdown).performClick();
        // Entry "3" arrives in dp 101 as the integer 3, not as text.
        pick("3");
        await(() -> Integer.valueOf(3).equals(dps("vdevairA801").get("101")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_timer_countdown).getVisibility());

        a.findViewById(R.id.imgbt_switch_no_1).performClick();
        await(() -> Boolean.FALSE.equals(dps("vdevairA801").get("1")));
        // Power off, seen as dp 1 false, brings up the rl_no_dev cover.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_dev).getVisibility());
    }

    /** PM bands: up to 75 excellent, up to 150 moderate, above poor; the light can't change in sleep. */
    @Test
    public void pmBandsAndNoLightInSleep() {
        AirFilterActivity a = open(AirFilterActivity_.class, bean("vdevairA801", "AirPurifier", "A8", "A8"));
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        // 151 is just above 150 and 76 just above 75, so each call lands on the lowest value of
        // the band above the boundary.
        m.put("2", 151);
        a.reultSchema(m);
        assertEquals("Poor", text(a, R.id.tv_pmvalue));
        m.put("2", 76);
        a.reultSchema(m);
        assertEquals("Moderate", text(a, R.id.tv_pmvalue));

        a.findViewById(R.id.card_sleeep).performClick();
        await(() -> "sleep".equals(dps("vdevairA801").get("4")));
        a.findViewById(R.id.crad_light_switch).performClick();
        idle();
        // In sleep the light tap changes nothing: dp 8 is still true after it, so there is nothing
        // to wait for.
        assertEquals(true, dps("vdevairA801").get("8"));
    }

    /** The shared A8SE removed from its settings: the share ends, its row leaves the list and the account, one delete, no error. */
    @Test
    public void sharedA8seRemovedFromItsSettingsLeavesTheList() {
        Activity main = list();
        androidx.recyclerview.widget.RecyclerView rows = main.findViewById(R.id.lv_buy_device);
        // Counted before removal, so the wait can end on exactly one row fewer.
        int before = rows.getAdapter().getItemCount();
        row(rows, "vdevairA8SE01").performClick();
        Activity a8se = next(main);
        a8se.findViewById(R.id.btn_left_right).performClick(); // the title bar's Settings
        Activity settings = next(a8se);
        settings.findViewById(R.id.rl_remove_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        await(() -> rows.getAdapter().getItemCount() == before - 1);
        assertTrue(settings.isFinishing());
        assertNull(TuyaCloud.get().devices.get("vdevairA8SE01"));
        assertTrue(stubserver.AppCloudHandler.devices("user@example.com").stream().noneMatch(d -> "vdevairA8SE01".equals(d.get("sn"))));
        long end = System.currentTimeMillis() + 1000; // a second delete would come back "no such device"
        // Runs the main looper for a full second, so a late duplicate delete has time to show its
        // toast before the check.
        while (System.currentTimeMillis() < end) {
            idle();
        }
        // No toast means neither the removal nor any repeat of it reported an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
