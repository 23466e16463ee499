package com.quadanex.cleanrobot.ui.home3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.robotsdk.conn.MasterRequest;
import com.quadanex.robotsdk.conn.listener.OnConnListener;
import com.quadanex.robotsdk.utils.PrefUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubserver.RobotCloudHandler;
import stubserver.StubServer;

/** The third robot home, opened from the device list as the app does, against the robot cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Home3Test {
    private Application app;
    private int robotId;
    private int userId;
    private ActivityHome3 home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        RobotApplication.init(0);
        String user = "home3" + System.nanoTime() + "@example.com";
        RobotCloudHandler.addAccount(user, "pw");
        Map<Integer, String> replies = new ConcurrentHashMap<>();
        MasterRequest request = Robot.getMasterRequest();
        request.setOnConnListener(new OnConnListener() {
            public void onResponse(int cmd, int code, String result) { replies.put(cmd, result); }
            public void onPushMessege(String method, String data) { }
        });
        request.loginByPassword(user, "pw");
        waitFor(() -> replies.containsKey(MasterRequest.CMD_LOGIN));
        JSONObject login = new JSONObject(replies.get(MasterRequest.CMD_LOGIN)).getJSONObject("result");
        userId = login.getInt("id");
        PrefUtil.putInt(app, "user_info", "userId", userId);
        PrefUtil.putString(app, "user_info", "token", login.getJSONObject("data").getString("AUTH"));
        request.bindDevice(userId, "SN-" + user, "AA:BB", "Hall");
        waitFor(() -> replies.containsKey(MasterRequest.CMD_BIND_DEVICE));
        robotId = new JSONObject(replies.get(MasterRequest.CMD_BIND_DEVICE)).getInt("result");

        // The intent ActivityHome.start builds for a v5 robot (ActivityHome does not compile yet).
        RobotState.loggedIn = true;
        Intent next = new Intent(app, ActivityHome3.class).putExtra("user", user).putExtra("password", "pw")
                .putExtra("deviceID", "" + robotId).putExtra("alias", "Hall").putExtra("sn", "SN-" + user)
                .putExtra("version", "1.0.0").putExtra("ctrlversion", "v5.0");
        home = Robolectric.buildActivity(ActivityHome3.class, next).setup().get();
        waitFor(() -> RobotCloudHandler.robot(robotId).has("lockedBy")
                && "100".equals(text(R.id.home_battery_text)));
    }

    @Test
    public void homeLocksTheRobotAndShowsItsStatus() {
        assertEquals(robotId, RobotState.currentRoomId);
        assertEquals(userId, RobotCloudHandler.robot(robotId).get("lockedBy").getAsInt());
        assertEquals(app.getString(R.string.home_status_start), text(R.id.home_clean_text));
    }

    @Test
    public void startThenPauseFollowTheRobotsWorkMode() {
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> state("workMode") == 1 && app.getString(R.string.home_status_pause).equals(text(R.id.home_clean_text)));
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> state("workMode") == 4 && app.getString(R.string.home_status_start).equals(text(R.id.home_clean_text)));
    }

    @Test
    public void twiceCleanIsAskedThenSentAndFlagged() {
        home.clickCleanMode(5);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> state("repeatClean") == 1 && home.cleanModes.get(home.cleanModeIndex.get(5)).isEnable());
    }

    @Test
    public void mopModesFollowTheDustBoxAndExplainWhatIsMissing() {
        home.findViewById(R.id.home_power_mode_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // dust box 0: no sweeping icon, scrubbing greyed, water off
        ImageView clean = dialog.findViewById(R.id.power_mode_iv_clean);
        assertEquals(R.drawable.ic_clean_disable, shadowOf(clean.getDrawable()).getCreatedFromResId());
        assertTrue(home.cleanModes.get(1).isDisable());
        clean.performClick();
        assertEquals(app.getString(R.string.power_mode_clean_tip), ShadowToast.getTextOfLatestToast());
        // the suction bar sends preference type 1 with 1..3
        android.widget.SeekBar power = dialog.findViewById(R.id.dialog_power_seek_bar);
        power.setProgress(2);
        home.sendDevicePreference(1, power.getProgress() + 1);
        waitFor(() -> state("cleanPerference") == 3);
    }

    private int state(String key) {
        return RobotCloudHandler.robot(robotId).getAsJsonObject("state").get(key).getAsInt();
    }

    private String text(int id) {
        TextView v = home.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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
