package com.xh.acldstu.module.work.v4.ui.impl;

import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.find;
import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.fragment;
import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.ui.impl.WorkResultAct;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A no-proofread work (proofreadState set): handed in from the do-work screen with
 * a written answer that is not judged, it skips self-check and the hand-in list; the waiting screen
 * uploads it without a self score (the teacher scores it), the server's store marks it handed in,
 * and the screen waits for the teacher.
 * Opened again from the list, the handed-in work shows its result summary. One whose hand-in
 * failed opens, from the list, on the waiting screen, which hands it in again.
 */
@RunWith(RobolectricTestRunner.class)
public class NoProofreadWaitJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
        StandInServer.store().work("sw1001").addProperty("proofreadState", 1);
        StandInServer.store().work("sw1001").addProperty("publishAnswer", 2); // the answers stay closed
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void handsInWaitsForTheTeacherThenShowsTheResult() throws Exception {
        DoWorkActivityV4 work = DoWorkActivityV4JobTest.openWork("sw1001");
        View pager = work.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        find(pager, "B").performClick();
        tap(work.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second question", () -> "2/3".equals(ProofreadWorkJobTest.num(work)));
        tap(work.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the third question", () -> "3/3".equals(ProofreadWorkJobTest.num(work)));
        ProofreadWorkJobTest.write(ProofreadWorkJobTest.page((ViewGroup) pager, "3. 小明有").findViewById(R.id.qt_hand_writing_hwv));
        tap(work.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(work, "HasNoDoWorkTipDialog") != null);
        tap(fragment(work, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("ask again", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        NoProofreadWaitActV4 wait = StandInRig.next(work, NoProofreadWaitActV4.class);
        assertTrue(work.isFinishing());

        waitHandedIn(wait);
        JsonObject handIn = StandInServer.store().work("sw1001").getAsJsonObject("_handIn");
        assertEquals(1, handIn.get("scoreForm").getAsInt()); // no self score: q103 waits for the teacher
        assertFalse(handIn.has("selfScore"));
        assertEquals("B", StandInServer.store().work("sw1001").getAsJsonArray("_results").get(0).getAsJsonObject().get("result").getAsString());

        // opened again from the list: the result summary
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, DBUtil.getWorkListService().query("sw1001"));
        WorkResultAct result = StandInRig.next(host, WorkResultAct.class);
        StandInRig.idleUntil("the summary", () -> StandInRig.texts(result.getWindow().getDecorView()).contains("数学 第三单元 四则运算练习"));
    }

    @Test
    public void aFailedHandInOpensFromTheListOnTheWaitingScreenAndIsHandedIn() throws Exception {
        StandInServer.store().work("sw1001").addProperty("doWorkType", 14); // the hand-in failed
        StandInServer.store().work("sw1001").addProperty("schedule", 1);
        NoProofreadWaitActV4 wait = StandInRig.next(open(), NoProofreadWaitActV4.class);
        waitHandedIn(wait);
    }

    private static Activity open() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1001"));
        return host;
    }

    /** The waiting screen hands the work in and waits for the teacher; the server's store has it handed in. */
    private static void waitHandedIn(NoProofreadWaitActV4 wait) throws InterruptedException {
        View screen = wait.getWindow().getDecorView();
        StandInRig.idleUntil("handed in", () -> StandInRig.texts(screen).contains("作业上交成功，请等待老师批改"));
        assertTrue(StandInRig.texts(screen).contains("数学 第三单元 四则运算练习"));
        assertEquals(View.GONE, wait.findViewById(R.id.tv_upload_work).getVisibility());
        JsonObject onServer = StandInServer.store().work("sw1001");
        assertEquals(2, onServer.get("schedule").getAsInt());
        assertEquals(15, onServer.get("doWorkType").getAsInt());
        assertEquals(15, DBUtil.getWorkListService().query("sw1001").getDoWorkType());
    }
}
