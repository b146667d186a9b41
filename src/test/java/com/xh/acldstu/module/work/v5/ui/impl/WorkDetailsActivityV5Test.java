package com.xh.acldstu.module.work.v5.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.v4.ui.impl.CorrectShowBoardsListActV4;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: a corrected work (seed sw1004: 85 points, q102 wrong, a comment on q103) opened from a
 * list shows its details with the score and the teacher's comment; the classmates' answers shown
 * on the board for q103 list the classmate's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailsActivityV5Test {

    private Activity host;
    private WorkDetailsActivityV5 details;

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1004"));
        details = StandInRig.next(host, WorkDetailsActivityV5.class);
        TextView score = details.findViewById(R.id.stuWorkScore);
        StandInRig.idleUntil("the score", () -> score.getText().length() > 0);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void showsTheScoreAndTheCommentOfTheCorrection() throws Exception {
        assertEquals("85", ((TextView) details.findViewById(R.id.stuWorkScore)).getText().toString());
        StandInRig.idleUntil("the comment", () -> StandInRig.texts(details.getWindow().getDecorView()).contains("思路正确，单位漏写。"));
    }

    @Test
    public void listsTheClassmatesAnswersOnTheBoard() throws Exception {
        RouteManager.toCorrectShowAnswerListAct(details, "sw1004", "w1004", "q103", 0, 5, false);
        CorrectShowBoardsListActV4 boards = StandInRig.next(details, CorrectShowBoardsListActV4.class);
        StandInRig.idleUntil("the board", () -> StandInRig.texts(boards.getWindow().getDecorView()).contains("王小红"));
        String shown = StandInRig.texts(boards.getWindow().getDecorView());
        assertTrue(shown, shown.contains("优秀回答"));
    }
}
