/*
 * Drives the Alexa linking screens and the in-app browser under Robolectric against the server
 * that StubServer.start() brings up. Every expected address is built from that server's base URL.
 * Each linking test starts a screen with the extras the previous screen put in its outgoing
 * intent. It then hands the web view client a callback URL by hand, because no page really loads
 * in a Robolectric web view. The "code" value in that URL decides whether the status screen opens
 * or the sign-in screen just finishes.
 */
package com.caldator.robot.activity.tuyarobot.signInWith;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.BrowserActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Linking a robot to Alexa through the app cloud's stand-in, and the help pages the app opens. */
@RunWith(RobolectricTestRunner.class)
public class AlexaLinkTest {
    /**
     * Base URL returned by StubServer.start(); it is taken again before each test, so expected
     * addresses always match the running server.
     */
    private String cloud;

    @Before
    public void setUp() {
        cloud = StubServer.start();
    }

    /**
     * Builds the screen from an intent aimed at it that carries all extras of the given intent. It
     * runs the screen through setup (create, start, resume) and lets pending work finish with
     * idle() before returning it. Passing a previous screen's started intent as the extras is how
     * one screen's output reaches the next.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
        idle();
        return a;
    }

    @Test
    public void linkingGoesThroughAmazonSignInToTheResult() {
        Activity allow = start(AlexaLinkAllowActivity_.class, new Intent().putExtra("sn", "d5s01").putExtra("robotName", "Kitchen robot"));
        // The allow button's click starts work that only later opens the sign-in screen, hence the
        // wait that follows.
        allow.findViewById(R.id.bt_link_allowe).performClick();
        await(() -> shadowOf(allow).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is read once
        // here after peek has seen it.
        Intent next = shadowOf(allow).getNextStartedActivity();
        assertEquals(AmazonLwaEnterActivity_.class.getName(), next.getComponent().getClassName()); // no Alexa app link
        // The fallback URL carries the robot's serial from the "sn" extra: "d5s01" gives
        // /alexa/lwa?sn=d5s01 under the server's base.
        assertEquals(cloud + "/alexa/lwa?sn=d5s01", next.getStringExtra("lwaFallbackURL"));

        Activity signIn = start(AmazonLwaEnterActivity_.class, next);
        WebView web = signIn.findViewById(R.id.webview);
        assertEquals(cloud + "/alexa/lwa?sn=d5s01", shadowOf(web).getLastLoadedUrl());
        // Acts as if the web view reached the OAuth callback with code=ok and the serial as state;
        // onPageFinished is the hook driven here.
        shadowOf(web).getWebViewClient().onPageFinished(web, cloud + "/alexa/oauth2/callback?code=ok&state=d5s01");
        await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent result = shadowOf(signIn).getNextStartedActivity();
        assertEquals(AlexaLinkStatusActivity_.class.getName(), result.getComponent().getClassName());
        Activity status = start(AlexaLinkStatusActivity_.class, result);
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_link_suc).getVisibility()); // linked
        assertEquals(View.GONE, status.findViewById(R.id.layout_link_fail).getVisibility());
    }

    @Test
    public void followingTheAllowLinkToTheCallbackLinksTheRobot() {
        Activity signIn = start(AmazonLwaEnterActivity_.class, new Intent().putExtra("lwaFallbackURL", cloud + "/alexa/lwa?sn=d5s01"));
        WebView web = signIn.findViewById(R.id.webview);
        // The same callback given through shouldOverrideUrlLoading, the hook for a navigation
        // about to start; this path also ends on the status screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, cloud + "/alexa/oauth2/callback?code=ok&state=d5s01");
        await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertEquals(AlexaLinkStatusActivity_.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedSignInIsReportedAndEndsTheScreen() {
        Activity signIn = start(AmazonLwaEnterActivity_.class, new Intent().putExtra("lwaFallbackURL", cloud + "/alexa/lwa?sn=x"));
        WebView web = signIn.findViewById(R.id.webview);
        // With code=denied the screen finishes and starts no other screen, which the null next
        // intent confirms.
        shadowOf(web).getWebViewClient().onPageFinished(web, cloud + "/alexa/oauth2/callback?code=denied&state=x");
        await(signIn::isFinishing);
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void helpPagesComeFromTheAppsCloud() {
        Activity help = start(BrowserActivity_.class, new Intent()
                .putExtra("Uri", "http://mobile.robotvendor.example/html/hothelp_en.html").putExtra("Title", "Help"));
        String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the host changes: the path /html/hothelp_en.html is kept and appended to the
        // server's base.
        assertEquals(cloud + "/html/hothelp_en.html", url);
        // Fetches the rewritten URL over the network and checks the served page text.
        assertTrue(get(url).contains("pairing mode"));
    }

    /** A help address with a bare percent sign: the screen stays up with a blank page. */
    @Test
    public void helpAddressWithABarePercentShowsABlankPage() {
        Activity help = start(BrowserActivity_.class, new Intent()
                .putExtra("Uri", "http://mobile.robotvendor.example/html/100%help.html").putExtra("Title", "Help"));
        assertEquals("about:blank", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Reads the whole body as UTF-8. Any I/O failure is rethrown as an AssertionError, so the test
     * fails with the cause attached and the callers need no throws clause.
     */
    private static String get(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
