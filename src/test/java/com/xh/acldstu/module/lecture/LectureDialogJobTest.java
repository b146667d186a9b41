package com.xh.acldstu.module.lecture;

import static com.xh.acldstu.StandInRig.tap;
import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvavel.player.PlayerActivity;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkFragmentV4;
import com.xh.acldstu.module.work.v5.ui.impl.SubmitWorkActivityV5;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Lectures while doing a homework: the teacher allows help, so the undone-questions
 * tip of the hand-in offers it; q101 has no lecture, so help shows its explanation; on sw1001's q102 the help button, once confirmed, asks the server
 * for the question's lectures and LectureDialog lists the teacher's one; tapping it plays it in
 * PlayerActivity and the server records it watched; the hand-in sends q102 as helped.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureDialogJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws Exception {
        DBUtil.getForHelpStateService().deleteAll(); // the teacher's help setting would stay for later test classes
        StandInRig.stop();
    }

    @Test
    public void helpOnAQuestionListsItsLectureAndPlaysIt() throws Exception {
        // the teacher 20001 lets the class ask for help (the app fetches it as the work opens)
        StandInServer.store().db.add("helpStates", JsonParser.parseString("[{\"teacherId\":20001,\"forHelp\":1}]"));
        DoWorkActivityV4 act = DoWorkActivityV4JobTest.openWork("sw1001");
        View pager = act.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));

        // hand-in with questions undone: the tip's last row offers help
        tap(act.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(act, "HasNoDoWorkTipDialog") != null);
        RecyclerView lift = fragment(act, "HasNoDoWorkTipDialog").getView().findViewById(R.id.question_index_list);
        lay(lift);
        tap(lift.getChildAt(lift.getChildCount() - 1));

        // q101 has no lecture: its explanation is shown instead
        tap(page(act, "4 × 2").getView().findViewById(R.id.tv_help));
        StandInRig.idleUntil("the confirm", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel)); // "insist on help"
        StandInRig.idleUntil("the explanation", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && StandInRig.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("先算乘法"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // the second question, q102, has the teacher's lecture
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second question", () -> "2/3".contentEquals(((TextView) act.findViewById(R.id.tv_num)).getText()));
        View helpButton = page(act, "一个长方形").getView().findViewById(R.id.tv_help);
        StandInRig.idleUntil("its help button", () -> helpButton.getVisibility() == View.VISIBLE);
        tap(helpButton);
        StandInRig.idleUntil("the confirm", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel)); // "insist on help"

        StandInRig.idleUntil("the lecture dialog", () -> fragment(act, "LectureDialog") != null);
        RecyclerView list = fragment(act, "LectureDialog").getView().findViewById(R.id.recycler_view);
        StandInRig.idleUntil("the lecture list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        lay(list);
        assertTrue(StandInRig.texts(list.getChildAt(0)).contains("长方形面积讲解"));
        tap(list.getChildAt(0).findViewById(R.id.parent));
        PlayerActivity player = StandInRig.next(act, PlayerActivity.class);
        assertEquals(StandInServer.baseUrl() + "/files/lecture-q102.mp4", player.getIntent().getStringExtra("path"));
        JsonObject onServer = StandInServer.store().work("sw1001");
        StandInRig.idleUntil("the lecture watched on the server", () -> onServer.has("_lectureWatched"));
        assertEquals("l102", onServer.getAsJsonArray("_lectureWatched").get(0).getAsJsonObject().get("lectureId").getAsString());
        // it plays to its end: its length shown, the progress moving, then the play icon back; no load error
        ImageView play = player.findViewById(R.id.listening_player_play_iv);
        StandInRig.idleUntil("the lecture's length", () -> "00:02".contentEquals(((TextView) player.findViewById(R.id.end)).getText()));
        StandInRig.idleUntil("the progress moving", () -> ((SeekBar) player.findViewById(R.id.bar)).getProgress() > 0);
        StandInRig.idleUntil("the end of play", () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.ic_play);
        assertFalse(ShadowToast.showedToast("加载异常"));

        // the help asked for q102 reaches the server with the hand-in
        tap(act.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(act, "HasNoDoWorkTipDialog") != null && fragment(act, "HasNoDoWorkTipDialog").isResumed());
        tap(fragment(act, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("ask again", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        SubmitWorkActivityV5 submit = StandInRig.next(act, SubmitWorkActivityV5.class);
        tap(submit.findViewById(R.id.tv_upload));
        StandInRig.idleUntil("the hand-in", submit::isFinishing);
        JsonObject q102 = onServer.getAsJsonArray("_answers").get(1).getAsJsonObject();
        assertEquals("q102", q102.get("topicId").getAsString());
        assertTrue(q102.get("helped").getAsBoolean());
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1200, 3000);
    }

    /** The do-work page showing the given stem. */
    private static Fragment page(DoWorkActivityV4 act, String stem) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoWorkFragmentV4 && f.getView() != null && StandInRig.texts(f.getView()).contains(stem)) return f;
        }
        throw new AssertionError("no page with " + stem);
    }
}
