package com.xh.acldstu.module.answersheet.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.widget.dialogs.AskConfirmAgainDialog;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The answer-sheet work opens on its sheet; the student picks a choice and fills
 * in a blank and hands the sheet in: the server keeps the answers and the work moves on. The
 * corrected sheet then opens on its review page with its score.
 */
@RunWith(RobolectricTestRunner.class)
public class DoSheetWorkActTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.forgetTaps();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        StandInRig.stop();
    }

    @Test
    public void answersHandsInAndReviewsTheSheet() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoSheetWorkAct act = openSheet(host);
        RecyclerView list = act.findViewById(R.id.sheetList);
        assertTrue(StandInRig.texts(list).contains("一、选择题")); // the part's heading, numbered once
        assertEquals("1", ((android.widget.TextView) act.findViewById(com.xh.acldlib.R.id.tv_num)).getText().toString());

        // choice 1: A; further down, blank 2: 0.75
        tap(act.findViewById(com.xh.acldlib.R.id.iv_a));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandInRig.idleUntil("the blank", () -> edit(list) != null);
        edit(list).setText("0.75");
        tap(act.findViewById(R.id.submit));
        StandInRig.idleUntil("the hand-in prompt", () -> prompt(act) != null);
        // the hand-in list numbers the questions 1 and 2 under their parts
        String listed = StandInRig.texts(prompt(act));
        assertTrue(listed, listed.contains("一、选择题\n1\n") && listed.contains("二、填空题\n2\n"));
        tap(prompt(act).findViewById(R.id.confirm));
        JsonObject onServer = StandInServer.store().work("sw1005");
        StandInRig.idleUntil("the hand-in", () -> onServer.get("schedule").getAsInt() == 2);

        java.util.Map<Integer, String> answers = new java.util.HashMap<>();
        for (com.google.gson.JsonElement a : onServer.getAsJsonArray("_answers")) {
            answers.put(a.getAsJsonObject().get("topicNo").getAsInt(), a.getAsJsonObject().get("stuAnswer").getAsString());
        }
        assertEquals("{1=A, 2=0.75}", answers.toString());
        StandInRig.idleUntil("the work handed in on the tablet", () -> DBUtil.getWorkListService().query("sw1005").getDoWorkType() == 15);
        StandInRig.idleUntil("the wait view", () -> act.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                && act.findViewById(R.id.tools).getVisibility() == View.GONE);

        // the corrected sheet opens on its review page, with the score and the marks (after the
        // student's pause: the app drops a work's opening within a second of a tap)
        Thread.sleep(1100);
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1010"));
        ReviewSheetAct review = StandInRig.next(host, ReviewSheetAct.class);
        RecyclerView sheet = review.findViewById(R.id.list);
        StandInRig.idleUntil("the marked sheet", () -> sheet.getAdapter() != null && sheet.getChildCount() > 1);
        String shown = StandInRig.texts(review.getWindow().getDecorView());
        assertTrue(shown, shown.contains("数学 答题卡 单元练习（已批改）") && shown.contains("(总分20分)"));
        assertEquals("10", StandInRig.texts(review.findViewById(R.id.tv_mp_score)).trim());
        assertEquals("[lib_ic_right_red, lib_ic_error_red]", marks(sheet).toString());
    }

    /**
     * On a sheet the app corrects itself, a handwritten blank that has a reference answer but is left
     * empty is read once at hand-in (nothing to read) and the sheet is handed in.
     */
    @Test
    public void handsInAnAutoCorrectedSheetWithTheWriteInLeftBlank() throws Exception {
        JsonObject onServer = StandInServer.store().work("sw1005");
        onServer.addProperty("correctionAuto", 1);
        onServer.getAsJsonObject("_sheet").getAsJsonArray("scanTopics").get(1).getAsJsonObject()
                .addProperty("systemType", 5); // blank 2 (answer 0.75) is written by hand
        DoSheetWorkAct act = openSheet(Robolectric.buildActivity(Activity.class).setup().get());

        tap(act.findViewById(com.xh.acldlib.R.id.iv_a)); // choice 1: A; blank 2 left empty
        tap(act.findViewById(R.id.submit));
        StandInRig.idleUntil("the hand-in prompt", () -> prompt(act) != null);
        tap(prompt(act).findViewById(R.id.confirm));
        StandInRig.idleUntil("the ask-again prompt", () -> ShadowDialog.getLatestDialog() instanceof AskConfirmAgainDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok)); // one question left blank: hand in all the same
        StandInRig.idleUntil("the hand-in", () -> onServer.get("schedule").getAsInt() == 2);
    }

    /** A reading of a written blank that finds nothing keeps the answer the blank already holds. */
    @Test
    public void anEmptyReadingKeepsTheBlanksText() throws Exception {
        DoSheetWorkAct act = openSheet(Robolectric.buildActivity(Activity.class).setup().get());
        com.xh.acldlib.sheet.bean.SheetQuestionBean blank = null;
        for (com.xh.acldlib.sheet.SheetWorkData d : com.xh.acldlib.sheet.SheetHelper.INSTANCE.getWorkDataSet(act.findViewById(R.id.sheetList))) {
            if (d.getQuestionType() == com.xh.acldlib.sheet.bean.SheetQuestionType.COMPLETION_KEYBOARD) blank = (com.xh.acldlib.sheet.bean.SheetQuestionBean) d;
        }
        blank.setText("0.75");
        boolean[] went = {false};
        new DoJobOcrResult2(act, blank.getId(), () -> { went[0] = true; return kotlin.Unit.INSTANCE; }).invoke("");
        assertEquals("0.75", blank.getText());
        assertTrue(went[0] && act.getQuestionIds().contains(blank.getId()));
    }

    /** Opens sw1005 from host's work list, as a tap on its row does, and waits for its sheet. */
    private static DoSheetWorkAct openSheet(Activity host) throws Exception {
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1005"));
        DoSheetWorkAct act = StandInRig.next(host, DoSheetWorkAct.class);
        RecyclerView list = act.findViewById(R.id.sheetList);
        StandInRig.idleUntil("the sheet", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && act.findViewById(com.xh.acldlib.R.id.iv_a) != null);
        return act;
    }

    /** The marks (right, wrong) on the sheet's rows, each row made and bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    private static java.util.List<String> marks(RecyclerView rv) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            collectMarks(h.itemView, out);
        }
        return out;
    }

    private static void collectMarks(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == com.xh.acldlib.R.id.iv_judge_result && ((android.widget.ImageView) v).getDrawable() != null) {
            int res = org.robolectric.Shadows.shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
            out.add(v.getResources().getResourceEntryName(res));
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectMarks(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View prompt(DoSheetWorkAct act) {
        for (androidx.fragment.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.xh.acldstu.widget.dialogs.HasNoDoSheetWorkTipDialog && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
