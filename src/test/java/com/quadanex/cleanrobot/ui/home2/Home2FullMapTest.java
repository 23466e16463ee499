package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.ui.home2.Home2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The map tools that wait for a kept full map (areaCleanFlag 1): wall cover, spot and area editing. */
@RunWith(RobolectricTestRunner.class)
public class Home2FullMapTest {
    @Test
    public void aKeptFullMapOpensTheWallSpotAndAreaTools() {
        StubServer.start();
        RobotApplication.init(0);
        String user = "fullmap" + System.nanoTime() + "@example.com";
        NativeCaller.SendCommand(2011, new String[]{user, "pw"});
        NativeCaller.SetNetStatus(1, "wifi", "10.0.0.2");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityHome2.class).putExtra("user", user)
                .putExtra("password", "pw").putExtra("deviceID", "1001").putExtra("alias", "Hall")
                .putExtra("sn", "SN0001001").putExtra("version", "P20.1.0").putExtra("ctrlversion", "v4.0");
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> home.workStatus == 0 && home.mapView.hasMap());
        // a full clean, and its map kept when the robot asks (4021)
        home.findViewById(R.id.home_clean_layout).performClick();
        waitFor(() -> home.workStatus == 1);
        home.stopClean(home);
        waitFor(() -> home.mapSaveDialog != null && home.mapSaveDialog.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> home.areaCleanFlag == 1);

        home.findViewById(R.id.home_wall_image).performClick();
        assertEquals(13, home.currentMode); // the wall editor
        assertEquals(View.VISIBLE, home.editLayout.getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.home_spot_image).performClick();
        assertEquals(3, home.currentMode); // spot: the next touch on the map sets it
        home.findViewById(R.id.home_area_edit_image).performClick();
        assertEquals(4, home.currentMode); // the area editor
    }
}
