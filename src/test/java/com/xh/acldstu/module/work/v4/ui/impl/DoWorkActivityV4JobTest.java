package com.xh.acldstu.module.work.v4.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.core.drawable.HWArcDrawable;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.StrokeTools;
import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;
import com.pribelio.widget.question.db.HandwritingDaoImpl;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.v5.ui.impl.SubmitWorkActivityV5;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Doing a homework. The new work sw1001 opened as the app does; a choice answered
 * and the next question shown, the answer kept in the app's answers store (nothing is sent while
 * doing); the preview lists the questions with the student's answers; the hand-in tap, past the
 * undone-questions prompts, leads to the hand-in screen (the answered choice is judged, so nothing is left to self-check).
 * <p>
 * The shapes are drawn in the pixels of the handwriting library's handles, buttons and edit limits
 * (HWGlobalConfig's static finals) and of the question library's areas, sized by the density when
 * the classes load, once, as on the tablet. Robolectric keeps loaded classes for every test class of
 * a configuration, and another class's screen (its qualifiers, an older screen's density) would
 * leave them at its density, which no test can put back; so this class runs in sandboxes of its own
 * (keyed by a package of its own to instrument, which holds no class), where the do-work screen
 * loads them, as it does on the tablet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xh.acldstu.module.work.v4.ui.impl.own_sandbox")
public class DoWorkActivityV4JobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void answersAChoiceMovesOnPreviewsAndGoesToHandIn() throws Exception {
        DoWorkActivityV4 act = openWork("sw1001");
        View pager = act.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        find(pager, "B").performClick();
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second question", () -> "2/3".equals(((TextView) act.findViewById(R.id.tv_num)).getText().toString()));
        assertEquals("B", HandwritingDaoImpl.readData("sw1001", "q101").get(0).getContent());
        EmptyDataBean answer = EmptyDataDaoImpl.readData("sw1001", "q101").get(0);
        assertTrue(answer.isExistDoing());
        assertEquals(1, (int) answer.getTchProof()); // B is right
        assertFalse(StandInServer.store().work("sw1001").has("_answers"));

        // the preview of all questions, from the question list
        tap(act.findViewById(R.id.tv_num));
        StandInRig.idleUntil("the question list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.help).performClick();
        BrowseWorkActivityV4 browse = StandInRig.next(act, BrowseWorkActivityV4.class);
        RecyclerView rv = browse.findViewById(R.id.rv_content);
        StandInRig.idleUntil("the preview", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertTrue(row(rv, 0).contains("1. 3  + 4 × 2 = ?"));
        assertTrue(row(rv, 0).contains("我的答案：B")); // the student's answer under the stem
        assertTrue(row(rv, 1).contains("我的答案：未答"));
        assertTrue(row(rv, 2).contains("3. 小明有 20 元"));

        // hand-in: two questions undone, handed in anyway
        tap(act.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone tip", () -> fragment(act, "HasNoDoWorkTipDialog") != null);
        tap(fragment(act, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("ask again", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandInRig.texts(ask.getWindow().getDecorView()).contains("还有2道题未作答"));
        tap(ask.findViewById(R.id.dialog_ok));
        SubmitWorkActivityV5 submit = StandInRig.next(act, SubmitWorkActivityV5.class);
        assertEquals("sw1001", submit.getIntent().getStringExtra("KEY_STUDENT_WORK_ID"));
        assertEquals(13, DBUtil.getWorkListService().query("sw1001").getDoWorkType());
        assertTrue(act.isFinishing());
    }

    /**
     * The bar's 移 offers 剪切/复制/区域擦除; on the first question's handwriting a cut
     * area is dragged and saved where it was dragged to, and an area erase removes the stroke.
     */
    @Test
    public void moveToolsCutMoveAndEraseAStroke() throws Exception {
        DoWorkActivityV4 act = openWork("sw1001");
        View pager = act.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the first question", () -> shownHW(ProofreadWorkJobTest.page((ViewGroup) pager, "1. 3")) != null);
        HandWritingView hw = shownHW(ProofreadWorkJobTest.page((ViewGroup) pager, "1. 3"));
        StandInRig.stroke(hw, 40, 20, 80, 30, 120, 40, 160, 50);

        moveTool(act, "剪切");
        StandInRig.stroke(hw, 20, 5, 200, 5, 200, 70); // the area around the stroke
        StandInRig.idleUntil("the cut area offered", hw::isEditable);
        View save = hw.findViewById(R.id.hw_save_iv), area = (View) save.getParent();
        int[] at = new int[2];
        StandInRig.idleUntil("the cut area shown", () -> { area.getLocationInWindow(at); return area.getWidth() > 0; });
        // dragged 100 px right by a finger on the screen (the pager does not take the drag)
        StandInRig.stroke(act.getWindow().getDecorView(), at[0] + 50, at[1] + 40, at[0] + 150, at[1] + 40, at[0] + 150, at[1] + 40);
        save.performClick();
        StandInRig.idleUntil("the stroke moved", () -> Math.abs(StrokeTools.getStrokePathInfo(hw.getStrokes(true)).getPathInfoList().get(0).left - 140) < 1);

        moveTool(act, "区域擦除");
        StandInRig.stroke(hw, 120, 5, 300, 5, 300, 70);
        StandInRig.idleUntil("the stroke erased", () -> !StrokeTools.isStroke(hw.getStrokes(true)));
    }

    /**
     * 形 → 弧形 on the third question: a stroke from the centre gives the radius and an
     * arc whose handle is dragged round; 保存 keeps the arc, and the answer holds it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the arc measured as on the tablet
    public void arcHandleDraggedAndSaved() throws Exception {
        DoWorkActivityV4 act = openWork("sw1001");
        HandWritingView hw = thirdQuestion(act);
        shapeTool(act, "弧形");
        long t = SystemClock.uptimeMillis(); // from the centre out to the radius, the screen drawing as the pen moves
        hw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 60, 0));
        hw.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 160, 60, 0));
        StandInRig.drawn(hw); // the frame drawn as the pen moves measures the arc
        hw.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 160, 60, 0));
        StandInRig.idleUntil("the arc's handle", () -> hw.findViewWithTag("3") != null && hw.findViewWithTag("3").getWidth() > 0);
        View handle = hw.findViewWithTag("3");
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        StandInRig.stroke(act.getWindow().getDecorView(), x, y, x - 8, y + 12, x - 16, y + 22, x - 26, y + 31); // dragged about 60° round
        tap(hw.findViewById(R.id.hw_save_iv));
        StandInRig.idleUntil("the saved arc in the answer", () -> !HandwritingDaoImpl.readData("sw1001", "q103").isEmpty());
        PathInfo arc = StrokeTools.getStrokePathInfo(HandwritingDaoImpl.readData("sw1001", "q103").get(0).getContent()).getPathInfoList().get(0);
        assertEquals(DrawType.ARC2.getCode(), arc.drawType);
        assertEquals(126, HWArcDrawable.obtainSimpleArcPath(arc, 0, 0).sweepAngle, 5); // 10° drawn, its ends dragged 58° apart
    }

    /**
     * A 矩形 whose edit view is left open is in the answer once 上题 is tapped, and
     * another left open when the work is left is in it once the screen is gone.
     */
    @Test
    public void shapesLeftOpenAreSaved() throws Exception {
        DoWorkActivityV4 act = openWork("sw1001");
        HandWritingView hw = thirdQuestion(act);
        shapeTool(act, "矩形");
        StandInRig.stroke(hw, 40, 40, 80, 60, 120, 90);
        StandInRig.idleUntil("the edit view", hw::isGeometryEditable);
        tap(act.findViewById(R.id.iv_pre));
        StandInRig.idleUntil("the rectangle in the answer", () -> shapes() == 1);
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("3/3", () -> "3/3".equals(((TextView) act.findViewById(R.id.tv_num)).getText().toString()));
        shapeTool(act, "矩形");
        StandInRig.stroke(hw, 180, 40, 220, 60, 260, 90);
        StandInRig.idleUntil("the edit view", hw::isGeometryEditable);
        tap(act.findViewById(R.id.iv_back));
        Instrumentation android = InstrumentationRegistry.getInstrumentation(); // Android ends the finished screen
        android.callActivityOnPause(act);
        android.callActivityOnStop(act);
        android.callActivityOnDestroy(act);
        act.getWindowManager().removeViewImmediate(act.getWindow().getDecorView());
        StandInRig.idleUntil("both in the answer", () -> shapes() == 2);
    }

    /**
     * Two strokes on the third question, 移 → 区域擦除 over the first: the answer holds
     * the second alone, once.
     */
    @Test
    public void areaEraseSavedAsSeen() throws Exception {
        DoWorkActivityV4 act = openWork("sw1001");
        HandWritingView hw = thirdQuestion(act);
        StandInRig.stroke(hw, 20, 40, 60, 50, 100, 60);
        StandInRig.stroke(hw, 200, 40, 240, 50, 280, 60);
        moveTool(act, "区域擦除");
        StandInRig.stroke(hw, 10, 20, 140, 20, 140, 100);
        StandInRig.idleUntil("the first erased", () -> StrokeTools.getStrokePathInfo(hw.getStrokes(true)).getPathInfoList().size() == 1);
        assertEquals(1, shapes());
        assertEquals(200, StrokeTools.getStrokePathInfo(HandwritingDaoImpl.readData("sw1001", "q103").get(0).getContent()).getPathInfoList().get(0).left, 5);
    }

    /** The paths of the third question's answer in the app's answers store. */
    private static int shapes() {
        return HandwritingDaoImpl.readData("sw1001", "q103").isEmpty() ? 0
                : StrokeTools.getStrokePathInfo(HandwritingDaoImpl.readData("sw1001", "q103").get(0).getContent()).getPathInfoList().size();
    }

    /** 下题 twice, to the third question, answered by hand. */
    private static HandWritingView thirdQuestion(DoWorkActivityV4 act) throws InterruptedException {
        ViewGroup pager = act.findViewById(R.id.vp_content);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        for (String n : new String[]{"2/3", "3/3"}) {
            tap(act.findViewById(R.id.iv_next));
            StandInRig.idleUntil(n, () -> n.equals(((TextView) act.findViewById(R.id.tv_num)).getText().toString()));
        }
        StandInRig.idleUntil("the third question", () -> ProofreadWorkJobTest.page(pager, "3. 小明") != null);
        return ProofreadWorkJobTest.page(pager, "3. 小明").findViewById(R.id.qt_hand_writing_hwv);
    }

    /** 形 tapped on the bar, then the shape picked from its pop-up. */
    private static void shapeTool(Activity act, String shape) throws InterruptedException {
        tap(act.findViewById(R.id.fl_pv_geometry));
        StandInRig.idleUntil("the shapes", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), shape) != null);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), shape).performClick();
    }

    /** 移 tapped on the bar, then the tool picked from its pop-up, which lists the three. */
    private static void moveTool(Activity act, String tool) throws InterruptedException {
        tap(act.findViewById(R.id.iv_pv_move));
        StandInRig.idleUntil("the move tools", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && StandInRig.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("剪切\n复制\n区域擦除"));
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), tool).performClick();
    }

    private static HandWritingView shownHW(View v) {
        if (v instanceof HandWritingView) return v.isShown() && v.getWidth() > 0 ? (HandWritingView) v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            HandWritingView hw = shownHW(((ViewGroup) v).getChildAt(i));
            if (hw != null) return hw;
        }
        return null;
    }

    /** The work opened from a list as the app does: its pack downloaded, then the do-work screen. */
    public static DoWorkActivityV4 openWork(String id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork(id));
        return StandInRig.next(host, DoWorkActivityV4.class);
    }

    public static Fragment fragment(FragmentActivity a, String name) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getClass().getSimpleName().equals(name)) return f;
        return null;
    }

    @SuppressWarnings("unchecked")
    public static String row(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return StandInRig.texts(h.itemView);
    }

    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
