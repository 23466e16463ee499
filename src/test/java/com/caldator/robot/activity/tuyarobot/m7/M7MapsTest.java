/*
 * Drives the saved-map list, the map detail screen and the two map-editing screens against JSON
 * replies the test feeds in as the robot. Every screen opens through start, and each request the
 * app sends is read back from the rule's sent list in arrival order. A new test instance gets a
 * new rule and so an empty list, which is why indices such as sent.get(0) and sent.get(1) count
 * only that test's requests. Replies go in through robotSays, which idles the looper, so a
 * screen's reaction can be asserted on the very next line.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.M7;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.robotSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.R;
import com.caldator.robot.view.drawMap.MapDrawView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.TuyaRobotCloud;

/** Saved maps (the app cloud's stand-in) and the map-editing screens (set area, auto areas) on the robot's transfer channel. */
@RunWith(RobolectricTestRunner.class)
public class M7MapsTest {
    /**
     * Map reply template whose only placeholder is autoAreaId, filled through String.format so
     * each test picks the value it needs (1 for set area, 0 for auto areas); every other field is
     * the same in both uses.
     */
    private static final String MAP = "{\"mapId\":1,\"pathId\":1,\"autoAreaId\":%d,\"width\":20,\"height\":20,\"resolution\":50,"
            + "\"x_min\":0,\"y_min\":0,\"map\":\"KP//AUEBKP8=\",\"chargeHandleState\":\"find\",\"chargeHandlePos\":[500,300],\"area\":[]}";
    /**
     * Before each test the rule registers the M7 device bean and subscribes to the event bus;
     * after the test it unsubscribes, so a finished test's list stops growing.
     */
    @Rule
    public final M7Robot robot = new M7Robot();
    /**
     * Aliases the rule's list; it must be declared after robot, because field initialisers run in
     * order and robot would still be null here otherwise.
     */
    private final List<JSONObject> sent = robot.sent;

    /**
     * Builds an explicit intent for the screen and copies only the extras of the given one, so
     * callers can pass a bare Intent or one taken from getNextStartedActivity, whose component is
     * then ignored.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
        layout(a);
        // Two seconds of main-looper time let posted and delayed work of the new screen run before
        // the test looks at it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return a;
    }

    /**
     * Takes the fragment at index page in the fragment manager's order and measures its list at
     * 1080 x 1600 exactly; without the measure and layout pass the list has no child rows and
     * getChildAt returns null.
     */
    private static RecyclerView list(FragmentActivity a, int page) {
        RecyclerView rv = a.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.rc_map);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv;
    }

    /** The text of the last toast (blankj's ToastUtils shows it in a view of its own). */
    private static String toast() {
        // Idles first so a toast posted by the last step is shown; returns null when no toast was
        // shown at all.
        idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Follows one map from the list through tagging, into the tagged page, and back to the robot
     * as a restore request whose failure code is shown as a toast.
     */
    @Test
    public void savedMapIsTaggedAndRestoredToTheRobot() {
        M7ReductionMapActivity maps = start(M7ReductionMapActivity_.class, new Intent().putExtra("sn", M7));
        // Three rows must be in place before page 1 is checked, so the empty tagged page is not
        // just an unloaded one.
        await(() -> list(maps, 0).getAdapter().getItemCount() == 3);
        assertEquals(0, list(maps, 1).getAdapter().getItemCount());

        list(maps, 0).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later call
        // returns the next screen started.
        Intent next = shadowOf(maps).getNextStartedActivity();
        Activity detail = start(M7ReductionMapDetailActivity_.class, next);
        await(() -> !((MapDrawView) detail.findViewById(R.id.mapView)).getDrawPoints().isEmpty()); // the map file is drawn
        detail.findViewById(R.id.img_tagged).performClick(); // tag it: the map is kept
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_tagName)).setText("Ground floor");
        name.findViewById(R.id.bt_confirm).performClick();
        // The record map is fetched once; the wait then re-reads its tagName entry, which changes
        // in place when the name is saved.
        Map<String, Object> record = TuyaRobotCloud.records(M7).get(0);
        await(() -> "Ground floor".equals(record.get("tagName")));
        await(() -> list(maps, 1).getAdapter().getItemCount() == 1); // the tagged list reloads

        list(maps, 1).getChildAt(0).performClick(); // the kept map is restored to the robot
        Activity kept = start(M7ReductionMapDetailActivity_.class, shadowOf(maps).getNextStartedActivity());
        await(() -> { // the map file has come down
            kept.findViewById(R.id.btn_left_right).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // The restore button is tapped again on each check, because only once the map file is
            // down does the tap show the dialog with the restore hint; the check passes on the
            // first such dialog.
            return d.isShowing() && detail.getString(R.string.pc_m7_restore_map_hint).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm handler send its request before the last sent entry is read.
        idle();
        JSONObject restore = sent.get(sent.size() - 1);
        assertEquals(21025, restore.getIntValue("infoType"));
        // The download path ends with the record's own backupFileName, tying the restore to the
        // map that was tagged.
        assertTrue(restore.getJSONObject("data").getString("downUrl").endsWith("/cleanPack/recoverMap/" + record.get("backupFileName")));
        // A restore reply carrying code -2 must end in the md5 error toast; this check reads the
        // shadow toast text directly rather than through toast().
        robotSays("{\"infoType\":21025,\"message\":\"ok\",\"data\":{\"code\":-2}}");
        assertEquals(detail.getString(R.string.pc_m7_md5_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAreaSavedBeforeTheFirstMapSendsNothing() {
        // Built through a controller instead of start so the screen can be destroyed at the end of
        // the test.
        org.robolectric.android.controller.ActivityController<M7SetAreaActivity_> a = Robolectric.buildActivity(M7SetAreaActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), M7SetAreaActivity_.class).putExtra("sn", M7)).setup();
        // The count is taken after setup, so only requests caused by the save tap would raise it.
        int before = sent.size();
        a.get().findViewById(R.id.btn_left_right).performClick(); // save
        assertEquals(before, sent.size());
        a.destroy(); // it hears no later test's map
    }

    @Test
    public void setAreaSavesANewRoomWithTheRobotsAreas() {
        Activity a = start(M7SetAreaActivity_.class, new Intent().putExtra("sn", M7));
        // The map reply makes the screen ask for its areas, and that is the first request of the
        // test.
        robotSays("{\"infoType\":20002,\"data\":" + String.format(MAP, 1) + "}");
        assertEquals(21004, sent.get(0).getIntValue("infoType"));
        robotSays("{\"infoType\":21004,\"message\":\"ok\",\"data\":{\"value\":["
                + "{\"id\":5,\"name\":\"Kitchen\",\"tag\":\"1\",\"active\":\"normal\",\"vertexs\":[[100,100],[600,100],[600,600],[100,600]]}]}}");
        MapDrawView mapView = a.findViewById(R.id.mapView);
        // One vertex list in the area reply gives one drawn area.
        assertEquals(1, mapView.getAraeList().size());

        a.findViewById(R.id.bt_add_area).performClick();
        // Picks the second entry of the room list from M7Utlis; the add adds one area, giving two.
        pick(com.caldator.robot.activity.tuyarobot.m7.M7Utlis.createRooms().get(1));
        assertEquals(2, mapView.getAraeList().size());
        a.findViewById(R.id.btn_left_right).performClick(); // save
        // The save goes out as a 3000 batch whose first command carries both areas, the robot's
        // and the new one.
        JSONObject save = sent.get(1);
        assertEquals(3000, save.getIntValue("infoType"));
        assertEquals(21003, save.getJSONArray("cmds").getJSONObject(0).getIntValue("infoType"));
        assertEquals(2, save.getJSONArray("cmds").getJSONObject(0).getJSONObject("data").getJSONArray("area").size());
        // An ok reply listing the batch's commands closes the screen.
        robotSays("{\"infoType\":3000,\"message\":\"ok\",\"cmds\":[{\"infoType\":21003},{\"infoType\":21023}]}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetBeforeTheFirstMapSendsNothing() {
        // Same pattern as the set-area case: built through a controller, counted after setup,
        // destroyed at the end.
        org.robolectric.android.controller.ActivityController<M7AutoAreaActivity_> a = Robolectric.buildActivity(M7AutoAreaActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), M7AutoAreaActivity_.class).putExtra("sn", M7)).setup();
        int before = sent.size();
        a.get().findViewById(R.id.tv_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        assertEquals(before, sent.size());
        a.destroy(); // it hears no later test's map
    }

    @Test
    public void autoAreasAreResetOnTheRobot() {
        Activity a = start(M7AutoAreaActivity_.class, new Intent().putExtra("sn", M7));
        // autoAreaId 0 in the map reply leaves only the reset controls visible.
        robotSays("{\"infoType\":20002,\"data\":" + String.format(MAP, 0) + "}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_resetcmd).getVisibility()); // no areas yet: only reset

        a.findViewById(R.id.tv_reset).performClick();
        // Committing the confirm dialog sends the reset request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        JSONObject reset = sent.get(sent.size() - 1);
        assertEquals(21030, reset.getIntValue("infoType"));
        assertEquals("reset", reset.getJSONObject("data").getString("operate"));
        // An ok reply with code 0 and a new autoAreaId swaps the reset-only controls for the full
        // set.
        robotSays("{\"infoType\":21030,\"message\":\"ok\",\"data\":{\"code\":0,\"autoAreaId\":3,\"operate\":\"reset\"}}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_allcmd).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_resetcmd).getVisibility());

        // A later reply with code -3 is shown as the matching failure toast.
        robotSays("{\"infoType\":21030,\"message\":\"ok\",\"data\":{\"code\":-3}}");
        assertEquals(a.getString(R.string.pc_m7pro_autofail03), toast());
    }
}
