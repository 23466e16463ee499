package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.caldator.robot.bean.ItemEntity;
import com.caldator.robot.view.RobotUpdateDialog;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.suke.widget.SwitchButton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The M7 main screen on the stand-in M7 vdevm7proty01: state, start/pause, recharge, map. */
@RunWith(RobolectricTestRunner.class)
public class M7MainTest {
    private static final String M7 = "vdevm7proty01";

    @Before
    public void setUp() {
        StubServer.start();
    }

    private static void tap(M7MainActivity a, int item) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the bar's 1 s debounce
        RecyclerView bar = a.findViewById(R.id.recycl);
        bar.measure(0, 0);
        bar.layout(0, 0, 1080, 200);
        bar.getChildAt(item).performClick();
        idle();
    }

    /** From the list: settings, do not disturb shows the robot's DND; switched on, it is saved on the robot. */
    @Test
    public void dndIsSavedOnTheRobot() {
        Activity main = fromList(M7);
        main.findViewById(R.id.img_checkInfo).performClick();
        Activity settings = next(main);
        M7ScreensTest.tapRow(settings, ItemEntity.Type.TIMER_NDN);
        Activity dnd = next(settings);
        assertEquals("22:00", text(dnd, R.id.tv_act_noti_toggle_start_time)); // what the robot holds
        assertEquals("07:00", text(dnd, R.id.tv_act_noti_toggle_end_time));
        ((SwitchButton) dnd.findViewById(R.id.switch_button_act_noti_toggle)).toggle(); // what a tap does
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // its slide
        dnd.findViewById(R.id.btn_left_right).performClick();
        await(dnd::isFinishing);
        JSONArray held = TuyaCloud.get().devices.get(M7).robot.getJSONObject("schedule").getJSONArray("value");
        assertEquals(36000, held.getJSONObject(0).getIntValue("startTime")); // the clean timer is kept
        assertTrue(held.getJSONObject(1).getBooleanValue("unlock"));
        assertEquals(79200, held.getJSONObject(1).getIntValue("startTime"));
    }

    /** From the list: settings, firmware update; one refused (the robot was offline) is tried again and its progress shows. */
    @Test
    public void aFirmwareUpdateTriedAgainShowsItsProgress() {
        Activity main = fromList(M7);
        main.findViewById(R.id.img_checkInfo).performClick();
        Activity settings = next(main);
        for (boolean online : new boolean[]{false, true}) {
            TuyaCloud.get().devices.get(M7).bean.setIsOnline(online);
            M7ScreensTest.tapRow(settings, ItemEntity.Type.UPDATE);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof RobotUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** From the list: more, rooms, drawn areas; the robot's clean area (not its no-go zone) is offered and cleaned. */
    @Test
    public void drawnAreaIsCleaned() {
        M7MainActivity a = (M7MainActivity) fromList(M7);
        MapDrawView map = a.findViewById(R.id.mapView);
        await(() -> !map.getDrawPoints().isEmpty());
        RecyclerView bar = a.findViewById(R.id.recycl);
        bar.measure(0, 0);
        bar.layout(0, 0, 1080, 200);
        tap(a, bar.getChildCount() - 1); // more
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // clean drawn areas
        await(() -> map.getAraeList().size() == 1);
        map.getAraeList().get(0).setSelectedState(true); // what a tap on the area does
        a.findViewById(R.id.tv_goclear).performClick();
        await(() -> "smart".equals(dps(M7).get("105")));
        assertEquals("[1,-3]", TuyaCloud.get().devices.get(M7).robot.getJSONObject("active").getJSONArray("ids").toJSONString());
        assertEquals("reAppointClean", dps(M7).get("104"));
        assertEquals("Cleaning", text(a, R.id.tv_act_clear_state));
        int records = TuyaCloud.get().devices.get(M7).history.size();
        tap(a, 0); // recharge: the clean ends and leaves its record
        await(() -> TuyaCloud.get().devices.get(M7).history.size() == records + 1);
    }

    @Test
    public void showsStateStartsPausesAndRecharges() {
        M7MainActivity a = open(M7MainActivity_.class, bean(M7, "Robot", "M7_PRO_TY", "M7_PRO_TY"));
        assertEquals("Charging", text(a, R.id.tv_act_clear_state)); // dp 105 "chargring"
        assertEquals("92", text(a, R.id.tv_act_clear_elec));
        assertEquals(false, a.findViewById(R.id.tv_device_online).isShown()); // the robot is online
        com.caldator.robot.view.drawMap.MapDrawView map = a.findViewById(R.id.mapView);
        await(() -> !map.getDrawPoints().isEmpty()); // the robot's current map from the Tuya cloud is drawn

        tap(a, 1); // start while charging: a full clean
        await(() -> "Cleaning".equals(text(a, R.id.tv_act_clear_state))); // the robot answers that it cleans
        assertEquals("total", dps(M7).get("104"));
        tap(a, 1); // pause
        await(() -> a.getString(R.string.pc_m7_state_pause).equals(text(a, R.id.tv_act_clear_state)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MINUTES); // paused: no clean time, no area
        tap(a, 1); // continue
        await(() -> "Cleaning".equals(text(a, R.id.tv_act_clear_state)));
        tap(a, 0); // recharge: it goes back, then charges at its base
        await(() -> a.getString(R.string.pc_m7_state_tocharge).equals(text(a, R.id.tv_act_clear_state)));
        await(() -> "Charging".equals(text(a, R.id.tv_act_clear_state)));

        // the clean that ended is recorded: the records show it beside the file's three, and the totals count it
        Activity records = Robolectric.buildActivity(M7CleanRecordPsActivity_.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), M7CleanRecordPsActivity_.class).putExtra("sn", M7)).setup().get();
        RecyclerView rows = records.findViewById(R.id.rv_act_clear_record);
        await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("4", text(records, R.id.tv_act_clear_record_count));
        assertEquals("93", text(records, R.id.tv_act_clear_record_area)); // the clean of a few seconds adds no square metre
        assertTrue(dps(M7).containsKey("140")); // the robot is told its server on opening
    }
}
