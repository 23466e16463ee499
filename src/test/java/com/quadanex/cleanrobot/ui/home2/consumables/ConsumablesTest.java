package com.quadanex.cleanrobot.ui.home2.consumables;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The second model's consumables: hours from the robot (the data file's), a part opened from the list and reset through the robot link. */
@RunWith(RobolectricTestRunner.class)
public class ConsumablesTest {
    @Test
    public void resetIsConfirmedThenZeroesTheUsage() {
        NativeCaller.reset(); // the parts' hours of the data file: the main brush has worked 120 h
        com.quadanex.cleanrobot.ui.home2.CleanPlanSplitTest.openHome(); // the M6 Pro's home
        ActivityConsumables list = Robolectric.buildActivity(ActivityConsumables.class).setup().get();
        waitFor(() -> list.consumablesList.get(0).getUsageTime() == 120);
        ListView rows = list.findViewById(R.id.consumables_list_view);
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        ActivityConsumablesDetail detail = Robolectric.buildActivity(ActivityConsumablesDetail.class, open).setup().get();
        assertEquals("120h", text(detail, R.id.consumables_worked_text));
        detail.findViewById(R.id.consumables_reset_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> "0h".equals(text(detail, R.id.consumables_worked_text)));
        assertEquals("100%", text(detail, R.id.consumables_remaining_text));
    }

    private static String text(ActivityConsumablesDetail screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
