/*
 * Opens the clean-record list of device D5S, follows the only row into its detail screen and
 * deletes the record from there. The delete is checked both in the cloud's history for D5S and in
 * the list, which reloads down to no rows. The server is started and the device bean registered
 * before the first screen, since the list loads as soon as it opens.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** A robot's clean records on the Tuya cloud (the D5S opens them from its settings) and one record's map. */
@RunWith(RobolectricTestRunner.class)
public class M7RecordsTest {
    /**
     * Serial of the device whose one record is listed; it is registered with bean inside the test.
     */
    private static final String D5S = "vdevd5s850tp01";

    /**
     * Unlike the other files' start, it takes a complete intent, because the detail screen opens
     * with the intent the list started.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        layout(a);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return a;
    }

    /**
     * Measured and laid out at 1080 x 1600 on each call so the rows exist as children when
     * getChildAt is used.
     */
    private static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_act_clear_record);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv;
    }

    @Test
    public void aRecordShowsItsMapAndIsDeleted() {
        // The server must be running before the list screen asks for records.
        StubServer.start();
        bean(D5S, "Robot", "COMMON", "850TP_1");
        Activity list = start(M7CleanRecordActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), M7CleanRecordActivity_.class).putExtra("sn", D5S));
        await(() -> rows(list).getAdapter().getItemCount() == 1);

        // a row with a swipe menu: the row itself sits in the menu's content frame
        ((android.view.ViewGroup) rows(list).getChildAt(0).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        Activity detail;
        synchronized (TuyaCloud.class) { // the stand-in serves the map file after the screen is laid out, as on a phone
            detail = start(M7CleanRecordDetailActivity_.class, open);
        }
        // The map file's figures, with an area of 35 ㎡, prove the file was read.
        await(() -> text(detail, R.id.tv_act_clear_record_detail_area).equals("35㎡"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mapDrawView).getVisibility());

        // The delete button asks for confirmation first; the positive button performs the delete.
        detail.findViewById(R.id.btn_left_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        // The device's history on the cloud side holds no entries after the delete.
        assertEquals(0, TuyaCloud.get().devices.get(D5S).history.size());
        await(() -> rows(list).getAdapter().getItemCount() == 0); // the list reloads
    }
}
