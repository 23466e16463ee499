/*
 * Opens LdMainActivity with a signed-in user and checks the robot list, the robot home page and
 * the message center. Rows are found by device name through robotRow once waitFor sees them load.
 * What the screens send is checked through the Tuya device's data points in TuyaHomeSdk's data
 * instance: dp 105 for start and pause, dp 104 for clean mode and dp 145 for mop mode. openHome
 * builds the HomepageActivity from the intent the row tap starts, so one test can hold two home
 * pages at once.
 */
package com.aliyun.iot.ilop.demo;

import static com.aliyun.iot.ilop.demo.LdTestSupport.click;
import static com.aliyun.iot.ilop.demo.LdTestSupport.robotRow;
import static com.aliyun.iot.ilop.demo.LdTestSupport.rowText;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitFor;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.view.drawMap.MapDrawView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.zalrerix.activity.HomepageActivity;
import com.zalrerix.activity.LdMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Ld home: the robot list of the Ld home and the message center. */
@RunWith(RobolectricTestRunner.class)
public class LdHomeTest {
    /**
     * The LdMainActivity built last; each test or openHome replaces it.
     */
    private Activity main;

    @Before
    public void setUp() {
        LdTestSupport.freshServer();
        // The nickname is set before any screen opens, so the header shows it (main_user_name).
        LdTestSupport.signedIn("secret1").setNickName("Ann");
    }

    /** The list holds every device of the Ld home; an air fryer's row reads standby, not cleaning, its start not lit. */
    @Test
    public void robotListShowsTheRobotOfTheLdHome() {
        main = Robolectric.buildActivity(LdMainActivity.class).setup().get();
        RecyclerView robots = main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> robotRow(robots, "Ld robot") != null));
        assertEquals("Ann", ((TextView) main.findViewById(R.id.main_user_name)).getText().toString());
        View fryer = robotRow(robots, "Air fryer T22");
        // A device that is not a robot still gets a row, which reads standby with its start icon
        // unselected.
        assertEquals(main.getString(R.string.homepage_robot_standby), ((TextView) fryer.findViewById(R.id.device_status_tv)).getText().toString());
        assertFalse(fryer.findViewById(R.id.device_sweep_iv).isSelected());
    }

    /** After a turn of the phone, tapping the messages tab and then the robots tab again reloads the robot list on screen. */
    @Test
    public void robotListRecreatedReloadsWhenItsTabIsTappedAgain() {
        // recreate() rebuilds the activity, as a turn of the phone does, before the list is
        // checked.
        main = Robolectric.buildActivity(LdMainActivity.class).setup().recreate().get();
        RecyclerView robots = main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> robotRow(robots, "Ld robot") != null));
        ViewGroup bar = main.findViewById(R.id.main_bottom);
        // Bottom-bar child 1 is the messages tab and child 0 the robots tab; tapping robots again
        // must reload the list.
        click(bar.getChildAt(1));
        click(bar.getChildAt(0));
        assertTrue(waitFor(() -> robotRow(robots, "Ld robot") != null));
    }

    @Test
    public void robotRowOpensItsHomePageWhereStartAndPauseReachTheRobot() {
        Activity home = openHome();
        TextView status = home.findViewById(R.id.tv_robot_status);
        assertEquals("Ld robot", ((TextView) home.findViewById(R.id.tv_robot_name)).getText().toString());
        assertEquals(home.getString(R.string.homepage_robot_charging), status.getText().toString());
        assertEquals("92%", ((TextView) home.findViewById(R.id.tv_battery)).getText().toString());
        click(home.findViewById(R.id.btn_start_sweep));
        assertTrue(waitFor(() -> home.getString(R.string.homepage_robot_sweeping).equals(status.getText().toString())));
        // Starting sets dp 105 of the device to "smart".
        assertEquals("smart", TuyaHomeSdk.getDataInstance().getDeviceBean("vdevldrobot01").getDps().get("105")); // the M8 cleans
        Activity again = openHome();
        // A second home page opened afterwards already reads sweeping, so the status comes from
        // the device rather than from the first page.
        assertEquals(home.getString(R.string.homepage_robot_sweeping), ((TextView) again.findViewById(R.id.tv_robot_status)).getText().toString());
        // The same button pressed again pauses, and the status returns to standby.
        click(home.findViewById(R.id.btn_start_sweep));
        assertTrue(waitFor(() -> home.getString(R.string.homepage_robot_standby).equals(status.getText().toString())));
    }

    /** The row's start button starts the robot docked at its base (its row reads Charging). */
    @Test
    public void rowStartButtonStartsTheDockedRobot() {
        main = Robolectric.buildActivity(LdMainActivity.class).setup().get();
        RecyclerView robots = main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> robotRow(robots, "Ld robot") != null));
        View row = robotRow(robots, "Ld robot");
        // Docked at its base, the robot's row reads charging before start is pressed.
        assertEquals(main.getString(R.string.homepage_robot_charging), ((TextView) row.findViewById(R.id.device_status_tv)).getText().toString());
        click(row.findViewById(R.id.device_sweep_iv));
        assertTrue(waitFor(() -> "smart".equals(TuyaHomeSdk.getDataInstance().getDeviceBean("vdevldrobot01").getDps().get("105"))));
    }

    @Test
    public void homePageDrawsTheRobotsMapAndSendsTheCleanModes() {
        Activity home = openHome();
        MapDrawView map = (MapDrawView) ((ViewGroup) home.findViewById(R.id.flayout_map)).getChildAt(0);
        // Waits until the map view has points to draw.
        assertTrue(waitFor(() -> !map.getDrawPoints().isEmpty()));
        // Each pair is a dp id and its expected value, matched by index to buttons; the mop mode
        // uses dp 145 instead of 104.
        String[][] modes = {{"104", "curpointing"}, {"104", "total"}, {"104", "smart"}, {"145", "mopOnly"}};
        int[] buttons = {R.id.tv_sweep_point, R.id.tv_sweep_total, R.id.tv_sweep_house_btn, R.id.tv_y_mop};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so that the lambda below can read it.
            String[] mode = modes[i];
            click(home.findViewById(buttons[i]));
            assertTrue(waitFor(() -> mode[1].equals(TuyaHomeSdk.getDataInstance().getDeviceBean("vdevldrobot01").getDps().get(mode[0]))));
        }
    }

    /** Opens the Ld home's robot list and taps the robot's row. */
    private Activity openHome() {
        main = Robolectric.buildActivity(LdMainActivity.class).setup().get();
        RecyclerView robots = main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> robotRow(robots, "Ld robot") != null));
        robotRow(robots, "Ld robot").performClick();
        Intent open = waitForStart(main, HomepageActivity.class);
        // The row tap passes the robot's device id in the intent.
        assertEquals("vdevldrobot01", open.getStringExtra(HomepageActivity.DEV_ID));
        return Robolectric.buildActivity(HomepageActivity.class, open).setup().get();
    }

    @Test
    public void messageCenterShowsTheRobotsMessagesToItsOwner() {
        // Signs in a different account through the login screen; the messages are shown to the
        // robot's owner.
        main = LdTestSupport.signedInOnScreen("user@example.com", "standin-pass");
        // The unread-messages dot is hidden before the messages page is opened.
        assertEquals(View.GONE, main.findViewById(R.id.msg_point_iv).getVisibility());
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(1);
        RecyclerView messages = main.findViewById(R.id.msg_list_rv);
        // Two messages are expected, the first a cleaning report with duration and area.
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 2));
        assertEquals("Ld robot finished cleaning: 25 min, 18 m²", rowText(messages, 0, R.id.device_name));
        assertEquals(View.GONE, main.findViewById(R.id.no_msg_tv).getVisibility());
    }
}
