package com.xh.acldstu.module.work.v4.ui.impl;

import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.find;
import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.fragment;
import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.work.v5.ui.impl.SubmitWorkActivityV5;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Self-check: the student writes the subjective q103 of sw1001 and hands in; q103
 * is not judged, so the app offers self-check; the self-check screen shows the answer with the
 * standard one (the written strokes in view) and the student marks it right; the mark is kept on
 * the tablet and, at hand-in, reaches the homework server with the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ProofreadWorkJobTest {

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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as on the tablet's screen (LaunchApp's)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void marksTheWrittenAnswerRightAndHandsItIn() throws Exception {
        DoWorkActivityV4 act = DoWorkActivityV4JobTest.openWork("sw1001");
        View pager = act.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        find(pager, "B").performClick(); // judged right, so not self-checked
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second question", () -> "2/3".equals(num(act)));
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the third question", () -> "3/3".equals(num(act)));
        HandWritingView area = page((ViewGroup) pager, "3. 小明有").findViewById(R.id.qt_hand_writing_hwv);
        write(area);
        // the stroke is seen where it was written, to x ~700 (its curve ends halfway to the last point;
        // not shrunk by the screen's density)
        assertTrue(inkedAt(area, 670));

        // hand-in: q102 undone, handed in anyway; the written q103 is not judged, so self-check
        tap(act.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(act, "HasNoDoWorkTipDialog") != null);
        tap(fragment(act, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("ask again", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        StandInRig.idleUntil("self-check offered", () -> fragment(act, "AfterSubmitDialog") != null);
        tap(fragment(act, "AfterSubmitDialog").getView().findViewById(R.id.confirm));
        ProofreadWorkActivityV4 check = StandInRig.next(act, ProofreadWorkActivityV4.class);
        assertEquals(12, DBUtil.getWorkListService().query("sw1001").getDoWorkType());

        // the questions not judged: q102 (undone) and q103, its answer with the standard one
        StandInRig.idleUntil("the first to check", () -> "1/2".equals(num(check)));
        tap(check.findViewById(R.id.rl_next));
        StandInRig.idleUntil("q103 to check", () -> "2/2".equals(num(check)) && page((ViewGroup) check.findViewById(R.id.vp_content), "3. 小明有") != null);
        View q103 = page((ViewGroup) check.findViewById(R.id.vp_content), "3. 小明有");
        assertTrue(StandInRig.texts(q103).contains("正确答案：20-3×4=8（元）"));
        ViewGroup marks = (ViewGroup) q103.findViewById(R.id.qt_right_answer_tv).getParent(), scene = (ViewGroup) marks.getParent();
        View written = scene.getChildAt(scene.indexOfChild(marks) - 1);
        // the strokes' area is seen, as wide as the area they were written on (not cut beside the marks)
        StandInRig.idleUntil("the strokes' area", () -> written instanceof HandWritingView && ((ViewGroup) written).getChildAt(0).getWidth() == scene.getWidth());
        StandInRig.idleUntil("the strokes in view", () -> inkedAt(written, 670));
        // handed in before marking: the prompt's circles are the questions' own numbers, 2 and 3
        tap(check.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the prompt's circles", () -> fragment(check, "ProofreadWorkTip") != null
                && "2\n3\n".equals(StandInRig.texts(fragment(check, "ProofreadWorkTip").getView().findViewById(R.id.data_list))));
        tap(fragment(check, "ProofreadWorkTip").getView().findViewById(R.id.continue_proofread));
        StandInRig.idleUntil("back on q103", () -> fragment(check, "ProofreadWorkTip") == null && "2/2".equals(num(check)));
        tap(q103.findViewById(R.id.qt_proofread_right_iv));
        assertEquals(1, (int) EmptyDataDaoImpl.readData("sw1001", "q103").get(0).getStuProof());

        // all checked: on to hand-in, and the mark reaches the homework server
        tap(check.findViewById(R.id.tv_submit));
        SubmitWorkActivityV5 submit = StandInRig.next(check, SubmitWorkActivityV5.class);
        tap(submit.findViewById(R.id.tv_upload));
        StandInRig.idleUntil("the hand-in", submit::isFinishing);
        JsonObject q103Result = null;
        for (JsonElement e : StandInServer.store().work("sw1001").getAsJsonArray("_results")) {
            if ("q103".equals(e.getAsJsonObject().get("topicId").getAsString())) q103Result = e.getAsJsonObject();
        }
        assertEquals(1, q103Result.get("selfProof").getAsInt()); // the student's mark; the teacher's proof is still 0
        assertEquals(0, q103Result.get("proof").getAsInt());
    }

    /** Whether the view, drawn as the window draws it (on a canvas of the screen's density), shows ink in column x. */
    static boolean inkedAt(View v, int x) {
        Bitmap shot = StandInRig.drawn(v);
        for (int y = 0; y < shot.getHeight(); y++) {
            int p = shot.getPixel(x, y);
            if (Color.alpha(p) > 0 && Color.blue(p) > Color.red(p) + 40) return true;
        }
        return false;
    }

    public static String num(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_num)).getText().toString();
    }

    public static View page(ViewGroup pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) if (StandInRig.texts(pager.getChildAt(i)).contains(text)) return pager.getChildAt(i);
        return null;
    }

    /** A pen stroke across the handwriting area, from x 20 to 700. */
    static void write(HandWritingView hw) {
        float[] xy = new float[70];
        for (int i = 0; i < 35; i++) {
            xy[i * 2] = 20 + i * 20;
            xy[i * 2 + 1] = 40 + i;
        }
        StandInRig.stroke(hw, xy);
    }
}
