/*
 * Covers M7 screens that send requests through the rule's list and read JSON replies fed in with
 * robotSays: do-not-disturb, area clean, consumables and the wait dialog's end. Request indices in
 * sent count from zero per test, because each test instance has a new rule. Here start only idles
 * once, without layout or two seconds of looper time, so the tests read the views' text and state
 * without a layout pass. The area screen is reached through areaScreen, which supplies the map as
 * an extra and answers the area request itself.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.M7;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.robotSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.R;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.suke.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * M7 screens that talk to the robot over its transfer channel: requests go out as event 1080 (the
 * main screen sends them as dp 127), the robot's answers come back through CommRawReceive. The test
 * stands in for the main screen and the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class M7TransferTest {
    /**
     * The rule registers the device before each test and collects what the app sends.
     */
    @Rule
    public final M7Robot robot = new M7Robot();
    /**
     * Must follow robot, as field initialisers run in declaration order.
     */
    private final List<JSONObject> sent = robot.sent;

    /**
     * Copies the extras onto an explicit intent and idles once, with no layout and no extra looper
     * time.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        T a = Robolectric.buildActivity(screen, i).setup().get();
        idle();
        return a;
    }

    @Test
    public void dndModeReadsTheScheduleAndSavesItKeepingTheTimers() {
        Activity a = start(M7DNDModeActivity_.class, new Intent().putExtra("sn", M7));
        assertEquals(21002, sent.get(0).getIntValue("infoType"));

        // 79200 and 25200 seconds after midnight give 22:00 and 07:00; the entry has active false
        // and unlock true, and the switch reads checked.
        robotSays("{\"infoType\":21002,\"message\":\"ok\",\"data\":{\"timeZone\":0,\"timeZoneSec\":0,\"value\":["
                + "{\"startTime\":36000,\"endTime\":0,\"active\":true,\"unlock\":true,\"period\":[1,2]},"
                + "{\"startTime\":79200,\"endTime\":25200,\"active\":false,\"unlock\":true,\"period\":[0,1,2,3,4,5,6]}]}}");
        assertEquals("22:00", ((TextView) a.findViewById(R.id.tv_act_noti_toggle_start_time)).getText().toString());
        assertEquals("07:00", ((TextView) a.findViewById(R.id.tv_act_noti_toggle_end_time)).getText().toString());
        assertTrue(((SwitchButton) a.findViewById(R.id.switch_button_act_noti_toggle)).isChecked());

        // The save writes both entries back in the order they were read.
        a.findViewById(R.id.btn_left_right).performClick(); // save
        JSONObject save = sent.get(1);
        assertEquals(21001, save.getIntValue("infoType"));
        JSONArray value = save.getJSONObject("data").getJSONArray("value");
        assertEquals(2, value.size());
        assertEquals(36000, value.getJSONObject(0).getIntValue("startTime")); // the clean timer stays first
        assertEquals(79200, value.getJSONObject(1).getIntValue("startTime"));

        // An ok reply to the write closes the screen.
        robotSays("{\"infoType\":21001,\"message\":\"ok\"}");
        assertTrue(a.isFinishing());
    }

    private Activity areaScreen() {
        // the stand-in M7's map: 20 x 20 cells of 50 units, one room
        String map = "{\"mapId\":1,\"pathId\":1,\"autoAreaId\":1,\"width\":20,\"height\":20,\"resolution\":50,"
                + "\"x_min\":0,\"y_min\":0,\"map\":\"KP//AUEBKP8=\",\"chargeHandleState\":\"find\",\"chargeHandlePos\":[500,300],\"area\":[]}";
        // The map comes in as the data20002 extra, so the screen sends its area request at once,
        // as the first request.
        Activity a = start(M7AreaClearActivity_.class, new Intent().putExtra("sn", M7).putExtra("data20002", map));
        assertEquals(21004, sent.get(0).getIntValue("infoType"));
        // Kitchen is a normal area with four vertices, and Rug is marked forbid.
        robotSays("{\"infoType\":21004,\"message\":\"ok\",\"data\":{\"value\":["
                + "{\"id\":5,\"name\":\"Kitchen\",\"tag\":\"1\",\"active\":\"normal\",\"vertexs\":[[100,100],[600,100],[600,600],[100,600]]},"
                + "{\"id\":6,\"name\":\"Rug\",\"tag\":\"2\",\"active\":\"forbid\",\"vertexs\":[[700,700],[800,700],[800,800]]}]}}");
        return a;
    }

    @Test
    public void areaCleanOffersTheCleanAreasAndStartsTheChosenOne() {
        Activity a = areaScreen();
        MapDrawView mapView = a.findViewById(R.id.mapView);
        assertEquals(1, mapView.getAraeList().size()); // the forbidden zone is not offered
        // The screen opens in the mode for picking custom areas.
        assertEquals(MapDrawView.TypeOperate.SELECTCUSTOMIZEAREA, mapView.getOperate());
        mapView.getAraeList().get(0).setSelectedState(true); // what a tap on the area does

        // Starting the clean sends a 3000 batch: the first command's ids end with the chosen
        // Kitchen's id 5, and the second sets the clean mode.
        a.findViewById(R.id.ll_area_clear).performClick();
        JSONObject go = sent.get(1);
        assertEquals(3000, go.getIntValue("infoType"));
        JSONArray cmds = go.getJSONArray("cmds");
        assertEquals("[-3,5]", cmds.getJSONObject(0).getJSONObject("data").getJSONArray("ids").toJSONString());
        assertEquals("reAppointClean", cmds.getJSONObject(1).getJSONObject("data").getString("mode"));

        // An ok reply listing the batch's commands closes the screen.
        robotSays("{\"infoType\":3000,\"message\":\"ok\",\"cmds\":[{\"infoType\":21023},{\"infoType\":21005}]}");
        assertTrue(a.isFinishing());
    }

    /** A robot that refuses (busy) ends the wait and keeps the screen open; one that never answers times out. */
    @Test
    public void refusalAndSilenceEndTheWait() {
        // The wait dialog opens with the clean request.
        Activity a = areaScreen();
        a.findViewById(R.id.ll_area_clear).performClick();
        android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // A busy reply with no commands closes the dialog and leaves the screen open.
        robotSays("{\"infoType\":3000,\"message\":\"busy\",\"cmds\":[]}");
        assertFalse(waiting.isShowing());
        assertFalse(a.isFinishing());

        start(M7DNDModeActivity_.class, new Intent().putExtra("sn", M7));
        android.app.Dialog dndWaiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dndWaiting.isShowing());
        // With TIMEOUT_MS as T, the dialog must still show at T - 1000 and must be gone at T +
        // 1000, so the timeout falls inside the last two seconds.
        ShadowLooper.idleMainLooper(CommRawReceive.TIMEOUT_MS - 1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(dndWaiting.isShowing());
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(dndWaiting.isShowing());
    }

    @Test
    public void consumablesShowWearAndAResetIsSent() {
        // Opening the screen sends the consumables read as its first request.
        M7ConsumabAndMaintainActivity list = start(M7ConsumabAndMaintainActivity_.class, new Intent().putExtra("sn", M7));
        assertEquals(21015, sent.get(0).getIntValue("infoType"));
        String reply = "{\"mainBrush\":108000,\"sideBrush\":7200,\"filter\":0,\"mop\":540000}";
        // Four parts in the reply give four rows; filter at 0 is still a row.
        robotSays("{\"infoType\":21015,\"message\":\"ok\",\"data\":" + reply + "}");
        androidx.recyclerview.widget.RecyclerView rc = list.findViewById(R.id.rc_consumab);
        assertEquals(4, rc.getAdapter().getItemCount());

        // Parsing the same reply gives the entity the detail screen needs; index 0 is the main
        // brush, and 108000 counts 30 hours in seconds.
        com.caldator.robot.bean.ConsumabEntity mainBrush = new com.caldator.robot.presenter.ConsumabPresenter(list, null)
                .dataParse(JSON.parseObject(reply), null).get(0);
        assertEquals(90, mainBrush.getUsageRate()); // 30 of 300 hours used
        // The detail gets the entity and the raw reply, whose other parts' values go into the
        // reset request.
        Activity detail = start(M7ConsumabDetailsActivity_.class, new Intent().putExtra("sn", M7)
                .putExtra("consumabEntity", mainBrush).putExtra("dataStr", reply));
        assertEquals("90%", ((TextView) detail.findViewById(R.id.tv_usageRate)).getText().toString());
        detail.findViewById(R.id.bt_replacement).performClick();
        // Replacing resets only the main brush to 0; the side brush keeps 7200 from the reply.
        JSONObject reset = sent.get(sent.size() - 1);
        assertEquals(21016, reset.getIntValue("infoType"));
        assertEquals(0, reset.getJSONObject("data").getIntValue("mainBrush"));
        assertEquals(7200, reset.getJSONObject("data").getIntValue("sideBrush"));
        // The robot's echo of 0 brings the rate back to 100%.
        robotSays("{\"infoType\":21016,\"message\":\"ok\",\"data\":{\"mainBrush\":0,\"sideBrush\":7200}}");
        assertEquals("100%", ((TextView) detail.findViewById(R.id.tv_usageRate)).getText().toString());
    }

    /** The robot tells its parts' new times after a reset: the screen shows them, and the next reset sends them back. */
    @Test
    public void aSecondResetSendsWhatTheRobotLastTold() {
        String reply = "{\"mainBrush\":108000,\"sideBrush\":7200}";
        // No list screen here, so the application serves as the presenter's context.
        com.caldator.robot.bean.ConsumabEntity mainBrush = new com.caldator.robot.presenter.ConsumabPresenter(RuntimeEnvironment.getApplication(), null)
                .dataParse(JSON.parseObject(reply), null).get(0);
        Activity detail = start(M7ConsumabDetailsActivity_.class, new Intent().putExtra("sn", M7)
                .putExtra("consumabEntity", mainBrush).putExtra("dataStr", reply));
        // The robot reports a new main brush time of 5400 and resets the side brush to 0.
        robotSays("{\"infoType\":21016,\"message\":\"ok\",\"data\":{\"mainBrush\":5400,\"sideBrush\":0}}");
        // 5400 seconds is 1.5 hours, shown rounded up to 2h.
        assertEquals("2h", ((TextView) detail.findViewById(R.id.tv_workHours)).getText().toString()); // 1.5 h
        detail.findViewById(R.id.bt_replacement).performClick();
        // The next reset sends the side brush as 0, from the robot's last reply, not 7200 from the
        // extras.
        assertEquals(0, sent.get(sent.size() - 1).getJSONObject("data").getIntValue("sideBrush"));
    }
}
