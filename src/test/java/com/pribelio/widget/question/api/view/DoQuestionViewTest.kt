/*
 * Exercises the question widget against a freshly initialised work database. Each test clears the
 * DAO session before init. The first test builds question sources as dynamic proxies, binds them
 * to a DoQuestionView in a bare activity, and checks that the stem is shown. It then expects
 * clicking option B to store B as the student's doing record and to flag the blank in
 * EmptyDataDaoImpl. The other two tests write teacher marks through the writer classes and read
 * them back from HandwritingDaoImpl, directly or through ReadAllCorrectV5.
 */
package com.pribelio.widget.question.api.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pribelio.widget.ftp.FtpTransferQueueTest
import com.pribelio.widget.question.api.IQuestionAnswer
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.IQuestionStem
import com.pribelio.widget.question.data.read.impl.ReadAllCorrectV5
import com.pribelio.widget.question.data.write.impl.WriteSingleQuestionCorrectRevise
import com.pribelio.widget.question.data.write.impl.WriteSingleTopicCorrectReviseV5
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.core.BaseWorkDao
import com.pribelio.widget.question.db.core.WorkDbServiceImpl
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The do screen's question view builds its scene through the widget's factory, shows the question
 * and saves the option the student picks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FtpTransferQueueTest.App::class)
class DoQuestionViewTest {

    /** A question source as the app's beans give it: the named getters answer, the rest are empty. */
    private inline fun <reified T> source(vararg values: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            values.toMap().getOrElse(m.name) {
                // Getters that are not named fall back to a default for their return type: 0, 0L,
                // false or null. hashCode and equals also go through the proxy and land in these
                // branches. toString is given "source", so printing a proxy never yields null.
                // Named values are matched by method name alone, whatever the arguments.
                when (m.returnType) {
                    Int::class.javaPrimitiveType -> 0
                    Long::class.javaPrimitiveType -> 0L
                    Boolean::class.javaPrimitiveType -> false
                    String::class.java -> if (m.name == "toString") "source" else null
                    else -> null
                }
            }
        } as T

    /**
     * Collects the text of every TextView in the tree, depth-first, so the assert can find the
     * stem wherever it sits.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun choiceQuestionIsShownAndThePickedOptionIsSaved() {
        BaseWorkDao.setDaoSession(null)
        WorkDbServiceImpl.newInstance().init(RuntimeEnvironment.getApplication())
        val stem = source<IQuestionStem>("getQuestionId" to "q1", "getStemContent" to "Which is a fruit?", "getSystemType" to 1, "getSubjectId" to 3)
        val answer = source<IQuestionAnswer>("getQuestionId" to "q1", "getAnswerContent" to "A", "getOptionsNum" to 4, "getInputType" to 1)
        val info = source<IQuestionInfo>("getQuestionId" to "q1", "getStem" to stem, "getAnswers" to listOf(answer), "getSubjectId" to 3)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = DoQuestionView(activity)
        activity.setContentView(view)
        view.bindData("w1", "sw1", info, false, null)
        // Idling the main looper runs any work bindData posted before the views are searched.
        shadowOf(Looper.getMainLooper()).idle()

        // The collected texts serve as the failure message, so a miss prints what was shown.
        assertTrue(texts(view).toString(), texts(view).any { it.contains("Which is a fruit?") })
        view.findViewWithTag<View>("B").performClick()

        // sw1 is the student work id passed to bindData, and the pick is expected as the content
        // of its doing record for q1.
        assertEquals("B", HandwritingDaoImpl.readStuDoing("sw1", "q1").content)
        assertEquals(true, EmptyDataDaoImpl.queryBean("sw1", "q1", 0, 2).isExistDoing())
    }

    /**
     * The JSON extra carries stuWorkId and dataIndex. The writers are expected to store marks
     * under that work id and blank index.
     */
    private fun student(workId: String, dataIndex: Int) =
        QTStuInfo(1L, "stu", "{\"stuWorkId\":\"$workId\",\"dataIndex\":$dataIndex}")

    @Test
    fun batchReviseMarksAreSavedAtEachStudentsBlank() {
        BaseWorkDao.setDaoSession(null)
        WorkDbServiceImpl.newInstance().init(RuntimeEnvironment.getApplication())
        val entity = QTResultEntity().apply { index = 0; tchCorrectReviseData = "revise" }
        WriteSingleQuestionCorrectRevise().onChangeByTchCorrectRevise("w8", "q8", 2, entity, student("sw8", 1))

        // An entity at index 0, written for a student with dataIndex 1, is expected as one record
        // for sw8 with emptyIndex 1.
        assertEquals(listOf(1), HandwritingDaoImpl.readData(listOf("sw8"), "q8", 2, 4)?.map { it.emptyIndex })
    }

    @Test
    fun teacherCorrectAndReviseAreKeptApartInV5() {
        BaseWorkDao.setDaoSession(null)
        WorkDbServiceImpl.newInstance().init(RuntimeEnvironment.getApplication())
        val write = WriteSingleTopicCorrectReviseV5()
        write.onChangeByTchCorrect("w7", "q7", 2, QTResultEntity().apply { index = 0; tchCorrect = "correct" }, student("sw7", 1))
        write.onChangeByTchCorrectRevise("w7", "q7", 2, QTResultEntity().apply { index = 0; tchCorrectReviseData = "revise" }, student("sw7", 1))

        // Records keyed by hwKey form the map that ReadAllCorrectV5 reads. tchCorrect and
        // tchCorrectReviseData for the same blank must both come back, neither overwriting the
        // other.
        val map = HandwritingDaoImpl.readData("sw7", "q7").associateBy { it.hwKey }
        val read = ReadAllCorrectV5().getQTResultEntry(null, "sw7", "q7", 2, 1, false, null, map, null, 0)
        assertEquals("correct", read.tchCorrect)
        assertEquals("revise", read.tchCorrectReviseData)
    }
}
