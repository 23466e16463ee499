/*
 * Drives the Ld account screens with Robolectric against a local account handler, reading the
 * verification code from LdAccountHandler.codeOf. Registration runs in this order: askCode enters
 * the phone and waits for the countdown, then the code is typed and the terms box ticked. The
 * intent the register screen starts is replayed to build SetPwdActivity, and matching passwords
 * lead on to UserInfoActivity. Each outcome is checked both on screen, through started activities
 * and toasts, and at the server by calling LoginApiManager.login directly. There "0" means
 * accepted and "10002" is returned for a wrong password as well as for a phone with none set.
 */
package com.aliyun.iot.ilop.demo;

import static com.aliyun.iot.ilop.demo.LdTestSupport.PHONE;
import static com.aliyun.iot.ilop.demo.LdTestSupport.click;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitFor;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.login.ForgetPwdActivity;
import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.login.LdRegisterActivity;
import com.aliyun.iot.ilop.demo.login.SetPwdActivity;
import com.aliyun.iot.ilop.demo.login.UserInfoActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.zalrerix.control.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.LdAccountHandler;

/** Register, set password and forgot password against the stand-in Ld account server. */
@RunWith(RobolectricTestRunner.class)
public class LdAccountTest {
    @Before
    public void setUp() {
        // The "10002" checks below rely on no account having a password when each test starts.
        LdTestSupport.freshServer();
    }

    @Test
    public void registerWithTheSentCodeThenSetPasswordSignsIn() {
        Activity pwd = setPasswordScreen();
        text(pwd, R.id.set_pwd_et, "secret1");
        text(pwd, R.id.set_pwd_again_et, "secret1");
        click(pwd.findViewById(R.id.login_btn));
        assertNotNull(waitForStart(pwd, UserInfoActivity.class));
        assertEquals(PHONE, MyApplication.getMyApplication().getUserData().getPhone());
        // A direct login with the chosen password is accepted, which shows the password reached
        // the server.
        assertEquals("0", login("secret1").getCode());
    }

    @Test
    public void forgotPasswordSetsANewOneAndReturnsToLogin() {
        // The account must already exist with secret1, so that "forgot password" has something to
        // reset.
        LdTestSupport.signedIn("secret1");
        Activity forgot = askCode(Robolectric.buildActivity(ForgetPwdActivity.class).setup().get());
        text(forgot, R.id.login_security_et, LdAccountHandler.codeOf(PHONE));
        text(forgot, R.id.set_pwd_et, "newpass2");
        text(forgot, R.id.set_pwd_again_et, "newpass2");
        click(forgot.findViewById(R.id.login_btn));
        assertNotNull(waitForStart(forgot, LdLoginActivity.class));
        assertEquals("0", login("newpass2").getCode());
        // The old password is refused once the new one is set.
        assertEquals("10002", login("secret1").getCode());
    }

    @Test
    public void wrongCodeOrTakenAccountIsToldAndGoesNoFurther() {
        Activity register = askCode(Robolectric.buildActivity(LdRegisterActivity.class).setup().get());
        // Types a six-digit code that differs from the one sent: if the sent code happens to be
        // 000000, it types 111111.
        text(register, R.id.login_security_et, "000000".equals(LdAccountHandler.codeOf(PHONE)) ? "111111" : "000000");
        ((CheckBox) register.findViewById(R.id.cb_login)).setChecked(true);
        click(register.findViewById(R.id.login_btn));
        assertNull(waitForStart(register, SetPwdActivity.class));
        // Server errors reach the user as a "code:message" toast.
        assertEquals("10004:Wrong verification code", ShadowToast.getTextOfLatestToast());

        // Now the phone is registered, so asking for a code is refused. The reply arrives
        // asynchronously, which is why waitFor is used.
        LdTestSupport.signedIn("secret1");
        Activity again = Robolectric.buildActivity(LdRegisterActivity.class).setup().get();
        text(again, R.id.login_account_et, PHONE);
        click(again.findViewById(R.id.security_time_tv));
        assertEquals(true, waitFor(() -> "10001:Account already registered".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void differentPasswordsAreNotSent() {
        // Opens the set-password screen directly with an account and country code, skipping
        // registration.
        Intent intent = new Intent().putExtra(SetPwdActivity.ACCOUNT, PHONE).putExtra(SetPwdActivity.COUNTRY_CODE, "86");
        Activity pwd = Robolectric.buildActivity(SetPwdActivity.class, intent.setClassName("com.caldator.robot",
                SetPwdActivity.class.getName())).setup().get();
        text(pwd, R.id.set_pwd_et, "secret1");
        text(pwd, R.id.set_pwd_again_et, "secret2");
        click(pwd.findViewById(R.id.login_btn));
        assertEquals(pwd.getString(R.string.pwd_no_equel), ShadowToast.getTextOfLatestToast());
        assertNull(waitForStart(pwd, UserInfoActivity.class));
        // The mismatch is caught on the phone, so the server never got a password and login still
        // fails.
        assertEquals("10002", login("secret1").getCode());
    }

    @Test
    public void emptyPasswordsRegisterNothing() {
        Activity pwd = setPasswordScreen();
        // tap, not click: the button must stay untouched when both fields are empty.
        tap(pwd.findViewById(R.id.login_btn));
        assertNull(waitForStart(pwd, UserInfoActivity.class));
        // Even an empty password does not sign in, so nothing was registered.
        assertEquals("10002", login("").getCode());
    }

    /** The register screen, the sent code typed and checked: the set-password screen it opens. */
    private static Activity setPasswordScreen() {
        Activity register = askCode(Robolectric.buildActivity(LdRegisterActivity.class).setup().get());
        text(register, R.id.login_security_et, LdAccountHandler.codeOf(PHONE));
        ((CheckBox) register.findViewById(R.id.cb_login)).setChecked(true);
        click(register.findViewById(R.id.login_btn));
        // The intent the register screen started, or null if it started none.
        Intent setPwd = waitForStart(register, SetPwdActivity.class);
        assertNotNull("a right code leads to setting the password", setPwd);
        return Robolectric.buildActivity(SetPwdActivity.class, setPwd).setup().get();
    }

    /** Types the phone and taps "get code"; waits until the stand-in server has sent one and the countdown runs. */
    private static Activity askCode(Activity screen) {
        text(screen, R.id.login_account_et, PHONE);
        TextView timer = screen.findViewById(R.id.security_time_tv);
        click(timer);
        // Waits for both the server's code and the countdown text; either one alone can come
        // first.
        waitFor(() -> LdAccountHandler.codeOf(PHONE) != null && timer.getText().toString().startsWith("Wait"));
        // The countdown starts at 180 s.
        assertEquals("Wait 180s to send again", timer.getText().toString());
        return screen;
    }

    /** A finger's tap (down, up): unlike performClick, a disabled control takes none. */
    private static void tap(View view) {
        // Runs main-looper work due within 600 ms before touching the view, then runs what the tap
        // posted.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static HttpResponse<?> login(String password) {
        // toBlocking().first() makes the login call synchronous, returning the server's
        // HttpResponse.
        return (HttpResponse<?>) new LoginApiManager().login(PHONE, password, "86", "1").getObservable().toBlocking().first();
    }
}
