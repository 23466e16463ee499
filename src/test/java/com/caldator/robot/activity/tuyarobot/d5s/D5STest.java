/*
 * Tests the D5S screens against TuyaCloud's record of the device. Each screen is started with "sn"
 * and sometimes "device_ps", a control is clicked, and the test waits for the device's dps, timers
 * or history to change, or for the screen to show the robot's answer. report() pushes a dp to the
 * device as a robot report would. The clean test subscribes the test object to EventBus for two
 * minutes to count the clean-time reports the main screen passes on under tag 1072.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.TuyaDNDModeActivity_;
import com.caldator.robot.activity.tuyarobot.m7.M7CleanRecordActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.EventBusUtils;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.standin.TuyaCloud;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The D5S robot (stand-in vdevd5s850tp01): main screen, settings and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class D5STest {
    /**
     * Key into TuyaCloud.get().devices and dps().
     */
    private static final String D5S = "vdevd5s850tp01";
    /**
     * Rebuilt in each setUp, so one test's changes to the bean don't carry into the next.
     */
    private DeviceListInfo.ContentBean robot;

    @Before
    public void setUp() {
        robot = bean(D5S, "Robot", "COMMON", "850TP_1");
    }

    /**
     * putExtras(Intent) copies only the other intent's extras. Callers can therefore pass a
     * started intent, as the consumables step does, while the screen is still chosen by class.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
        idle();
        return a;
    }

    /**
     * Sends one dp at a time and idles, so open screens have handled it before the next assertion.
     */
    private static void report(String dp, Object value) {
        TuyaCloud.get().report(TuyaCloud.get().devices.get(D5S), Collections.singletonMap(dp, value));
        idle();
    }

    @Test
    public void mainShowsTheRobotAndStartsEdgeCleaning() {
        D5SMainActivity a = open(D5SMainActivity_.class, robot);
        assertEquals("87", text(a, R.id.tv_act_clear_elec));
        assertEquals(a.getString(R.string.pc_charge), text(a, R.id.tv_act_clear_state)); // dp 38 "5"
        report("11", 2); // bit 1: main brush
        // The fault dp is a bit field: 2 is binary 10, bit 1 is set, and so d5s_fault[1] is shown.
        assertEquals(a.getResources().getStringArray(R.array.d5s_fault)[1], text(a, R.id.tv_errorHint));

        // The first child of the bottom bar holds the buttons. layout(a) runs before clicks on the
        // bar, again after reports have changed it.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tuyamainbottombar)).getChildAt(0);
        layout(a);
        bar.getChildAt(1).performClick(); // edge
        // The edge button sends dp 25 "wallfollow". The state line changes only once the robot
        // reports back.
        await(() -> "wallfollow".equals(dps(D5S).get("25")));
        assertEquals(a.getString(R.string.pc_wall_clean), text(a, R.id.tv_act_clear_state)); // the robot's answer

        a.findViewById(R.id.img_setting).performClick();
        assertEquals(D5SSettingActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A clean: the robot reports its time (minutes) and area as it cleans; sent back, it leaves a record of it. The next clean is reported alone. */
    @Test
    public void cleanReportsItsTimeAndAreaAndLeavesARecord() {
        D5SMainActivity a = open(D5SMainActivity_.class, robot);
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tuyamainbottombar)).getChildAt(0);
        layout(a);
        bar.getChildAt(0).performClick(); // auto clean
        await(() -> "1".equals(dps(D5S).get("38")));
        // Moves the clock three minutes. Clean time and area both read 3.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertEquals("3", text(a, R.id.tv_act_clear_cleanTime));
        assertEquals("3", text(a, R.id.tv_act_clear_clean_area)); // a square metre a minute, reported in tenths
        // Counted before the recharge so the new record is found by difference.
        int records = TuyaCloud.get().devices.get(D5S).history.size();
        layout(a); // the bar's buttons after the robot's reports
        bar.getChildAt(3).performClick(); // recharge
        await(() -> TuyaCloud.get().devices.get(D5S).history.size() == records + 1);
        // The new record is at index records, and its extend ends with the area 3.
        assertTrue(TuyaCloud.get().devices.get(D5S).history.get(records).getExtend().endsWith("_3_1.txt")); // its area

        // dp 38 "5" is the same at-base state that shows as charging on the main screen.
        await(() -> "5".equals(dps(D5S).get("38"))); // at its base
        layout(a);
        bar.getChildAt(0).performClick(); // the next clean, within the minute: reported once a minute, not once for each clean
        await(() -> "1".equals(dps(D5S).get("38")));
        // The test object listens only during the two-minute window. finally unregisters it even
        // when a wait fails, so it isn't left subscribed.
        EventBusUtils.register(this);
        try {
            ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        } finally {
            EventBusUtils.unregister(this);
        }
        // Two minutes give two clean-time reports, one a minute, even though a clean started
        // within the minute. The time shows "2".
        assertEquals(2, timeReports);
        assertEquals("2", text(a, R.id.tv_act_clear_cleanTime));
    }

    /**
     * JUnit creates a new test object for each test method, so this count starts at 0 each time.
     */
    private int timeReports;

    /** The reports the main screen passes on (1072): those of the clean time (dp 42). */
    @Subscribe
    public void onEvent(EventBusUtils.EventMessage m) {
        // The tag is checked before the cast, so only 1072 messages need a Map model. Reports of
        // 1072 without dp "42" are not counted.
        if (m.getTag() == 1072 && ((java.util.Map<?, ?>) m.getModle()).containsKey("42")) {
            timeReports++;
        }
    }

    @Test
    public void settingsResetAConsumableAndOpenTheRecords() {
        // Besides "sn" and the bean, the settings screen gets a volume of 60 and a serial as
        // extras.
        Activity settings = start(D5SSettingActivity_.class, new Intent().putExtra("sn", D5S).putExtra("device_ps", robot)
                .putExtra("vol", 60).putExtra("snDp", "SND5S000001"));
        settings.findViewById(R.id.rl_consumabandmaintain).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity consumables = start(D5SConsumabAndMaintainActivity_.class, next);
        consumables.findViewById(R.id.bt_reset_filter).performClick();
        // The latest dialog is the reset confirmation. Its commit button sends dp 56 as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        await(() -> Boolean.TRUE.equals(dps(D5S).get("56")));

        settings.findViewById(R.id.rl_cleanRecord).performClick();
        next = shadowOf(settings).getNextStartedActivity();
        // The records row opens the M7 record screen, given the D5S id as "sn".
        assertEquals(M7CleanRecordActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(D5S, next.getStringExtra("sn"));
    }

    @Test
    public void timersAreAddedSwitchedAndShown() {
        Activity a = start(D5STuyaTaskClearActivity_.class, new Intent().putExtra("sn", D5S));
        a.findViewById(R.id.bt_add_timer).performClick();
        pick("09:00");
        // Timers are grouped under D5STuyaTaskClearActivity.TASK. The value {"25":"smart"} makes
        // the timer start a clean by setting dp 25.
        await(() -> TuyaCloud.get().devices.get(D5S).timers.containsKey(D5STuyaTaskClearActivity.TASK));
        Timer timer = TuyaCloud.get().devices.get(D5S).timers.get(D5STuyaTaskClearActivity.TASK).get(0);
        assertEquals("{\"25\":\"smart\"}", timer.getValue());
        await(() -> ((ViewGroup) a.findViewById(R.id.ll_timers)).getChildCount() == 1);

        // Each timer is shown as a Switch whose text holds its time.
        Switch row = (Switch) ((ViewGroup) a.findViewById(R.id.ll_timers)).getChildAt(0);
        assertTrue(row.getText().toString().contains("09:00"));
        row.setChecked(false);
        // isOpen is read on the Timer fetched earlier. The check passes only if switching changes
        // that same object in the cloud's list.
        await(() -> !timer.isOpen());
    }

    @Test
    public void dndSavesTwoVolumeTimersAndRefusesEqualTimes() {
        // Opened with "isInForbidMode" 1, and the start time shows 22:00.
        Activity a = start(TuyaDNDModeActivity_.class, new Intent().putExtra("sn", D5S).putExtra("isInForbidMode", 1));
        a.findViewById(R.id.switch_dnd).performClick();
        a.findViewById(R.id.tv_end_time).performClick();
        pick("22:00"); // same as the start
        a.findViewById(R.id.btn_left_right).performClick();
        idle();
        // An equal start and end is refused: the screen stays open and no "dnd" timers exist.
        assertTrue(!a.isFinishing());
        assertTrue(!TuyaCloud.get().devices.get(D5S).timers.containsKey("dnd"));

        a.findViewById(R.id.tv_end_time).performClick();
        pick("07:00");
        a.findViewById(R.id.btn_left_right).performClick();
        await(a::isFinishing);
        List<Timer> dnd = TuyaCloud.get().devices.get(D5S).timers.get("dnd");
        // Saving makes two timers. The one at 22:00 sets dp 43 to 0, and the other sets it to 60.
        assertEquals(2, dnd.size());
        assertEquals("22:00", dnd.get(0).getTime());
        assertEquals("{\"43\":0}", dnd.get(0).getValue());
        assertEquals("{\"43\":60}", dnd.get(1).getValue());
    }

    @Test
    public void robotInfoShowsTheFault() {
        Activity a = start(D5SRobotInfoActivity_.class, new Intent().putExtra("sn", D5S));
        assertEquals(a.getString(R.string.d5s_no_fault), text(a, R.id.tv_fault));
        // Value 1 is binary 1, bit 0, which is d5s_fault[0] once the screen receives it.
        report("11", 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.d5s_no_fault), text(a, R.id.tv_fault)); // the main screen passes reports on
        // Sends the device's current dps under tag 1072, as the main screen does. Only then does
        // the fault text change.
        com.caldator.robot.util.EventBusUtils.sendEventMsg(1072, TuyaCloud.get().devices.get(D5S).bean.getDps());
        idle();
        assertEquals(a.getResources().getStringArray(R.array.d5s_fault)[0], text(a, R.id.tv_fault));
    }
}
