package com.caldator.robot.activity.humidifier;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caldator.robot.R;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The humidifier screens on the stand-in humidifier vdevhumidifier01. */
@RunWith(RobolectricTestRunner.class)
public class HumidifierTest {

    @Test
    public void mainShowsHumidityAndSendsModeUnitAndPower() {
        HumidifierMainActivity a = open(HumidifierMainActivity_.class, bean("vdevhumidifier01", "Humidifier", "H8", "H8"));
        assertEquals("48", text(a, R.id.tv_humidity_num));
        assertEquals("22", text(a, R.id.tv_degree_num));

        a.findViewById(R.id.ll_degree_area).performClick();
        // The unit tap shows up as data point "9" becoming "f". The shown 22 °C then reads 71 °F,
        // because 22 × 9/5 + 32 = 71.6 and the screen shows 71.
        await(() -> "f".equals(dps("vdevhumidifier01").get("9")));
        assertEquals("71", text(a, R.id.tv_degree_num));
        assertEquals("℉", text(a, R.id.tv_degree_symbol));

        // The main bar's first child holds the mode buttons. Child 1 is sleep, which the cloud
        // records in data point "4".
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.humidifier_main_bar)).getChildAt(0);
        layout(a);
        bar.getChildAt(1).performClick(); // sleep
        await(() -> "sleep".equals(dps("vdevhumidifier01").get("4")));

        a.findViewById(R.id.btn_open).performClick();
        // The power button is checked through data point "1" turning false.
        await(() -> Boolean.FALSE.equals(dps("vdevhumidifier01").get("1")));
    }

    @Test
    public void settingsRenameThroughAlterNameScreen() {
        HumidifierMainActivity main = open(HumidifierMainActivity_.class, bean("vdevhumidifier01", "Humidifier", "H8", "H8"));
        main.findViewById(R.id.img_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        HumidifierSettingActivity settings = Robolectric.buildActivity(HumidifierSettingActivity_.class, next).setup().get();
        idle();
        assertEquals("Humidifier", text(settings, R.id.tv_tuyaName));

        settings.findViewById(R.id.rl_alterTuyaName).performClick();
        HumidifierAlterNameActivity rename = Robolectric.buildActivity(HumidifierAlterNameActivity_.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.et_name)).setText("Bedroom");
        rename.findViewById(R.id.bt_save).performClick();
        await(() -> "Bedroom".equals(TuyaCloud.get().devices.get("vdevhumidifier01").bean.getName()));
        assertEquals("Bedroom", text(settings, R.id.tv_tuyaName));
        assertEquals("Bedroom", text(main, R.id.tv_robotName));
    }

    /** An empty name is refused and nothing is renamed. */
    @Test
    public void emptyNameIsRefused() {
        bean("vdevhumidifier01", "Humidifier", "H8", "H8");
        // Opened directly with an empty robotName extra rather than through the settings screen.
        HumidifierAlterNameActivity rename = Robolectric.buildActivity(HumidifierAlterNameActivity_.class,
                new Intent().putExtra("robotName", "")).setup().get();
        rename.findViewById(R.id.bt_save).performClick();
        idle();
        // The screen staying open and the cloud keeping "Humidifier" together show that the save
        // was refused.
        assertEquals(false, rename.isFinishing());
        assertEquals("Humidifier", TuyaCloud.get().devices.get("vdevhumidifier01").bean.getName());
    }
}
