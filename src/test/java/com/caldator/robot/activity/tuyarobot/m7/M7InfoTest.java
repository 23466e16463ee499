/*
 * Checks two M7 screens fed in different ways. Device info sends a request the M7Robot rule
 * records in sent, then fills its fields from the JSON answer given through robotSays. The
 * messages screen lists the robot's dp 143 reports held by TuyaCloud. Both open through start(),
 * which lays the screen out and advances the clock two seconds.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.M7;
import static com.caldator.robot.activity.tuyarobot.m7.M7Robot.robotSays;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the M7 tells about itself: device info (asked over its transfer channel) and its messages and faults (its reports on the Tuya cloud). */
@RunWith(RobolectricTestRunner.class)
public class M7InfoTest {
    @Rule
    public final M7Robot robot = new M7Robot();

    /**
     * The two seconds let the first request and any delayed loading happen before the test checks
     * anything.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sn", M7)).setup().get();
        layout(a);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return a;
    }

    @Test
    public void deviceInfoShowsWhatTheRobotAnswers() {
        Activity a = start(M7DeviceInfoActivity_.class);
        // Each sent object is read for its infoType. The screen must have sent exactly one
        // request, of type 21019.
        List<Integer> asked = robot.sent.stream().map(o -> o.getIntValue("infoType")).toList();
        assertEquals(Collections.singletonList(21019), asked);
        // The answer carries the same infoType as the request. staId "Home%20Net" is shown decoded
        // as "Home Net". The empty staMac is shown as "null".
        robotSays("{\"infoType\":21019,\"message\":\"ok\",\"data\":{\"sn\":\"M7SN0001\","
                + "\"mcuVer\":\"3.0.1\",\"compileVer\":\"1.4.2\",\"apId\":\"AP-7\",\"staId\":\"Home%20Net\",\"staIp\":\"192.168.1.20\",\"staMac\":\"\"}}");
        assertEquals("M7SN0001", text(a, R.id.tv_device_sn));
        assertEquals("Home Net", text(a, R.id.tv_act_device_info_wifi_name));
        assertEquals("null", text(a, R.id.tv_act_device_info_mac_address)); // none told
        // The device id and uuid come from the intent and the cloud's bean, not from the robot's
        // answer.
        assertEquals(M7, text(a, R.id.tv_deviceID));
        assertEquals(TuyaCloud.get().devices.get(M7).bean.getUuid(), text(a, R.id.tv_uuid));
    }

    @Test
    public void messagesListTheRobotsReportsButNotTheAllClear() {
        // Reports "2", then "0", before the screen opens. Only the "2" must be listed.
        TuyaCloud.get().report(TuyaCloud.get().devices.get(M7), Collections.singletonMap("143", "2"));
        TuyaCloud.get().report(TuyaCloud.get().devices.get(M7), Collections.singletonMap("143", "0"));
        FragmentActivity a = start(M7RobotMsgOrErrorActivity_.class);
        // The list lives in the screen's first fragment.
        RecyclerView rv = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rc_view);
        await(() -> rv.getAdapter().getItemCount() == 1);
        // Exact specs lay out 1080 by 1600, so the row view exists. Its text must match the
        // message M7Utlis gives for 2.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        assertEquals(M7Utlis.getDeviceMsg(a, 2), ((TextView) rv.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
    }
}
