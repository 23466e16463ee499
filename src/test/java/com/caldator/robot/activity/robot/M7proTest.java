package com.caldator.robot.activity.robot;

import static com.caldator.robot.RobotCoreJobsTest.texts;
import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.demo.LdTestSupport;
import com.caldator.robot.AppStartTest;
import com.caldator.robot.R;
import com.caldator.robot.bean.RectEntity;
import com.caldator.robot.activity.robot.M7pro.M7proRobotMainActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import stubserver.AppCloudHandler;

/** The M7 Pro screens, whose robot answers through the app's RobotLink. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens' pictures
public class M7proTest {

    /** The account's M7 Pro in standin_devices.json. */
    private static final String M7PRO = "vdevm7prolds01";

    /** From the list: the main screen shows the robot's state and map; the settings open with the robot's volume, without the dust centre's switch (it has none); restart and the light wait for the robot's answer; the voice switch reaches it; the light shows as the robot has it when the settings open again. */
    @Test
    public void mainShowsTheRobotAndItsSettings() throws Exception {
        M7proRobotMainActivity a = (M7proRobotMainActivity) fromList(M7PRO);
        ImageView map = a.findViewById(R.id.photo_view);
        await(() -> "64".equals(text(a, R.id.tv_elec)) && map.getDrawable() != null);
        assertEquals("Charging", text(a, R.id.tv_robot_state));
        assertEquals(350, map.getDrawable().getIntrinsicWidth()); // the stored map's 70 cells, 5 pixels each
        AppStartTest.show(a, "m7pro-main");
        a.findViewById(R.id.ll_setting).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("m7_pro", next.getStringExtra("robot_type"));
        Activity settings = Robolectric.buildActivity(CommonSettingActivity_.class, next).setup().get();
        await(() -> "50%".equals(text(settings, R.id.tv_vol)));
        assertFalse(settings.findViewById(R.id.switch_button_dustCenterFreq).isShown()); // hidden with its row
        settings.findViewById(R.id.ll_act_common_setting_restart_device).performClick();
        Button restart = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure);
        assertEquals(settings.getString(R.string.restart_device), restart.getText().toString());
        restart.performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        await(() -> !wait.isShowing()); // the robot's answer (21024)
        ((SwitchButton) settings.findViewById(R.id.switchButton)).setChecked(true); // the light
        await(() -> !wait.isShowing() && Integer.valueOf(1).equals(AppCloudHandler.robotStatus(M7PRO).get("led")));
        int mute = (Integer) AppCloudHandler.robotStatus(M7PRO).get("mute");
        SwitchButton voice = settings.findViewById(R.id.switch_volswitch);
        voice.setChecked(!voice.isChecked());
        await(() -> (Integer) AppCloudHandler.robotStatus(M7PRO).get("mute") == 1 - mute);
        AppStartTest.show(settings, "m7pro-settings");
        new Instrumentation().callActivityOnResume(a); // back on the main screen
        await(() -> ReflectionHelpers.<JSONObject>getField(a, "status").getIntValue("led") == 1);
        a.findViewById(R.id.ll_setting).performClick();
        assertTrue(((SwitchButton) next(a).findViewById(R.id.switchButton)).isChecked());
    }

    /** The volume set in the settings goes to the robot, which keeps it; the settings show it, also when opened again. */
    @Test
    public void volumeReachesTheRobot() {
        M7proRobotMainActivity a = (M7proRobotMainActivity) fromList(M7PRO);
        await(() -> "64".equals(text(a, R.id.tv_elec)));
        a.findViewById(R.id.ll_setting).performClick();
        Activity settings = next(a);
        settings.findViewById(R.id.ll_act_common_setting_valume_adjust).performClick();
        Activity volume = next(settings);
        ((SeekBar) volume.findViewById(R.id.seekbar_volume)).setProgress(8);
        volume.findViewById(R.id.bt_save).performClick();
        await(() -> "80%".equals(text(settings, R.id.tv_vol)));
        assertEquals(8, AppCloudHandler.robotStatus(M7PRO).get("vol"));
        a.findViewById(R.id.ll_setting).performClick();
        assertEquals("80%", text(next(a), R.id.tv_vol));
    }

    /** "Save and clean" on the custom areas sends the drawn area to clean to the robot, which keeps it and cleans; the area screen closes, the main screen says so. */
    @Test
    public void areaIsSavedAndCleaned() {
        M7proRobotMainActivity main = (M7proRobotMainActivity) fromList(M7PRO);
        Activity drawn = zoneSaved(main, R.id.ll_zdy_clear_region, "Sofa", R.id.tv_act_draw_save_activate_execute);
        await(drawn::isFinishing); // on the robot's path over the areas
        await(() -> "Cleaning".equals(text(main, R.id.tv_robot_state)));
        assertEquals("appointClean", AppCloudHandler.robotStatus(M7PRO).get("mode"));
        Activity areas = zonesShow(main, R.id.ll_zdy_clear_region, "Sofa");
        assertEquals("depth", ReflectionHelpers.<java.util.List<RectEntity>>getField(areas, "rectEntityList").get(0).getActive()); // an area to clean, not a no-go zone
    }

    /** The settings' update row offers the robot's newer firmware; confirmed, the robot installs it and the settings show its version. */
    @Test
    public void firmwareIsUpgradedFromTheSettings() throws Exception {
        M7proRobotMainActivity a = (M7proRobotMainActivity) fromList(M7PRO);
        await(() -> "64".equals(text(a, R.id.tv_elec)));
        a.findViewById(R.id.ll_setting).performClick();
        Activity settings = next(a);
        await(() -> "V：1.0.0".equals(text(settings, R.id.tv_robotversion)));
        settings.findViewById(R.id.ll_act_common_setting_update_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        await(() -> "V：1.1.0".equals(text(settings, R.id.tv_robotversion)));
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.view_information).getVisibility());
        AppStartTest.show(settings, "m7pro-upgraded");
        a.findViewById(R.id.ll_setting).performClick();
        Activity again = next(a);
        await(() -> "V：1.1.0".equals(text(again, R.id.tv_robotversion)));
    }

    /** The update row's dialog cancelled: nothing is upgraded, and no time-out is told three minutes on. */
    @Test
    public void cancelledUpdateTellsNoTimeOut() {
        Activity main = fromList(M7PRO);
        main.findViewById(R.id.ll_setting).performClick();
        Activity settings = next(main);
        await(() -> "V：1.0.0".equals(text(settings, R.id.tv_robotversion)));
        settings.findViewById(R.id.ll_act_common_setting_update_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        android.widget.Toast told = ShadowToast.getLatestToast(); // ToastUtils shows its text in a view of its own
        assertTrue(told == null || !texts(told.getView()).contains(settings.getString(R.string.pc_m7pro_updata_timeout)));
        assertEquals("V：1.0.0", text(settings, R.id.tv_robotversion));
    }

    /** Settings -> Consumables lists the robot's parts with the life left after their hours in its settings; a part reset on its detail screen reaches the robot and shows 0 h when opened again. */
    @Test
    public void consumablesShowTheRobotsParts() {
        M7proRobotMainActivity a = (M7proRobotMainActivity) fromList(M7PRO);
        a.findViewById(R.id.ll_setting).performClick();
        Activity settings = next(a);
        RecyclerView rows = consumables(settings);
        assertEquals("Main brush\n50%\nSide brush\n75%\nFilter\n80%\nMop\n90%\n", texts(rows).replaceAll("Replace[^\n]*\n|Life left: \n", "")); // life left: 150 of 300 h used, 50 of 200, 30 of 150, 15 of 150
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = next((Activity) rows.getContext());
        assertEquals("150h", text(detail, R.id.tv_workHours));
        detail.findViewById(R.id.bt_replacement).performClick();
        await(() -> "0h".equals(text(detail, R.id.tv_workHours)));
        RecyclerView again = consumables(settings);
        again.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("0h", text(next((Activity) again.getContext()), R.id.tv_workHours));
    }

    /** The consumables list, opened from the settings, once the robot's answer fills it. */
    private static RecyclerView consumables(Activity settings) {
        settings.findViewById(R.id.ll_consumable).performClick();
        Activity list = next(settings);
        RecyclerView rows = list.findViewById(R.id.rc_consumab);
        await(() -> rows.getAdapter().getItemCount() > 0);
        layout(list);
        return rows;
    }

    /** A no-go zone goes to the robot with its activation in one batch; it closes the screen and is there when the zones open again. The zone screen shows the robot's state and battery. */
    @Test
    public void forbidZoneIsSentPutInForceAndComesBack() {
        M7proRobotMainActivity main = (M7proRobotMainActivity) fromList(M7PRO);
        await(() -> "64".equals(text(main, R.id.tv_elec)));
        Activity a = zoneSaved(main, R.id.ll_forbid_area, "Cables", R.id.tv_act_draw_save);
        assertEquals("Charging", text(a, R.id.tv_act_clear_state));
        assertEquals("64", text(a, R.id.tv_act_clear_elec));
        await(a::isFinishing); // the robot took the zones and their activation
        assertEquals("[1,2,-3]", AppCloudHandler.robotStatus(M7PRO).get("zonesInForce")); // its rooms and the no-go zones
        zonesShow(main, R.id.ll_forbid_area, "Cables");
    }

    /** "Save and clean" with only a no-go zone drawn cleans the stored map less the zone: left open, the main shows the area growing with no tap, then the robot charging at its dock; the clean is a new record with its time and area. */
    @Test
    public void forbidZoneSaveAndCleanCoversTheMap() throws Exception {
        M7proRobotMainActivity main = (M7proRobotMainActivity) fromList(M7PRO);
        await(() -> "64".equals(text(main, R.id.tv_elec)));
        zoneSaved(main, R.id.ll_forbid_area, "Pet bowls", R.id.tv_act_draw_save_activate_execute);
        assertTrue(LdTestSupport.waitFor(() -> "Cleaning".equals(text(main, R.id.tv_robot_state)))); // with the clock held: it times the clean, and a slow report is no time cleaned
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES); // the robot reports every 5 s
        assertTrue(LdTestSupport.waitFor(() -> Double.parseDouble(text(main, R.id.tv_clean_area)) > 0));
        double area = Double.parseDouble(text(main, R.id.tv_clean_area));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(LdTestSupport.waitFor(() -> Double.parseDouble(text(main, R.id.tv_clean_area)) > area));
        assertEquals("Cleaning", text(main, R.id.tv_robot_state));
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES); // the rooms (7.5 m2) less the zone at 1.5 m2 a minute, then back to the dock
        await(() -> "Charging".equals(text(main, R.id.tv_robot_state)));
        java.util.List<java.util.Map<String, Object>> records = stubserver.TuyaRobotCloud.records(M7PRO); // the file's one and this clean, newest first
        assertEquals(2, records.size());
        assertTrue((Integer) records.get(0).get("cleanTime") > 0 && (Integer) records.get(0).get("area") > 0);
    }

    /** The zone screen, opened from the main screen's entry once the map is there, with a zone named tag drawn and the button save pressed and confirmed. */
    private static Activity zoneSaved(M7proRobotMainActivity main, int entry, String tag, int save) {
        await(() -> ((ImageView) main.findViewById(R.id.photo_view)).getDrawable() != null);
        main.findViewById(entry).performClick();
        Activity a = next(main);
        a.findViewById(R.id.tv_act_draw_add).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_tagName)).setText(tag);
        ask.findViewById(R.id.bt_confirm).performClick();
        a.findViewById(save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return a;
    }

    /** The zones, opened again from the main screen's entry, show the zone named tag. */
    private static Activity zonesShow(Activity main, int entry, String tag) {
        main.findViewById(entry).performClick();
        Activity again = next(main);
        await(() -> texts(again.findViewById(R.id.fl_mapGroup)).contains(tag));
        return again;
    }
}
