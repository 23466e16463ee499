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

import com.caldator.robot.activity.SplashActivity_;
import com.caldator.robot.activity.launchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the Application is created from the manifest, the launcher shows its screen and
 * then hands over to sign-in. Also the README's start command: it prints what each screen shows and
 * saves a picture of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsItsScreenThenSignIn() throws Exception {
        assertTrue(CaldatorApplication.getInstance() instanceof CaldatorApplication_);
        Activity launch = Robolectric.buildActivity(launchActivity_.class).setup().get();
        String shown = show(launch, "launch");
        assertTrue(shown, shown.contains(launch.getString(R.string.app_name)));

        ShadowLooper.idleMainLooper(Duration.ofSeconds(2));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(SplashActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        show(Robolectric.buildActivity(SplashActivity_.class, next).setup().get(), "sign-in");
    }

    /** Prints the texts that the screen shows and saves it as target/screen-NAME.png. */
    static String show(Activity activity, String name) throws Exception {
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
