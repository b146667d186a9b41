package com.xh.acldstu.module.work.v5.ui.impl;

import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.acldlib.image.ResourceCenterActivity;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.v4.ui.impl.ReviseWorkActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.CorrectShowBoardsListActV4;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The corrected work sw1004 opened as the app opens it shows its score, attachment
 * (its page loaded from the server) and the marks of the wrong answer q102; the student revises q102 in place (a stroke in its
 * revise area) and hands the revision in: the server keeps it (q102 revised, the strokes' pack).
 * The revise icon of the teacher's note card opens the revision of q102 (ReviseWorkActivityV4),
 * whose revise area takes a stroke; back in the details q102 is revised, counted on the card
 * and handed in; reopened, q103 is revised in place and handed in as a second revision; reopened again,
 * the work shows both revised with their strokes.
 * The board button of q103 opens the classmates' answers on its board, which list the classmate's answer.
 * The attachment's page gives the token only to pages of the server it was opened on.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailsActivityV5Test {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        // the rest of the start (WelcomePresenter): the question widget's database
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void showsTheCorrectedWorkAndSendsTheRevision() throws Exception {
        WorkDetailsActivityV5 details = openDetails();
        // the score beside the title, measured as its size (not as a MeasureSpec, whose mode bits
        // would be its measured state)
        TextView score = details.findViewById(R.id.stuWorkScore);
        StandInRig.idleUntil("the score laid out", () -> score.getGlobalVisibleRect(new Rect()) && score.getWidth() > 0);
        assertEquals(score.getMeasuredWidth(), score.getMeasuredWidthAndState());
        ViewGroup attachs = details.findViewById(R.id.ll_attachs);
        StandInRig.idleUntil("the attachment", () -> StandInRig.texts(attachs).contains("第二单元错题讲解.pdf"));
        // the attachment's page, from the resource centre's server
        StandInRig.tap(((ViewGroup) attachs.getChildAt(0)).getChildAt(0));
        ResourceCenterActivity page = StandInRig.next(details, ResourceCenterActivity.class);
        assertEquals(StandInServer.baseUrl() + "/index.html#/pages/preview?id=r5001",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // the wrong answer q102 (second question) with its marks, not yet revised
        View row = row(details, 2, "一个长方形");
        String shown = StandInRig.texts(row);
        assertTrue(shown, shown.contains("一个长方形") && shown.contains("学生: 8\n正确答案：12") && shown.contains("未订正"));

        // the revision written in its revise area, handed in
        StandInRig.stroke(row.findViewById(R.id.qt_stu_revise_hw), 20, 5, 80, 12, 160, 18);
        StandInRig.idleUntil("q102 revised", () -> StandInRig.texts(row).contains("已订正"));
        sendsTheRevisionOfQ102(details);
    }

    @Test
    public void theNoteCardsReviseIconOpensTheRevisionOfTheWrongQuestion() throws Exception {
        WorkDetailsActivityV5 details = openDetails();

        // the teacher's note card, opened from its fold: its revise icon opens the revision
        StandInRig.tap(details.findViewById(R.id.fakeMpViewLayout));
        StandInRig.tap(details.findViewById(R.id.realMpView).findViewById(R.id.iv_mp_revise));
        ReviseWorkActivityV4 revise = StandInRig.next(details, ReviseWorkActivityV4.class);
        // the one wrong question, q102, to revise
        TextView num = revise.findViewById(R.id.tv_num);
        StandInRig.idleUntil("the wrong question", () -> "1/1".contentEquals(num.getText())
                && fragment(revise, "ReviseWorkFragmentV4") != null && fragment(revise, "ReviseWorkFragmentV4").getView() != null
                && StandInRig.texts(fragment(revise, "ReviseWorkFragmentV4").getView()).contains("一个长方形长 6 厘米"));
        // its revise area, open to write in
        HandWritingView area = fragment(revise, "ReviseWorkFragmentV4").getView().findViewById(R.id.qt_stu_revise_hw);
        StandInRig.idleUntil("the revise area", () -> area.isShown() && area.getHeight() > 0);
        StandInRig.stroke(area, 20, 5, 80, 12, 160, 18);

        // back in the details q102 is revised, and its revision is handed in as the one in place
        revise.findViewById(R.id.iv_back).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(revise);
        assertTrue(StandInRig.texts(row(details, 2, "一个长方形")).contains("已订正"));
        // and the note card counts it: 订正 1 / 2
        assertEquals("1 / 2", ((TextView) details.findViewById(R.id.fakeReviseView).findViewById(R.id.view_revise_count)).getText().toString());
        // handed in, and reopened from its row: q102 revised, 订正 1 / 2
        sendsTheRevisionOfQ102(details);
        Thread.sleep(1100); // the app's tap guard
        WorkDetailsActivityV5 second = openDetails();
        TextView count = second.findViewById(R.id.fakeReviseView).findViewById(R.id.view_revise_count);
        StandInRig.idleUntil("订正 1 / 2", () -> "1 / 2".contentEquals(count.getText()));
        // q103 revised in place and handed in as a second revision: two questions revised,
        // the first revision kept beside it
        View q103 = row(second, 4, "小明有 20 元");
        StandInRig.stroke(q103.findViewById(R.id.qt_stu_revise_hw), 20, 5, 80, 12, 160, 18);
        StandInRig.idleUntil("q103 revised", () -> StandInRig.texts(q103).contains("已订正"));
        sendsTheRevisionOfQ102(second);
        assertEquals(2, StandInServer.store().work("sw1004").get("haveEmendedNum").getAsInt());

        // reopened, the work shows what was handed in: both revised, with their strokes
        Thread.sleep(1100); // the app's tap guard
        WorkDetailsActivityV5 again = openDetails();
        TextView counted = again.findViewById(R.id.fakeReviseView).findViewById(R.id.view_revise_count);
        StandInRig.idleUntil("订正 2 / 2", () -> "2 / 2".contentEquals(counted.getText()));
        for (String[] q : new String[][]{{"2", "一个长方形"}, {"4", "小明有 20 元"}}) {
            View revised = row(again, Integer.parseInt(q[0]), q[1]);
            assertTrue(StandInRig.texts(revised).contains("已订正"));
            // the stroke written, restored from its hand-in's pack
            String strokes = ((HandWritingView) revised.findViewById(R.id.qt_stu_revise_hw)).getStrokes();
            assertTrue(strokes, strokes.contains("20.0,5.0,0.15;80.0,12.0,0.28;160.0,18.0,0.39"));
        }
    }

    @Test
    public void showsAClassmatesAnswerOnTheBoard() throws Exception {
        WorkDetailsActivityV5 details = openDetails();
        // q103's board button (the work shows boards, and q103's answer is on one) opens the board
        View board = row(details, 4, "小明有 20 元").findViewById(R.id.qt_exhibition_tv);
        assertEquals(View.VISIBLE, board.getVisibility());
        StandInRig.tap(board);
        CorrectShowBoardsListActV4 boards = StandInRig.next(details, CorrectShowBoardsListActV4.class);
        RecyclerView list = boards.findViewById(R.id.rv_content);
        StandInRig.idleUntil("the board", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 3000);
        String shown = StandInRig.texts(list);
        assertTrue(shown, shown.contains("王小红") && shown.contains("优秀回答"));
        // with the classmate's strokes from the board's pack
        StandInRig.idleUntil("the classmate's strokes", () -> list.getChildAt(0).findViewById(R.id.qt_stu_reply_bg_hw).getHeight() > 0);
        assertNotEquals("题目有误，请联系老师", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAttachmentsPageGivesTheTokenOnlyToPagesOfItsServer() {
        String path = StandInServer.baseUrl() + "/index.html#/pages/preview?id=r5001";
        ResourceCenterActivity page = Robolectric.buildActivity(ResourceCenterActivity.class,
                new Intent().putExtra(ResourceCenterActivity.PATH, path)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        ResourceCenterActivity.WebJsInterface bridge = (ResourceCenterActivity.WebJsInterface) shadowOf(web).getJavascriptInterface("zalnerex");
        client.onPageStarted(web, "http://elsewhere.example/index.html#/pages/preview?id=r5001", null);
        assertEquals("", bridge.getToken());
        client.onPageStarted(web, path, null);
        assertTrue(bridge.getToken().startsWith("Bearer "));
    }

    /** The row of the question list that shows text, the list scrolled to position and laid out. */
    private static View row(WorkDetailsActivityV5 details, int position, String text) throws Exception {
        RecyclerView list = details.fragment.getView().findViewById(R.id.rv_content);
        StandInRig.idleUntil("the questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 20000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandInRig.texts(list.getChildAt(i)).contains(text)) row = list.getChildAt(i);
        }
        return row;
    }

    /** The revisions handed in (上交订正): the server keeps the revision of q102 and the pack of its strokes. */
    private static void sendsTheRevisionOfQ102(WorkDetailsActivityV5 details) throws Exception {
        Thread.sleep(1100); // the app's tap guard
        details.findViewById(R.id.ll_upload).performClick();
        JsonObject onServer = StandInServer.store().work("sw1004");
        // the server takes the revision, then its pack, in one request on its own thread
        StandInRig.idleUntil("the revision on the server", () -> onServer.has("_emends") && onServer.has("_emendPackUrl"));
        assertEquals("q102", onServer.getAsJsonArray("_emends").get(0).getAsJsonObject().get("topicId").getAsString());
        for (JsonElement a : onServer.getAsJsonArray("_answers")) {
            JsonObject answer = a.getAsJsonObject();
            if ("q102".equals(answer.get("topicId").getAsString())) assertEquals(3, answer.get("emendState").getAsInt());
        }
        String pack = onServer.get("_emendPackUrl").getAsString();
        assertTrue(StandInServer.store().files.containsKey(pack.substring(pack.lastIndexOf('/') + 1)));
        StandInRig.idleUntil("the details closed", details::isFinishing);
    }

    /** The corrected work sw1004 opened as the work list opens it, once its score shows. */
    private static WorkDetailsActivityV5 openDetails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1004"));
        WorkDetailsActivityV5 details = StandInRig.next(host, WorkDetailsActivityV5.class);
        TextView score = details.findViewById(R.id.stuWorkScore);
        StandInRig.idleUntil("the score", () -> "85".contentEquals(score.getText()));
        return details;
    }
}
