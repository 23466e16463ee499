package com.caldator.fryer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.activity.T22HomeActivity;
import com.caldator.fryer.activity.T31AppointmentActivity;
import com.caldator.fryer.activity.T31AppointmentStartActivity;
import com.caldator.fryer.activity.T31HomeActivity;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.utils.FryerUtils;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The fryer homes as the device list opens them: the food grid, choosing a food and starting to
 * cook (the stand-in fryer takes the data points), and the appointment that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class FryerHomeTest {

    private static Activity home(String pid, Class<? extends Activity> expected) {
        Activity from = FryerWorld.open(pid);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(expected, next).setup().get();
        FryerWorld.layout(home);
        return home;
    }

    @Test
    public void t31AndT22HomesListFoodAndStartCooking() {
        Object[][] cases = {{FryerOpen.T31_PID, T31HomeActivity.class, FryerUtils.getT31FoodLessList()},
                {FryerOpen.T22_PID, T22HomeActivity.class, FryerUtils.getT22FoodLessList()}};
        for (Object[] c : cases) {
            Activity home = home((String) c[0], (Class<? extends Activity>) c[1]);
            List<FryerFoodBean> foods = (List<FryerFoodBean>) c[2];
            RecyclerView grid = home.findViewById(R.id.t31_home_recycler);
            assertEquals(foods.size(), grid.getAdapter().getItemCount());

            FryerFoodBean food = foods.get(1);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            FryerWorld.afterDebounce();
            home.findViewById(R.id.t31_home_ll_tv3).performClick();
            Map<String, Object> dps = FryerWorld.device().bean.getDps();
            FryerWorld.await(() -> Boolean.TRUE.equals(dps.get("2")));
            assertEquals(food.getMode(), dps.get("3"));
            assertEquals(food.getTemperatureF(), ((Number) dps.get("6")).intValue());
            assertEquals(food.getDefaultTimes(), ((Number) dps.get("9")).intValue());
            assertEquals("f", dps.get("14"));
        }
    }

    @Test
    public void appointmentIsSentThroughHomeAndOpensItsCountdown() {
        Activity home = home(FryerOpen.T31_PID, T31HomeActivity.class);
        FryerWorld.afterDebounce();
        home.findViewById(R.id.t31_home_ll_tv2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(T31AppointmentActivity.class.getName(), intent.getComponent().getClassName());

        Activity appointment = Robolectric.buildActivity(T31AppointmentActivity.class, intent).setup().get();
        ((WheelView<?>) appointment.findViewById(R.id.t31_appointment_wheel_view1)).setSelection(2);
        FryerWorld.afterDebounce();
        appointment.findViewById(R.id.t31_appointment_cooking_start1).performClick();
        Map<String, Object> dps = FryerWorld.device().bean.getDps();
        FryerWorld.await(() -> dps.get("8") != null);
        assertEquals(120, ((Number) dps.get("8")).intValue());
        assertEquals("default", dps.get("3"));

        // the home answers the device's report of a running appointment with the countdown screen
        FryerWorld.await(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && T31AppointmentStartActivity.class.getName().equals(next.getComponent().getClassName());
        });
        FryerWorld.device().bean.getDps().put("10", 90);
        Activity countdown = Robolectric.buildActivity(T31AppointmentStartActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        String left = ((TextView) countdown.findViewById(R.id.t31_appointment_l1_time1)).getText().toString();
        assertTrue(left, left.contains("90"));
        // the appointment screen closes once the device reports the appointment
        assertTrue(appointment.isFinishing());
    }

    @Test
    public void offlineFryerShowsItsOverlayAndRefusesCommands() {
        Activity from = FryerWorld.open(FryerOpen.T31_PID);
        FryerWorld.device().bean.setIsOnline(false);
        Activity home = Robolectric.buildActivity(T31HomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.t31_home_pop_ll).getVisibility());
        assertEquals(home.getString(R.string.t31_warm_text1),
                ((TextView) home.findViewById(R.id.t31_home_pop_text)).getText().toString());

        home.findViewById(R.id.t31_home_turn_on).performClick();
        FryerWorld.await(() -> "device is offline".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.TRUE, FryerWorld.device().bean.getDps().get("1"));
    }
}
