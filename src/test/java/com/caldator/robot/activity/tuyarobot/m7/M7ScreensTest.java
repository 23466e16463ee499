/*
 * Tests the M7 settings screen, its timer list and its cloud record list without the M7Robot rule,
 * so it subscribes to the event bus itself. It keeps the raw messages tagged 1080 and 1003
 * unparsed, and each test parses a message's payload with getModle when it needs JSON. The setup
 * starts the server before subscribing, and the teardown unsubscribes, so no message reaches the
 * list of a test that has already ended. Rows of the settings list are tapped by their type
 * through tapRow rather than by fixed position.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.R;
import com.caldator.robot.adapter.ItemAdapter;
import com.caldator.robot.bean.ItemEntity;
import com.caldator.robot.util.EventBusUtils;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.TuyaRobotCloud;

/** M7 settings, its timer list and its clean records (on the app cloud's stand-in). */
@RunWith(RobolectricTestRunner.class)
public class M7ScreensTest {
    /**
     * Same serial as the rule's M7; without the rule, tests here register the bean themselves
     * where they need it.
     */
    private static final String M7 = "vdevm7proty01";
    /**
     * Messages in arrival order; a new list per test instance.
     */
    private final List<EventBusUtils.EventMessage> sent = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusUtils.EventMessage m) {
        // Only these two tags are kept; any other event bus traffic is ignored.
        if (m.getTag() == 1080 || m.getTag() == 1003) {
            sent.add(m);
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
    }

    /**
     * Copies the extras onto an explicit intent for the screen, as in the maps test.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
        layout(a);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the lists' pull-to-refresh starts animated
        return a;
    }

    /**
     * Finds the first row of the given type in the data of the adapter that SwipeRecyclerView
     * wraps, whose positions are the ones findViewHolderForAdapterPosition takes. It scrolls to
     * that row and lays out again so a view holder exists, then clicks it and idles. It fails with
     * an AssertionError naming the type when no row has it.
     */
    static void tapRow(Activity a, ItemEntity.Type type) {
        layout(a);
        RecyclerView rv = a.findViewById(R.id.recycl);
        ItemAdapter adapter = (ItemAdapter) ((com.yanzhenjie.recyclerview.SwipeRecyclerView) rv).getOriginAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).getType() == type) {
                rv.scrollToPosition(i); // the rows run below the screen
                layout(a);
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + type);
    }

    @Test
    public void settingsOpenTheTimersAndResetTheMap() {
        // The bean returned for the device goes in as device_ps, and the volume extra is 70.
        Activity a = start(M7SettingActivity_.class, new Intent().putExtra("sn", M7)
                .putExtra("device_ps", bean(M7, "Robot", "M7_PRO_TY", "M7_PRO_TY")).putExtra("volume", 70));
        tapRow(a, ItemEntity.Type.TIMER_RECORD);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The timers row opens the timer list for the same serial.
        assertEquals(M7TimerClearActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(M7, next.getStringExtra("sn"));

        tapRow(a, ItemEntity.Type.RESET_MAP);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the reset leaves this payload as the last kept message.
        assertEquals("{\"129\":true}", sent.get(sent.size() - 1).getModle());
    }

    @Test
    public void timerListShowsCleanTimersAndASwitchWritesTheWholeList() {
        Activity a = start(M7TimerClearActivity_.class, new Intent().putExtra("sn", M7));
        // Opening the timer list sends the read request at once, so it is the first kept message.
        assertEquals(21002, JSON.parseObject((String) sent.get(0).getModle()).getIntValue("infoType"));
        // Two entries: 36000 seconds reads as 10:00 on days 1 and 2, and 79200 to 25200 (22:00 to
        // 07:00) runs every day.
        CommRawReceive.receiveDataAndBroadcast(M7Utlis.transferData("{\"infoType\":21002,\"message\":\"ok\",\"data\":{\"value\":["
                + "{\"startTime\":36000,\"endTime\":0,\"active\":true,\"unlock\":true,\"period\":[1,2]},"
                + "{\"startTime\":79200,\"endTime\":25200,\"active\":false,\"unlock\":true,\"period\":[0,1,2,3,4,5,6]}]}}"));
        idle();
        layout(a);
        RecyclerView rv = a.findViewById(R.id.tv_act_clear_timer);
        assertEquals(1, rv.getAdapter().getItemCount()); // the DND entry is not a clean timer
        // An 800-pixel-tall pass is enough for the one row, and it makes the row exist as a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 800);

        ((SwitchButton) rv.getChildAt(0).findViewById(R.id.sb_timer)).setChecked(false);
        idle();
        JSONObject write = JSON.parseObject((String) sent.get(sent.size() - 1).getModle());
        assertEquals(21001, write.getIntValue("infoType"));
        assertEquals(2, write.getJSONObject("data").getJSONArray("value").size()); // the DND entry goes along
        assertFalse(write.getJSONObject("data").getJSONArray("value").getJSONObject(0).getBooleanValue("unlock"));

        // a refused write leaves the list as it is; an accepted one reads it again from the robot
        int before = sent.size();
        // Event 9009 carries the robot's verdict on the write: false must send nothing, while true
        // must send a fresh read, which is the first message after the count.
        EventBusUtils.sendEventMsg(9009, false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(before, sent.size());
        EventBusUtils.sendEventMsg(9009, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(21002, JSON.parseObject((String) sent.get(before).getModle()).getIntValue("infoType"));
    }

    @Test
    public void cleanRecordsComeFromTheCloudAndDeleteAllEmptiesThem() {
        bean(M7, "Robot", "M7_PRO_TY", "M7_PRO_TY"); // fresh stand-ins: the M7's three past cleanings of the data file
        Activity a = start(M7CleanRecordPsActivity_.class, new Intent().putExtra("sn", M7));
        RecyclerView rv = a.findViewById(R.id.rv_act_clear_record);
        // The adapter may still be null while the records load, so it is checked before its count.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        layout(a);
        ((android.view.ViewGroup) rv.getChildAt(0).findViewById(R.id.swipe_content)).getChildAt(0).performClick(); // a record
        Activity record = start(M7CleanRecordDetailActivity_.class, shadowOf(a).getNextStartedActivity());
        await(() -> text(record, R.id.tv_act_clear_record_detail_area).equals("28㎡")); // the newest one's map file's figures

        // Delete all is on the list screen, not the detail screen, and needs the positive button
        // of its dialog.
        a.findViewById(R.id.btn_left_right).performClick(); // delete all
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> TuyaRobotCloud.records(M7).isEmpty());
    }
}
