/*
 * Checks that each deep learning screen opens through its RouteManager route. For each route, the
 * test takes the Intent that Robolectric recorded, checks that it names the expected class in the
 * ui.impl package, builds that activity from the same Intent, and checks that a view of its layout
 * is present and that the activity is not finishing. A second test builds the all-correct page
 * directly and checks that its knowledge chart card starts the chart screen with the subject 2 it
 * was given. StandInRig is started before and stopped after each test.
 */
package com.xh.acldstu.module.deeplearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep learning's screens open by RouteManager's routes and show their content. */
@RunWith(RobolectricTestRunner.class)
public class DeepLearningRoutesTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        // This bare activity is only the Context the routes start from; Robolectric records each
        // start instead of launching the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        open(() -> RouteManager.toKnowledgeChartAct(host, 2), "KnowledgeChartActivity", R.id.llRadar);
        open(() -> RouteManager.toKnowledgePoint(host, "Kq101", 2), "KnowledgePointActivity", R.id.svScroll);
        open(() -> RouteManager.toWrongBookAct(host, 2), "WrongBookAct", R.id.rlvContent);
        open(() -> RouteManager.toSourceReportAct(host, new BrushTopicBean(), "sw1001", 1), "SourceReportActivity", R.id.llContent);
        open(() -> RouteManager.toDoDeepWorkAct(host, "sw1001"), "DoDeepWorkActivity", R.id.tv_num);
        open(() -> RouteManager.toSubmitDeepWorkAct(host, "sw1001"), "SubmitDeepWorkActivity", R.id.rv_content);
        open(() -> RouteManager.toProofreadDeepWork(host, "sw1001"), "ProofreadDeepWorkActivity", R.id.vp_content);
    }

    /** The knowledge chart card of the all-correct page opens the subject's knowledge chart. */
    @Test
    public void theAllCorrectPagesChartCardOpensTheKnowledgeChart() throws Exception {
        BrushTopicBean topic = new BrushTopicBean();
        // Subject 2 goes in on the topic and must come out as the intentSubject extra of the
        // started chart screen.
        topic.setSubject(2);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), com.xh.acldstu.module.deeplearning.ui.impl.AllCorrectActivity.class)
                .putExtra("KEY_STUDENT_WORK_ID", "sw1001").putExtra("intentBrushTopic", topic);
        Activity page = Robolectric.buildActivity(com.xh.acldstu.module.deeplearning.ui.impl.AllCorrectActivity.class, in).setup().get();
        page.findViewById(R.id.knowledge_chart).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.xh.acldstu.module.deeplearning.ui.impl.KnowledgeChartActivity", next.getComponent().getClassName());
        // 0 is only the default of getIntExtra, so a missing extra fails this check instead of
        // passing.
        assertEquals(2, next.getIntExtra("intentSubject", 0));
    }

    /** Takes the route, creates the screen it started and checks that a view of its layout is there. */
    private static void open(Runnable route, String screen, int viewOfItsLayout) throws Exception {
        route.run();
        // getNextStartedActivity takes the oldest recorded start off the queue, so a route that
        // started two screens would leave one to be read by the next open call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen + " was not started", intent);
        String name = intent.getComponent().getClassName();
        assertEquals("com.xh.acldstu.module.deeplearning.ui.impl." + screen, name);
        // The recorded start is never run, so the screen is built by hand from the class name and
        // the same Intent, which keeps the route's extras.
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Runs the work posted to the main looper during creation before the layout and finishing
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen + " lacks its content", a.findViewById(viewOfItsLayout));
        assertFalse(screen + " closed", a.isFinishing());
    }
}
