/*
 * Drives the Ld login screen under Robolectric against a freshly reset account server, with one
 * phone account registered before each test. Tests fill the form through fillIn and then poll with
 * waitForStart, which pumps the main looper because the login reply arrives asynchronously.
 * Results are read back from the application-wide user data and the Retrofit token. Further tests
 * cover the main screen sending an unsigned user to login, the terms link, and the area code shown
 * when location is refused.
 */
package com.aliyun.iot.ilop.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.login.ProtocolActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Ld module login against the stand-in Ld account server. */
@RunWith(RobolectricTestRunner.class)
public class LdLoginTest {
    /**
     * Phone used both for the registration in setUp and for every login attempt; it is also the
     * value expected back in the user data.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void setUp() {
        // The server is reset first so the registration below never meets an account left over
        // from a previous test.
        LdTestSupport.freshServer();
        // Location is granted up front so the login screen does not stop on a permission request;
        // the refusal test revokes it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers through the app's own API and blocks on the first reply, so the account exists
        // before any screen is built; "secret1" is the password the success test types.
        new LoginApiManager().registerByPhone(PHONE, "secret1", "86", "", "").getObservable().toBlocking().first();
    }

    @Test
    public void loginOpensTheRobotListWithTheUserSignedIn() {
        Activity login = fillIn("secret1");
        // The login reply comes back off the main thread, so the test polls for the started screen
        // instead of reading it right after the click.
        Intent next = waitForStart(login, LdMainActivity.class.getName());
        assertNotNull("login did not open the main screen", next);
        // A successful login must leave both the stored phone and a non-null session token.
        assertEquals(PHONE, MyApplication.getMyApplication().getUserData().getPhone());
        assertNotNull(RetrofitUtil.getInstance().getToken());
    }

    @Test
    public void wrongPasswordIsToldAndStaysOnLogin() {
        Activity login = fillIn("wrong12");
        // Here waitForStart spends its full 5 seconds before returning null, since the main screen
        // never starts.
        assertEquals(null, waitForStart(login, LdMainActivity.class.getName()));
        // The expected toast carries the server's error code and message joined by a colon.
        assertEquals("10002:Wrong account or password", ShadowToast.getTextOfLatestToast());
    }

    /** The robot's home page opens the message center with no Ld session: the server says sign in again, the login opens. */
    @Test
    public void messagesWithoutSessionOpenTheLogin() {
        Activity main = Robolectric.buildActivity(LdMainActivity.class).setup().get(); // as its message button opens it
        // The shared helper takes a class, unlike the local waitForStart, which takes a class
        // name.
        assertNotNull(LdTestSupport.waitForStart(main, LdLoginActivity.class));
    }

    @Test
    public void termsShowThePagesTheServerNames() {
        Activity login = Robolectric.buildActivity(LdLoginActivity.class).setup().get();
        // A one-element array lets the lambda hand the started intent out of the polling loop,
        // since a lambda can only capture effectively final locals.
        Intent[] open = new Intent[1];
        // The tap is repeated on each round until a started intent carries PROTOCOL_BEAN; an
        // intent without that extra is dropped and the link tapped again.
        assertTrue(LdTestSupport.waitFor(() -> {
            LdTestSupport.click(login.findViewById(R.id.service_protocol_tv));
            open[0] = shadowOf(login).getNextStartedActivity();
            return open[0] != null && open[0].hasExtra(ProtocolActivity.PROTOCOL_BEAN);
        }));
        // The captured intent is passed to a new ProtocolActivity so it reads the same extra the
        // login screen put there.
        Activity terms = Robolectric.buildActivity(ProtocolActivity.class, open[0]).setup().get();
        ViewPager pages = terms.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Privacy policy", pages.getAdapter().getPageTitle(1));
    }

    /** Location refused for good: the login still fills the stored area code instead of asking again and again. */
    @Test
    public void locationRefusedForGoodStillFillsTheAreaCode() {
        // Undoes the grant made in setUp for both location permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Stored area code 86 is the value the screen must show without any location lookup.
        MyApplication.getMyApplication().getUserData().setAreaCode(86);
        LdLoginActivity login = Robolectric.buildActivity(LdLoginActivity.class).setup().get();
        // The permission callback is called directly with both permissions denied, as the system
        // would deliver it after a refusal; request code 0 is passed as is.
        login.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("86", ((TextView) login.findViewById(R.id.country_code_tv)).getText().toString());
    }

    /**
     * Builds the login screen, types area code 86, PHONE and the given password, ticks cb_login
     * and taps login; callers then poll the returned activity.
     */
    private Activity fillIn(String password) {
        Activity login = Robolectric.buildActivity(LdLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.country_code_tv)).setText("86");
        ((EditText) login.findViewById(R.id.login_account_et)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Runs the main looper until the activity starts a screen of that class (null after 5 s). */
    static Intent waitForStart(Activity activity, String className) {
        // The deadline uses wall-clock time, not looper time, so replies delivered by the server's
        // own threads still count.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs pending main-thread work, including callbacks posted by the network reply,
            // before checking which screens were started.
            ShadowLooper.idleMainLooper();
            Intent next;
            // Drains every started intent; any for another class is discarded and cannot be seen
            // by a later call.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            try {
                // A short sleep gives background threads time to deliver before the looper is
                // idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if it had timed out.
                return null;
            }
        }
        return null;
    }
}
