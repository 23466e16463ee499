package com.caldator.forumlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.caldator.forumlibrary.activity.ForumWebActivity;
import com.caldator.forumlibrary.js.WebJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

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

        bridge.onBack();
        assertTrue(forum.isFinishing());
    }
}
