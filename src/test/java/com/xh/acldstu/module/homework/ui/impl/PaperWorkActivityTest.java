package com.xh.acldstu.module.homework.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.acldlib.utils.WebJsInterface;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paper work opens on its paper page; the student says the paper is done
 * (ticking the check first), the server marks it handed in and the page shows it applied. Once the
 * teacher has published it, the work opens on its look page (the server records it as seen), which
 * lists the paper's questions with their answers, and the score-registry button opens the registry
 * page for this work and student. Once applied, the page names the student's place in the class.
 * The registry page's bridge gives the token, and its page-opening link opens a page, only for pages
 * of the registry's own site.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperWorkActivityTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandInRig.start();
        StandInRig.forgetTaps();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        StandInRig.stop();
    }

    @Test
    public void handsInThePaperThenLooksAndRegistersTheScore() throws Exception {
        JsonObject onServer = StandInServer.store().work("sw1006");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1006"));
        PaperDoWorkActivity paper = StandInRig.next(host, PaperDoWorkActivity.class);
        View submit = paper.findViewById(R.id.tv_submit);
        StandInRig.idleUntil("the paper page", () -> StandInRig.texts(submit).contains("申请公布答案"));
        String shown = StandInRig.texts(paper.getWindow().getDecorView());
        assertTrue(shown, shown.contains("语文 纸质作业 古诗默写") && shown.contains("已有25人提交，王小红是第1名"));

        // done on paper: tick "I checked it" and confirm
        StandInRig.idleUntil("the button laid out", () -> submit.getHeight() > 0);
        tap(submit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.checkLayout));
        tap(dialog.findViewById(R.id.dialog_ok));
        StandInRig.idleUntil("the hand-in", () -> StandInRig.texts(submit).contains("已申请"));
        assertFalse(submit.isEnabled());
        assertEquals(4, onServer.get("schedule").getAsInt());
        // his place in the order of hand-in: after the 25 classmates who handed in before him
        assertEquals("已有26人提交，我是第26名", ((TextView) paper.findViewById(R.id.tv_rank)).getText().toString());

        // published by the teacher: the work opens on its look page, which the server records as seen
        onServer.addProperty("publishTime", System.currentTimeMillis() - 60000);
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1006"));
        PaperLookWorkActivity look = StandInRig.next(host, PaperLookWorkActivity.class);
        StandInRig.idleUntil("the work seen", () -> onServer.get("haveSeen").getAsInt() == 1);
        StandInRig.idleUntil("the title", () -> StandInRig.texts(look.findViewById(R.id.tv_title)).contains("古诗默写"));

        StandInRig.idleUntil("the list laid out", () -> look.findViewById(R.id.rv_content).getHeight() > 0);
        // the paper's five questions, each with its answer
        RecyclerView questions = look.findViewById(R.id.rv_content);
        StandInRig.idleUntil("the questions", () -> StandInRig.texts(questions).contains("正确答案：疑是地上霜"));
        assertEquals(5, questions.getAdapter().getItemCount());
        tap(look.findViewById(R.id.tv_RegisRecord));
        WebViewActivity web = StandInRig.next(look, WebViewActivity.class);
        assertEquals(base + "/mobile/Student/scoreRegistry?workId=sw1006&studentId=10001",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theRegistryPageServesOnlyPagesOfItsOwnSite() {
        String url = base + "/mobile/Student/scoreRegistry?workId=sw1006&studentId=10001";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.WEB_URL, url).putExtra(WebViewActivity.TITLE, "成绩登记")).setup().get();
        WebView view = web.findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebJsInterface bridge = (WebJsInterface) shadowOf(view).getJavascriptInterface("zalnerex");
        String openPage = "androidxh://{\"execution\":\"goPage\",\"goPage\":\"{\\\"className\\\":\\\""
                + WebViewActivity.class.getName() + "\\\"}\"}";

        client.onPageStarted(view, "http://elsewhere.example/mobile/Student/scoreRegistry", null);
        assertEquals("", bridge.getToken());
        client.shouldOverrideUrlLoading(view, openPage);
        assertNull(shadowOf(web).getNextStartedActivity());

        client.onPageStarted(view, url, null);
        assertTrue(bridge.getToken().startsWith("Bearer "));
        client.shouldOverrideUrlLoading(view, openPage);
        assertEquals(WebViewActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
