package com.caldator.robot.activity.robot;

import static com.caldator.robot.RobotCoreJobsTest.texts;
import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldator.robot.AppStartTest;
import com.caldator.robot.R;
import com.caldator.robot.activity.robot.M7pro.M7proRobotMainActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppCloudHandler;

/** The M7 Pro screens, whose robot answers through the app's RobotLink. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens' pictures
public class M7proTest {

    /** The account's M7 Pro in standin_devices.json. */
    private static final String M7PRO = "vdevm7prolds01";

    /** From the list: the main screen shows the robot's state and map; the settings open with the robot's volume, the voice switch reaches it, reboot says so. */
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
        int mute = (Integer) AppCloudHandler.robotStatus(M7PRO).get("mute");
        SwitchButton voice = settings.findViewById(R.id.switch_volswitch);
        voice.setChecked(!voice.isChecked());
        await(() -> (Integer) AppCloudHandler.robotStatus(M7PRO).get("mute") == 1 - mute);
        settings.findViewById(R.id.ll_act_common_setting_restart_device).performClick();
        assertEquals(settings.getString(R.string.restart_device),
                ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure)).getText().toString());
        AppStartTest.show(settings, "m7pro-settings");
    }

    /** A no-go zone goes to the robot with its activation in one batch; it closes the screen and is there when the zones open again. */
    @Test
    public void forbidZoneIsSentPutInForceAndComesBack() {
        M7proRobotMainActivity main = (M7proRobotMainActivity) fromList(M7PRO);
        await(() -> ((ImageView) main.findViewById(R.id.photo_view)).getDrawable() != null);
        main.findViewById(R.id.ll_forbid_area).performClick();
        Activity a = next(main);
        a.findViewById(R.id.tv_act_draw_add).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_tagName)).setText("Cables");
        ask.findViewById(R.id.bt_confirm).performClick();
        a.findViewById(R.id.tv_act_draw_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing); // the robot took the zones and their activation
        assertEquals("[1,2,-3]", AppCloudHandler.robotStatus(M7PRO).get("zonesInForce")); // its rooms and the no-go zones
        main.findViewById(R.id.ll_forbid_area).performClick();
        Activity again = next(main);
        await(() -> texts(again.findViewById(R.id.fl_mapGroup)).contains("Cables"));
    }
}
