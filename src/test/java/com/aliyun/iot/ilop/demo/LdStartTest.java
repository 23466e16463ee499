/*
 * Covers the module's start screen, the terms pages, the web view and the language switch. Each
 * test starts from a fresh server state with no module user signed in. Robolectric builds each
 * screen, and ShadowLooper advances the main looper so that posted and delayed steps run. Results
 * are read from shadow records: started intents, loaded URLs, dialogs and process kills.
 */
package com.aliyun.iot.ilop.demo;

import static com.aliyun.iot.ilop.demo.LdTestSupport.click;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.login.ProtocolActivity;
import com.aliyun.iot.ilop.demo.login.StartActivity;
import com.aliyun.iot.ilop.demo.main.LanguageActivity;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.javabean.ProtocolBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The Ld start screen, the terms and privacy pages, the web view and the language switch. */
@RunWith(RobolectricTestRunner.class)
public class LdStartTest {
    @Before
    public void setUp() {
        // No module user is signed in here, so the start screen's first route is to the login
        // screen.
        LdTestSupport.freshServer();
    }

    @Test
    public void startScreenOpensLoginOrTheHomeOfASignedInUser() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling two seconds of main-looper time runs any step the start screen posted with a
        // delay up to that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(waitForStart(start, LdLoginActivity.class));
        // The start screen finishes itself after it routes on.
        assertTrue(start.isFinishing());

        // Once a user is stored, a new start screen routes to LdMainActivity instead of login.
        LdTestSupport.signedIn("secret1");
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(waitForStart(again, LdMainActivity.class));
    }

    @Test
    public void protocolLinkOpensTheTermsWithOnePagePerTab() {
        Activity login = Robolectric.buildActivity(LdLoginActivity.class).setup().get();
        click(login.findViewById(R.id.private_protocol_tv));
        Intent open = waitForStart(login, ProtocolActivity.class);
        assertNotNull(open);

        String url = StubServer.url() + "/ld/protocol/";
        // The bean lists two entries, and the terms screen shows one tab and one page for each
        // entry.
        ProtocolBean bean = new Gson().fromJson("{\"country\":\"en\",\"content\":[{\"title\":\"User agreement\",\"url\":\""
                + url + "user.html\"},{\"title\":\"Privacy policy\",\"url\":\"" + url + "privacy.html\"}]}", ProtocolBean.class);
        FragmentActivity terms = Robolectric.buildActivity(ProtocolActivity.class,
                open.putExtra(ProtocolActivity.PROTOCOL_BEAN, bean)).setup().get();
        ViewPager pages = terms.findViewById(R.id.vp);
        TabLayout tabs = terms.findViewById(R.id.tab);
        // Idling lets the pager and tabs fill in from the bean before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, tabs.getTabCount());
        assertEquals("Privacy policy", String.valueOf(tabs.getTabAt(1).getText()));
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Moving to page 1 creates its fragment. Index 1 in the fragment manager assumes the page
        // fragments were added in page order.
        WebView page = terms.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.web_view);
        assertEquals(url + "privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webViewShowsTheTitledPageHidesItOnErrorAndReloadsOnNetwork() {
        String url = StubServer.url() + "/ld/guide/general.html";
        // The screen reads its page and its title from the "url" and "title" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "Handle guide");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        assertEquals("Handle guide", ((TextView) web.findViewById(R.id.center_title)).getText().toString());
        // The terms bottom bar stays hidden for an ordinary page.
        assertEquals(View.GONE, web.findViewById(R.id.protocl_bottom_ll).getVisibility());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // Calling the client's error callback directly makes the screen hide the page.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", url);
        assertEquals(View.GONE, page.getVisibility());
        // A connectivity broadcast, delivered by idling the looper, makes the screen show the page
        // again and reload the same address.
        web.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        click(web.findViewById(R.id.iv_back));
        assertTrue(web.isFinishing());
        // Leaving with back must not record agreement to the terms.
        assertFalse(SharePreferencesUtils.getBoolean("IsAgreeProtocol", false));
    }

    @Test
    public void choosingALanguageSavesItAndRestartsTheModule() {
        Activity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = languages.findViewById(R.id.languageListView);
        assertEquals("English", LdTestSupport.rowText(list, 0, R.id.languageTextView));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.confrimImageView).getVisibility());
        // Only the current language, English in row 0, shows the check mark.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.confrimImageView).getVisibility());

        list.getChildAt(1).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Tapping another row asks for confirmation before switching.
        assertEquals("Switch to Korean? The app restarts.", String.valueOf(shadowOf(ask).getMessage()));
        // The current security manager is kept here so it can be put back afterwards.
        SecurityManager none = System.getSecurityManager();
        // This manager allows every permission, so it can be replaced again later, but it turns
        // System.exit into an exception. Without it, the restart would end the JVM that runs the
        // tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The exit may come from the click itself or from a step posted to the looper, so both
            // run inside the try.
            ShadowLooper.idleMainLooper();
        } catch (SecurityException expected) {
            // the restart ends the process with System.exit
        } finally {
            // Restoring in finally keeps later tests free of the exit block, even if an assertion
            // fails.
            System.setSecurityManager(none);
        }
        // The choice is saved before the process ends.
        assertEquals(LanguageUtil.KOREAN, LanguageUtil.getLanguage());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // The restart opens the start screen with CLEAR_TASK, so no old screen stays under it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
