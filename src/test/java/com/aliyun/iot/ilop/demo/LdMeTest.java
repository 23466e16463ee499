/*
 * Covers the account screens (account manage, editing name and email, logout and unregister) with
 * a signed-in user named "Ann" prepared for each test through LdTestSupport. Each test builds one
 * screen with Robolectric, taps through LdTestSupport.click, and waits with waitFor or
 * waitForStart because server replies arrive off the main thread. Outcomes are checked on the
 * application's user data, the Retrofit token, toasts, and the server's own records read through
 * LdAccountHandler. bindEmail holds the email steps shared by the success and wrong-code tests.
 */
package com.aliyun.iot.ilop.demo;

import static com.aliyun.iot.ilop.demo.LdTestSupport.PHONE;
import static com.aliyun.iot.ilop.demo.LdTestSupport.click;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitFor;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.me.AccountManageActivity;
import com.aliyun.iot.ilop.demo.me.UnregisterActivity;
import com.aliyun.iot.ilop.demo.module.myaccount.EditUserNameOrEmailActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.zalrerix.control.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LdAccountHandler;

/** Account manage, edit name, log out and unregister against the stand-in Ld account server. */
@RunWith(RobolectricTestRunner.class)
public class LdMeTest {
    @Before
    public void setUp() {
        // The server is reset before signing in, so the account and session are created anew for
        // every test.
        LdTestSupport.freshServer();
        // signedIn returns the user data; the nickname "Ann" set here is what account manage shows
        // and what the expired-session test expects to survive.
        LdTestSupport.signedIn("secret1").setNickName("Ann");
    }

    @Test
    public void accountManageShowsTheUserAndOpensEditName() {
        Activity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        assertEquals(PHONE, text(account, R.id.account_tv));
        assertEquals("86", text(account, R.id.code_tv));
        assertEquals("Ann", text(account, R.id.user_name_tv));
        click(account.findViewById(R.id.user_name_iv));
        Intent edit = waitForStart(account, EditUserNameOrEmailActivity.class);
        // A missing extra reads as the default 0 and fails this check, so the name row must send
        // type_edit 1.
        assertEquals(1, edit.getIntExtra("type_edit", 0));
    }

    @Test
    public void emailRowBindsTheEmailWithTheCodeSentToIt() {
        Activity edit = bindEmail(null);
        // The edit screen finishing is the only sign checked that the bind went through before the
        // stored email is compared.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("ann@example.com", MyApplication.getMyApplication().getUserData().getEmail());
    }

    @Test
    public void wrongEmailCodeIsToldAndBindsNothing() {
        Activity edit = bindEmail("x");
        assertTrue(waitFor(() -> "10004:Wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        // After the error toast the screen must stay open and the user data must still have no
        // email.
        assertFalse(edit.isFinishing());
        assertNull(MyApplication.getMyApplication().getUserData().getEmail());
    }

    /** Opens the email row of account manage, sends a code to the email and confirms with code (null: the one sent). */
    private static Activity bindEmail(String code) {
        Activity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        // The row id keeps its spelling, bind_emial_rl, as declared in the layout.
        click(account.findViewById(R.id.bind_emial_rl));
        // Robolectric does not start the next screen by itself, so the intent the account screen
        // started is replayed into a new EditUserNameOrEmailActivity.
        Activity edit = Robolectric.buildActivity(EditUserNameOrEmailActivity.class,
                waitForStart(account, EditUserNameOrEmailActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.editText_input)).setText("ann@example.com");
        click(edit.findViewById(R.id.btn_verification_code));
        // The server records the code it sent for each address; waiting until it exists makes sure
        // the send request finished before any code is typed.
        assertTrue(waitFor(() -> LdAccountHandler.codeOf("ann@example.com") != null));
        ((EditText) edit.findViewById(R.id.edt_verification_code)).setText(code != null ? code : LdAccountHandler.codeOf("ann@example.com"));
        click(edit.findViewById(R.id.btn_confirm));
        return edit;
    }

    @Test
    public void editNameSavesTheNewName() {
        // Built with no extras, the screen edits the nickname, as the check on getNickName below
        // shows.
        Activity edit = Robolectric.buildActivity(EditUserNameOrEmailActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.editText_input)).setText("Robo fan");
        click(edit.findViewById(R.id.btn_confirm));
        assertTrue(waitFor(edit::isFinishing));
        assertEquals(edit.getString(R.string.dialog_edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Robo fan", MyApplication.getMyApplication().getUserData().getNickName());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        // Replaces the session token with one the server does not know, so the save request is
        // refused as an expired session.
        RetrofitUtil.getInstance().setToken("expired");
        Activity edit = Robolectric.buildActivity(EditUserNameOrEmailActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.editText_input)).setText("Robo fan");
        click(edit.findViewById(R.id.btn_confirm));
        assertNotNull(waitForStart(edit, LdLoginActivity.class));
        // The nickname is still "Ann": the refused save must not change local data.
        assertEquals("Ann", MyApplication.getMyApplication().getUserData().getNickName());
    }

    @Test
    public void logoutDropsTheSessionAndOpensLogin() {
        Activity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        click(account.findViewById(R.id.logout_tv));
        assertNotNull(waitForStart(account, LdLoginActivity.class));
        // Logout must clear both the session token and the stored phone, not just open the login.
        assertNull(RetrofitUtil.getInstance().getToken());
        assertNull(MyApplication.getMyApplication().getUserData().getPhone());
    }

    @Test
    public void unregisterNeedsTheRightPasswordThenDeletesTheAccount() {
        Activity unregister = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        click(unregister.findViewById(R.id.logout_tv));
        // Checked right away without waitFor, so an empty password field must be caught at tap
        // time.
        assertEquals(unregister.getString(R.string.login_input_password), ShadowToast.getTextOfLatestToast());

        ((EditText) unregister.findViewById(R.id.edt_password)).setText("wrong12");
        click(unregister.findViewById(R.id.logout_tv));
        // A wrong password is refused by the server with code 10002.
        assertTrue(waitFor(() -> "10002:Wrong password".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) unregister.findViewById(R.id.edt_password)).setText("secret1");
        click(unregister.findViewById(R.id.logout_tv));
        assertTrue(waitFor(() -> "Account deleted".equals(ShadowToast.getTextOfLatestToast())));
        // Logging in again after deletion gets 10002, the same code as a wrong password, which
        // shows the account is gone; the last argument "1" is passed as is.
        assertEquals("10002", ((HttpResponse<?>) new LoginApiManager().login(PHONE, "secret1", "86", "1")
                .getObservable().toBlocking().first()).getCode());
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's text as a plain String for the equality checks.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
