package com.xh.acldstu.module.errorbook.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils;
import com.xh.acldstu.module.work.bean.SubjectBean;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.standin.server.StandInServer;
import com.xh.standin.server.Store;


import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The error book of a subject, a wrong question's detail (the student's answer and mark under the stem)
 * and its notes, kept on the server and shown on its card when the list reloads;
 * with two wrong questions, the notes chosen on each are kept on that one; one deleted on its page
 * leaves the list's counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        // the rest of the start: the question widget's database
        StandInRig.openQuestionDb();
        // the tablet's error book starts empty (DBUtil keeps the tables of the process's first
        // database, with the rows that earlier tests left)
        DBUtil.getErrorBookQuestionService().deleteAll();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void opensTheErrorBookOfTheSubjectAndAWrongQuestion() throws Exception {
        ErrorQuestionDetailAct detail = openFirst(openList(2));
        TextView num = detail.findViewById(R.id.tv_title_num);
        StandInRig.idleUntil("the wrong question", () -> "1/2".contentEquals(num.getText()));
        StandInRig.idleUntil("its work and text", () -> StandInRig.texts(detail.getWindow().getDecorView()).contains("来自：数学 第二单元 小测验")
                && StandInRig.texts(detail.getWindow().getDecorView()).contains("一个长方形长 6 厘米"));
        // under the stem (the wrong-book scene): the student's answer, its wrong mark and the standard answer,
        // which 隐藏答案 hides and 显示答案 shows again
        View page = detail.getWindow().getDecorView();
        StandInRig.idleUntil("the student's answer and its mark", () -> StandInRig.texts(page).contains("学生: 8")
                && StandInRig.texts(page).contains("正确答案：12"));
        assertEquals(R.mipmap.qt_ic_proofread_wrong_red, Shadows.shadowOf(page.findViewById(R.id.qt_proofread_result_iv).getBackground()).getCreatedFromResId());
        StandInRig.tap(detail.findViewById(R.id.switchAnswerText));
        StandInRig.idleUntil("the answer hidden", () -> !StandInRig.texts(page).contains("正确答案：12") && StandInRig.texts(page).contains("学生: 8"));
        StandInRig.tap(detail.findViewById(R.id.switchAnswerText));
        StandInRig.idleUntil("the answer shown again", () -> StandInRig.texts(page).contains("正确答案：12"));
        // a heart on the question: kept when the student leaves, and sent to the server
        detail.findViewById(R.id.heartImg).performClick();
        detail.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        JsonObject eb1 = StandInServer.store().db.getAsJsonArray("errorBook").get(0).getAsJsonObject();
        StandInRig.idleUntil("the notes kept", () -> ErrorBookDbUtils.getErrorBookDataById("eb1").getTagSet().contains(3)
                && ErrorBookDbUtils.getErrorBookDataById("eb1").getUploadState() != 4);
        sent(detail, eb1, "[1,3]");
        // the list again, from the server: the card shows the heart
        RecyclerView list = openList(2).findViewById(R.id.errorBookRecycler);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.heartImg).getVisibility());
    }

    @Test
    public void aQuestionDeletedOnItsPageLeavesTheCounts() throws Exception {
        ErrorBookListAct book = openList(2);
        ErrorQuestionDetailAct detail = openFirst(book);
        TextView num = detail.findViewById(R.id.tv_title_num);
        StandInRig.idleUntil("the wrong question", () -> "1/2".contentEquals(num.getText()));
        // 更多 → 删除, then back on the list: one card, counted in the title and the drawer
        StandInRig.tap(detail.findViewById(R.id.ivMore));
        StandInRig.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteText));
        StandInRig.idleUntil("the question deleted", () -> "1/1".contentEquals(num.getText()));
        detail.onBackPressed();
        Shadows.shadowOf(book).receiveResult(detail.getIntent(), Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
        RecyclerView list = book.findViewById(R.id.errorBookRecycler), drawer = book.findViewById(R.id.leftErrorBookCatalog);
        StandInRig.tap(book.findViewById(R.id.iv_open_drawer));
        StandInRig.idleUntil("the counts of one question", () -> {
            drawer.measure(0, 0);
            drawer.layout(0, 0, 480, 1000);
            return list.getAdapter().getItemCount() == 2 && "1".contentEquals(((TextView) book.findViewById(R.id.wrongBookCount)).getText())
                    && StandInRig.texts(drawer).equals("全部\n1\n填空题\n1\n");
        });
    }

    @Test
    public void eachQuestionKeepsTheNotesChosenOnIt() throws Exception {
        // the seed's second wrong question of the subject, collected earlier, without notes
        Store st = StandInServer.store();
        JsonObject eb2 = st.db.getAsJsonArray("errorBook").get(1).getAsJsonObject();

        ErrorQuestionDetailAct detail = openFirst(openList(2));
        TextView num = detail.findViewById(R.id.tv_title_num);
        StandInRig.idleUntil("the first wrong question", () -> "1/2".contentEquals(num.getText())
                && StandInRig.texts(detail.getWindow().getDecorView()).contains("来自：数学 第二单元 小测验"));
        // a heart on the first, then the next question, which shows its own notes, gets a tag
        StandInRig.tap(detail.findViewById(R.id.heartImg));
        StandInRig.tap(detail.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second wrong question", () -> "2/2".contentEquals(num.getText())
                && StandInRig.texts(detail.getWindow().getDecorView()).contains("把 3/4 化成小数"));
        assertFalse(detail.findViewById(R.id.heartImg).isSelected());
        StandInRig.tap(detail.findViewById(R.id.tagImg));
        detail.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        JsonObject eb1 = st.db.getAsJsonArray("errorBook").get(0).getAsJsonObject();
        sent(detail, eb1, "[1,3]");
        sent(detail, eb2, "[2]");
    }

    /** A wrong question kept on the tablet without notes of its own still opens. */
    @Test
    public void aQuestionKeptWithoutLabelsOpens() throws Exception {
        ErrorBookListAct book = openList(2);
        com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion eb1 = ErrorBookDbUtils.getErrorBookDataById("eb1");
        eb1.setTopicLabels(null);
        ErrorBookDbUtils.saveErrorBookQuestion(eb1);
        ErrorQuestionDetailAct detail = openFirst(book);
        View page = detail.getWindow().getDecorView();
        StandInRig.idleUntil("the student's answer", () -> StandInRig.texts(page).contains("学生: 8"));
    }

    /** An old entry whose part holds a plain link to its corrected picture keeps the link when its files come down. */
    @Test
    public void anOldEntryKeepsThePlainLinkOfItsPart() throws Exception {
        String link = StandInServer.baseUrl() + "/files/errorbook-question.png";
        com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion old = new com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion();
        old.setWrongQuestionId("eb9");
        old.setChildJson("[{\"questionId\":\"q9\",\"correctedUrl\":\"" + link + "\"}]");
        java.util.List<?>[] done = new java.util.List<?>[1];
        com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils.INSTANCE.initDownloadUrl(true, java.util.Collections.singletonList(old),
                new com.xh.acldlib.http.RequestCallback<java.util.List<com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion>>() {
                    @Override
                    protected void onSuccess(java.util.List<com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion> t) {
                        done[0] = t;
                    }
                });
        StandInRig.idleUntil("the files", () -> done[0] != null);
        old.setChildJson(com.xh.acldstu.module.work.utils.DataUtils.readString(old.getChildJson()));
        assertEquals(link, old.getChildQuestion().get(0).getCorrectedUrl());
    }

    /** A second load of a question's page builds its questions afresh, without the first load's. */
    @Test
    public void aSecondLoadShowsTheQuestionOnce() throws Exception {
        ErrorQuestionDetailAct detail = openFirst(openList(2));
        StandInRig.idleUntil("the student's answer", () -> StandInRig.texts(detail.getWindow().getDecorView()).contains("学生: 8"));
        com.xh.acldstu.module.errorbook.presenter.impl.ErrorQuestionFraPresenter p = presenterOf(pageOf(detail, "eb1"));
        assertEquals(1, p.getMQtQuestions().size());
        p.loadData();
        StandInRig.idleUntil("the second load", () -> !p.isRequesting());
        assertEquals(1, p.getMQtQuestions().size());
    }

    /** A question whose download the app's end cut short (state 3 left saved) opens on the next run. */
    @Test
    public void aQuestionLeftDownloadingByAnEndedRunOpens() throws Exception {
        ErrorBookListAct book = openList(2);
        com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion eb1 = ErrorBookDbUtils.getErrorBookDataById("eb1");
        eb1.setDownLoadState(3);
        ErrorBookDbUtils.saveErrorBookQuestion(eb1);
        ErrorQuestionDetailAct detail = openFirst(book);
        StandInRig.idleUntil("the student's answer", () -> StandInRig.texts(detail.getWindow().getDecorView()).contains("学生: 8"));
    }

    /** An old entry whose file fails to come down (offline) offers 加载失败, and loads on its tap once online. */
    @Test
    public void anOldEntryWhoseFileFailedLoadsAgain() throws Exception {
        ErrorBookListAct book = openList(2);
        com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion eb1 = ErrorBookDbUtils.getErrorBookDataById("eb1");
        eb1.setCorrectReviseUrl("{\"url\":\"" + StandInServer.baseUrl() + "/files/errorbook-question.png\"}");
        ErrorBookDbUtils.saveErrorBookQuestion(eb1);
        com.xh.acldstu.module.XhStuApplication.setOffline(true);
        ErrorQuestionDetailAct detail = openFirst(book);
        View fail = pageOf(detail, "eb1").getView().findViewById(R.id.tvLoadFail);
        StandInRig.idleUntil("the failed load", () -> fail.getVisibility() == View.VISIBLE);
        com.xh.acldstu.module.XhStuApplication.setOffline(false);
        StandInRig.tap(fail);
        StandInRig.idleUntil("the student's answer", () -> StandInRig.texts(detail.getWindow().getDecorView()).contains("学生: 8"));
    }

    /** Questions fetched to be kept (not shown), with no files to come down, are kept on the tablet. */
    @Test
    public void fetchedQuestionsWithoutFilesAreKept() throws Exception {
        JsonObject eb1 = StandInServer.store().db.getAsJsonArray("errorBook").get(0).getAsJsonObject();
        com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean data = new com.google.gson.Gson().fromJson(
                "{\"questions\":[" + eb1 + "]}", com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean.class);
        com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils.INSTANCE.dealErrorBookListData(false, data, null);
        StandInRig.idleUntil("the question kept", () -> ErrorBookDbUtils.getErrorBookDataById("eb1") != null);
    }

    /** The page of a wrong question in the detail. */
    private static ErrorQuestionFragment pageOf(ErrorQuestionDetailAct detail, String wrongQuestionId) throws Exception {
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorQuestionFragment && wrongQuestionId.equals(presenterOf((ErrorQuestionFragment) f).getCurrWrongQuestionId())) {
                return (ErrorQuestionFragment) f;
            }
        }
        throw new AssertionError("no page of " + wrongQuestionId);
    }

    private static com.xh.acldstu.module.errorbook.presenter.impl.ErrorQuestionFraPresenter presenterOf(ErrorQuestionFragment page) throws Exception {
        java.lang.reflect.Field f = com.xh.xhcore.common.base.XhBaseFragment.class.getDeclaredField("presenter");
        f.setAccessible(true);
        return (com.xh.acldstu.module.errorbook.presenter.impl.ErrorQuestionFraPresenter) f.get(page);
    }

    /** The subject's error book, listing its questions. */
    private static ErrorBookListAct openList(int questions) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra(SubjectDetailsActivity.class.getName(), new SubjectBean(2, "数学", 90.5, 3, -1, 0, 5));
        SubjectDetailsActivity subject = Robolectric.buildActivity(SubjectDetailsActivity.class, in).setup().get();
        StandInRig.forgetTaps();
        subject.findViewById(R.id.errorBook).performClick();
        ErrorBookListAct book = StandInRig.next(subject, ErrorBookListAct.class);
        RecyclerView list = book.findViewById(R.id.errorBookRecycler);
        StandInRig.idleUntil("the error book list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == questions + 1);
        assertEquals(String.valueOf(questions), ((TextView) book.findViewById(R.id.wrongBookCount)).getText().toString()); // its questions (and the footer)
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return book;
    }

    /** The detail of the list's first question. */
    private static ErrorQuestionDetailAct openFirst(ErrorBookListAct book) throws Exception {
        StandInRig.forgetTaps();
        ((RecyclerView) book.findViewById(R.id.errorBookRecycler)).getChildAt(0).performClick();
        return StandInRig.next(book, ErrorQuestionDetailAct.class);
    }

    /**
     * Waits for the notes of a question on the server: the save and the upload of the questions
     * waiting run on separate threads of the app's pool, and what one leave did not send goes up on
     * the next.
     */
    private static void sent(ErrorQuestionDetailAct detail, JsonObject wrong, String tags) throws Exception {
        BooleanSupplier has = () -> tags.equals(String.valueOf(wrong.get("tagList")));
        for (int leave = 0; leave < 10 && !has.getAsBoolean(); leave++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(1000);
            if (!has.getAsBoolean()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
            }
        }
        StandInRig.idleUntil("the notes on the server", has);
    }
}
