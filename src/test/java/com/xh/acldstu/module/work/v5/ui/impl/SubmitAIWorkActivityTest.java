package com.xh.acldstu.module.work.v5.ui.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.other.ui.AIWorkDetailAct;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.photoplus.PhotoPlus;
import com.xh.standin.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 10: AI homework. Opening the AI work opens the camera; the photographed paper (here an image
 * file the test writes, as the camera hands it over) is uploaded and handed in for the AI work; the
 * server keeps the photo and corrects the work; opened again, the work shows its AI correction page.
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
    public void handsInThePhotoAndThenShowsTheAiCorrection() throws Exception {
        WorkList work = StandInRig.saveWork("sw1008");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "paper-1.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);

        // opening the AI work (not yet corrected) opens the multi-photo camera; its "next" hands the
        // photographed pages to the listener the app gave it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, work);
        StandInRig.idleUntil("the camera", () -> {
            Intent i = shadowOf(host).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().endsWith("PPCameraXMultipleActivity");
        });
        PhotoPlus.ppConfig().getListener().onRecognizeCutComplete(new ArrayList<>(), Collections.singletonList(photo.getAbsolutePath()));
        SubmitAIWorkActivity act = StandInRig.next(host, SubmitAIWorkActivity.class);
        StandInRig.idleUntil("the hand-in", act::isFinishing);

        JsonObject onServer = StandInServer.store().work("sw1008");
        assertEquals(6, onServer.get("schedule").getAsInt());
        JsonObject image = onServer.getAsJsonArray("_images").get(0).getAsJsonObject();
        assertEquals("sw1008_0", image.get("image_id").getAsString());
        String url = image.get("url").getAsString();
        assertArrayEquals(bytes, StandInServer.store().files.get(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals(4, DBUtil.getWorkListService().query("sw1008").getSchedule());

        // opened again from a list, the corrected AI work shows its correction page
        new WorkHomePresenter(host).downloadContentOrJump(host, DBUtil.getWorkListService().query("sw1008"));
        AIWorkDetailAct detail = StandInRig.next(host, AIWorkDetailAct.class);
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals(base + "/#/correct?id=sw1008", shadowOf(web).getLastLoadedUrl());
    }
}
