package com.xh.acldstu.module.work.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.xh.acldlib.image.ReviewImageAct;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.ui.impl.PaperLookWorkActivity;
import com.xh.acldstu.module.homework.ui.impl.ShowQuestionImgNewActivity;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.standin.server.StandInServer;
import com.zalnerex.open.msg.SendMessageToXH;
import com.zalnerex.open.msg.XHImageObject;
import com.zalnerex.open.msg.XHMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Viewing a question's picture full screen, reporting a faulty question and viewing the amended
 * one, and sending a question to the classroom responder app.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPictureReportAndResponderTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void picturesOpenFullScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] png = png();
        // a stem picture given inline: the second tap opens it full screen
        String inline = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        RouteManager.showQuestionImgAct(host, inline);
        // The queue was drained just before, so an empty peek proves the first call started
        // nothing; only the second call with the same data opens the viewer.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        RouteManager.showQuestionImgAct(host, inline);
        // open builds the viewer from its own intent and idles, so the picture is decoded before
        // the drawable is checked.
        ShowQuestionImgNewActivity big = (ShowQuestionImgNewActivity) open(ShowQuestionImgNewActivity.class);
        assertFalse(big.isFinishing());
        assertNotNull(((ImageView) big.findViewById(R.id.activity_show_question_img_content_iv)).getDrawable());

        // pictures in files: the carousel opens at the tapped one
        File f1 = write("p1.png", png), f2 = write("p2.png", png);
        // Index 1 picks the second of the two paths: the pager must hold both pages and sit on
        // that one.
        ReviewImageAct.Companion.toReviewImage(host, 1, Arrays.asList(f1.getPath(), f2.getPath()));
        Activity carousel = open(ReviewImageAct.class);
        ViewPager pager = carousel.findViewById(R.id.mtvPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aFaultyQuestionIsReportedAndTheAmendedOneShown() {
        // the amended question, as a work screen opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteManager.toReviewQuestionAct(host, "q102", "sw1001", true, false, "修改后的题目");
        ReviewQuestionAct review = (ReviewQuestionAct) open(ReviewQuestionAct.class);
        RecyclerView list = review.findViewById(R.id.rvList);
        // The list is filled from a server answer, so the test polls until the adapter exists with
        // exactly one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("修改后的题目", ((TextView) review.findViewById(R.id.tvTitle)).getText().toString());

        // a question that still fails after it was fetched again is reported once to the server
        BadQuestionUpdate update = new BadQuestionUpdate(review);
        // A one-element array lets the anonymous callback set a flag the test can read afterwards.
        boolean[] updated = {false};
        BadQuestionUpdate.AbstractCallback callback = new BadQuestionUpdate.AbstractCallback() {
            @Override
            protected void onUpdateData() {
                updated[0] = true;
            }
        };
        // The first failure is awaited through onUpdateData; the repeated failure for the same
        // question below is the one expected to leave a report on the server.
        update.updateBadQuestion("sw1001", "q101", new IllegalStateException("bad stem"), callback);
        waitFor(() -> updated[0]);
        update.updateBadQuestion("sw1001", "q101", new IllegalStateException("bad stem"), callback);
        waitFor(() -> StandInServer.store().db.has("errorReports"));
        // Only the first stored report is read: it must name q101 with reason type "8" as the
        // server stored it.
        JsonElement report = StandInServer.store().db.getAsJsonArray("errorReports").get(0);
        assertEquals("q101", report.getAsJsonObject().get("questionId").getAsString());
        assertEquals("8", report.getAsJsonObject().get("errorReasonType").getAsString());
    }

    @Test
    public void aQuestionGoesToTheResponderApp() {
        PackageInfo responder = new PackageInfo();
        responder.packageName = "com.xh.arespunc";
        // Installing this package with version code 191 in the shadow package manager makes the
        // responder visible to the work screen.
        responder.setLongVersionCode(191);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(responder);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteManager.toPaperLookWork(host, "w1006", "sw1006");
        PaperLookWorkActivity work = (PaperLookWorkActivity) open(PaperLookWorkActivity.class);

        // the platform messaging cannot deliver it, so the responder gets it by its share intent
        SendMessageToXH.Req req = new SendMessageToXH.Req();
        req.message = new XHMediaMessage();
        XHImageObject image = new XHImageObject();
        // A JSON list of one picture with its path and size; the same string must come back
        // unchanged as the share intent's content extra.
        image.imagePath = "[{\"path\":\"/sdcard/q101.png\",\"width\":10,\"height\":10}]";
        req.message.mediaObject = image;
        work.request(req);
        // The share goes to an action, not to a class of this app, so the intent is matched by
        // action.
        Intent share = open("com.xh.arespunc.share");
        assertEquals("IMAGE", share.getStringExtra("shareType"));
        assertEquals(image.imagePath, share.getStringExtra("content"));
        assertEquals("com.xh.acldstu", share.getStringExtra("fromApp"));
    }

    private static Activity open(Class<? extends Activity> expected) {
        // Matches by component class name; any other intents queued ahead of it are taken from the
        // queue and dropped.
        Intent intent = nextStarted(i -> i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName()));
        Activity a = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return a;
    }

    private static Intent open(String action) {
        return nextStarted(i -> action.equals(i.getAction()));
    }

    private static Intent nextStarted(java.util.function.Predicate<Intent> wanted) {
        // Idling first runs posted work, so starts it triggers are already queued.
        idle();
        Intent intent;
        do {
            // getNextStartedActivity removes each intent it returns, so the loop ends on a match
            // or on an empty queue, and an empty queue fails the assertion below.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !wanted.test(intent));
        assertNotNull("the screen was not started", intent);
        return intent;
    }

    private static byte[] png() {
        // A 40 by 30 bitmap of one opaque colour, compressed as PNG at quality 100, gives real
        // image bytes for the inline data address and the files.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File write(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // try-with-resources closes the stream, so the bytes are written before the carousel reads
        // the file.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    private static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the server's answers arrived, at most 10 s. */
    private static void waitFor(BooleanSupplier done) {
        // Deadline ten seconds ahead; each round idles, then sleeps 10 ms so background threads
        // can deliver answers.
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting it go on without having waited.
                throw new AssertionError(e);
            }
        }
        // A last idle runs callbacks posted by the final answer; if the condition still fails, the
        // test fails with "no answer arrived".
        idle();
        assertTrue("no answer arrived", done.getAsBoolean());
    }
}
