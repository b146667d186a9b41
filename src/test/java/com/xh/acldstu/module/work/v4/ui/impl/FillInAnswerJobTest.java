package com.xh.acldstu.module.work.v4.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.fragment;
import static com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkJobTest.num;
import static com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;
import com.pribelio.widget.question.db.HandwritingDaoImpl;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.v5.ui.impl.SubmitWorkActivityV5;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Fill-in: the student types 12 into the keyboard blank of sw1001's q102 (the
 * tablet's keyboard set by the work's keyboard settings); the answer is kept as he types, judged
 * right when he moves on, and at hand-in the homework server has 12 for q102.
 */
@RunWith(RobolectricTestRunner.class)
public class FillInAnswerJobTest {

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
    public void typesTheBlankKeepsItJudgesItAndHandsItIn() throws Exception {
        DoWorkActivityV4 act = DoWorkActivityV4JobTest.openWork("sw1001");
        EditText blank = editText(toTheFillIn(act));

        // the tablet's keyboard opens on the blank with the work's settings and types 12
        EditorInfo info = new EditorInfo();
        blank.requestFocus();
        blank.onCreateInputConnection(info).commitText("12", 1);
        assertEquals(0, info.extras.getInt("KeyboardTypeLevel")); // keyboard not locked: the first one may be switched
        assertEquals("12", HandwritingDaoImpl.readData("sw1001", "q102").get(0).getContent());
        assertTrue(EmptyDataDaoImpl.readData("sw1001", "q102").get(0).isExistDoing());
        assertFalse(StandInServer.store().work("sw1001").has("_answers")); // nothing sent while doing

        // moving on judges it right
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the third question", () -> "3/3".equals(num(act)));
        EmptyDataBean answer = EmptyDataDaoImpl.readData("sw1001", "q102").get(0);
        assertEquals(1, (int) answer.getTchProof());

        // hand-in: q101 and q103 undone, handed in anyway; the server keeps 12 for q102
        tap(act.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(act, "HasNoDoWorkTipDialog") != null);
        tap(fragment(act, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("ask again", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        SubmitWorkActivityV5 submit = StandInRig.next(act, SubmitWorkActivityV5.class);
        tap(submit.findViewById(R.id.tv_upload));
        StandInRig.idleUntil("the hand-in", submit::isFinishing);
        JsonObject q102 = null;
        for (JsonElement e : StandInServer.store().work("sw1001").getAsJsonArray("_results")) {
            if ("q102".equals(e.getAsJsonObject().get("topicId").getAsString())) q102 = e.getAsJsonObject();
        }
        assertEquals("12", q102.get("result").getAsString());
        assertEquals(1, q102.get("proof").getAsInt());
    }

    /** With no help-state row for the teacher, case matters: "Apples" for the key "apples" is judged wrong. */
    @Test
    public void typesTheKeyInAnotherCaseAndItIsJudgedWrong() throws Exception {
        StandInServer.store().question("q102").getAsJsonArray("answerFiles").get(0).getAsJsonObject().addProperty("answerContent", "apples");
        DoWorkActivityV4 act = DoWorkActivityV4JobTest.openWork("sw1001");
        EditText blank = editText(toTheFillIn(act));
        blank.requestFocus();
        blank.onCreateInputConnection(new EditorInfo()).commitText("Apples", 1);
        assertEquals("Apples", HandwritingDaoImpl.readData("sw1001", "q102").get(0).getContent());

        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the third question", () -> "3/3".equals(num(act)));
        assertEquals(2, (int) EmptyDataDaoImpl.readData("sw1001", "q102").get(0).getTchProof());
    }

    /** A fill-in whose first and third blanks are handwritten and whose second is typed opens with its two pads. */
    @Test
    public void opensAFillInWithATypedBlankBetweenTwoHandwrittenOnes() throws Exception {
        JsonArray files = StandInServer.store().question("q102").getAsJsonArray("answerFiles");
        files.get(0).getAsJsonObject().addProperty("inputType", 3);
        for (int i = 1; i <= 2; i++) {
            JsonObject blank = files.get(0).getAsJsonObject().deepCopy();
            blank.addProperty("index", i);
            blank.addProperty("inputType", i == 1 ? 2 : 3);
            files.add(blank);
        }
        DoWorkActivityV4 act = DoWorkActivityV4JobTest.openWork("sw1001");
        assertEquals(2, pads(toTheFillIn(act)));
    }

    /** From the first question (a choice), 下题 to the fill-in, q102 (2/3); its page. */
    private static View toTheFillIn(DoWorkActivityV4 act) throws Exception {
        ViewGroup pager = act.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the fill-in", () -> "2/3".equals(num(act)) && page(pager, "2. 一个长方形") != null);
        return page(pager, "2. 一个长方形");
    }

    static int pads(View v) {
        int n = v instanceof HandWritingView && v.getId() == R.id.qt_hand_writing_hwv ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += pads(((ViewGroup) v).getChildAt(i));
        return n;
    }

    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText t = editText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
