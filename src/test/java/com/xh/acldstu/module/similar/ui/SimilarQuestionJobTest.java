package com.xh.acldstu.module.similar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.manager.DictionaryDataManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.standin.server.StandInServer;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A corrected work's personalised learning report; from its wrong question the page asks
 * for similar questions, which the student does and hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarQuestionJobTest {

    /**
     * Set only by the dictionary callback and polled by setUp's wait; it stays false until
     * onSuccess runs.
     */
    private final boolean[] ready = new boolean[1];

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
        // the start loads the school's configuration, with the report's address
        DictionaryDataManager.Companion.getInstance().requestDictionaryData(new RequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                ready[0] = true;
            }
        });
        // Blocks until onSuccess has run, so the report opened later can build its address from
        // the loaded configuration.
        StandInRig.idleUntil("the configuration", () -> ready[0]);
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void practisesTheSimilarQuestionsOfAWrongOneAndHandsThemIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteManager.toPersonalizedLearningReports(host, "w1004", "sw1004", 2, true, true, false);
        PersonalizedLearningReportsAct report = StandInRig.next(host, PersonalizedLearningReportsAct.class);
        WebView web = report.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith(
                "/h5/personalized-report?paperId=w1004&studentId=10001&answerState=1&showSimilarQuestion=1&openAi=0"));
        // the page's button on the wrongly answered q102 calls the bridge
        Object bridge = shadowOf(web).getJavascriptInterface("zalnerex");
        // Looked up by reflection because the bridge is only known here as Object; setAccessible
        // lets invoke reach the method whatever its access.
        Method toSimilar = bridge.getClass().getDeclaredMethod("toSimilar", String.class, boolean.class);
        toSimilar.setAccessible(true);
        toSimilar.invoke(bridge, "q102", false);
        DoSimilarQuestionAct doAct = StandInRig.next(report, DoSimilarQuestionAct.class);
        StandInRig.idleUntil("the similar question", () -> StandInRig.texts(doAct.getWindow().getDecorView()).contains("把 3/4 化成小数"));
        StandInRig.forgetTaps();
        doAct.findViewById(R.id.tv_submit).performClick();
        SubmitSimilarQuestionAct submit = StandInRig.next(doAct, SubmitSimilarQuestionAct.class);
        // Checks for null before the cast, then waits for the adapter to hold at least one row.
        StandInRig.idleUntil("the answers of the practice", () -> submit.findViewById(R.id.rvContent) != null
                && ((RecyclerView) submit.findViewById(R.id.rvContent)).getAdapter().getItemCount() > 0);
        // The first stored entry is the submission: its questionId is the wrong question q102, and
        // its first answer's topicId is q402, the similar question practised.
        JsonObject sent = StandInServer.store().db.getAsJsonArray("recommendAnswers").get(0).getAsJsonObject();
        assertEquals("q102", sent.get("questionId").getAsString());
        assertEquals("q402", sent.getAsJsonArray("answerDTOSet").get(0).getAsJsonObject().get("topicId").getAsString());
    }
}
