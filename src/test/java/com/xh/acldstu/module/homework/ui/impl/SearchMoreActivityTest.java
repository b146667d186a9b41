package com.xh.acldstu.module.homework.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static com.xh.acldstu.module.work.WorkJobs.rows;
import static com.xh.acldstu.module.work.WorkJobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.v5.ui.impl.WorkDetailsActivityV5;
import com.xh.standin.server.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search's "more" screen (SearchMoreActivity) lists all works or questions
 * found, a page of ten at a time ("点击加载更多" fetches the next), and opens a work or question found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void moreWorksAndQuestionsPageThroughAllFoundAndOpenAWorkAndAQuestion() throws Exception {
        // twelve corrected copies of the math quiz (with question q102), each a minute apart
        JsonObject quiz = StandInServer.store().work("sw1004");
        for (int k = 1; k <= 12; k++) {
            JsonObject c = quiz.deepCopy();
            c.addProperty("studentWorkId", "sw1004-" + k);
            c.addProperty("workId", "sw1004-" + k);
            c.addProperty("name", "数学 第二单元 小测验 " + k);
            c.addProperty("createTime", quiz.get("createTime").getAsLong() + (13 - k) * 60000L);
            StandInServer.store().works().add(c);
        }

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tap(main.findViewById(R.id.llv_search));
        SearchActivity search = StandInRig.next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_content)).setText("小测验");
        tap(search.findViewById(R.id.bt_search));
        RecyclerView found = search.findViewById(R.id.result_list);
        StandInRig.idleUntil("the works found", () -> texts(found).contains("小测验 10"));
        // the search opens in work mode, where no "查看更多作业" row is made (only the mixed mode makes
        // one, and no tap reaches that mode): the row's handler opens the more screen
        assertFalse(texts(found).contains("查看更多"));
        search.onMoreWorkListener(Status.STATE_WORK);
        SearchMoreActivity works = StandInRig.next(search, SearchMoreActivity.class);
        RecyclerView list = works.findViewById(R.id.data_list);
        StandInRig.idleUntil("the first page", () -> texts(list).contains("点击加载更多"));
        assertEquals("小测验", ((EditText) works.findViewById(R.id.search_content)).getText().toString());
        assertEquals(12, rows(list).size()); // a header, ten works and the load row
        assertFalse(texts(list).contains("小测验 11"));
        tap(rows(list).get(11));
        StandInRig.idleUntil("the next page", () -> texts(list).contains("数学 第二单元 小测验\n"));
        assertTrue(texts(list).contains("小测验 12"));
        assertEquals(14, rows(list).size()); // thirteen works, no load row
        tap(rows(list).get(12).findViewById(R.id.llWorkItem));
        Intent[] opened = new Intent[1];
        StandInRig.idleUntil("the corrected work's details", () -> (opened[0] = shadowOf(works).getNextStartedActivity()) != null);
        assertEquals(WorkDetailsActivityV5.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("sw1004-12", opened[0].getStringExtra("KEY_STUDENT_WORK_ID"));

        // questions: q102 of the corrected quiz and its twelve copies, on two pages
        tap(search.findViewById(R.id.search_question));
        ((EditText) search.findViewById(R.id.search_content)).setText("长方形");
        tap(search.findViewById(R.id.bt_search));
        StandInRig.idleUntil("the questions found", () -> texts(found).contains("来自作业:数学 第二单元 小测验 9"));
        search.onMoreQuestionListener(Status.STATE_QUESTION);
        SearchMoreActivity questions = StandInRig.next(search, SearchMoreActivity.class);
        RecyclerView qs = questions.findViewById(R.id.data_list);
        StandInRig.idleUntil("the first page", () -> texts(qs).contains("点击加载更多"));
        assertEquals(11, rows(qs).size()); // a header, nine corrected ones (not sw1001) and the load row
        tap(rows(qs).get(10));
        StandInRig.idleUntil("the next page", () -> texts(qs).contains("来自作业:数学 第二单元 小测验 12"));
        assertEquals(14, rows(qs).size());
        assertFalse(texts(qs).contains("点击加载更多"));
        rows(qs).get(11).performClick();
        LookSearchQuestionActivity look = StandInRig.next(questions, LookSearchQuestionActivity.class);
        RecyclerView question = look.findViewById(R.id.question_list);
        StandInRig.idleUntil("the question", () -> texts(question).matches(
                "(?s)([^\\n]*\\n){0,2}2\\. 一个长方形长 6 厘米，宽 2 厘米，面积是____平方厘米。.*来自作业:数学 第二单元 小测验 11.*"));
    }
}
