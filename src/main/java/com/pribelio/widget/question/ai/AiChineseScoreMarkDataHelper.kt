/*
 * Turns AI grading beans for Chinese writing into draw data for marking. It parses the OCR result
 * JSON and builds one flat word list on that result, expanding any replacement text into several
 * word copies. It then finds each graded section item's text inside the joined words and collects
 * the covering words plus one bounding rect per line. createDrawData has to fill
 * ocrResult.allWordList through initAllWordList before handleCheck reads it, and both steps change
 * the same parsed ocrResult that the returned DrawData holds.
 */
package com.pribelio.widget.question.ai

import android.graphics.Rect
import com.google.gson.reflect.TypeToken
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.OcrProofResult
import com.pribelio.widget.question.ai.bean.SectionsDTO
import com.pribelio.widget.question.ai.bean.Word
import com.pribelio.widget.question.bean.AiChineseJsonBean
import com.pribelio.widget.question.bean.AiJsonBean

@Suppress("PropertyName")
object AiChineseScoreMarkDataHelper {


    /** 处理绘制数据*/
    fun handleDrawData(data: List<AiChineseJsonBean>): List<AiScoreMarkDrawHelper.DrawData> {
        // Beans for which createDrawData returns null are dropped, so the result keeps input order
        // but can be shorter than the input.
        val result = ArrayList<AiScoreMarkDrawHelper.DrawData>()
        data.forEach {
            createDrawData(it)?.let { drawData -> result.add(drawData) }
        }
        return result
    }

    /**
     * Returns null when no OCR JSON can be parsed or the sections list is absent. An empty
     * sections list still gives draw data, with an empty check list.
     */
    fun createDrawData(aiJsonBean: AiChineseJsonBean): AiScoreMarkDrawHelper.DrawData? {
        val paramsJson= aiJsonBean.paramsJson
        // A non-empty paramsJson.ocrResult is always chosen over aiScoreOrc.ocrResult. If that
        // chosen JSON fails to parse, runCatching yields null and the method returns null without
        // trying the other source.
        val ocrResult = (if (paramsJson?.ocrResult.isNullOrEmpty()) {
            aiJsonBean.aiScoreOrc?.ocrResult?.let { result ->
                runCatching {
                    GsonHelper.gson.fromJson<AiScoreOcrResult>(
                        result,
                        object : TypeToken<AiScoreOcrResult>() {}.type
                    )
                }.getOrNull()
            }
        } else {
            paramsJson?.ocrResult?.let { result ->
                runCatching {
                    GsonHelper.gson.fromJson<AiScoreOcrResult>(result,
                        object : TypeToken<AiScoreOcrResult>() {}.type
                    )
                }.getOrNull()
            }
        }) ?: return null
        val sections = paramsJson?.smartCorrectionChinese?.smartCorrection?.sections?.filterNotNull() ?: return null
        // Only these four identity fields are copied into a fresh AiJsonBean for the draw data.
        val aiScoreJson = AiJsonBean()
        aiScoreJson.studentWorkId = aiJsonBean.studentWorkId
        aiScoreJson.questionId = aiJsonBean.questionId
        aiScoreJson.index = aiJsonBean.index
        aiScoreJson.workId = aiJsonBean.workId
        val data = AiScoreMarkDrawHelper.DrawData(aiScoreJson, ocrResult
        )
        initAllWordList(aiJsonBean, ocrResult)
        data.chineseCheckList = handleCheck(sections, ocrResult)
        return data
    }

    /** 初始化所有文字*/
    private fun initAllWordList(
        aiJsonBean: AiChineseJsonBean, ocrResult: AiScoreOcrResult
    ) {
        // When proof data exists, the word order comes from its paragraphs; otherwise it comes
        // from the OCR block and line tree.
        val ocrProofResultData = aiJsonBean.aiScoreOrc?.getOcrProofResultData()
        if (ocrProofResultData != null) {
            ocrResult.allWordList = getAllWordListByNew(aiJsonBean, ocrResult, ocrProofResultData)
        } else {
            ocrResult.allWordList = getAllWordListByOld(aiJsonBean, ocrResult)
        }
    }

    /**
     * Line and word counters run across all blocks, so the indices are global. For example, blocks
     * with 2 lines and 1 line give line indices 0, 1, 2.
     */
    private fun getAllWordListByOld(
        aiJsonBean: AiChineseJsonBean, ocrResult: AiScoreOcrResult
    ): List<Word> {
        val allWordList = ArrayList<Word>()
        val replaceDataList = aiJsonBean.aiScoreOrc?.getOcrResultReplaceData()
        ocrResult.readResult?.blocks?.let { blocks ->
            var lineIndex = -1
            var wordIndex = -1
            blocks.forEach { block ->
                block.lines?.forEach { line ->
                    lineIndex++
                    line.initLineIndex(lineIndex)
                    line.words?.forEach { word ->
                        wordIndex++
                        word.init(wordIndex, line.lineIndex)
                        // Only the first replacement entry whose word isSame as this one is used.
                        val replaceData = replaceDataList?.firstOrNull {
                            it.word.isSame(word)
                        }
                        if (replaceData != null) {
                            // Each whitespace-separated piece of newText becomes its own word. For
                            // example, " 春天 来了" gives two words with the original geometry and the
                            // texts "春天" and "来了". A blank newText still gives one copy, with
                            // empty text.
                            replaceData.newText.getWords().forEach { f ->
                                val json = with(GsonHelper) { word.toJsonExt() }
                                // The JSON round trip makes a separate Word object, so setting its
                                // text leaves the original word unchanged.
                                val temp = runCatching {
                                    GsonHelper.gson.fromJson<Word>(
                                        json,
                                        object : TypeToken<Word>() {}.type
                                    )
                                }.getOrNull()
                                // A piece whose copy fails to deserialize is silently left out.
                                if (temp != null) {
                                    temp.text = f
                                    allWordList.add(temp)
                                }
                            }
                        } else {
                            allWordList.add(word)
                        }
                    }
                }
            }
        }
        return allWordList
    }

    private fun getAllWordListByNew(
        aiJsonBean: AiChineseJsonBean,
        ocrResult: AiScoreOcrResult,
        ocrProofResult: OcrProofResult
    ): List<Word> {
        val allWordList = ArrayList<Word>()
        val replaceDataList = aiJsonBean.aiScoreOrc?.getOcrResultReplaceData()
        // Unlike the old path, no line or word indices are set here, so words keep the values they
        // already carry.
        ocrProofResult.paragraphList.forEach {
            it.words.forEach { word ->
                val replaceData = replaceDataList?.firstOrNull { data ->
                    data.word.isSame(word)
                }
                if (replaceData != null) {
                    replaceData.newText.getWords().forEach { f ->
                        val json = with(GsonHelper) { word.toJsonExt() }
                        val temp = runCatching {
                            GsonHelper.gson.fromJson<Word>(
                                json,
                                object : TypeToken<Word>() {}.type
                            )
                        }.getOrNull()
                        if (temp != null) {
                            temp.text = f
                            allWordList.add(temp)
                        }
                    }
                } else {
                    allWordList.add(word)
                }
            }
        }
        return allWordList
    }

    /** 处理检查项*/
    private fun handleCheck(
        sections:List<SectionsDTO>,
        ocrResult: AiScoreOcrResult
    ): List<AiChineseScoreResultCheckDrawData> {
        // indexList holds the text offset at which each word starts, plus the total length. For
        // example, words "我","喜欢","读书" give text "我喜欢读书" and indexList [0,1,3,5].
        // indexList.indexOf(offset) therefore maps an offset back to a word index.
        val indexList = ArrayList<Int>().apply {
            add(0)
        }
        var text = ""
        // A null word list leaves text empty and indexList as [0].
        ocrResult.allWordList?.forEach {
            text += it.text
            indexList.add(text.length)
        }
        val checkDrawDataList = ArrayList<AiChineseScoreResultCheckDrawData>()
        sections.forEach { section ->
            val sectionType = section.type
            // This scratch Rect is shared by every check in the section and only receives each
            // word's rect while line bounds are merged.
            val rectTemp = Rect()
            when {
                // Good and weak sections take the same path. Sections of any other kind add
                // nothing.
                section.isGood() -> {
                    section.items?.filterNotNull()?.forEach { item ->
                        initChecks(
                            text, item.text ?: "", sectionType ?: "",
                            rectTemp, indexList.toMutableList(),
                            ocrResult.allWordList?.toMutableList() ?: ArrayList(),
                            checkDrawDataList
                        )
                    }
                }

                section.isWeak() -> {
                    section.items?.filterNotNull()?.forEach { item ->
                        initChecks(
                            text, item.text ?: "", sectionType ?: "",
                            rectTemp, indexList.toMutableList(),
                            ocrResult.allWordList?.toMutableList() ?: ArrayList(),
                            checkDrawDataList
                        )
                    }
                }

                // For a correction, original_text is located in the whole text first. Each
                // comment's text is then searched only within the words covering that sentence.
                section.isError() -> {
                    section.items?.filterNotNull()?.forEach { item ->
                        val originText = item.original_text ?: ""
                        // indexOf finds only the first occurrence, so repeated text marks only its
                        // first place.
                        val startIndex = text.indexOf(originText)
                        if (-1 < startIndex) {
                            val endIndex = startIndex + originText.length
                            var startIndex2 = -1
                            var endIndex2 = -1
                            // startIndex2 ends as the largest word boundary at or before the match
                            // start, and endIndex2 as the first boundary at or after its end.
                            // return@loop only skips to the next element. For example, with
                            // [0,1,3,5] and "喜欢读", start 1 and end 4 give boundaries 1 and 5, so
                            // words 1 to 2 ("喜欢","读书") are covered.
                            indexList.forEach loop@{ integer ->
                                if (integer <= startIndex && integer > startIndex2) {
                                    startIndex2 = integer
                                }
                                if (integer >= endIndex && endIndex2 == -1) {
                                    endIndex2 = integer
                                    return@loop
                                }
                            }
                            // Any exception here, including from subList, drops this item without
                            // adding a check.
                            runCatching {
                                val subList = ocrResult.allWordList?.subList(
                                    indexList.indexOf(startIndex2),
                                    indexList.indexOf(endIndex2)
                                )?.toMutableList()
                                    ?: ArrayList<Word>()
                                // Offsets are rebuilt relative to the sublist so that initChecks
                                // can search within the sentence alone.
                                val indexList2 = ArrayList<Int>()
                                indexList2.add(0)
                                var text2 = ""
                                subList.forEach {
                                    text2 += it.text
                                    indexList2.add(text2.length)
                                }
                                // Each comment with text a becomes a separate check of the
                                // section's type.
                                item.comments?.forEach { detailItem ->
                                    initChecks(
                                        text2, detailItem.a ?: "", sectionType ?: "",
                                        rectTemp, indexList2, subList, checkDrawDataList
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        return checkDrawDataList
    }


    /**
     * Adds at most one check, holding the matched words and their per-line draw rects. Content
     * that is not found adds nothing. Empty content matches at 0 and gives subList(0,0), so it
     * adds a check with no words.
     */
    private fun initChecks(
        text: String, content: String, type: String, rectTemp: Rect,
        map: List<Int>, wordList: List<Word>,
        checks: MutableList<AiChineseScoreResultCheckDrawData>
    ) {
        val startIndex = text.indexOf(content)
        if (-1 < startIndex) {
            val endIndex = startIndex + content.length
            var startIndex2 = -1
            var endIndex2 = -1
            map.forEach loop@{ index ->
                if (index <= startIndex && index > startIndex2) {
                    startIndex2 = index
                }
                if (index >= endIndex && endIndex2 == -1) {
                    endIndex2 = index
                    return@loop
                }
            }
            // Exceptions from subList or from building the rects are swallowed, and no check is
            // added.
            runCatching {
                val subList = wordList.subList(
                    map.indexOf(startIndex2),
                    map.indexOf(endIndex2)
                )
                val wordDrawList = ArrayList<AiScoreMarkDataHelper.WordDrawData>()
                initLineWordDrawData(subList, rectTemp, wordDrawList)
                checks.add(
                    AiChineseScoreResultCheckDrawData(
                        Check(type),
                        subList, wordDrawList
                    )
                )
            }
        }
    }


    /**
     * Words are grouped by line, then by lineIndex inside each group, both in first-seen order
     * because mutableMapOf keeps insertion order. Each (line, lineIndex) pair gives one draw rect.
     */
    private fun initLineWordDrawData(
        wordList: List<Word>, rectTemp: Rect,
        result: MutableList<AiScoreMarkDataHelper.WordDrawData>
    ) {
        val wordMap = mutableMapOf<Int, MutableList<Word>>()
        wordList.forEach { word ->
            val wordList2 = wordMap.getOrPut(word.line) { ArrayList() }
            wordList2.add(word)
        }
        wordMap.values.forEach {
            val lineIndexList = ArrayList<Int>()
            it.forEach {word ->
                if (!lineIndexList.contains(word.lineIndex)) {
                    lineIndexList.add(word.lineIndex)
                }
            }
            lineIndexList.forEach { lineIndex ->
                val wordList2 = ArrayList<Word>()
                it.forEach { word ->
                    if (word.lineIndex == lineIndex) {
                        wordList2.add(word)
                    }
                }
                createWordDrawData(wordList2, rectTemp)?.let { wordData ->
                    result.add(wordData)
                }
            }
        }
    }

    /**
     * The rect starts as the first word's rect. Top and bottom widen to cover every word, right
     * takes the last word's right edge, and left stays the first word's left. For example,
     * (l10,t20,r30,b40) and (l30,t18,r50,b42) give (10,18,50,42).
     */
    private fun createWordDrawData(
        wordList: List<Word>,
        rectTemp: Rect,
    ): AiScoreMarkDataHelper.WordDrawData? {
        if (wordList.isEmpty()) {
            return null
        }
        val first = wordList.firstOrNull() ?: return null
        val rect = Rect()
        first.getRect(rect)
        // The rect is passed to WordDrawData before the loop below widens it.
        val result = AiScoreMarkDataHelper.WordDrawData(first.line, wordList, rect)
        if (wordList.size > 1) {
            wordList.forEachIndexed { index, word ->
                if (index != 0) {
                    word.getRect(rectTemp)
                    rect.top = rect.top.coerceAtMost(rectTemp.top)
                    rect.bottom = rect.bottom.coerceAtLeast(rectTemp.bottom)
                    // 右边界取后面文字的右边界
                    rect.right = rectTemp.right
                }
            }
        }
        return result
    }

    /** 中文检查的绘制数据*/
    data class AiChineseScoreResultCheckDrawData(
        /** 检查项*/
        val check: Check,
        /** 存储的文字*/
        var wordList: List<Word> = ArrayList<Word>(),
        /** 页面绘制的行数据*/
        var wordDrawList: List<AiScoreMarkDataHelper.WordDrawData> = ArrayList()
    )

    /**
     * Equality and hashing depend only on type.
     */
    data class Check(
        /** good_sentence:优良句    weak_sentence:薄弱句  correction:纠错*/
        val type: String?
    ) {
        /**
         * The flags are exact string matches, so a null or unknown type makes all three false.
         */
        val isError: Boolean
            get() = type == "correction"

        val isWeak: Boolean
            get() = type == "weak_sentence"

        val isGood: Boolean
            get() = type == "good_sentence"
    }

    /** 获取文字*/
    private fun String.getWords(): List<String> {
        // Trims the text, then splits it on runs of whitespace. A blank string gives a single
        // empty string.
        return this.trim().split("\\s+".toRegex())
    }
}
