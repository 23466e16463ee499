/*
 * Tests the app's start under Robolectric with native graphics, so screens draw real pixels. A
 * class-level hook starts StubServer once, and then the tests sign in or register against it. The
 * first test follows the screens as they hand over: the launcher, then sign-in, then the device
 * list. show measures, draws and saves each screen as a PNG in target/, and prints its visible
 * texts. The texts are returned so the assertions can search them.
 */
package com.caldator.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.robot.activity.MainActivity_;
import com.caldator.robot.activity.RegisterActivity_;
import com.caldator.robot.activity.SplashActivity_;
import com.caldator.robot.activity.launchActivity_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import com.tuya.smart.standin.TuyaCloud;

import stubserver.AppCloudHandler;
import stubserver.StubServer;

/**
 * The app's start: the Application is created from the manifest, the launcher shows its screen and
 * hands over to sign-in, and the stand-in cloud's account signs in to its device list. Also the
 * README's start command: it prints what each screen shows and saves a picture of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Runs once, before any test in the class, so the sign-in and register calls have a server to
     * answer them.
     */
    @BeforeClass
    public static void startCloud() {
        StubServer.start();
    }

    @Test
    public void launcherShowsItsScreenThenSignInThenDeviceList() throws Exception {
        // The application instance must be the CaldatorApplication_ subclass, which shows that the
        // manifest's Application class was created.
        assertTrue(CaldatorApplication.getInstance() instanceof CaldatorApplication_);
        Activity launch = Robolectric.buildActivity(launchActivity_.class).setup().get();
        String shown = show(launch, "launch");
        assertTrue(shown, shown.contains(launch.getString(R.string.app_name)));

        // Two seconds of main-looper time run the launcher's delay, after which it starts
        // SplashActivity_ and finishes itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(SplashActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        Activity signIn = Robolectric.buildActivity(SplashActivity_.class, next).setup().get();
        ((EditText) signIn.findViewById(R.id.edt_username)).setText("user@example.com");
        ((EditText) signIn.findViewById(R.id.edt_password)).setText("standin-pass");
        show(signIn, "sign-in");
        signIn.findViewById(R.id.btn_login).performClick();
        // Polls up to 100 times, 50 ms apart (about five seconds), for sign-in to start its next
        // screen; if none starts, next stays null and the getComponent call below throws.
        for (int i = 0; i < 100 && (next = shadowOf(signIn).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // A successful sign-in stores the username in the shared preferences.
        assertEquals("user@example.com", CaldatorApplication.getSharedPreference().username().get());

        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // Pumps for about three seconds with no stop condition, so the list has loaded before the
        // screenshot.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        shown = show(main, "device-list");
        // The device list must show a row containing Robot 811.
        assertTrue(shown, shown.contains("Robot 811"));
    }

    /** A new user registers from the sign-in screen: the cloud's refusal shows, then the new account signs in to its own home. */
    @Test
    public void registerFromSignInShowsTheRefusalThenOpensTheNewAccountsList() throws Exception {
        Activity signIn = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        signIn.findViewById(R.id.tv_register).performClick();
        Activity register = Robolectric.buildActivity(RegisterActivity_.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.edt_username)).setText("friend@example.com");
        ((EditText) register.findViewById(R.id.edt_password)).setText("new-pass");
        register.findViewById(R.id.btn_register).performClick();
        RobotCoreJobsTest.await(() -> "the account exists".equals(ShadowToast.getTextOfLatestToast()));
        show(register, "register");
        // nanoTime gives a name that has not been registered earlier in the run, so the second
        // attempt succeeds.
        String name = "new" + System.nanoTime() + "@example.com";
        ((EditText) register.findViewById(R.id.edt_username)).setText(name);
        register.findViewById(R.id.btn_register).performClick();
        RobotCoreJobsTest.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        String uid = (String) AppCloudHandler.account(name).get("uid");
        // The new account gets a Tuya home of its own: the home id saved in preferences points at
        // a home owned by the uid the server assigned.
        assertEquals(uid, TuyaCloud.get().homes.get(CaldatorApplication.getSharedPreference().currentHomeId().get()).ownerUid);
        assertEquals(uid, CaldatorApplication.getSharedPreference().uid().get());
        // A new account has no devices, so the list opened with zero rows shows its empty view.
        assertEquals(View.VISIBLE, DeviceListTest.main(0).findViewById(R.id.ll_none_dev).getVisibility());
    }

    /** Prints the texts that the screen shows and saves it as target/screen-NAME.png. */
    public static String show(Activity activity, String name) throws Exception {
        // Lays the screen out at exactly 1080 by 1920 before drawing, since a view that has not
        // been laid out draws nothing. The PNG goes to target/, which must already exist or
        // FileOutputStream throws.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " screen (" + activity.getClass().getSimpleName() + "):" + texts
                + "\n   picture: target/screen-" + name + ".png");
        return texts.toString();
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped along with its whole subtree, and
     * TextView subclasses such as Button and EditText are collected too.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   [").append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
