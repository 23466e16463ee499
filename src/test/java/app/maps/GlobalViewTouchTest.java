package app.maps;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mivevo2.glview.GlobalView;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home2.ActivityCleanPlan;
import com.quadanex.cleanrobot.ui.home2.ActivityHome2;
import com.quadanex.cleanrobot.ui.home2.CleanPlanSplitTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Taps on the newer GL map view reach the screen's room listener through the map grid. */
@RunWith(RobolectricTestRunner.class)
public class GlobalViewTouchTest {

    static void tap(GlobalView view, float[] at) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** The size of a list the home keeps (package-private there), 0 while it is null. */
    static int size(Object home, String field) {
        try {
            Field f = home.getClass().getDeclaredField(field);
            f.setAccessible(true);
            List<?> list = (List<?>) f.get(home);
            return list == null ? 0 : list.size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View editButton() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View edit = d.isShowing() ? d.findViewById(R.id.map_manage_edit_button) : null;
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    @Test
    public void aTapOnARoomSelectsItForMerging() throws Exception {
        ActivityHome2 home = CleanPlanSplitTest.openHome().get();
        waitFor(() -> size(home, "mapInfos") == 1 && size(home, "memoryMaps") == 1);
        // map manager -> edit opens the clean plan on the stand-in's 8 x 6 map (rooms 5 and 6)
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> editButton() != null);
        editButton().performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityCleanPlan plan = Robolectric.buildActivity(ActivityCleanPlan.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        FrameLayout holder = plan.findViewById(R.id.clean_plan_map);
        GlobalView map = (GlobalView) holder.getChildAt(0);
        waitFor(() -> map.getRenderer().isMapLoaded());
        GlViewFeedTest.drain(map); // the clean plan's rooms follow the map head on the GL thread
        // the GL thread reports the surface size on a device
        map.getRenderer().onSurfaceChanged(null, map.getWidth(), map.getHeight());

        ((EditText) plan.findViewById(R.id.clean_plan_name_edit)).setText("Flat");
        plan.findViewById(R.id.clean_plan_merge_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Button done = plan.findViewById(R.id.clean_plan_merge_done_button);
        assertFalse(done.isEnabled());

        tap(map, map.mapToScreen(-0.1f, 0f)); // middle of room 5 (grid columns 1 to 3)
        assertTrue(done.isEnabled());
        tap(map, map.mapToScreen(-0.175f, 0f)); // the wall column: no room, nothing changes
        assertTrue(done.isEnabled());
        tap(map, map.mapToScreen(-0.1f, 0f)); // room 5 again: let go
        assertFalse(done.isEnabled());
    }
}
