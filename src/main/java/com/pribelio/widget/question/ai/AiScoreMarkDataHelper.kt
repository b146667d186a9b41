/*
 * Turns AI marking records into drawable highlight data for a page of OCR text. Each record's OCR
 * JSON is parsed, and its full word list is rebuilt with replacement text applied. The words come
 * from the proof paragraphs when present, otherwise from the OCR blocks and lines. Each drawable
 * check is then found in that list by comparing letter-and-digit text over windows of consecutive
 * words. The matched words are grouped by line into merged rectangles, and one scratch Rect is
 * shared across a record's checks.
 */
package com.pribelio.widget.question.ai

import android.graphics.Rect
import com.google.gson.reflect.TypeToken
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.AiScoreResultCheck
import com.pribelio.widget.question.ai.bean.OcrProofResult
import com.pribelio.widget.question.ai.bean.Word
import com.pribelio.widget.question.bean.AiJsonBean

object AiScoreMarkDataHelper {

    /** 将批改数据转换为绘制数据 */
    fun handleDrawData(data: List<AiJsonBean>): List<AiScoreMarkDrawHelper.DrawData> {
        val realData = ArrayList<AiScoreMarkDrawHelper.DrawData>()
        // Records that yield no draw data are dropped, so the output can be shorter than the
        // input; it keeps input order.
        data.forEach { ai ->
            createDrawData(ai)?.let { drawData ->
                realData.add(drawData)
            }
        }
        return realData
    }

    /**
     * Returns null when no OCR JSON is found, when it fails to parse, or when there are no
     * spelling checks.
     */
    fun createDrawData(aiJsonBean: AiJsonBean): AiScoreMarkDrawHelper.DrawData? {
        val paramsJson = aiJsonBean.paramsJson
        // A null or empty ocrResult in paramsJson falls back to the one on aiScoreOrc.
        val ocrResultStr = if (paramsJson?.ocrResult.isNullOrEmpty()) {
            aiJsonBean.aiScoreOrc?.ocrResult
        } else {
            paramsJson?.ocrResult
        }
        // Any parse exception is swallowed and treated like missing data.
        val ocrResult = try {
            ocrResultStr?.let {
                GsonHelper.gson.fromJson<AiScoreOcrResult>(it, object : TypeToken<AiScoreOcrResult>() {}.type)
            }
        }catch(e:Throwable){
            null
        }
        if (ocrResult == null) {
            return null
        }
        val checkList = paramsJson?.spellChecksForUse
        if (checkList.isNullOrEmpty()) {
            return null
        }
        val drawData = AiScoreMarkDrawHelper.DrawData(aiJsonBean, ocrResult)
        // Must run before handleCheck, which searches the allWordList set here.
        initAllWordList(aiJsonBean, ocrResult)
        drawData.checkList = handleCheck(ocrResult, checkList)
        return drawData
    }

    /** 获取了全部的单词,替换了自动识别格式的字符 */
    private fun initAllWordList(
        aiJsonBean: AiJsonBean,
        aiScoreOcrResult: AiScoreOcrResult
    ) {
        val ocrProofResult = aiJsonBean.aiScoreOrc?.getOcrProofResultData()
        if (ocrProofResult != null) {
            aiScoreOcrResult.allWordList =
                getAllWordListByNew(aiJsonBean, aiScoreOcrResult, ocrProofResult)
        } else {
            // 兼容旧的数据格式
            aiScoreOcrResult.allWordList = getAllWordListByOld(aiJsonBean, aiScoreOcrResult)
        }
    }

    private fun getAllWordListByOld(
        aiJsonBean: AiJsonBean,
        aiScoreOcrResult: AiScoreOcrResult
    ): MutableList<Word> {
        // Both counters run across all blocks, so line and word indices are page-wide and start at
        // 0.
        var line = -1
        var index = -1
        val allWordList = ArrayList<Word>()
        val replaceDataList = aiJsonBean.aiScoreOrc?.getOcrResultReplaceData()
        aiScoreOcrResult.readResult?.blocks?.forEach { block ->
            block.lines?.forEach { wordLine ->
                line++
                wordLine.initLineIndex(line)
                wordLine.words?.forEach { word ->
                    index++
                    word.init(index, wordLine.lineIndex)
                    // Only the first replacement whose word isSame as this one is used.
                    val replaceData = replaceDataList?.firstOrNull { it.word.isSame(word) }
                    if (replaceData != null) {
                        // The replacement text is split on whitespace, and each piece becomes its
                        // own Word, copied from the original through a JSON round trip. All pieces
                        // therefore share the original's position and indices; for example,
                        // newText "a lot" turns one word into two, "a" and "lot". A copy that
                        // fails to parse is skipped.
                        getWords(replaceData.newText).forEach { txt ->
                            val wordJson = with(GsonHelper) { word.toJsonExt() }
                            val newWord = try {
                                GsonHelper.gson.fromJson<Word>(wordJson, object : TypeToken<Word>() {}.type)
                            } catch (e: Throwable) {
                                null
                            }
                            if (newWord != null) {
                                newWord.text = txt
                                allWordList.add(newWord)
                            }
                        }
                    } else {
                        // Unreplaced words are added as the same object.
                        allWordList.add(word)
                    }
                }
            }
        }
        return allWordList
    }

    /** 获取识别单词数据 */
    private fun getAllWordListByNew(
        aiJsonBean: AiJsonBean,
        aiScoreOcrResult: AiScoreOcrResult,
        ocrProofResult: OcrProofResult
    ): MutableList<Word> {
        // 用替换数据,把ocr识别结果替换掉
        val allWordList = ArrayList<Word>()
        val replaceDataList = aiJsonBean.aiScoreOrc?.getOcrResultReplaceData()
        // Words are used as stored in the proof paragraphs; unlike the old path, no line or word
        // index is assigned here.
        ocrProofResult.paragraphList.forEach { paragraphItem ->
            paragraphItem.words.forEach { word ->
                val replaceData = replaceDataList?.firstOrNull { it.word.isSame(word) }
                if (replaceData != null) {
                    getWords(replaceData.newText).forEach { txt ->
                        val wordJson = with(GsonHelper) { word.toJsonExt() }
                        val newWord = try {
                            GsonHelper.gson.fromJson<Word>(wordJson, object : TypeToken<Word>() {}.type)
                        } catch (e: Throwable) {
                            null
                        }
                        if (newWord != null) {
                            newWord.text = txt
                            allWordList.add(newWord)
                        }
                    }
                } else {
                    allWordList.add(word)
                }
            }
        }
        return allWordList
    }

    /** 处理批改数据,对齐到绘制区域 */
    private fun handleCheck(
        aiScoreOcrResult: AiScoreOcrResult,
        aiScoreResultCheckList: List<AiScoreResultCheck>
    ): MutableList<AiScoreResultCheckDrawData> {
        val list = ArrayList<AiScoreResultCheckDrawData>()
        // 对齐时复用,只创建一次
        val rectTemp = Rect()
        // rectTemp is only scratch space for reading each word's rect; every merged rect is a new
        // Rect.
        aiScoreResultCheckList.forEach { aiScoreResultCheck ->
            if (aiScoreResultCheck.isNeedHandleDraw()) {
                // 需要处理绘制的
                handleCheck(aiScoreOcrResult, aiScoreResultCheck, list, rectTemp)
            }
        }
        return list
    }

    private fun handleCheck(
        aiScoreOcrResult: AiScoreOcrResult,
        aiScoreResultCheck: AiScoreResultCheck,
        list: MutableList<AiScoreResultCheckDrawData>,
        rectTemp: Rect
    ) {
        val checkDrawData = AiScoreResultCheckDrawData(aiScoreResultCheck)
        // The entry is added before matching, so a check whose words are not found still appears
        // with empty lists.
        list.add(checkDrawData)
        // 绘制对齐,先找到修改的单词
        findWordsByWord(
            aiScoreOcrResult.allWordList,
            aiScoreResultCheck,
            checkDrawData.wordList
        )
        // 根据行,对齐单词位置
        initLineWordDrawData(checkDrawData.wordList, rectTemp, checkDrawData.wordDrawList)
    }

    /**
     * Appends to result every window of consecutive words whose letter-and-digit text equals the
     * check's w. Several occurrences are all added, in list order.
     */
    private fun findWordsByWord(
        allWordList: List<Word>?,
        word: AiScoreResultCheck,
        result: MutableList<Word>
    ) {
        if (allWordList.isNullOrEmpty()) {
            return
        }
        if (word.w.isNullOrBlank()) {
            return
        }
        val wrongWords = word.w?.let { getWords(it) }
        if (wrongWords.isNullOrEmpty()) {
            return
        }
        if (word.isWordSyntax() || word.source.isNullOrEmpty()) {
            val matchWord = removeSymbols(wrongWords.joinToString(""))
            allWordList.forEachIndexed { index, word ->
                isMatch(allWordList, matchWord, index, wrongWords.size, result)
            }
        } else {
            val tempResult = ArrayList<Word>()
            val sources = word.source?.let { getWords(it) }
            if (sources.isNullOrEmpty()) {
                return
            }
            val sourcesMatch = removeSymbols(sources.joinToString(""))
            allWordList.forEachIndexed { index, word ->
                isMatch(allWordList, sourcesMatch, index, sources.size, tempResult)
            }
            val matchWord = removeSymbols(wrongWords.joinToString(""))
            if (tempResult.isEmpty()) {
                allWordList.forEachIndexed { index, word ->
                    isMatch(allWordList, matchWord, index, wrongWords.size, result)
                }
            } else {
                tempResult.forEachIndexed { index, word ->
                    isMatch(tempResult, matchWord, index, wrongWords.size, result)
                }
            }
        }
    }

    /**
     * Compares the window of subCount words starting at index. A window running past the end is
     * ignored, and any exception is swallowed.
     */
    private fun isMatch(
        allWordList: List<Word>,
        matchWord: String,
        index: Int,
        subCount: Int,
        result: MutableList<Word>
    ) {
        try {
            val lastIndex = index + subCount
            if (lastIndex > allWordList.size) {
                return
            }
            val subWords = allWordList.subList(index, lastIndex)
            val matchWord2 =
                removeSymbols(subWords.joinToString("") { word -> word.text ?: "" })
            // Both sides keep only ASCII letters and digits, and the comparison is case-sensitive,
            // so "don't" matches "dont" but "Dont" does not.
            if (matchWord == matchWord2) {
                result.addAll(subWords)
            }
        } catch (e: Throwable) {
        }

    }

    private fun initLineWordDrawData(
        wordList: List<Word>,
        rectTemp: Rect,
        result: MutableList<WordDrawData>
    ) {
        // LinkedHashMap keeps the groups in the order their first word appears.
        val wordMap = LinkedHashMap<Int, MutableList<Word>>()
        wordList.forEach { word ->
            val list = wordMap.getOrPut(word.line) { ArrayList() }
            list.add(word)
        }
        wordMap.forEach { (_, wordList) ->
            val lineIndexList = ArrayList<Int>()
            wordList.forEach { word ->
                if (!lineIndexList.contains(word.lineIndex)) {
                    lineIndexList.add(word.lineIndex)
                }
            }
            // Within a line group, words are split again by lineIndex in first-seen order; each
            // subgroup becomes one rectangle.
            lineIndexList.forEach { lineIndex ->
                val list = wordList.filter { it.lineIndex == lineIndex }
                val wordDrawData = createWordDrawData(list, rectTemp)
                if (wordDrawData != null) {
                    result.add(wordDrawData)
                }
            }
        }
    }

    /**
     * Merges the words' rectangles into one: the left edge comes from the first word, the right
     * from the last, and top and bottom are the extremes of all. This relies on the words being in
     * left-to-right order.
     */
    private fun createWordDrawData(wordList: List<Word>, rectTemp: Rect): WordDrawData? {
        if (wordList.isEmpty()) {
            return null
        }
        val firstWord = wordList.firstOrNull() ?: return null
        val rect = Rect()
        firstWord.getRect(rect)
        val wordDrawData = WordDrawData(firstWord.line, wordList, rect)
        if (wordList.size > 1) {
            // 多个单词时,合并出整体区域
            wordList.forEachIndexed { index, word ->
                if (index != 0) {
                    word.getRect(rectTemp)
                    rect.top = Math.min(rect.top, rectTemp.top)
                    rect.bottom = Math.max(rect.bottom, rectTemp.bottom)
                    // Example: a first word at (10,5,30,20) and a second at (35,3,60,22) give
                    // (10,3,60,22).
                    rect.right = rectTemp.right
                }
            }
        }
        return wordDrawData
    }


    /** 将单词切成多个单词 */
    private fun getWords(str: String): List<String> {
        // Trims the ends and treats runs of whitespace as one separator, so "  a  b " gives ["a",
        // "b"]. An empty or blank string gives a single empty string.
        return str.trim().split("\\s+".toRegex())
    }

    /** 移除符号,只保留字母和数字 */
    private fun removeSymbols(str: String): String {
        return str.replace(Regex("[^a-zA-Z0-9]"), "")
    }


    data class WordDrawData(
        val line: Int,
        val wordList: List<Word>,
        val drawRect: Rect,
    ) {
        /**
         * Writes drawRect into the given rect with each edge multiplied by scaling and truncated
         * toward zero; for example, left 15 at scaling 0.5 becomes 7. drawRect itself is
         * unchanged.
         */
        fun getRect(rect: Rect, scaling: Float = 1f) {
            rect.set(
                (drawRect.left * scaling).toInt(),
                (drawRect.top * scaling).toInt(),
                (drawRect.right * scaling).toInt(),
                (drawRect.bottom * scaling).toInt(),
            )
        }

    }

    /**
     * Pairs one check with the words matched for it and the per-line rectangles built from them;
     * handleCheck fills both lists.
     */
    data class AiScoreResultCheckDrawData(
        val aiScoreResultCheck: AiScoreResultCheck,
        var wordList: MutableList<Word> = ArrayList(),
        var wordDrawList: MutableList<WordDrawData> = ArrayList(),
    )

}
