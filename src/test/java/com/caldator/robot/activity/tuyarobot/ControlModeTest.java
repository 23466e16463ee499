/*
 * Checks that the manual-control screens move a robot. Each test first opens the robot's main
 * screen, because the control screen's keys reach the robot through it. control() then builds the
 * control screen, and keys are children of the controller view found by index. Keys are pressed
 * with raw touch events or clicks, and each effect is awaited in the device's data points.
 */
package com.caldator.robot.activity.tuyarobot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.m7.M7ControlModeActivity_;
import com.caldator.robot.activity.tuyarobot.m7.M7MainActivity_;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubserver.StubServer;

/** Driving a robot by hand: the control screen's keys reach the robot through its main screen. */
@RunWith(RobolectricTestRunner.class)
public class ControlModeTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * The given extras are merged into the screen's intent. After setup, a layout pass creates the
     * controller view's children, and idle runs pending work so the key lookups find views.
     */
    private static <T extends Activity> ActivityController<T> control(Class<T> screen, Intent extras) {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup();
        layout(c.get());
        idle();
        return c;
    }

    /** Key 0 up, 1 down, 2 left, 3 right; 4 is the work key. */
    private static View key(Activity a, int id, int n) {
        return ((ViewGroup) a.findViewById(id)).getChildAt(n);
    }

    private static void press(View key, int action) {
        // Sends a single touch event at (5, 5) inside the key, with the same down time and event
        // time. idle lets the handlers write to the device.
        key.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
        idle();
    }

    @Test
    public void m7KeysDriveTheRobotAndTheWorkKeyFollowsItsState() {
        String m7 = "vdevm7proty01";
        open(M7MainActivity_.class, bean(m7, "Robot", "M7_PRO_TY", "M7_PRO_TY"));
        // The control screen is built after the M7 main screen is open, so its keys have a path to
        // the robot.
        ActivityController<?> c = control(M7ControlModeActivity_.class, new Intent().putExtra("state", "chargring"));
        Activity a = c.get();
        press(key(a, R.id.rockerview_act_control_mode, 2), MotionEvent.ACTION_DOWN);
        await(() -> "left".equals(dps(m7).get("111")));

        // The cloud reports data point 105 as "curpointing". After idle, the work key's label
        // switches to pause, and clicking it writes true to data point 102.
        TuyaCloud.get().report(TuyaCloud.get().devices.get(m7), Collections.singletonMap("105", "curpointing"));
        idle();
        TextView work = (TextView) key(a, R.id.rockerview_act_control_mode, 4);
        assertEquals(a.getString(R.string.robot_core_bar_pause), work.getText().toString());
        work.performClick(); // the robot now spot-cleans: the work key pauses it
        await(() -> Boolean.TRUE.equals(dps(m7).get("102")));

        // Pausing and stopping the control screen writes "stop" to data point 111, so the robot
        // does not keep driving after the screen is left.
        c.pause().stop();
        await(() -> "stop".equals(dps(m7).get("111")));
    }

    @Test
    public void tuyaKeysDriveTheRobotAndTheWorkKeyStartsIt() {
        String robot = "vdev811common01";
        openTuyaMain(robot);
        Activity a = control(TuyaControlModeActivity_.class, new Intent().putExtra("isWordStute", false)).get();
        // With isWordStute false, the work key at index 4 starts the robot, which writes "smart"
        // to data point 25.
        key(a, R.id.controllerview, 4).performClick();
        await(() -> "smart".equals(dps(robot).get("25")));
        View right = key(a, R.id.controllerview, 3);
        press(right, MotionEvent.ACTION_DOWN);
        await(() -> "turn_right".equals(dps(robot).get("26")));
        // Releasing the right key writes "stop" to data point 26: holding it drives the robot, and
        // letting go stops it.
        press(right, MotionEvent.ACTION_UP);
        await(() -> "stop".equals(dps(robot).get("26")));
    }

    /** The 811 main screen, laid out before it resumes as on a phone. */
    private static void openTuyaMain(String sn) {
        com.caldator.robot.bean.DeviceListInfo.ContentBean b = bean(sn, "Robot", "811_Common", "COMMON");
        b.setModel("811_Common");
        // The lifecycle is called step by step so that visible comes before resume, and the screen
        // is laid out before it resumes.
        Robolectric.buildActivity(TuyaMainActivity_.class, new Intent(RuntimeEnvironment.getApplication(), TuyaMainActivity_.class)
                .putExtra("device_ps", b)).create().start().postCreate(null).visible().resume().postResume();
        idle();
    }
}
