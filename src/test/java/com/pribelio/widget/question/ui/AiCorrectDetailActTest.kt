/*
 * Runs the English and Chinese AI correction screens against a LocalServer. The server returns the
 * discovery list, one English result for student 7 on the v1 path, one Chinese result on v2, and
 * an "ok" envelope for anything else. setUp saves user 7 with the discovery URL, loads the server
 * list and initialises the work database; tearDown closes the server and drops the list. Each test
 * loads the student's results synchronously, opens the screen through toAiDetail, and advances the
 * main looper until the expected text appears. The Chinese test also clicks useful and checks the
 * feedback POST.
 */
package com.pribelio.widget.question.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribelio.widget.ftp.FtpTransferQueueTest
import com.pribelio.widget.question.R
import com.pribelio.widget.question.ai.AiScoreHandleHelper
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper
import com.pribelio.widget.question.bean.AiParamsBean
import com.pribelio.widget.question.db.core.BaseWorkDao
import com.pribelio.widget.question.db.core.WorkDbServiceImpl
import com.xh.acldstu.StandInRig
import com.xh.questiontype.bean.QTPhotoResultEntity
import com.xh.questiontype.bean.QTResultEntity
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.http.LocalServer
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The AI correction screens, opened by toAiDetail on a result that the app loaded from a local
 * server (SA103001 of the app's server list), show that result and send the student's feedback back to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FtpTransferQueueTest.App::class)
class AiCorrectDetailActTest {

    /**
     * Row fields shared by both results. Their ids w1, sw1 and q1 match the ones the tests load
     * and open.
     */
    private val row = """"id":"ai1","studentWorkId":"sw1","questionId":"q1","index":1,"workId":"w1","updateTime":5"""
    /**
     * Its wordCount of 87 is what the English screen must show, and its single result item is the
     * one adapter row the test expects.
     */
    private val english = """{$row,"paramsJson":{"smartCorrection":{"score":12.0,"totalScore":15.0,"wordCount":87,
        "result":[{"type":"内容完整性","stars":4.0,"evaluation":"要点齐全"}]},"sample":"Apples are my favourite."}}"""
    /**
     * The OCR text has a space on each side, so its trimmed length is 4.
     */
    private val chinese = """{$row,"aiScoreOrc":{"ocrResultText":" 春天来了 "},"paramsJson":{"compositionEvaluation":
        {"compositionEvaluation":{"Sub-items":[{"s_type":"内容与立意","aa":"中心明确"}]}},"original":"春天来了"}}"""

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The handler reads server for its own URL. That is only safe because it runs on requests,
        // after the lateinit is assigned.
        server = LocalServer { r ->
            LocalServer.Answer.json(
                when {
                    // the discovery server: the codes the app asks for are on this server
                    r.uri.startsWith("/api/v1/pub/microServer/") -> StandInRig.serverList(r.text(), server.url("").substringAfter("://").trimEnd('/'), "")
                    r.uri.startsWith("/api/v1/pub/ai/student/7/result") -> envelope("[$english]")
                    r.uri.startsWith("/api/v2/pub/ai/student/7/result") -> envelope("[$chinese]")
                    else -> envelope("\"ok\"")
                }
            )
        }
        // the platform's user file points discovery at it; the app loads its server list
        CPVDUserData.saveUser(app, CPVDUser().apply { userId = 7L; userType = 1; microRestfulArray = arrayOf(server.url("/api/v1/pub/microServer/")) })
        // Loaded after the user is saved, because the discovery URL comes from that user.
        StandInRig.loadServerList()
        BaseWorkDao.setDaoSession(null)
        WorkDbServiceImpl.newInstance().init(app)
    }

    @After
    fun tearDown() {
        server.close()
        StandInRig.forgetServerList()
    }

    private fun envelope(data: String) = """{"code":0,"message":"ok","success":true,"data":$data}"""

    /** Opens the screen the way a scene's AI button does and returns it once [ready] holds. */
    private fun <A : Activity> open(subjectId: Int, ready: (A) -> Boolean): A {
        // toAiDetail is given a bare activity as its context. That activity records the screen it
        // starts, so the test can read the intent back.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        YzyQtQuestionExtraProviderHelper().apply { context = host }.toAiDetail(
            AiParamsBean("sw1", "q1", 0, 7L, null, null, null),
            QTResultEntity().apply { photoStuReply = listOf(QTPhotoResultEntity("/sdcard/answer.png", 100, 100)) },
            subjectId
        )
        // Robolectric only records started activities. The screen is therefore built by hand from
        // the intent's class name and the intent itself.
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()
        // The data is not assumed to be shown after setup alone, so ready is polled while the main
        // looper advances.
        waitFor { ready(activity) }
        return activity
    }

    private fun waitFor(check: () -> Boolean) {
        // Up to 2000 rounds, each idling 20 ms of looper time and sleeping 10 ms of real time, so
        // background work also gets time. A check that throws counts as not yet.
        for (i in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(10)
        }
        // One last check after the loop, so a timeout fails with the message "timed out".
        assertTrue("timed out", check())
    }

    /**
     * Returns null when the view is missing, so a ready check can compare without throwing.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun englishScreenShowsTheEvaluation() {
        assertTrue(AiScoreHandleHelper.loadDataByStuSync("w1", "sw1")!!.isNotEmpty())
        // Subject 3 opens AiCorrectDetailAct, which counts as ready once it shows wordCount 87.
        val act = open<AiCorrectDetailAct>(3) { it.text(R.id.tv_text_num) == "词数：87" }
        assertEquals(1, act.findViewById<RecyclerView>(R.id.rlv)!!.adapter!!.itemCount)
    }

    @Test
    fun chineseScreenShowsTheDiagnosisAndSendsFeedback() {
        assertTrue(AiScoreHandleHelper.loadChineseDataByStuSync("w1", "sw1")!!.isNotEmpty())
        // Subject 1 opens the Chinese screen, which counts as ready once the first sub-item type
        // is shown.
        val act = open<AiChineseCorrectDetailAct>(1) { it.text(R.id.tv_first) == "内容与立意" }
        // Two ideographic spaces are expected before the sub-item's text.
        assertEquals("　　中心明确", act.text(R.id.tv_content_and_theme))
        // The word count is the OCR text's length after trimming.
        assertEquals("字数：4", act.text(R.id.tv_word_count))

        // iv_result becoming visible is taken as the sign that the feedback request has completed.
        act.findViewById<View>(R.id.tv_useful)!!.performClick()
        waitFor { act.findViewById<View>(R.id.iv_result)!!.visibility == View.VISIBLE }
        // server.received keeps requests in arrival order. The last one is the feedback POST,
        // whose body must name studentWorkId sw1.
        val sent = server.received.last()
        assertEquals("POST /api/v2/pub/ai/7/feedback", "${sent.method} ${sent.uri}")
        assertTrue(sent.text(), sent.text().contains("\"studentWorkId\":\"sw1\""))
    }
}
