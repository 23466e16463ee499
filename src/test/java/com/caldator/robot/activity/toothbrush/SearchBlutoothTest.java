package com.caldator.robot.activity.toothbrush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.Devices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The toothbrush screens: the search as GoodsListAdapter opens it, the main screen as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchBlutoothTest {

    @Test
    public void showsNoDeviceWhenNothingFound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBlutoothActivity_.class)
                .putExtra("binding_Model", "T1").putExtra("deviceName", "Toothbrush");
        SearchBlutoothActivity a = Robolectric.buildActivity(SearchBlutoothActivity_.class, intent).setup().get();
        assertEquals("Toothbrush", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_device).getVisibility());
        assertEquals(0, ((android.widget.ListView) a.findViewById(R.id.lv_devices)).getCount());
    }

    /** The list's toothbrush row opens its screen: its address and the brushings of the last seven days, not older ones. */
    @Test
    public void rowShowsTheWeeksBrushings() {
        ToothbrushMainActivity a = (ToothbrushMainActivity) Devices.fromList("AABBCCDDEEFF"); // as the app binds it
        Devices.await(() -> !Devices.text(a, R.id.tv_records).isEmpty());
        LocalDate today = LocalDate.now(); // standin_devices.json: today, two days ago and thirty days ago
        assertEquals(today + ": 120 s, score 90\n" + today.minusDays(2) + ": 150 s, score 95", Devices.text(a, R.id.tv_records));
        assertEquals("AA:BB:CC:DD:EE:FF", Devices.text(a, R.id.tv_device_mac));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_record).getVisibility());
    }
}
