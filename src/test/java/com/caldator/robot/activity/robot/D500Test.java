package com.caldator.robot.activity.robot;

import static com.caldator.robot.RobotCoreJobsTest.texts;
import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldator.robot.AppStartTest;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.activity.robot.D500.MoreAreaTimerActivity_;
import com.caldator.robot.activity.robot.D500.RobotMainActivity;
import com.caldator.robot.bean.ReductionMapEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import stubserver.AppCloudHandler;
import stubserver.TuyaRobotCloud;

/** The D500 screens on the stand-in app cloud, whose robot answers through the app's RobotLink. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens' pictures
public class D500Test {

    /** The account's D500 in standin_devices.json. */
    private static final String D500 = "vdevd500lds01";

    /** Fresh stand-ins, signed in as their account (the screens that nothing on the D500's screen opens are started directly). */
    @Before
    public void signIn() {
        com.tuya.smart.standin.TuyaCloud.reset();
        AppCloudHandler.reset();
        RobotCoreJobsTest.signInAs("user@example.com", "standin-pass");
    }

    /** From the list: the D500 of the account shows the robot's state, battery and map; a mode button starts it cleaning; info lists its errors. */
    @Test
    public void mainShowsTheRobotsStateAndMap() throws Exception {
        RobotMainActivity a = (RobotMainActivity) fromList(D500);
        ImageView map = a.findViewById(R.id.photo_view);
        await(() -> "Charging".equals(text(a, R.id.tv_act_clear_state)) && map.getDrawable() != null);
        assertEquals("87", text(a, R.id.tv_act_clear_elec));
        assertEquals(300, map.getDrawable().getIntrinsicWidth()); // the stored map's 60 cells, 5 pixels each
        layout(a);
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.robotmainbottombar)).getChildAt(0)).getChildAt(0).performClick(); // auto clean
        await(() -> "Cleaning".equals(text(a, R.id.tv_act_clear_state)));
        AppStartTest.show(a, "d500-main");
        a.findViewById(R.id.img_checkInfo).performClick();
        Activity info = next(a);
        await(() -> ((androidx.recyclerview.widget.RecyclerView) info.findViewById(R.id.rcv_robot_info)).getAdapter().getItemCount() == 1);
    }

    /** Left open while an edge clean runs, the main shows the robot's reports: its cleaned area and time rise with no tap. */
    @Test
    public void mainFollowsARunningClean() throws Exception {
        RobotMainActivity a = (RobotMainActivity) fromList(D500);
        await(() -> "Charging".equals(text(a, R.id.tv_act_clear_state)));
        layout(a);
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.robotmainbottombar)).getChildAt(0)).getChildAt(1).performClick(); // edge clean
        await(() -> "Cleaning".equals(text(a, R.id.tv_act_clear_state)));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES); // the robot reports every 5 s
        await(() -> Double.parseDouble(text(a, R.id.tv_act_clear_clean_area)) > 0 && Double.parseDouble(text(a, R.id.tv_act_clear_cleanTime)) > 0);
        assertEquals("Cleaning", text(a, R.id.tv_act_clear_state));
        AppStartTest.show(a, "d500-cleaning");
    }

    /** Back to the dock from a clean: the robot heads back and, by its next report, the main shows it charging there with no tap; the clean is a new record. */
    @Test
    public void dockEndsInCharging() throws Exception {
        RobotMainActivity a = (RobotMainActivity) fromList(D500);
        await(() -> "Charging".equals(text(a, R.id.tv_act_clear_state)));
        layout(a);
        ViewGroup modes = (ViewGroup) ((ViewGroup) a.findViewById(R.id.robotmainbottombar)).getChildAt(0);
        long started = System.currentTimeMillis() / 1000;
        modes.getChildAt(0).performClick(); // auto clean
        await(() -> "Cleaning".equals(text(a, R.id.tv_act_clear_state)));
        modes.getChildAt(3).performClick(); // back to the dock
        await(() -> "Charging".equals(text(a, R.id.tv_act_clear_state)) && TuyaRobotCloud.records(D500).size() == 3);
        AppStartTest.show(a, "d500-docked");
        List<Map<String, Object>> records = TuyaRobotCloud.records(D500); // the file's two and this clean, newest first
        assertTrue((Integer) records.get(0).get("startTime") >= started);
    }

    /** A named no-go zone drawn on the robot's map is saved on the robot and put in force; it is there when the zones open again. */
    @Test
    public void forbidZoneIsSavedPutInForceAndComesBack() throws Exception {
        RobotMainActivity main = (RobotMainActivity) fromList(D500);
        await(() -> ((ImageView) main.findViewById(R.id.photo_view)).getDrawable() != null);
        main.findViewById(R.id.ll_act_clear_region).performClick();
        Activity a = next(main);
        a.findViewById(R.id.btnAddRectClicked).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_tagName)).setText("Rug");
        ask.findViewById(R.id.bt_confirm).performClick();
        android.graphics.Bitmap drawn = ((android.graphics.drawable.BitmapDrawable) ((ImageView) a.findViewById(R.id.photoView)).getDrawable()).getBitmap();
        assertEquals(android.graphics.Color.rgb(255, 204, 204), drawn.getPixel(100, 200)); // the zone, red over the free floor
        AppStartTest.show(a, "d500-zones");
        a.findViewById(R.id.btnSaveRectClicked).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask); // the robot took the zones (21003)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        assertEquals("[-1]", AppCloudHandler.robotStatus(D500).get("zonesInForce"));
        main.findViewById(R.id.ll_act_clear_region).performClick();
        Activity again = next(main);
        await(() -> texts(again.findViewById(R.id.fl_mapGroup)).contains("Rug"));
    }

    /** The timer's area screen hands the chosen areas back on save. */
    @Test
    public void moreAreaTimerHandsBackTheAreas() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAreaTimerActivity_.class)
                .putExtra("sn", D500).putExtra("selectAreas", "1001,1002");
        Activity a = Robolectric.buildActivity(MoreAreaTimerActivity_.class, intent).setup().get();
        a.findViewById(R.id.ll_act_draw_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1001,1002", shadowOf(a).getResultIntent().getStringExtra("selectAreas"));
    }

    /** A new name from the settings' rename dialog is saved on the cloud and shown. */
    @Test
    public void settingsRenameTheRobot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSettingActivity_.class)
                .putExtra("sn", D500).putExtra("robot_type", "lds").putExtra("name", "Robot D500");
        Activity a = Robolectric.buildActivity(CommonSettingActivity_.class, intent).setup().get();
        a.findViewById(R.id.tv_changeName).performClick();
        idle();
        ModifyNameDialogFragment dialog = (ModifyNameDialogFragment) a.getFragmentManager().findFragmentByTag("ModifyNameDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.et_tagName)).setText("Kitchen robot");
        dialog.getView().findViewById(R.id.bt_confirm).performClick();
        await(() -> AppCloudHandler.devices("user@example.com").stream().anyMatch(d -> D500.equals(d.get("sn")) && "Kitchen robot".equals(d.get("name"))));
        await(() -> "Kitchen robot".equals(text(a, R.id.tv_roborNmae)));
    }

    /** A saved map is restored through the cloud; the screen closes with success when the wait ends. */
    @Test
    public void savedMapIsRestored() {
        Map<String, Object> saved = TuyaRobotCloud.records(D500).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReductionMapActivity_.class)
                .putExtra("sn", D500).putExtra("mapId", -1);
        ReductionMapActivity a = Robolectric.buildActivity(ReductionMapActivity_.class, intent).setup().get();
        List<ReductionMapEntity.ContentBean> rows = ReflectionHelpers.getField(a, "mapEntityList");
        for (long end = System.currentTimeMillis() + 5000; rows.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // pull-to-refresh, then the cloud's page
        }
        ReductionMapEntity.ContentBean map = rows.get(0);
        assertEquals(saved.get("id"), map.getId());
        a.ReductionMap(map, map.getId()); // what a row of the list does
        long end = System.currentTimeMillis() + 5000; // the cloud's answer, before the screen's clock moves on
        while (!ReflectionHelpers.<Boolean>getField(a, "restoreOk") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 20 && !a.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(a.isFinishing());
    }
}
