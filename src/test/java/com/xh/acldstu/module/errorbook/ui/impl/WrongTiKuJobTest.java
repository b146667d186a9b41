package com.xh.acldstu.module.errorbook.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.homework.ui.impl.ReviewOldQuestionActivity;
import com.xh.acldstu.module.homework.ui.impl.WrongTiKuActivity;
import com.xh.acldstu.widget.AbiSlideMenu;
import com.xh.acldstu.widget.QuestionAndAnswerDialog;
import com.xh.acldstu.module.work.WorkJobs;
import com.xh.acldstu.module.work.bean.SubjectBean;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.standin.server.StandInServer;
import com.xh.standin.server.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The historical wrong-question bank of a subject, and a question the teacher replaced. */
@RunWith(RobolectricTestRunner.class)
public class WrongTiKuJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
        // the teacher replaced the wrongly answered q103 of sw1004 by an amended q105
        Store st = StandInServer.store();
        // deepCopy gives the amended question its own tree, so renaming it to q105 leaves the
        // stored q103 unchanged.
        JsonObject amended = st.question("q103").deepCopy();
        amended.addProperty("questionId", "q105");
        st.db.getAsJsonArray("questions").add(amended);
        JsonObject replaced = new JsonObject();
        replaced.addProperty("questionId", "q103");
        replaced.addProperty("newQuestionId", "q105");
        replaced.addProperty("workId", "w1004");
        // JsonObject.add replaces any existing topicCorrect member, so the array ends up holding
        // only the one record added next.
        st.db.add("topicCorrect", new com.google.gson.JsonArray());
        st.db.getAsJsonArray("topicCorrect").add(replaced);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the rig after each test lets the next setUp seed a fresh store.
        StandInRig.stop();
    }

    @Test
    public void showsTheWrongQuestionsOfTheCorrectedWorksAndAReplacedOne() throws Exception {
        WrongTiKuActivity bank = openBank();
        TextView count = bank.findViewById(R.id.bookListCount);
        // the two wrong questions of the corrected work sw1004, and the notice of the replaced one
        StandInRig.idleUntil("the wrong questions", () -> "2".contentEquals(count.getText()) && ShadowDialog.getLatestDialog() != null
                && WorkJobs.texts(bank.findViewById(R.id.recyclerMainView)).endsWith("没有更多数据\n|")
                && WorkJobs.texts(bank.findViewById(R.id.fragment_tiku_rv)).contains("正确答案：20-3×4=8（元）\n"));
        // the side menu lists the corrected work under its month, and its end once nothing more loads
        String menu = WorkJobs.texts(bank.findViewById(R.id.recyclerMainView));
        // The failure message is the whole menu text, so a mismatch shows exactly what was
        // rendered.
        assertTrue(menu, menu.contains("数学 第二单元 小测验") && menu.endsWith("没有更多数据\n|"));
        // the rows show their questions' standard answers (each answer file the server sends names its
        // question), but for q102: the unfinished sw1001 asks it too, which keeps its answer closed
        String rows = WorkJobs.texts(bank.findViewById(R.id.fragment_tiku_rv));
        // The negative check confirms the closed answer really stays hidden, not merely that the
        // open one appears.
        assertTrue(rows, rows.contains("正确答案：20-3×4=8（元）\n") && !rows.contains("正确答案：12\n"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(StandInRig.texts(tip.getWindow().getDecorView()).contains("部分题目内容或答案已纠正"));
        // Clicking the notice's first clickable span, found depth-first in the dialog, opens the
        // review screen. There, one item matches the single topicCorrect record seeded in setUp.
        span(tip.getWindow().getDecorView()).onClick(tip.getWindow().getDecorView());
        ReviewOldQuestionActivity old = StandInRig.next(bank, ReviewOldQuestionActivity.class);
        RecyclerView replaced = old.findViewById(R.id.data_list);
        StandInRig.idleUntil("the replaced question", () -> replaced.getAdapter().getItemCount() == 1);

        // the first wrong question sent to the responder: its dialog shows the question
        RecyclerView questions = bank.findViewById(R.id.fragment_tiku_rv);
        // The rows are polled again here, since their views may bind after the texts checked above
        // were read.
        StandInRig.idleUntil("the wrong questions' rows", () -> !WorkJobs.rows(questions).isEmpty());
        tap(WorkJobs.rows(questions).get(0).findViewById(R.id.tiwen));
        Dialog responder = ShadowDialog.getLatestDialog();
        assertTrue(responder instanceof QuestionAndAnswerDialog);
        RecyclerView shown = responder.findViewById(R.id.rlvList);
        StandInRig.idleUntil("the question in the dialog", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
    }

    @Test
    public void afterClearingTheMenuChoosesAWorkByItsBox() throws Exception {
        WrongTiKuActivity bank = openBank();
        RecyclerView menu = bank.findViewById(R.id.recyclerMainView);
        RecyclerView questions = bank.findViewById(R.id.fragment_tiku_rv);
        // Both conditions are required: the menu row must be on screen for box to find it, and the
        // questions must be loaded before the menu is opened.
        StandInRig.idleUntil("the menu's work", () -> box(menu) != null && WorkJobs.texts(questions).contains("正确答案：20-3×4=8（元）\n"));
        AbiSlideMenu slide = bank.findViewById(R.id.slidemenu);
        TextView chosen = bank.findViewById(R.id.submitSum);
        tap(bank.findViewById(R.id.slideButton));
        StandInRig.idleUntil("the open menu", slide::isShowMenu);
        tap(bank.findViewById(R.id.iv_iconDelete));
        // Waiting for no pending adapter updates ensures the box found next belongs to the
        // rebound, unchecked row, not a stale view.
        StandInRig.idleUntil("the cleared menu", () -> "(0)".contentEquals(chosen.getText())
                && !menu.hasPendingAdapterUpdates() && !((CheckBox) box(menu)).isChecked());
        // the box of the work's row on screen (made before the menu's first bind)
        tap(box(menu));
        // One tap on a cleared menu should take the chosen count from (0) to (1).
        assertEquals("(1)", chosen.getText().toString());
        // The submit button's id comes from the library module's R, not the app's.
        tap(bank.findViewById(com.xh.acldlib.R.id.submit));
        TextView count = bank.findViewById(R.id.bookListCount);
        // After submitting, the header reads one work, and the count stays at its two wrong
        // questions.
        StandInRig.idleUntil("the chosen work's questions", () -> "2".contentEquals(count.getText())
                && "1份作业".contentEquals(((TextView) bank.findViewById(R.id.bookListName)).getText())
                && WorkJobs.texts(questions).contains("正确答案：20-3×4=8（元）\n"));
    }

    /** The math details' 错题历史, opened as the student taps it. */
    private static WrongTiKuActivity openBank() throws Exception {
        // The subject bean is put under the details activity's class name as its extra key.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra(SubjectDetailsActivity.class.getName(), new SubjectBean(2, "数学", 90.5, 3, -1, 0, 5));
        SubjectDetailsActivity subject = Robolectric.buildActivity(SubjectDetailsActivity.class, in).setup().get();
        StandInRig.forgetTaps();
        // performClick fires the entry's listener directly, as the student's tap would.
        subject.findViewById(R.id.tvWrongHistory).performClick();
        return StandInRig.next(subject, WrongTiKuActivity.class);
    }

    /** The box of the row of 数学 第二单元 小测验 that the menu shows. */
    private static View box(RecyclerView menu) {
        // Only attached children are scanned, so the result is null while the row is off screen or
        // not yet bound. The callers' waits treat null as not ready.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_workName);
            // The name must match exactly; a row whose name only contains the text is skipped.
            if (name != null && "数学 第二单元 小测验".contentEquals(name.getText())) return row.findViewById(R.id.cb_leftWork);
        }
        return null;
    }

    /**
     * The search is depth-first and checks a view's own text before its children. For a TextView
     * whose text carries two clickable spans, spans[0] is returned. Null means no span anywhere in
     * the tree.
     */
    private static ClickableSpan span(View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
            if (spans.length > 0) return spans[0];
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ClickableSpan c = span(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}
