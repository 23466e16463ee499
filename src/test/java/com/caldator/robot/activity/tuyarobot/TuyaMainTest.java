package com.caldator.robot.activity.tuyarobot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.EventBusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 811 (TuyaMain) and 800 (TuyaWT) main screens on the stand-in robots: state, battery, commands. */
@RunWith(RobolectricTestRunner.class)
public class TuyaMainTest {

    private static DeviceListInfo.ContentBean robot(String sn, String model) {
        DeviceListInfo.ContentBean b = bean(sn, "Robot", model, "COMMON");
        b.setModel(model);
        return b;
    }

    /** Laid out before it resumes, as on a phone, where the map history arrives after the first layout. */
    private static <T extends android.app.Activity> T openLaidOut(Class<T> screen, DeviceListInfo.ContentBean bean) {
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("device_ps", bean);
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(screen, i)
                .create().start().postCreate(null).visible();
        idle();
        c.resume().postResume();
        idle();
        return c.get();
    }

    @Test
    public void tuyaMainShowsStateAndSendsModeAndDirection() {
        TuyaMainActivity a = openLaidOut(TuyaMainActivity_.class, robot("vdev811common01", "811_Common"));
        assertEquals("87", text(a, R.id.tv_act_clear_elec));      // dp 39
        assertEquals(a.getString(R.string.pc_chargeing), text(a, R.id.tv_act_clear_state)); // dp 38 "8"

        EventBusUtils.sendEventMsg(1031, "smart");    // the manual-control screen's work key
        await(() -> "smart".equals(dps("vdev811common01").get("25")));
        assertEquals(a.getString(R.string.pc_auto_clean), text(a, R.id.tv_act_clear_state)); // the robot cleans
        EventBusUtils.sendEventMsg(1003, "forward");
        await(() -> "forward".equals(dps("vdev811common01").get("26")));
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.tuyamainbottombar)).getChildAt(0);
        layout(a);
        bar.getChildAt(4).performClick(); // recharge: it goes back, then charges at its base
        await(() -> a.getString(R.string.pc_recharging).equals(text(a, R.id.tv_act_clear_state)));
        await(() -> a.getString(R.string.pc_chargeing).equals(text(a, R.id.tv_act_clear_state)));
    }

    /** From the device list: the 811's screen opens and draws the map of its media history. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi") // a phone's screen: the map's 256 cells get pixels
    public void tuyaMainOpensFromTheListWithItsMap() {
        android.app.Activity a = fromList("vdev811common01");
        await(() -> ((android.widget.ImageView) a.findViewById(R.id.photo_view)).getDrawable() != null); // the history arrives over the network
        android.graphics.Bitmap map = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) a.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        int zoom = org.robolectric.util.ReflectionHelpers.getField(a, "zoomFactor");
        assertTrue(zoom > 0);
        assertEquals(android.graphics.Color.rgb(245, 144, 30), map.getPixel(100 * zoom, 120 * zoom)); // a wall of its room
    }

    /** The 800's volume, set from its settings' volume screen, reaches the robot through this main screen. */
    @Test
    public void tuyaWtShowsBatteryAndSetsVolume() {
        TuyaWTMainActivity a = openLaidOut(TuyaWTMainActivity_.class, robot("vdev800common01", "800_Common"));
        assertEquals("87", text(a, R.id.tv_act_clear_elec));
        EventBusUtils.sendEventMsg(1031, "smart");
        await(() -> "smart".equals(dps("vdev800common01").get("25")));
        a.findViewById(R.id.img_setting).performClick();
        android.app.Activity settings = next(a);
        assertEquals("60%", text(settings, R.id.tv_vol)); // the robot's volume, dp 43
        settings.findViewById(R.id.rl_vol).performClick();
        android.app.Activity volume = next(settings);
        ((android.widget.SeekBar) volume.findViewById(R.id.seekbar_volume)).setProgress(2);
        volume.findViewById(R.id.bt_save).performClick();
        await(() -> Integer.valueOf(20).equals(dps("vdev800common01").get("43")));
    }
}
