package com.xh.acldstu.module.work.v5.ui.impl;

import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.find;
import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.fragment;
import static com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkJobTest.num;
import static com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkJobTest.page;
import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.ui.impl.WorkResultAct;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest;
import com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkActivityV4;
import com.xh.photoplus.PhotoPlus;
import com.xh.standin.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Handing in with a photo answer: the student answers sw1001's q103 with a photo, self-checks it
 * (the photo shown as the answer) and hands in; the photo is uploaded to the file server, the handed-in q103 names the uploaded
 * file's URL, and the work is handed in on the homework server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAnswerHandInJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
        // The transfer database is opened here and forgotten in tearDown after the rig stops, so
        // the two calls stay paired.
        StandInRig.openTransferDb();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
        StandInRig.forgetTransferDb();
    }

    @Test
    public void uploadsThePhotoAnswerAtHandIn() throws Exception {
        DoWorkActivityV4 act = DoWorkActivityV4JobTest.openWork("sw1001");
        View pager = act.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        // Choosing B makes q101 judged right, so only q102 and q103 reach self-check; that is why
        // the counter later reads 1/2 and then 2/2.
        find(pager, "B").performClick();
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second question", () -> "2/3".equals(num(act)));
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("q3", () -> "3/3".equals(num(act)));
        // The counter can read 3/3 before q103's page is bound, so the photo switch is awaited on
        // its own.
        StandInRig.idleUntil("the photo switch", () -> pager.findViewById(R.id.qt_photo_tv) != null);
        tap(pager.findViewById(R.id.qt_photo_tv));
        StandInRig.idleUntil("the photo control", () -> find(pager, "拍照") != null);
        tap(find(pager, "拍照"));
        // A 40×30 PNG is written as the photo; its exact bytes are compared with what the file
        // server received at the end.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer-q103.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The listener is read only after the tap on 拍照, and calling onComplete with the file's
        // path takes the place of a real shot.
        PhotoPlus.ppConfig().getListener().onComplete(photo.getAbsolutePath(), null); // the camera's shot
        // The × control appears only once the photo is shown as the answer, which marks it as
        // accepted.
        StandInRig.idleUntil("the shown photo", () -> find(pager, "×") != null);

        // hand-in: q102 undone, handed in anyway; the photo answer is not judged, so self-check
        tap(act.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(act, "HasNoDoWorkTipDialog") != null);
        tap(fragment(act, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("ask again", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        StandInRig.idleUntil("self-check offered", () -> fragment(act, "AfterSubmitDialog") != null);
        tap(fragment(act, "AfterSubmitDialog").getView().findViewById(R.id.confirm));
        ProofreadWorkActivityV4 check = StandInRig.next(act, ProofreadWorkActivityV4.class);
        StandInRig.idleUntil("the first to check", () -> "1/2".equals(num(check)));
        tap(check.findViewById(R.id.rl_next));
        StandInRig.idleUntil("q103 to check", () -> "2/2".equals(num(check)) && q103(check) != null);
        assertFalse(StandInRig.texts(q103(check)).contains("未答")); // the student's photo is shown as the answer
        // Marking q103 right is what lets the next tap on tv_submit move on to the submit screen
        // instead of stopping at the self-check prompt.
        tap(q103(check).findViewById(R.id.qt_proofread_right_iv));
        tap(check.findViewById(R.id.tv_submit));
        SubmitWorkActivityV5 submit = StandInRig.next(check, SubmitWorkActivityV5.class);
        tap(submit.findViewById(R.id.tv_upload));
        StandInRig.idleUntil("the hand-in", submit::isFinishing);

        // on the server: handed in, q103's answer names the uploaded photo, whose bytes arrived
        JsonObject onServer = StandInServer.store().work("sw1001");
        // Schedule 2 is the server's mark that the work was handed in.
        assertEquals(2, onServer.get("schedule").getAsInt());
        JsonObject q103 = null;
        for (JsonElement e : onServer.getAsJsonArray("_results")) {
            if ("q103".equals(e.getAsJsonObject().get("topicId").getAsString())) q103 = e.getAsJsonObject();
        }
        assertNotNull(onServer.toString(), q103);
        String url = q103.getAsJsonArray("photoStuReply").get(0).getAsJsonObject().get("photoUrl").getAsString();
        // The URL must sit under the store's /files/ path: for a URL of base + "/files/abc.png",
        // the substring up to the last slash is base + "/files/", and "abc.png" is the key into
        // the store's files.
        assertEquals(q103.toString(), StandInServer.store().base + "/files/", url.substring(0, url.lastIndexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), StandInServer.store().files.get(url.substring(url.lastIndexOf('/') + 1)));
        // The submit screen then opens the result summary, so a missing WorkResultAct fails the
        // test as well.
        StandInRig.next(submit, WorkResultAct.class); // then the result summary
    }

    /**
     * This returns null while q103's page is not yet in the pager, which is why it is called
     * inside idleUntil.
     */
    static View q103(Activity a) {
        return page(a.findViewById(R.id.vp_content), "3. 小明有");
    }
}
