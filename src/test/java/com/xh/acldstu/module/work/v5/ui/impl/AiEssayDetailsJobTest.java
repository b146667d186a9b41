package com.xh.acldstu.module.work.v5.ui.impl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.WorkJobs;
import com.pribelio.widget.question.ui.AiChineseCorrectDetailAct;
import com.pribelio.widget.question.ui.AiCorrectDetailAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AI correction of an essay, opened from the corrected work's details by its AI
 * entry: the English essay (sw1012) in AiCorrectDetailAct, the Chinese one (sw1013) in
 * AiChineseCorrectDetailAct; each tab shows what the server's AI sent for the essay. Each essay is
 * opened from the work tab's marked works.
 */
@RunWith(RobolectricTestRunner.class)
public class AiEssayDetailsJobTest {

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
    public void englishAndChineseEssaysShowEveryTabOfTheirAiCorrection() throws Exception {
        AiCorrectDetailAct english = openAi("英语 作文 My Best Friend（AI 批改）", AiCorrectDetailAct.class);
        tabs(english, new int[]{R.id.tv_evaluation, R.id.tv_check, R.id.tv_polishing, R.id.tv_template},
                new String[][]{{"词数：47", "写出了朋友的外貌"}, {"主谓一致2次；时态1次。"}, {"She loves reading and drawing."},
                        {"My best friend is Tom."}});

        AiChineseCorrectDetailAct chinese = openAi("语文 作文 我的周末（AI 批改）", AiChineseCorrectDetailAct.class);
        tabs(chinese, new int[]{R.id.tv_diagnosis, R.id.tv_correct, R.id.tv_polishing, R.id.tv_template},
                new String[][]{{"内容与立意", "字数：105", "选取了逛公园", "比喻生动"}, {"渡度过"}, {"既有欢笑又有收获"}, {"油菜花金灿灿的"}});
    }

    /** The corrected work opened from the work tab's marked works, its essay's AI entry tapped. */
    private static <A extends Activity> A openAi(String name, Class<A> type) throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        RecyclerView marked = main.findViewById(R.id.rvCorrectWork);
        View[] row = new View[1];
        StandInRig.idleUntil("the essay on the work tab", () -> (row[0] = row(marked, name)) != null);
        StandInRig.tap(row[0].findViewById(R.id.llWorkItem));
        WorkDetailsActivityV5 details = StandInRig.next(main, WorkDetailsActivityV5.class);
        RecyclerView list = details.fragment.getView().findViewById(R.id.rv_content);
        View[] entry = new View[1];
        StandInRig.idleUntil("the AI entry", () -> (entry[0] = list.findViewById(R.id.tv_ai_detail)) != null
                && entry[0].isShown() && entry[0].getWidth() > 0);
        StandInRig.tap(entry[0]);
        return StandInRig.next(details, type);
    }

    /** The row of a list showing the text, made and bound by the list's adapter as the screen does. */
    private static View row(RecyclerView rv, String text) {
        for (View v : WorkJobs.rows(rv)) if (StandInRig.texts(v).contains(text)) return v;
        return null;
    }

    /** Each tab tapped shows its page with its texts. */
    private static void tabs(Activity act, int[] tabs, String[][] texts) throws Exception {
        ViewPager2 pager = act.findViewById(R.id.vpContent);
        StandInRig.idleUntil("the pages", () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 4);
        for (int k = 0; k < tabs.length; k++) {
            StandInRig.tap(act.findViewById(tabs[k]));
            int page = k;
            StandInRig.idleUntil("page " + k, () -> pager.getCurrentItem() == page && shown(pager, page).contains(texts[page][0]));
            String shown = shown(pager, page);
            for (String text : texts[k]) assertTrue("page " + k + ": " + shown, shown.contains(text));
        }
    }

    /** The texts of the pager's page at position. */
    private static String shown(ViewPager2 pager, int position) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : StandInRig.texts(holder.itemView);
    }
}
