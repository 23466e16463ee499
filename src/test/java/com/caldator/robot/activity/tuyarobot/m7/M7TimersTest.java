/*
 * Adds a clean timer by walking the timer list, the add screen, the area-type screen and the map
 * picker, each opened from the intent the previous one started. Results flow back by hand in
 * reverse order with giveBack: map to type, then type to add, since type returns its own result
 * only after receiving the map's. The saved request is checked for the whole timer list, with the
 * new timer placed among the clean timers and the DND entry kept last. A second case checks that a
 * save tried again after a refused reply still sends the new timer only once.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.M7;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.robotSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.R;
import com.caldator.robot.activity.robot.SelectAreaTypeActivity_;
import com.caldator.robot.view.drawMap.MapDrawView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Adding an M7 clean timer from the timer list, for areas picked on the robot's map (area timer). */
@RunWith(RobolectricTestRunner.class)
public class M7TimersTest {
    /**
     * The rule registers the device and collects the requests sent during each test.
     */
    @Rule
    public final M7Robot robot = new M7Robot();
    /**
     * Declared after robot so the alias is not taken from a null rule.
     */
    private final List<JSONObject> sent = robot.sent;

    /**
     * Resolves the screen class from the intent's component, so any started intent can be opened
     * as is; the unchecked cast relies on the caller's T matching that class.
     */
    private static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        layout(a);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return a;
    }

    /**
     * A missing class fails the test with an AssertionError instead of a checked exception.
     */
    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of the screen `from` back to the screen that started it. */
    private static void giveBack(Activity from, Activity to, Intent started) {
        // Passes from's result code and data to to along with the intent that started from, which
        // the shadow matches to its request code.
        ShadowActivity f = shadowOf(from);
        shadowOf(to).receiveResult(started, f.getResultCode(), f.getResultIntent());
        idle();
    }

    @Test
    public void aNewTimerForAPickedAreaIsSavedWithTheOtherTimers() {
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), M7TimerClearActivity_.class).putExtra("sn", M7));
        // The list holds a clean timer, then an entry that runs every day.
        robotSays("{\"infoType\":21002,\"message\":\"ok\",\"data\":{\"value\":["
                + "{\"startTime\":36000,\"endTime\":0,\"active\":true,\"unlock\":true,\"period\":[1,2],\"cleanMode\":0},"
                + "{\"startTime\":79200,\"endTime\":25200,\"active\":false,\"unlock\":true,\"period\":[0,1,2,3,4,5,6]}]}}");
        list.findViewById(R.id.btn_left_right).performClick(); // add
        Activity add = start(shadowOf(list).getNextStartedActivity());
        add.findViewById(R.id.ll_act_add_timer_clear_open_time).performClick();
        // Sets the wheel to 8 and 30, which the add screen then shows as 08:30.
        wheel(8, 30);
        assertEquals("08:30", text(add, R.id.tv_act_add_timer_clear_start_time));

        add.findViewById(R.id.ll_add_cleanAreas).performClick(); // whole house or areas on the map
        Intent toType = shadowOf(add).getNextStartedActivity();
        Activity type = start(toType);
        // The custom area choice opens the map picker.
        type.findViewById(R.id.tv_custom_area).performClick();
        Intent toMap = shadowOf(type).getNextStartedActivity();
        Activity map = start(toMap);
        // The map arrives first and the areas second; of the three areas, one is marked forbid.
        robotSays("{\"infoType\":20002,\"data\":{\"mapId\":1,\"pathId\":1,\"width\":20,\"height\":20,\"resolution\":50,"
                + "\"x_min\":0,\"y_min\":0,\"map\":\"KP//AUEBKP8=\",\"area\":[]}}");
        robotSays("{\"infoType\":21004,\"message\":\"ok\",\"data\":{\"value\":["
                + "{\"id\":5,\"name\":\"Kitchen\",\"tag\":\"1\",\"active\":\"normal\",\"vertexs\":[[100,100],[600,100],[600,600]]},"
                + "{\"id\":6,\"name\":\"Hall\",\"tag\":\"2\",\"active\":\"normal\",\"vertexs\":[[700,100],[900,100],[900,300]]},"
                + "{\"id\":7,\"name\":\"Rug\",\"tag\":\"3\",\"active\":\"forbid\",\"vertexs\":[[700,700],[800,700],[800,800]]}]}}");
        MapDrawView mapView = map.findViewById(R.id.mapView);
        assertEquals(2, mapView.getAraeList().size()); // no timer cleans a forbidden zone
        mapView.getAraeList().get(1).setSelectedState(true); // a tap on the hall
        // Saving the picker sets its result; the two giveBack calls must run in this order for the
        // add screen to learn of the pick.
        map.findViewById(R.id.ll_act_draw_save).performClick();
        giveBack(map, type, toMap);
        giveBack(type, add, toType);
        // One picked area gives the amount text formatted with 1.
        assertEquals(add.getString(R.string.pc_m7_area_amount, 1), text(add, R.id.tv_ll_add_cleanAreas));

        add.findViewById(R.id.btn_left_right).performClick(); // save
        // The save is the last request sent.
        JSONObject save = sent.get(sent.size() - 1);
        assertEquals(21001, save.getIntValue("infoType"));
        JSONArray timers = save.getJSONObject("data").getJSONArray("value");
        assertEquals(3, timers.size()); // the clean timers, then the DND entry
        // The new timer stores the hall's tag, 2, not its id, 6, and it sits after the existing
        // clean timer.
        assertEquals("[\"2\"]", timers.getJSONObject(1).getJSONArray("tagIds").toJSONString());
        assertEquals(79200, timers.getJSONObject(2).getIntValue("startTime"));
        // An ok reply to the write closes the add screen.
        robotSays("{\"infoType\":21001,\"message\":\"ok\"}");
        assertTrue(add.isFinishing());
    }

    @Test
    public void aSaveTriedAgainAfterARefusalSendsTheNewTimerOnce() {
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), M7TimerClearActivity_.class).putExtra("sn", M7));
        // Only one entry this time, so the list grows to two with the new timer.
        robotSays("{\"infoType\":21002,\"message\":\"ok\",\"data\":{\"value\":["
                + "{\"startTime\":36000,\"endTime\":0,\"active\":true,\"unlock\":true,\"period\":[1,2],\"cleanMode\":0}]}}");
        list.findViewById(R.id.btn_left_right).performClick(); // add
        Activity add = start(shadowOf(list).getNextStartedActivity());
        add.findViewById(R.id.ll_act_add_timer_clear_open_time).performClick();
        wheel(8, 30);
        add.findViewById(R.id.btn_left_right).performClick(); // save
        // A reply with message fail refuses the save and leaves the add screen open for another
        // tap.
        robotSays("{\"infoType\":21001,\"message\":\"fail\"}");
        add.findViewById(R.id.btn_left_right).performClick(); // save again
        // Two entries after the retry mean the new timer was not added again by the first attempt.
        assertEquals(2, sent.get(sent.size() - 1).getJSONObject("data").getJSONArray("value").size());
    }
}
