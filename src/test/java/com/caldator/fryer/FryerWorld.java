package com.caldator.fryer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldator.robot.DeviceListTest;
import com.caldator.robot.RobotCoreJobsTest;
import com.tuya.smart.standin.TuyaCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.AppCloudHandler;
import stubserver.FryerCloud;

/**
 * Test input of the fryer part: the stand-in server and the Tuya stand-in as its settings file
 * starts it (home, a T31 and a T22 fryer), its account signed in through the app, the fryer of a
 * product opened from its row of the device list.
 */
final class FryerWorld {
    static String dev;

    private FryerWorld() {
    }

    /** Fresh clouds, signed in; opens the stand-in's fryer of pid from its row of the device list; returns the list. */
    static Activity open(String pid) {
        FryerCloud.reset();
        TuyaCloud.reset();
        AppCloudHandler.reset();
        RobotCoreJobsTest.signInAs("user@example.com", "standin-pass");
        dev = TuyaCloud.get().devices.values().stream()
                .filter(x -> pid.equals(x.bean.getProductId())).findFirst().get().bean.getDevId();
        Activity list = DeviceListTest.main(AppCloudHandler.devices("user@example.com").size());
        com.caldator.robot.activity.Devices.row(list.findViewById(com.caldator.robot.R.id.lv_buy_device), dev).performClick();
        return list;
    }

    static TuyaCloud.Device device() {
        return TuyaCloud.get().devices.get(dev);
    }

    /** Runs the main looper until the condition holds (server and cloud answers come later). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(20);
        } while (!done.getAsBoolean());
    }

    /** Text of the latest toast (ToastUtils shows its text in its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView(), android.R.id.message);
    }

    /** Builds the activity that from started last, which must be of type. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the screen out, so lists have their rows. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks the view of the last popup window shown. */
    static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** FryerUtils ignores taps less than 800 ms apart. */
    static void afterDebounce() {
        sleep(850);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
