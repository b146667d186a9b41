package com.xh.acldstu.module.homework.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvavel.player.PlayerActivity;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.v5.ui.impl.WorkDetailsActivityV5;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the corrected work's details the play icon of the teacher's note card opens
 * the lecture list (PlayAndCorrectActivity), which shows the question whose lecture the student must
 * watch with its play button; that button fetches the lecture and plays it in PlayerActivity, and the
 * server records it as watched.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAndCorrectActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        // the rest of the start (WelcomePresenter): the question widget's database
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void playsTheLectureOfTheWrongQuestionAndTheServerKeepsItWatched() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1004"));
        WorkDetailsActivityV5 details = StandInRig.next(host, WorkDetailsActivityV5.class);
        TextView score = details.findViewById(R.id.stuWorkScore);
        StandInRig.idleUntil("the details", () -> "85".contentEquals(score.getText()));

        // the teacher's note card, opened from its fold: its play icon opens the lectures
        View fold = details.findViewById(R.id.fakeMpViewLayout);
        assertEquals(View.VISIBLE, fold.getVisibility());
        StandInRig.tap(fold);
        StandInRig.tap(details.findViewById(R.id.realMpView).findViewById(R.id.iv_mp_play));
        PlayAndCorrectActivity play = StandInRig.next(details, PlayAndCorrectActivity.class);
        RecyclerView list = play.findViewById(R.id.recycler_view);
        StandInRig.idleUntil("the lecture list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 3000);
        String row = StandInRig.texts(list.getChildAt(0));
        // the question (the list reads no answers, so it claims none: the student answered 8)
        assertTrue(row, row.contains("一个长方形长 6 厘米") && !row.contains("未答"));

        View playMask = list.getChildAt(0).findViewById(R.id.iv_mask_play); // the play button on the question's mask
        assertEquals(View.VISIBLE, playMask.getVisibility());
        StandInRig.tap(playMask);
        PlayerActivity player = StandInRig.next(play, PlayerActivity.class);
        assertEquals(StandInServer.baseUrl() + "/files/lecture-q102.mp4", player.getIntent().getStringExtra("path"));
        assertEquals("sw1004_l102", player.getIntent().getStringExtra("play_lecture_key"));
        JsonObject onServer = StandInServer.store().work("sw1004");
        StandInRig.idleUntil("the lecture watched on the server", () -> onServer.has("_lectureWatched"));
        assertEquals("l102", onServer.getAsJsonArray("_lectureWatched").get(0).getAsJsonObject().get("lectureId").getAsString());
    }
}
