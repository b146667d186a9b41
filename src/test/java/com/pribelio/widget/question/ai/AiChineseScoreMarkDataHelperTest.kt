package com.pribelio.widget.question.ai

import android.app.Application
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.widget.question.ai.bean.AiChineseResultDto
import com.pribelio.widget.question.bean.AiChineseJsonBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Chinese essay correction (good, weak and corrected sentences) matched to the OCR words that
 * the marks are drawn on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiChineseScoreMarkDataHelperTest {

    private val words = listOf("春天", "来了", "，", "花开", "了").mapIndexed { i, t ->
        val l = i * 40
        """{"text":"$t","boundingPolygon":[{"x":$l,"y":0},{"x":${l + 30},"y":0},{"x":${l + 30},"y":20},{"x":$l,"y":20}]}"""
    }
    private val ocr = """{"readResult":{"blocks":[{"lines":[{"text":"春天来了，花开了","words":[${words.joinToString(",")}]}]}]}}"""

    private fun bean(sections: String?) = AiChineseJsonBean().apply {
        val smart = sections?.let { ""","smartCorrectionChinese":{"smartCorrection":{"sections":$it}}""" } ?: ""
        paramsJson = GsonHelper.gson.fromJson(
            """{"ocrResult":${GsonHelper.gson.toJson(ocr)}$smart}""", AiChineseResultDto::class.java
        )
    }

    @Test
    fun sentencesAreMarkedOnTheWholeWordsTheyCover() {
        val data = AiChineseScoreMarkDataHelper.createDrawData(
            bean(
                """[{"type":"good_sentence","items":[{"text":"天来"}]},
                   {"type":"weak_sentence","items":[{"text":"秋天"}]},
                   {"type":"correction","items":[{"original_text":"，花开了","comments":[{"a":"花开"}]}]}]"""
            )
        )!!
        val checks = data.chineseCheckList!!
        // A part of a word marks the whole word; a sentence not in the text gets no mark.
        assertEquals(listOf("good_sentence", "correction"), checks.map { it.check.type })
        assertEquals(listOf("春天", "来了"), checks[0].wordList.map { it.text })
        // A correction marks only its commented phrase inside its own sentence.
        assertEquals(listOf("花开"), checks[1].wordList.map { it.text })
    }

    @Test
    fun resultWithoutCorrectionSectionsDrawsNothing() {
        assertNull(AiChineseScoreMarkDataHelper.createDrawData(bean(null)))
    }
}
