package com.xh.acldstu.module.work.v5.ui.impl;

import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.find;
import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.fragment;
import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.work.ui.impl.WorkResultAct;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Handing in. The student answers sw1001's choice in the do-work screen and hands
 * in; the hand-in screen lists the kept answer; upload sends the stroke pack to the file server and
 * the answers to the homework server, whose store marks the work handed in; the result summary
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitWorkJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void handsInTheAnswersAndShowsTheResult() throws Exception {
        DoWorkActivityV4 work = DoWorkActivityV4JobTest.openWork("sw1001");
        View pager = work.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        find(pager, "B").performClick();
        tap(work.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(work, "HasNoDoWorkTipDialog") != null);
        tap(fragment(work, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("ask again", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        SubmitWorkActivityV5 act = StandInRig.next(work, SubmitWorkActivityV5.class);

        // the pre-hand-in list shows the answer kept on the tablet
        RecyclerView rv = act.findViewById(R.id.rv_content);
        StandInRig.idleUntil("the list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertTrue(DoWorkActivityV4JobTest.row(rv, 0).contains("我的答案：B"));
        tap(act.findViewById(R.id.tv_upload));
        StandInRig.idleUntil("the hand-in", act::isFinishing);

        // on the server: handed in, with the answers, the results and the uploaded stroke pack
        JsonObject onServer = StandInServer.store().work("sw1001");
        assertEquals(2, onServer.get("schedule").getAsInt());
        JsonObject q101 = onServer.getAsJsonArray("_results").get(0).getAsJsonObject();
        assertEquals("q101", q101.get("topicId").getAsString());
        assertEquals("B", q101.get("result").getAsString());
        assertEquals(1, q101.get("proof").getAsInt());
        assertEquals(3, onServer.getAsJsonArray("_answers").size());
        String pack = onServer.getAsJsonObject("_handIn").get("dataPackUrl").getAsString();
        assertTrue(StandInServer.store().files.containsKey(pack.substring(pack.lastIndexOf('/') + 1)));
        assertEquals(15, DBUtil.getWorkListService().query("sw1001").getDoWorkType());

        // then the result summary
        WorkResultAct result = StandInRig.next(act, WorkResultAct.class);
        StandInRig.idleUntil("the summary", () -> StandInRig.texts(result.getWindow().getDecorView()).contains("上交排名(已交1)"));
        assertTrue(StandInRig.texts(result.getWindow().getDecorView()).contains("数学 第三单元 四则运算练习"));
    }
}
