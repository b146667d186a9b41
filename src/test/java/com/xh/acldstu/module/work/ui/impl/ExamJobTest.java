package com.xh.acldstu.module.work.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.pribelio.component.base.widget.SwipeRecyclerView;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest;
import com.xh.acldstu.module.work.WorkJobs;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.bean.SubjectBean;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4;
import com.xh.acldstu.widget.dialogs.AskConfirmAgainDialog;
import com.xh.acldstu.widget.dialogs.HasNoDoWorkTipDialog;
import com.xh.standin.server.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The exam. The exam going on is opened from the work tab, answered and handed
 * in; the hand-in screen queues for a token and its service uploads the answers, which the server
 * keeps; back on the work tab, the handed-in exam waits for its result. An exam whose
 * time is over is marked absent when the student taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        StandInRig.stop();
    }

    /** The seed's exam sw1007 (tomorrow) going on now: started ten minutes ago, for 90 minutes. */
    public static JsonObject examGoingOn() {
        JsonObject exam = StandInServer.store().work("sw1007");
        exam.addProperty("startTime", System.currentTimeMillis() - 600_000L);
        exam.addProperty("endTime", System.currentTimeMillis() + 5_400_000L);
        return exam;
    }

    @Test
    public void takesTheExamHandsItInAndWaitsForTheResult() throws Exception {
        examGoingOn();
        // the exam going on is on top of the work tab, counting down to its end
        ActivityController<MainAct> home = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = home.get();
        RecyclerView focus = main.findViewById(R.id.rvFocusOn);
        View[] row = new View[1];
        StandInRig.idleUntil("the exam on the work tab", () -> (row[0] = row(focus, "英语 期中模拟考试")) != null
                && StandInRig.texts(focus).contains("后结束"));
        // another work stays closed while the exam goes on: the control dialog, closed by its button
        tap(row(main.findViewById(R.id.rvNewWork), "数学 第三单元 四则运算练习").findViewById(R.id.llWorkItem));
        StandInRig.idleUntil("the exam-control dialog", () -> DoWorkActivityV4JobTest.fragment(main, "ControlExamDialog") != null);
        View control = DoWorkActivityV4JobTest.fragment(main, "ControlExamDialog").getView();
        assertTrue(StandInRig.texts(control).contains("正在考试，考完前不能打开其他作业"));
        tap(control.findViewById(R.id.dialog_sure));
        StandInRig.idleUntil("the dialog closed", () -> DoWorkActivityV4JobTest.fragment(main, "ControlExamDialog") == null);
        tap(row[0].findViewById(R.id.llWorkItem));
        DoWorkActivityV4 exam = StandInRig.next(main, DoWorkActivityV4.class);
        home.pause().stop(); // covered by the exam, as Android stops it
        View screen = exam.getWindow().getDecorView();
        StandInRig.idleUntil("the questions", () -> StandInRig.texts(screen).contains("She ____ to school every day."));
        assertEquals("sw1007", XhStuApplication.getXhApplication().getExamWork().getStudentWorkId()); // under exam control

        // B for the first question, then hand in with two questions left undone
        tap(screen.findViewWithTag("B"));
        tap(exam.findViewById(R.id.tv_submit));
        StandInRig.idleUntil("the undone questions", () -> DoWorkActivityV4JobTest.fragment(exam, "HasNoDoWorkTipDialog") != null);
        tap(DoWorkActivityV4JobTest.fragment(exam, "HasNoDoWorkTipDialog").getView().findViewById(R.id.confirm));
        StandInRig.idleUntil("the ask-again prompt", () -> ShadowDialog.getLatestDialog() instanceof AskConfirmAgainDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        SubmitExamWaitAct wait = StandInRig.next(exam, SubmitExamWaitAct.class);
        StandInRig.idleUntil("the hand-in", () -> StandInRig.texts(wait.getWindow().getDecorView()).contains("交卷成功"));

        JsonObject onServer = StandInServer.store().work("sw1007");
        assertTrue(onServer.has("_submitToken"));
        assertEquals(15, onServer.get("doWorkType").getAsInt());
        assertEquals(2, onServer.get("schedule").getAsInt());
        JsonObject first = onServer.getAsJsonArray("_results").get(0).getAsJsonObject();
        assertEquals("q301", first.get("topicId").getAsString());
        assertEquals("B", first.get("result").getAsString());
        assertEquals(3, onServer.getAsJsonArray("_answers").size());
        assertEquals(15, DBUtil.getWorkListService().query("sw1007").getDoWorkType());
        assertNull(XhStuApplication.getXhApplication().getExamWork()); // the exam control has ended

        // back on the work tab (Android closes the hand-in screen): the list is refreshed and the
        // handed-in exam no longer counts down; tapped, it waits for its result
        tap(wait.findViewById(R.id.ivBack));
        assertTrue(wait.isFinishing());
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(wait);
        home.restart().start().resume();
        android.callActivityOnStop(wait);
        android.callActivityOnDestroy(wait);
        StandInRig.idleUntil("the work tab refreshed", () -> (row[0] = row(focus, "英语 期中模拟考试")) != null
                && !StandInRig.texts(focus).contains("后结束"));
        tap(row[0].findViewById(R.id.llWorkItem));
        ExamResultWaitAct result = StandInRig.next(main, ExamResultWaitAct.class);
        String waiting = StandInRig.texts(result.getWindow().getDecorView());
        assertTrue(waiting, waiting.contains("英语 期中模拟考试") && waiting.contains("等待公布结果"));
    }

    @Test
    public void anExamWhoseTimeIsOverIsMarkedAbsent() throws Exception {
        JsonObject onServer = StandInServer.store().work("sw1007");
        onServer.addProperty("startTime", System.currentTimeMillis() - 2 * 3600_000L);
        onServer.addProperty("endTime", System.currentTimeMillis() - 600_000L);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra(SubjectDetailsActivity.class.getName(), new SubjectBean(3, "英语", 80.0, 3, -1, 1, 5));
        SubjectDetailsActivity subject = Robolectric.buildActivity(SubjectDetailsActivity.class, in).setup().get();
        RecyclerView works = ((SwipeRecyclerView) subject.findViewById(R.id.srvSubject)).getRecyclerView();
        View[] row = new View[1];
        StandInRig.idleUntil("the exam in the list", () -> (row[0] = row(works, "英语 期中模拟考试")) != null);

        tap(row[0].findViewById(R.id.llWorkItem));
        StandInRig.idleUntil("the absent notice", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(StandInRig.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("将被标记为缺考"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        SubmitExamAbsentAct absent = StandInRig.next(subject, SubmitExamAbsentAct.class);
        String shown = StandInRig.texts(absent.getWindow().getDecorView());
        assertTrue(shown, shown.contains("英语 期中模拟考试") && shown.contains("将被标记为缺考")); // the screen tells the student
        assertEquals(1, onServer.get("handInType").getAsInt());
    }

    /** The row of a list showing the text, made and bound by the list's adapter as the screen does. */
    private static View row(RecyclerView rv, String text) {
        for (View v : WorkJobs.rows(rv)) if (StandInRig.texts(v).contains(text)) return v;
        return null;
    }
}
