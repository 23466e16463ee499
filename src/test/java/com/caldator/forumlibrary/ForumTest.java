package com.caldator.forumlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.caldator.forumlibrary.activity.ForumWebActivity;
import com.caldator.forumlibrary.js.WebJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import stubserver.StubServer;

/**
 * The forum screen as the main screen opens it: the page of the configured forum address in the
 * language asked for, the JS bridge that hands the page the token and user, and the page's own
 * back button.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Test
    public void forumLoadsWithItsBridge() {
        String bbs = StubServer.start() + "/bbs/index.html";
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ForumIndex.startForumActivity(main, "tok-1", "uid-1", "en", bbs);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity forum = Robolectric.buildActivity(ForumWebActivity.class, intent).setup().get();

        WebView web = forum.findViewById(R.id.webView_forum);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(bbs + "?lang=en", shadow.getLastLoadedUrl());
        WebJavascriptInterface bridge = (WebJavascriptInterface) shadow.getJavascriptInterface("androidJsInterface");
        assertEquals("tok-1", bridge.getToken());
        assertEquals("uid-1", bridge.getUuid());

        // only the forum's own pages get the token
        shadow.getWebViewClient().onPageFinished(web, "http://elsewhere.test/page");
        assertEquals(bbs + "?lang=en", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, bbs + "?lang=en");
        assertEquals("javascript:getDataFromNative('tok-1','uid-1')", shadow.getLastLoadedUrl());

        // a link within the forum loads in place; one to another site opens in the browser, away from the bridge
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link(bbs + "?page=2")));
        assertNull(shadowOf(forum).getNextStartedActivity());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link("http://elsewhere.test/page")));
        Intent browser = shadowOf(forum).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.test/page", browser.getDataString());

        bridge.onBack();
        assertTrue(forum.isFinishing());
    }

    private static WebResourceRequest link(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> "getUrl".equals(m.getName()) ? Uri.parse(url) : null);
    }
}
