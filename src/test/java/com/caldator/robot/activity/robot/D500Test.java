package com.caldator.robot.activity.robot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.activity.robot.D500.DrawMapAction;
import com.caldator.robot.activity.robot.D500.ForbidAndRestrictActivity_;
import com.caldator.robot.activity.robot.D500.MoreAreaTimerActivity_;
import com.caldator.robot.activity.robot.D500.RobotMainActivity;
import com.caldator.robot.activity.robot.D500.RobotMainActivity_;
import com.caldator.robot.bean.MapDataEntity;
import com.caldator.robot.bean.ReductionMapEntity;
import com.caldator.robot.binding.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.AppCloudHandler;
import stubserver.TuyaRobotCloud;

/** The D500 screens on the stand-in app cloud; the robot's own link (its socket) is played by posting its EventMsg. */
@RunWith(RobolectricTestRunner.class)
public class D500Test {

    private String user;

    @Before
    public void signIn() {
        user = RobotCoreJobsTest.signIn("d500");
        Map<String, Object> robot = new HashMap<>();
        robot.put("sn", "D500SN1");
        robot.put("name", "Hall robot");
        AppCloudHandler.addDevice(user, robot);
    }

    /** From the list: the main screen shows the robot's status report; without a map the zone screens stay closed; info lists its errors. */
    @Test
    public void mainShowsStatusAndNeedsAMap() {
        Map<String, Object> row = new HashMap<>();
        row.put("sn", "D500SN1");
        row.put("name", "Hall robot");
        row.put("type", "CleanRobot");
        row.put("model", "811_LDS");
        row.put("jump", "D500");
        row.put("errors", List.of(Map.of("timestamp", 1700000000000L, "msg", "Side brush stuck", "code", 3)));
        RobotMainActivity a = (RobotMainActivity) fromList(row);
        EventBus.getDefault().post(new EventMsg("device_state",
                "{\"state\":\"Cleaning\",\"cleanArea\":\"12\",\"elec\":\"80\",\"cleanTime\":\"15\",\"error\":\"Brush stuck\"}"));
        idle();
        assertEquals("Cleaning", text(a, R.id.tv_act_clear_state));
        assertEquals("80", text(a, R.id.tv_act_clear_elec));
        assertEquals("Brush stuck", text(a, R.id.tv_robotError));
        a.findViewById(R.id.ll_act_clear_region).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.img_checkInfo).performClick();
        Activity info = next(a);
        await(() -> ((androidx.recyclerview.widget.RecyclerView) info.findViewById(R.id.rcv_robot_info)).getAdapter().getItemCount() == 1);
    }

    /** A named no-go zone is drawn on the robot's map and saved on the robot; when the robot confirms, it is put in force and the screen closes. */
    @Test
    public void forbidZoneIsSavedAndPutInForce() {
        OpenCVLoader.initDebug(); // loaded by the app's robot main screens before the zones open
        DrawMapAction map = freeMap(new DrawMapAction());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForbidAndRestrictActivity_.class)
                .putExtra("drawMapAction", map).putExtra("sn", "D500SN1").putExtra("width", 60).putExtra("height", 60)
                .putExtra("mapId", 7).putExtra("action", 1).putExtra("robotName_", "Hall robot");
        Activity a = Robolectric.buildActivity(ForbidAndRestrictActivity_.class, intent).setup().get();
        idle();
        a.findViewById(R.id.btnAddRectClicked).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_tagName)).setText("Rug");
        ask.findViewById(R.id.bt_confirm).performClick();
        android.graphics.Bitmap drawn = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) a.findViewById(R.id.photoView)).getDrawable()).getBitmap();
        assertEquals(android.graphics.Color.rgb(255, 204, 204), drawn.getPixel(100, 200)); // the zone, red over the free floor
        a.findViewById(R.id.btnSaveRectClicked).performClick();
        idle();
        EventBus.getDefault().post(new EventMsg("save_forbid_area_success", "{}")); // the robot took the zones (21003)
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
    }

    /** The timer's area screen hands the chosen areas back on save. */
    @Test
    public void moreAreaTimerHandsBackTheAreas() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAreaTimerActivity_.class)
                .putExtra("sn", "D500SN1").putExtra("selectAreas", "1001,1002");
        Activity a = Robolectric.buildActivity(MoreAreaTimerActivity_.class, intent).setup().get();
        a.findViewById(R.id.ll_act_draw_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1001,1002", shadowOf(a).getResultIntent().getStringExtra("selectAreas"));
    }

    /** A new name from the settings' rename dialog is saved on the cloud and shown. */
    @Test
    public void settingsRenameTheRobot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSettingActivity_.class)
                .putExtra("sn", "D500SN1").putExtra("robot_type", "lds").putExtra("name", "Hall robot");
        Activity a = Robolectric.buildActivity(CommonSettingActivity_.class, intent).setup().get();
        a.findViewById(R.id.tv_changeName).performClick();
        idle();
        ModifyNameDialogFragment dialog = (ModifyNameDialogFragment) a.getFragmentManager().findFragmentByTag("ModifyNameDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.et_tagName)).setText("Kitchen robot");
        dialog.getView().findViewById(R.id.bt_confirm).performClick();
        await(() -> "Kitchen robot".equals(AppCloudHandler.devices(user).get(0).get("name")));
        await(() -> "Kitchen robot".equals(text(a, R.id.tv_roborNmae)));
    }

    /** A saved map is restored through the cloud; the screen closes with success when the wait ends. */
    @Test
    public void savedMapIsRestored() {
        Map<String, Object> saved = TuyaRobotCloud.records("D500SN1").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReductionMapActivity_.class)
                .putExtra("sn", "D500SN1").putExtra("mapId", -1);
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
