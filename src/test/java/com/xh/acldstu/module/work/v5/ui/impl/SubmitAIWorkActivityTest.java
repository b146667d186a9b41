package com.xh.acldstu.module.work.v5.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.other.ui.AIWorkDetailAct;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.photoplus.camerax.ui.PPCameraXMultipleActivity;
import com.xh.photoplus.ui.PPRecognizeCutActivity6;
import com.xh.photoplus.widget.IMGView6;
import com.xh.standin.server.StandInServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * AI homework. Opening the AI work opens the camera; each page shot goes to the cut page,
 * where it is framed, and back to the camera's pages; "next" hands the two pages on, they are
 * uploaded and handed in for the AI work; the server keeps both and corrects the work; opened again,
 * the work shows its AI correction page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitAIWorkActivityTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void handsInTwoShotPagesAndThenShowsTheAiCorrection() throws Exception {
        WorkList work = StandInRig.saveWork("sw1008");

        // opening the AI work (not yet corrected) opens the camera, in its single-question mode
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, work);
        Intent[] opened = new Intent[1];
        StandInRig.idleUntil("the camera", () -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null
                && opened[0].getComponent().getClassName().equals(PPCameraXMultipleActivity.class.getName()));
        ActivityController<PPCameraXMultipleActivity> cameraScreen = Robolectric.buildActivity(PPCameraXMultipleActivity.class, opened[0]).setup();
        PPCameraXMultipleActivity camera = cameraScreen.get();
        // each page: shot, framed in the cut page (which covers the camera), and back in the camera's pages
        for (int page = 1; page <= 2; page++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the camera's preview a moment before the shot
            StandInRig.tap(camera.findViewById(com.xh.photoplus.R.id.takePicIv));
            ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
            StandInRig.idleUntil("the cut page", () -> (started[0] = shadowOf(camera).getNextStartedActivityForResult()) != null
                    && started[0].intent.getComponent().getClassName().equals(PPRecognizeCutActivity6.class.getName()));
            cameraScreen.pause().stop();
            PPRecognizeCutActivity6 cut = Robolectric.buildActivity(PPRecognizeCutActivity6.class, started[0].intent).setup().get();
            IMGView6 framing = cut.findViewById(com.xh.photoplus.R.id.editIMG);
            StandInRig.idleUntil("the page's frame", () -> !framing.getRecognizeList().isEmpty());
            StandInRig.tap(cut.findViewById(com.xh.photoplus.R.id.iv_complete));
            StandInRig.idleUntil("the framed page", cut::isFinishing);
            cameraScreen.restart();
            shadowOf(camera).receiveResult(started[0].intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
            cameraScreen.resume();
            TextView count = camera.findViewById(com.xh.photoplus.R.id.tv_count);
            String pages = String.valueOf(page);
            StandInRig.idleUntil("the page counted", () -> pages.contentEquals(count.getText()));
        }
        StandInRig.tap(camera.findViewById(com.xh.photoplus.R.id.tv_next));

        // the pages are uploaded and handed in for the AI work: the server keeps both and corrects it
        SubmitAIWorkActivity act = StandInRig.next(host, SubmitAIWorkActivity.class);
        StandInRig.idleUntil("the hand-in", act::isFinishing);
        JsonObject onServer = StandInServer.store().work("sw1008");
        assertEquals(6, onServer.get("schedule").getAsInt());
        JsonArray images = onServer.getAsJsonArray("_images");
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            JsonObject image = images.get(i).getAsJsonObject();
            assertEquals("sw1008_" + i, image.get("image_id").getAsString());
            String url = image.get("url").getAsString();
            assertTrue(StandInServer.store().files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        }
        assertEquals(4, DBUtil.getWorkListService().query("sw1008").getSchedule());

        // opened again from a list, the corrected AI work shows its correction page
        new WorkHomePresenter(host).downloadContentOrJump(host, DBUtil.getWorkListService().query("sw1008"));
        AIWorkDetailAct detail = StandInRig.next(host, AIWorkDetailAct.class);
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals(base + "/#/correct?id=sw1008", shadowOf(web).getLastLoadedUrl());
    }
}
