package com.caldator.robot.activity.toothbrush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.activity.Devices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.RobotCoreCloud;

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

    /** The main screen shows the brushings of the last seven days from the cloud, not older ones. */
    @Test
    public void mainShowsTheWeeksBrushings() {
        String user = "user@example.com"; // its toothbrush in standin_devices.json
        RobotCoreJobsTest.signInAs(user, "standin-pass");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = f.format(new Date());
        RobotCoreCloud.addBrushing(user, "aabbccddeeff", today, 120, 90);
        RobotCoreCloud.addBrushing(user, "aabbccddeeff", "2000-01-01", 30, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToothbrushMainActivity_.class)
                .putExtra("status", "1").putExtra("mac", "aabbccddeeff").putExtra("deviceMac", "AA:BB:CC:DD:EE:FF");
        ToothbrushMainActivity a = Robolectric.buildActivity(ToothbrushMainActivity_.class, intent).setup().get();
        Devices.await(() -> !Devices.text(a, R.id.tv_records).isEmpty());
        assertEquals(today + ": 120 s, score 90", Devices.text(a, R.id.tv_records));
        assertEquals("AA:BB:CC:DD:EE:FF", Devices.text(a, R.id.tv_device_mac));
    }
}
