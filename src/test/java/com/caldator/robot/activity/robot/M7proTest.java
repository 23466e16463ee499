package com.caldator.robot.activity.robot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.activity.robot.M7pro.M7DrawMapAction;
import com.caldator.robot.activity.robot.M7pro.M7ForbidAndRestrictActivity_;
import com.caldator.robot.activity.robot.M7pro.M7proRobotMainActivity;
import com.caldator.robot.activity.robot.M7pro.M7proRobotMainActivity_;
import com.caldator.robot.binding.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.AppCloudHandler;

/** The M7 Pro screens; the robot's own link (its socket) is played by posting its EventMsg. */
@RunWith(RobolectricTestRunner.class)
public class M7proTest {

    /** From the list: the main screen shows the status report and opens the settings as an m7_pro; no map, no zones. */
    @Test
    public void mainShowsStatusAndOpensSettings() {
        M7proRobotMainActivity a = (M7proRobotMainActivity) fromList(Map.of("sn", "M7SN1", "name", "Robot", "type", "CleanRobot",
                "model", "811_LDS", "jump", "M7_PRO", "enabled", true));
        EventBus.getDefault().post(new EventMsg("device_state", "{\"state\":\"Charging\",\"elec\":\"55\"}"));
        idle();
        assertEquals("Charging", text(a, R.id.tv_robot_state));
        assertEquals("55", text(a, R.id.tv_elec));
        a.findViewById(R.id.ll_forbid_area).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.ll_setting).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonSettingActivity_.class.getName(), settings.getComponent().getClassName());
        assertEquals("m7_pro", settings.getStringExtra("robot_type"));
    }

    /** A no-go zone goes to the robot with its activation in one batch; the robot's confirmation closes the screen. */
    @Test
    public void forbidZoneIsSentAndConfirmed() {
        String user = RobotCoreJobsTest.signIn("m7");
        Map<String, Object> robot = new HashMap<>();
        robot.put("sn", "M7SN1");
        AppCloudHandler.addDevice(user, robot);
        OpenCVLoader.initDebug(); // loaded by the app's robot main screens before the zones open
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), M7ForbidAndRestrictActivity_.class)
                .putExtra("drawMapAction", freeMap(new M7DrawMapAction())).putExtra("sn", "M7SN1")
                .putExtra("width", 60).putExtra("height", 60).putExtra("mapId", 3).putExtra("action", 1);
        Activity a = Robolectric.buildActivity(M7ForbidAndRestrictActivity_.class, intent).setup().get();
        idle();
        a.findViewById(R.id.tv_act_draw_add).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_tagName)).setText("Cables");
        ask.findViewById(R.id.bt_confirm).performClick();
        a.findViewById(R.id.tv_act_draw_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the cloud took the batch
        EventBus.getDefault().post(new EventMsg("save_forbid_area_success", "{}"));
        idle();
        assertEquals(true, a.isFinishing());
    }
}
