/*
 * Drives the 811's settings under Robolectric and checks each change in two places: on screen and
 * in TuyaCloud's record of the device. Each test clicks a control, and the Devices helper next()
 * opens the screen that click started. The volume test opens TuyaMainActivity_ directly with the
 * bean in "device_ps". The rename test enters from the device list, so it can also check that the
 * list shows the new name.
 */
package com.caldator.robot.activity.tuyarobot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 811's settings: its volume goes to the robot through the main screen, a new name to the robot and the device list. */
@RunWith(RobolectricTestRunner.class)
public class TuyaSettingTest {
    /**
     * Key into TuyaCloud.get().devices and dps(). Both tests need the cloud to hold a device under
     * this id.
     */
    private static final String ROBOT = "vdev811common01";

    @Test
    public void volumeAndNameReachTheRobot() {
        DeviceListInfo.ContentBean b = bean(ROBOT, "Robot", "811_Common", "COMMON");
        // bean() is already given "811_Common", but the model is also set on the bean before it
        // goes into the main screen's intent.
        b.setModel("811_Common");
        // Runs the lifecycle one step at a time, with visible() before resume() and an explicit
        // postResume(), instead of calling setup().
        Activity main = Robolectric.buildActivity(TuyaMainActivity_.class, new Intent(RuntimeEnvironment.getApplication(), TuyaMainActivity_.class)
                .putExtra("device_ps", b)).create().start().postCreate(null).visible().resume().postResume().get();
        idle();
        main.findViewById(R.id.img_setting).performClick();
        Activity settings = next(main);
        // Compares against the name the cloud holds for the device rather than a literal, so the
        // check follows whatever bean() stored.
        await(() -> text(settings, R.id.tv_tuyaName).equals(TuyaCloud.get().devices.get(ROBOT).bean.getName()));

        settings.findViewById(R.id.rl_vol).performClick();
        Activity volume = next(settings);
        ((SeekBar) volume.findViewById(R.id.seekbar_volume)).setProgress(3);
        volume.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("30%", text(settings, R.id.tv_vol));
        // Calling Integer.valueOf(30).equals keeps the condition false, not throwing, while dp
        // "43" is still null or holds another type.
        await(() -> Integer.valueOf(30).equals(dps(ROBOT).get("43")));
    }

    /** From the device list: the new name given in the 811's settings reaches the robot and the list. */
    @Test
    public void renameReachesTheList() {
        Activity list = list();
        // Opens the robot's row in the list, so the same list activity is still alive for the
        // final check.
        row(list.findViewById(R.id.lv_buy_device), ROBOT).performClick();
        Activity main = next(list);
        main.findViewById(R.id.img_setting).performClick();
        Activity settings = next(main);
        settings.findViewById(R.id.rl_alterTuyaName).performClick();
        Activity rename = next(settings);
        ((EditText) rename.findViewById(R.id.et_name)).setText("Upstairs");
        rename.findViewById(R.id.bt_save).performClick();
        // The rename is checked in three places: the settings label, then the cloud's bean, then
        // the device list's texts.
        await(() -> text(settings, R.id.tv_tuyaName).equals("Upstairs"));
        assertEquals("Upstairs", TuyaCloud.get().devices.get(ROBOT).bean.getName());
        await(() -> com.caldator.robot.RobotCoreJobsTest.texts(list.findViewById(R.id.lv_buy_device)).contains("Upstairs"));
    }

}
