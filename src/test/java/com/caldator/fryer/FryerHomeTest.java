/*
 * Tests the T31 and T22 fryer homes under Robolectric, with each home opened from its row of the
 * device list by FryerWorld. The home helper sets the device's online flag in TuyaCloud before the
 * home is built and lays the home out so the food grid has rows. The tests tap foods and controls
 * and then wait for TuyaCloud's data point map to change, or for the home to start its next
 * screen. This shows that commands reach the device and that device reports reach the screens. One
 * test reports a unit change from the device side through TuyaCloud.report, and the last test
 * checks that an offline fryer refuses commands.
 */
package com.caldator.fryer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.activity.T22HomeActivity;
import com.caldator.fryer.activity.T31AppointmentActivity;
import com.caldator.fryer.activity.T31AppointmentStartActivity;
import com.caldator.fryer.activity.T31HomeActivity;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.utils.FryerUtils;
import com.tuya.smart.standin.TuyaCloud;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The fryer homes as the device list opens them: the food grid, choosing a food and starting to
 * cook (the stand-in fryer takes the data points), the appointment that follows, and an offline
 * fryer.
 */
@RunWith(RobolectricTestRunner.class)
public class FryerHomeTest {

    /**
     * The online flag is set between open and building the home, so the home reads it when it
     * starts.
     */
    private static <A extends Activity> A home(String pid, Class<A> type, boolean online) {
        Activity from = FryerWorld.open(pid);
        FryerWorld.device().bean.setIsOnline(online);
        A home = FryerWorld.next(from, type);
        FryerWorld.layout(home);
        return home;
    }

    @Test
    public void t31AndT22HomesListFoodAndStartCooking() {
        // Each case pairs a product id with its home class and the food list whose size the grid
        // must match.
        Object[][] cases = {{FryerOpen.T31_PID, T31HomeActivity.class, FryerUtils.getT31FoodLessList()},
                {FryerOpen.T22_PID, T22HomeActivity.class, FryerUtils.getT22FoodLessList()}};
        for (Object[] c : cases) {
            Activity home = home((String) c[0], (Class<? extends Activity>) c[1], true);
            List<FryerFoodBean> foods = (List<FryerFoodBean>) c[2];
            RecyclerView grid = home.findViewById(R.id.t31_home_recycler);
            assertEquals(foods.size(), grid.getAdapter().getItemCount());

            // Taps the second food to select it; after the debounce, tv3 sends the cook command
            // for that food.
            FryerFoodBean food = foods.get(1);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            FryerWorld.afterDebounce();
            home.findViewById(R.id.t31_home_ll_tv3).performClick();
            Map<String, Object> dps = FryerWorld.device().bean.getDps();
            // Key 2 turning TRUE marks the command's arrival. Keys 3, 6 and 9 must then hold the
            // food's mode, Fahrenheit temperature and default time, and key 14 must hold f.
            FryerWorld.await(() -> Boolean.TRUE.equals(dps.get("2")));
            assertEquals(food.getMode(), dps.get("3"));
            assertEquals(food.getTemperatureF(), dps.get("6"));
            assertEquals(food.getDefaultTimes(), dps.get("9"));
            assertEquals("f", dps.get("14"));
        }
    }

    @Test
    public void appointmentIsSentThroughHomeAndOpensItsCountdown() {
        Activity home = home(FryerOpen.T31_PID, T31HomeActivity.class, true);
        FryerWorld.afterDebounce();
        home.findViewById(R.id.t31_home_ll_tv2).performClick();
        Activity appointment = FryerWorld.next(home, T31AppointmentActivity.class);
        ((WheelView<?>) appointment.findViewById(R.id.t31_appointment_wheel_view1)).setSelection(2);
        FryerWorld.afterDebounce();
        appointment.findViewById(R.id.t31_appointment_cooking_start1).performClick();
        Map<String, Object> dps = FryerWorld.device().bean.getDps();
        FryerWorld.await(() -> Integer.valueOf(120).equals(dps.get("8")));
        assertEquals("default", dps.get("3"));

        // the home answers the device's report of a running appointment with the countdown screen
        FryerWorld.await(() -> {
            // The intent is only peeked, not taken, so it stays queued for FryerWorld.next to
            // consume.
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && T31AppointmentStartActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Activity start = FryerWorld.next(home, T31AppointmentStartActivity.class);
        String left = FryerWorld.text(start, R.id.t31_appointment_l1_time1);
        assertTrue(left, left.contains("120")); // the fryer waits, counting down to its start
        assertTrue(start.findViewById(R.id.t31_appointment_icon_tv2).isShown()); // the food's temperature
        // the appointment screen closes once the device reports the appointment
        assertTrue(appointment.isFinishing());
    }

    @Test
    public void appointmentStartWaitsForADelay() {
        Activity home = home(FryerOpen.T31_PID, T31HomeActivity.class, true);
        FryerWorld.afterDebounce();
        home.findViewById(R.id.t31_home_ll_tv2).performClick();
        View start = FryerWorld.next(home, T31AppointmentActivity.class).findViewById(R.id.t31_appointment_cooking_start1);
        // The start button stays disabled until one of the wheels leaves position 0; moving wheel
        // 2 to position 5 enables it.
        assertFalse(start.isEnabled()); // both wheels at 0: no delay chosen yet
        ((WheelView<?>) start.getRootView().findViewById(R.id.t31_appointment_wheel_view2)).setSelection(5);
        assertTrue(start.isEnabled());
    }

    @Test
    public void dehydrateKeepsItsTemperaturesWhenTheFryerReportsItsUnit() {
        Activity home = home(FryerOpen.T31_PID, T31HomeActivity.class, true);
        RecyclerView grid = home.findViewById(R.id.t31_home_recycler);
        // The last grid cell is the more tile; after the tap the grid shows
        // FryerUtils.getT31FoodMoreList, so positions are looked up in that list.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick(); // more
        FryerWorld.layout(home);
        List<FryerFoodBean> more = FryerUtils.getT31FoodMoreList();
        int dehydrate = 0;
        // Linear search for the dehydrate mode; if the list has no such mode, get throws once the
        // index runs past the end.
        while (!"dehydrate".equals(more.get(dehydrate).getMode())) {
            dehydrate++;
        }
        grid.findViewHolderForAdapterPosition(dehydrate).itemView.performClick();
        // The unit change is reported from the device side; FryerUtils.isTemperatureC turning true
        // shows that the home received it.
        TuyaCloud.get().report(FryerWorld.device(), java.util.Collections.singletonMap("14", "c")); // set on the fryer
        FryerWorld.await(() -> FryerUtils.isTemperatureC);
        // dehydrate's own 35-80 °C rows, on its 50 °C
        assertEquals("50", ((WheelView<?>) home.findViewById(R.id.t31_home_wheel_view1)).getSelectionItem());
    }

    @Test
    public void offlineFryerShowsItsOverlayAndRefusesCommands() {
        Activity home = home(FryerOpen.T31_PID, T31HomeActivity.class, false);
        // The offline overlay and its warning text must show as soon as the home is built.
        assertEquals(View.VISIBLE, home.findViewById(R.id.t31_home_pop_ll).getVisibility());
        assertEquals(home.getString(R.string.t31_warm_text1), FryerWorld.text(home, R.id.t31_home_pop_text));

        // The turn-on tap is refused with a toast, and key 1 still holds TRUE in TuyaCloud
        // afterwards.
        home.findViewById(R.id.t31_home_turn_on).performClick();
        FryerWorld.await(() -> "device is offline".equals(FryerWorld.toast()));
        assertEquals(Boolean.TRUE, FryerWorld.device().bean.getDps().get("1"));
    }
}
