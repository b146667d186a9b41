package com.xh.acldstu.module.work;

import static com.xh.acldstu.module.work.WorkJobs.copies;
import static com.xh.acldstu.module.work.WorkJobs.list;
import static com.xh.acldstu.module.work.WorkJobs.rows;
import static com.xh.acldstu.StandInRig.tap;
import static com.xh.acldstu.module.work.WorkJobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.widget.linechart.ChartWidget;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.ui.impl.LookSearchQuestionActivity;
import com.xh.acldstu.module.homework.ui.impl.SearchActivity;
import com.xh.acldstu.module.minefragment.ui.impl.SettingAct;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.other.ui.impl.WelcomeActivity;
import com.xh.acldstu.module.work.adapter.WorkListAdapter;
import com.xh.acldstu.module.work.adapter.WorkListMoreAdapter;
import com.xh.acldstu.module.work.ui.impl.MoreWorkListAct;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkJobTest;
import com.xh.acldstu.module.work.v5.ui.impl.WorkDetailsActivityV5;
import com.xh.standin.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The work tab's three lists (focus, new, newly corrected) with their "more"
 * lists, the works of one subject, and the search for works and questions.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkListsJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void workTabListsMoreListsSubjectWorksAndSearch() throws Exception {
        // more than five works in each section: redone works (focus), new works, newly corrected (and
        // the seed's two AI-corrected essays)
        copies("sw1002", 6, "redo", 1, "schedule", 2);
        copies("sw1001", 2);
        copies("sw1004", 2); // with the seed's corrected sw1004, sw1009, sw1010 and exam sw1011
        // without the seed's coming exam, which the focus section would list too
        StandInServer.store().works().remove(StandInServer.store().work("sw1007"));

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        StandInRig.idleUntil("the home lists", () -> "8".equals(text(main, R.id.tvCorrectWorkCount)));
        assertEquals("6", text(main, R.id.tvFocusOnWorkCount));
        assertEquals("7", text(main, R.id.tvNewWorkCount));
        assertEquals("21", text(main, R.id.tvTotalNumber));
        assertEquals(5, rows(main.findViewById(R.id.rvNewWork)).size());
        assertTrue(texts(main.findViewById(R.id.rvFocusOn)).contains("语文 第五课 词语与写话 5"));
        assertTrue(texts(main.findViewById(R.id.rvCorrectWork)).contains("数学 第二单元 小测验 1\n3题\n第 2 题单位要写清楚，请订正。"));
        assertUncovered(main, main.findViewById(R.id.txt_title));

        String[] titles = {"重点关注", "新作业", "新批作业"};
        String[] lastRows = {"语文 第五课 词语与写话 6", "语文 纸质作业 古诗默写", "数学 上学期 期末复习（往期）"};
        int[] more = {R.id.llFocusOnMore, R.id.llNewWorkMore, R.id.llCorrectWorkMore};
        String[] counts = {"6", "7", "8"};
        for (int k = 0; k < 3; k++) {
            tap(main.findViewById(more[k]));
            MoreWorkListAct all = StandInRig.next(main, MoreWorkListAct.class);
            RecyclerView rv = list(all.findViewById(R.id.srvList));
            String last = lastRows[k];
            StandInRig.idleUntil("the whole list", () -> texts(rv).contains(last));
            assertEquals(titles[k], text(all, R.id.tvTitle));
            assertEquals(counts[k], text(all, R.id.tvWorkCount));
        }

        // subjects tab: the math card opens the works of math only
        SubjectDetailsActivity subject = mathDetails(main, "数 学\n79.4");
        RecyclerView works = list(subject.findViewById(R.id.srvSubject));
        StandInRig.idleUntil("the subject's works", () -> texts(works).contains("数学 上学期 期末复习（往期）"));
        assertTrue(texts(works).contains("数学 第三单元 四则运算练习 2"));
        assertFalse(texts(works).contains("语文"));
        // its score trend: the homework chart, drawn from the corrected works
        StandInRig.idleUntil("the trend", () -> rows(works).get(0).findViewById(R.id.mChartWidget).getVisibility() == View.VISIBLE);
        // on the screen it shows whole, axes and all: its frame holds its height, and it spans the screen its x scale assumes
        StandInRig.idleUntil("the trend on the screen", () -> works.getChildCount() > 0 && works.getChildAt(0).findViewById(R.id.mChartWidget).getHeight() > 0);
        View chart = works.getChildAt(0).findViewById(R.id.mChartWidget);
        assertEquals(((View) chart.getParent()).getHeight(), chart.getHeight());
        assertEquals(subject.getWindow().getDecorView().getWidth(), chart.getWidth());

        // search from the work tab: works by name, then questions of corrected works by their text
        tap(main.findViewById(R.id.tv_main_tab_work));
        tap(main.findViewById(R.id.llv_search));
        SearchActivity search = StandInRig.next(main, SearchActivity.class);
        RecyclerView found = search.findViewById(R.id.result_list);
        ((EditText) search.findViewById(R.id.search_content)).setText("四则运算");
        tap(search.findViewById(R.id.bt_search));
        StandInRig.idleUntil("the works found", () -> texts(found).contains("四则运算练习 2"));
        assertEquals(4, rows(found).size()); // a header and three works
        assertUncovered(search, search.findViewById(R.id.search_content));
        // a search that finds nothing says so
        ((EditText) search.findViewById(R.id.search_content)).setText("无此作业");
        tap(search.findViewById(R.id.bt_search));
        View nothing = search.findViewById(R.id.empty_view);
        StandInRig.idleUntil("nothing found", nothing::isShown);
        assertEquals("没有搜索到相关内容\n", StandInRig.texts(nothing));
        tap(search.findViewById(R.id.search_question));
        ((EditText) search.findViewById(R.id.search_content)).setText("长方形");
        tap(search.findViewById(R.id.bt_search));
        StandInRig.idleUntil("the questions found", () -> texts(found).contains("来自作业:数学 第二单元 小测验 2"));
        rows(found).get(2).performClick(); // after the header and the seed's quiz, its first copy
        LookSearchQuestionActivity look = StandInRig.next(search, LookSearchQuestionActivity.class);
        RecyclerView question = look.findViewById(R.id.question_list);
        // the question's number and type, its text and the work it came from
        StandInRig.idleUntil("the question", () -> texts(question).matches(
                "(?s)([^\\n]*\\n){0,2}2\\. 一个长方形长 6 厘米，宽 2 厘米，面积是____平方厘米。.*来自作业:数学 第二单元 小测验 1.*"));
    }

    /**
     * A corrected work's details lay out at the new version's page density; back on the
     * work tab, its rows and the screens opened after keep the app's density.
     */
    @Test
    public void theWorkTabKeepsTheAppsDensityAfterACorrectedWorksDetails() throws Exception {
        MainAct main = StandInRig.next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainAct.class);
        RecyclerView corrected = main.findViewById(R.id.rvCorrectWork);
        View[] quiz = new View[1];
        StandInRig.idleUntil("the corrected works", () -> (quiz[0] = ProofreadWorkJobTest.page(corrected, "数学 第二单元 小测验")) != null);
        int rowHeight = height(rows(corrected).get(0));
        tap(quiz[0].findViewById(R.id.llWorkItem));
        WorkDetailsActivityV5 details = StandInRig.next(main, WorkDetailsActivityV5.class);
        assertTrue(details.getResources().getDisplayMetrics().density < 1f);
        details.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(rowHeight, height(rows(corrected).get(0)));
        tap(main.findViewById(R.id.tv_main_tab_mine));
        StandInRig.idleUntil("the mine tab", () -> main.findViewById(R.id.rv_set) != null && main.findViewById(R.id.rv_set).isShown());
        tap(main.findViewById(R.id.rv_set));
        SettingAct settings = StandInRig.next(main, SettingAct.class);
        assertEquals(main.getResources().getDisplayMetrics().density, settings.getResources().getDisplayMetrics().density, 0f);
    }

    /**
     * Under 标准分 the subject's trend draws the class average from the server's
     * trend rows, and a work's point opens the pop-up with the class and work averages and times (the
     * seed's quiz: 78.5 in 27:30, the work 76.0 in 28:30).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as on the tablet's screen, where the student sees the points
    public void theStandardScoreTrendShowsTheClassAndWorkAverages() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        SubjectDetailsActivity subject = mathDetails(main, "数 学");
        RecyclerView works = list(subject.findViewById(R.id.srvSubject));
        StandInRig.idleUntil("the trend on the screen", () -> works.getChildCount() > 0
                && works.getChildAt(0).findViewById(R.id.mChartWidget).isShown()
                && works.getChildAt(0).findViewById(R.id.mChartWidget).getHeight() > 0);
        tap(works.getChildAt(0).findViewById(R.id.ll_standard_score));
        // the first work's grey point (the class line's), tapped where it is drawn
        ChartWidget chart = works.getChildAt(0).findViewById(R.id.mChartWidget);
        Bitmap shot = StandInRig.drawn(chart);
        int x = (int) ChartWidget.DEFAULT_PADDING, y = 0;
        while (shot.getPixel(x, y) != ContextCompat.getColor(chart.getContext(), R.color.color_FFBDC5CE)) y++;
        StandInRig.stroke(chart, x, y, x, y);
        StandInRig.idleUntil("the point's pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("数学 第二单元 小测验", ((TextView) pop.findViewById(R.id.workName)).getText().toString());
        assertEquals("78.5", ((TextView) pop.findViewById(R.id.tv_class_score)).getText().toString());
        // the work's own average and both times
        assertEquals("76.0", ((TextView) pop.findViewById(R.id.tv_work_score)).getText().toString());
        assertEquals("27:30", ((TextView) pop.findViewById(R.id.tv_class_costime)).getText().toString());
        assertEquals("28:30", ((TextView) pop.findViewById(R.id.tv_work_costime)).getText().toString());
    }

    /**
     * A list refreshed with a work gone and two new ones tells its RecyclerView of every row it
     * holds, in the "more" list and in the work tab's sections alike.
     */
    @Test
    public void refreshedListsReportTheirNewRows() {
        BasePresenter<Object> presenter = new BasePresenter<Object>() {
        };
        WorkListMoreAdapter more = new WorkListMoreAdapter(null, null, presenter);
        WorkListAdapter home = new WorkListAdapter(null, null, presenter);
        int[] moreRows = counted(more), homeRows = counted(home);
        more.replaceData(works("sw1", "sw2"));
        home.replaceData(works("sw1", "sw2"));
        more.replaceData(works("sw1", "sw3", "sw4"));
        home.replaceData(works("sw1", "sw3", "sw4"));
        assertEquals(4, more.getItemCount());
        assertEquals(4, moreRows[0]);
        assertEquals(4, homeRows[0]);
    }

    /** A spacer row, then a row for each work, as the "more" list is given them. */
    private static List<ItemEntity> works(String... ids) {
        List<ItemEntity> rows = new ArrayList<>();
        rows.add(new ItemEntity(ItemEntity.Type.TYPE_SPACE, ""));
        for (String id : ids) {
            WorkList work = new WorkList();
            work.setStudentWorkId(id);
            rows.add(new ItemEntity(ItemEntity.Type.TYPE_LIST, work));
        }
        return rows;
    }

    /** The number of rows the adapter has told its observers of, as it tells them. */
    private static int[] counted(RecyclerView.Adapter<?> adapter) {
        int[] rows = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }
        });
        return rows;
    }

    /** The subjects tab, then the math card, once the subjects show the tile's text. */
    private static SubjectDetailsActivity mathDetails(MainAct main, String tile) throws Exception {
        tap(main.findViewById(R.id.tv_main_tab_subject));
        StandInRig.idleUntil("the subjects", () -> main.findViewById(R.id.rlvList) != null
                && texts(main.findViewById(R.id.rlvList)).contains(tile));
        rows(main.findViewById(R.id.rlvList)).get(1).performClick();
        return StandInRig.next(main, SubjectDetailsActivity.class);
    }

    private static int height(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(692, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return row.getMeasuredHeight();
    }

    /** Nothing the window lays over its content (the status bar's tint view) covers the view. */
    private static void assertUncovered(Activity a, View v) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int k = 1; k < decor.getChildCount(); k++) {
            View over = decor.getChildAt(k);
            assertTrue(over + " covers the top bar", !over.isShown() || over.getBottom() <= at[1]);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
