package com.xh.acldstu.module.work.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The homework feedback report: the page is the report route of the SA011003 service, and the JS
 * bridge hands the token only to pages of that service.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackReportsActTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void loadsTheReportOfTheServiceAndGivesTheTokenOnlyToItsPages() {
        FeedBackReportsAct act = Robolectric.buildActivity(FeedBackReportsAct.class).setup().get();
        WebView web = act.findViewById(R.id.web_view);
        assertEquals(base + "/#/homework/report", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        FeedBackReportsAct.WebJsInterface bridge = (FeedBackReportsAct.WebJsInterface) shadowOf(web).getJavascriptInterface("zalnerex");
        // Same route on another host: the bridge must answer an empty token, so the path alone
        // does not earn the token.
        client.onPageStarted(web, "http://elsewhere.example/#/homework/report", null);
        assertEquals("", bridge.getToken());
        client.onPageStarted(web, base + "/#/homework/report", null);
        // The second page start shows the bridge follows the most recent page started.
        assertTrue(bridge.getToken().startsWith("Bearer "));
    }
}
