package com.caldator.fryer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldator.fryer.bean.FryerSkipBean;
import com.tuya.smart.standin.TuyaCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.FryerCloud;
import stubserver.StubServer;

/**
 * Test input of the fryer part: the stand-in server and the Tuya stand-in as its settings file
 * starts it (signed-in user, home, a T31 and a T22 fryer), the fryer of a product opened the way
 * the device list opens it.
 */
final class FryerWorld {
    static String dev;

    private FryerWorld() {
    }

    /** Fresh clouds; opens the stand-in's fryer of pid through FryerOpen from a plain activity. */
    static Activity open(String pid) {
        StubServer.start();
        FryerCloud.reset();
        TuyaCloud.reset();
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.devices.values().stream()
                .filter(x -> pid.equals(x.bean.getProductId())).findFirst().get();
        dev = d.bean.getDevId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FryerSkipBean bean = new FryerSkipBean();
        bean.setAdmin(true);
        bean.setHomeId(d.homeId);
        bean.setCountryCode("1");
        bean.setDeviceId(dev);
        bean.setDeviceName(d.bean.getName());
        bean.setProductId(pid);
        bean.setUserId(cloud.user.getUid());
        bean.setLanguage("en");
        FryerOpen.openFryerHome(from, bean);
        return from;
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
