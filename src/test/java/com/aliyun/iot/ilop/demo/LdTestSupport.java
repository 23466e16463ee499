package com.aliyun.iot.ilop.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.caldator.robot.RobotCoreJobsTest;
import com.tuya.smart.standin.TuyaCloud;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.ldhelper.SdkHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.AppCloudHandler;
import stubserver.LdAccountHandler;
import stubserver.StubServer;

/** Shared steps of the Ld module tests: a fresh stand-in server state and a signed-in user. */
public final class LdTestSupport {
    static final String PHONE = "13800000000";

    /** Fresh stand-ins, the app signed in (which opens the Tuya session the Ld module's lists use). */
    static void freshServer() {
        StubServer.start();
        LdAccountHandler.reset();
        TuyaCloud.reset();
        AppCloudHandler.reset();
        RobotCoreJobsTest.signInAs("user@example.com", "standin-pass");
        RetrofitUtil.reset();
        MyApplication.getMyApplication().setUserData(new UserData());
        resetClickGuards();
    }

    /**
     * The tap guards keep static state (a flag that a main-looper post sets back, the time of the last
     * tap) which outlives a test, while Robolectric drops the queued post and starts the clock anew.
     */
    private static void resetClickGuards() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field last = CheckFastDoubleClick.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers PHONE on the stand-in server and signs it in, as SetPwdActivity does. */
    @SuppressWarnings("unchecked")
    static UserData signedIn(String password) {
        HttpResponse<LoginData> r = (HttpResponse<LoginData>) new LoginApiManager()
                .registerByPhone(PHONE, password, "86", "", "").getObservable().toBlocking().first();
        r.getData().analysisLoginToken();
        UserData user = r.getData().getUserInfo();
        user.setAreaCode(86);
        MyApplication.getMyApplication().setUserData(user);
        return user;
    }

    /** Signs in on the module's login screen as a user does; returns the robot list and messages screen it opens. */
    static Activity signedInOnScreen(String account, String password) {
        Activity login = Robolectric.buildActivity(LdLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login.findViewById(R.id.login_btn));
        return Robolectric.buildActivity(LdMainActivity.class, waitForStart(login, LdMainActivity.class)).setup().get();
    }

    /** The Ld robot's home page opened as the app opens it (SdkHelper), which makes it the module's robot. */
    static void robotOpened() {
        TuyaCloud.Device robot = TuyaCloud.get().devices.get("vdevldrobot01");
        SdkHelper.startHomePage(Robolectric.buildActivity(Activity.class).setup().get(), "vdevldrobot01", robot.homeId, 86, robot.bean);
    }

    /** Clicks after half a second, so CheckFastDoubleClick does not drop the tap. */
    static void click(View view) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    /** Runs the main looper until the condition holds (false after 5 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The next screen the activity starts of that class (null after 5 s). */
    static Intent waitForStart(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the view until the activity starts a screen (what it opens may still be on its way from the server). */
    static Intent tapUntilStarted(Activity activity, View view) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            click(view);
            return (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return started[0];
    }

    /** Text of a view in the list row at position, after laying the list out. */
    static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The row of the robot list that shows the name (the list laid out tall enough for every row), or null. */
    static View robotRow(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.device_name_tv)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private LdTestSupport() {
    }
}
