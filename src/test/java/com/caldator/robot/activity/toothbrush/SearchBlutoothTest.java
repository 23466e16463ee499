package com.caldator.robot.activity.toothbrush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The toothbrush search as GoodsListAdapter opens it: no brush nearby, so it says so. */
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
}
