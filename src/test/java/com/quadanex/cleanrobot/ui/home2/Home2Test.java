package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistory;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The second robot home and its settings, against the robot-link stand-in (NativeCaller). */
@RunWith(RobolectricTestRunner.class)
public class Home2Test {
    private Application app;
    private ActivityHome2 home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        RobotApplication.init(0);
        String user = "home2" + System.nanoTime() + "@example.com";
        NativeCaller.SendCommand(2011, new String[]{user, "pw"});
        NativeCaller.SendCommand(3010, new String[]{"1001", "0"});
        NativeCaller.SetNetStatus(1, "wifi", "10.0.0.2");
        // The intent ActivityHome.start builds for a v4 robot.
        Intent next = new Intent(app, ActivityHome2.class).putExtra("user", user).putExtra("password", "pw")
                .putExtra("deviceID", "1001").putExtra("alias", "Hall").putExtra("sn", "SN0001001")
                .putExtra("version", "P20.1.0").putExtra("ctrlversion", "v4.0");
        home = Robolectric.buildActivity(ActivityHome2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> home.workStatus == 0);
    }

    @Test
    public void startPauseAndStopFollowTheRobot() {
        assertEquals(1001, RobotState.currentRoomId);
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1 && app.getString(R.string.home_status_pause).equals(text(R.id.home_clean_text)));
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 4 && app.getString(R.string.home_status_start).equals(text(R.id.home_clean_text)));
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
    }

    @Test
    public void aFinishedCleanIsListedInTheHistory() {
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1);
        home.stopClean(home);
        waitFor(() -> home.workStatus == 0);
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        waitFor(() -> history.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.history_none_layout).getVisibility());
        assertTrue(((ListView) history.findViewById(R.id.history_list_view)).getAdapter().getCount() > 0);
    }

    @Test
    public void rechargeIsAskedThenSent() {
        home.findViewById(R.id.home_charge_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> home.workStatus == 10);
    }

    @Test
    public void roomSelectionWaitsForAFullMapAndTheMemoryMapSetting() {
        // the stand-in robot has not finished a full clean (areaCleanFlag 0), so no rooms yet
        home.findViewById(R.id.home_area_image).performClick();
        assertEquals(app.getString(R.string.home_complete_clean), ShadowToast.getTextOfLatestToast());
        assertEquals(11, home.currentMode);
        SpUtil.putInt(app, "cleanRobot", "historyMapEnable", 0);
        home.findViewById(R.id.home_area_image).performClick();
        assertEquals(app.getString(R.string.home_enable_memory_map_tip), ShadowToast.getTextOfLatestToast());
        SpUtil.putInt(app, "cleanRobot", "historyMapEnable", 1);
    }

    @Test
    public void nickNameReplyRenamesTheRobot() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        setting.findViewById(R.id.setting_nick_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Kitchen");
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> "Kitchen".equals(setting.nickNameText.getText().toString()));
        assertEquals("Kitchen", RobotState.robotSn);
        assertEquals(app.getString(R.string.setting_nick_name_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingRepliesFlipTheSwitchThatWasSent() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        boolean voice = setting.voiceSwitch.isChecked();
        setting.findViewById(R.id.setting_voice_switch_layout).performClick();
        waitFor(() -> setting.voiceSwitch.isChecked() != voice && setting.pendingAction == 0);
        assertEquals(voice ? 0 : 1, SpUtil.getInt2(app, "cleanRobot", "voiceMode", -1));

        boolean auto = setting.autoUpgradeSwitch.isChecked();
        setting.findViewById(R.id.setting_auto_upgrade_switch_layout).performClick();
        waitFor(() -> setting.autoUpgradeSwitch.isChecked() != auto);
        assertEquals(auto ? 0 : 1, SpUtil.getInt2(app, "cleanRobot", "autoUpgrade", -1));
    }

    private String text(int id) {
        TextView v = home.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
