package com.pribelio.widget.question.ai

import android.app.Application
import android.graphics.Rect
import com.pribelio.widget.question.ai.bean.AiResultDto
import com.pribelio.widget.question.ai.bean.AiScoreResultCheck
import com.pribelio.widget.question.bean.AiJsonBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The AI correction result (OCR words + checks) turned into the marks drawn on the answer image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiScoreMarkDataHelperTest {

    /**
     * The four polygon corners run clockwise from top-left, so (l, t, r, b) comes back as a Rect
     * with the same edges.
     */
    private fun word(text: String, l: Int, t: Int, r: Int, b: Int) =
        """{"text":"$text","line":0,"boundingPolygon":[{"x":$l,"y":$t},{"x":$r,"y":$t},{"x":$r,"y":$b},{"x":$l,"y":$b}]}"""

    private val ocr = """{"readResult":{"blocks":[{"lines":[{"text":"I like aple","words":[""" +
        word("I", 10, 20, 30, 40) + "," + word("like", 40, 18, 90, 42) + "," + word("aple", 100, 20, 160, 40) +
        "]}]}]}}"

    /**
     * Only spellChecks and ocrResult are set. Every other field is null, so only those two feed
     * the helper.
     */
    private fun bean(ocrResult: String?, checks: List<AiScoreResultCheck>) = AiJsonBean().apply {
        paramsJson = AiResultDto(
            spellChecks = checks, spellChecksNew = null, smartCorrection = null, statementOptimization = null,
            ocrResult = ocrResult, original = null, sample = null, errDesc = null, sampleTTSText = null,
            sampleTTSUrl = null, statementOptimizationTTSText = null, statementOptimizationTTSUrl = null,
            spellTTSText = null, spellTTSUrl = null
        )
    }

    @Test
    fun spellingAndGrammarChecksAreMarkedOnTheirOcrWords() {
        val data = AiScoreMarkDataHelper.createDrawData(
            bean(
                ocr, listOf(
                    AiScoreResultCheck("aple", "apple", AiScoreResultCheck.ERROR_TYPE_WORD, null, source = null),
                    AiScoreResultCheck("I like", "I love", AiScoreResultCheck.ERROR_TYPE_SYNTAX, null, source = null),
                    AiScoreResultCheck("like", "love", "用词建议", null, source = null)
                )
            )
        )
        assertNotNull(data)
        val checks = data!!.checkList!!
        // The suggestion is no spelling or grammar error, so it gets no mark.
        assertEquals(2, checks.size)
        val rect = Rect()
        checks[0].wordDrawList.single().getRect(rect)
        // The aple box 100,20–160,40 is expected back unchanged as the mark's rect.
        assertEquals(Rect(100, 20, 160, 40), rect)
        // Two words of one line are marked as one area spanning both.
        checks[1].wordDrawList.single().getRect(rect)
        // Union of I (10,20,30,40) and like (40,18,90,42): left 10, top 18, right 90, bottom 42.
        assertEquals(Rect(10, 18, 90, 42), rect)
        assertEquals(listOf("I", "like"), checks[1].wordList.map { it.text })
    }

    @Test
    fun resultWithoutOcrTextOrChecksDrawsNothing() {
        val spelling = AiScoreResultCheck("aple", "apple", AiScoreResultCheck.ERROR_TYPE_WORD, null, source = null)
        // Null OCR, unparsable OCR and an empty check list are each expected to give null, not an
        // empty mark list.
        assertNull(AiScoreMarkDataHelper.createDrawData(bean(null, listOf(spelling))))
        assertNull(AiScoreMarkDataHelper.createDrawData(bean("{not json", listOf(spelling))))
        assertNull(AiScoreMarkDataHelper.createDrawData(bean(ocr, emptyList())))
    }
}
