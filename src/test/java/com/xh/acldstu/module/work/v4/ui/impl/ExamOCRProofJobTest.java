package com.xh.acldstu.module.work.v4.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.ui.impl.ExamJobTest;
import com.xh.acldstu.module.work.ui.impl.SubmitExamWaitAct;
import com.xh.acldstu.widget.dialogs.AskConfirmAgainDialog;
import com.xh.acldstu.widget.dialogs.HasNoDoWorkTipDialog;
import com.xh.photoplus.PhotoPlus;
import com.xh.standin.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The OCR check of an AI-marked exam: the essay q303 of exam sw1007 (AI marking
 * on, OCR self-proof on) is answered with a photo and handed in; the hand-in screen's service
 * uploads the photo and opens DoWorkOCRProofAct with the answer; the stand-in recognises nothing,
 * so the screen says so (it edits recognised words only: with none there is nothing to type), the
 * student confirms, and the hand-in goes on with the answer's image and its (empty) proofed text
 * in aiScoreDTOList on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamOCRProofJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
        StandInRig.openTransferDb();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
        StandInRig.forgetTransferDb();
    }

    @Test
    public void checksTheRecognisedAnswerBeforeTheHandIn() throws Exception {
        JsonObject onServer = aiExam();
        SubmitExamWaitAct wait = handInWithAPhoto(open());

        // the OCR check: the answer's recognised text, here nothing recognised; the student confirms
        DoWorkOCRProofAct proof = check(wait);
        assertTrue(StandInRig.texts(proof.getWindow().getDecorView()).contains("未识别到有效内容，请认真答题"));
        tap(proof.findViewById(R.id.tv_submit));
        assertTrue(proof.isFinishing());
        shadowOf(wait).receiveResult(proof.getIntent(), shadowOf(proof).getResultCode(), null);
        StandInRig.idleUntil("the hand-in", () -> StandInRig.texts(wait.getWindow().getDecorView()).contains("交卷成功"));

        // the server has the exam with the AI list: the essay's uploaded photo and its proofed text
        assertEquals(15, onServer.get("doWorkType").getAsInt());
        assertEquals(2, onServer.get("schedule").getAsInt());
        JsonObject ai = onServer.getAsJsonObject("_handIn").getAsJsonArray("aiScoreDTOList").get(0).getAsJsonObject();
        assertEquals("q303", ai.get("topicId").getAsString());
        String url = ai.getAsJsonObject("aiScoreOrc").get("photoUrl").getAsString();
        assertTrue(url, StandInServer.store().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals("", ai.getAsJsonObject("aiScoreOrc").get("ocrResultText").getAsString());
    }

    /**
     * 重拍 on the check closes it and the hand-in screen under it, which opens the exam
     * again; a new photo, 上交 and the check confirmed, the exam is handed in.
     */
    @Test
    public void retakesThePhotoAndHandsInAgain() throws Exception {
        JsonObject onServer = aiExam();
        SubmitExamWaitAct wait = handInWithAPhoto(open());
        DoWorkOCRProofAct proof = check(wait);
        tap(proof.findViewById(R.id.iv_retake_pic));
        // the check closes with nothing opened over the hand-in screen: on top again, it gets the result
        assertTrue(proof.isFinishing());
        assertNull(shadowOf(proof).peekNextStartedActivity());
        shadowOf(wait).receiveResult(proof.getIntent(), shadowOf(proof).getResultCode(), null);
        assertTrue(wait.isFinishing()); // and closes: no stale hand-in screen under the exam
        SubmitExamWaitAct second = handInWithAPhoto(StandInRig.next(wait, DoWorkActivityV4.class));
        proof = check(second);
        tap(proof.findViewById(R.id.tv_submit));
        shadowOf(second).receiveResult(proof.getIntent(), shadowOf(proof).getResultCode(), null);
        StandInRig.idleUntil("the hand-in", () -> StandInRig.texts(second.getWindow().getDecorView()).contains("交卷成功"));
        assertEquals(2, onServer.get("schedule").getAsInt());
    }

    /** The exam sw1007 going on, AI-marked, its essay q303 proofed by the student after the OCR. */
    private static JsonObject aiExam() {
        JsonObject onServer = ExamJobTest.examGoingOn();
        onServer.addProperty("openAi", 1); // AI marking, in a work of the AI generation
        onServer.addProperty("workVersion", 19);
        onServer.addProperty("_aiState", true); // the server has the student proof the OCR
        StandInServer.store().question("q303").addProperty("questionUserType", 505); // an essay the AI marks
        return onServer;
    }

    private static DoWorkActivityV4 open() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1007"));
        return StandInRig.next(host, DoWorkActivityV4.class);
    }

    /** The essay answered with a photo, the exam handed in with questions left undone. */
    private static SubmitExamWaitAct handInWithAPhoto(DoWorkActivityV4 exam) throws Exception {
        View pager = exam.findViewById(R.id.vp_content);
        TextView num = exam.findViewById(R.id.tv_num);
        StandInRig.idleUntil("the questions", () -> StandInRig.texts(pager).contains("She ____ to school every day."));
        tap(exam.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second question", () -> "2/3".equals(num.getText().toString()));
        tap(exam.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the essay", () -> "3/3".equals(num.getText().toString()) && pager.findViewById(R.id.qt_photo_tv) != null);

        // the essay is answered with a photo (the camera's shot comes back through PhotoPlus's listener)
        tap(pager.findViewById(R.id.qt_photo_tv));
        StandInRig.idleUntil("the photo control", () -> find(pager, "拍照") != null);
        tap(find(pager, "拍照"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "essay-q303.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoPlus.ppConfig().getListener().onComplete(photo.getAbsolutePath(), null);
        StandInRig.idleUntil("the kept photo", () -> find(pager, "×") != null);

        // hand in with questions left undone
        tap(exam.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone questions", () -> DoWorkActivityV4JobTest.fragment(exam, "HasNoDoWorkTipDialog") != null);
        tap(DoWorkActivityV4JobTest.fragment(exam, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("the ask-again prompt", () -> ShadowDialog.getLatestDialog() instanceof AskConfirmAgainDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        return StandInRig.next(exam, SubmitExamWaitAct.class);
    }

    /** The OCR check the hand-in opens, with the answer's photo and its text shown. */
    private static DoWorkOCRProofAct check(SubmitExamWaitAct wait) throws Exception {
        DoWorkOCRProofAct proof = StandInRig.next(wait, DoWorkOCRProofAct.class);
        View confirm = proof.findViewById(R.id.tv_submit);
        ImageView answer = proof.findViewById(R.id.iv_stu_answer);
        StandInRig.idleUntil("the answer's photo and its text", () -> answer.getDrawable() != null && confirm.isEnabled());
        return proof;
    }
}
