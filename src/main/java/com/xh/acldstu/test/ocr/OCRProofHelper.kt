/*
 * Turns an OCR reading result into ordered lines of words grouped into paragraphs, and keeps
 * removed lines apart. handle runs a fixed pipeline over one Result: hyphen repair and indexing,
 * filtering, writing-area bounds, optional merging of lines that overlap vertically, line-height
 * estimation, grouping lines under base lines, word merging per group and paragraph splitting.
 * Each step reads what the previous step stored on Result and returns early when that input is
 * null or empty. createOcrProofResult then flattens the paragraphs and removed lines into an
 * OcrProofResult. Geometry steps share the scratch rects on Result, and matching AppMethodBeat.i/o
 * ids bracket most methods.
 */
package com.xh.acldstu.test.ocr

import android.graphics.Rect
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.wrapper.ignoringPunctuation
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.BoundingPolygon
import com.pribelio.widget.question.ai.bean.Line
import com.pribelio.widget.question.ai.bean.OcrProofResult
import com.pribelio.widget.question.ai.bean.Word
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object OCRProofHelper {

    /**
     * 接口请求来的 列表数据处理为我们需要的整理后的结果
     */
    fun handleWithOcrProofResult(
        ocrResultNet: String?,
        isKK: Boolean? = false,
        url: String? = null,
        subjectId: Int
    ): Flow<OcrProofResult> {
        // The flow is cold, so its body runs on Dispatchers.IO only when collected. The closing
        // AppMethodBeat.o in apply runs as soon as the flow object is built, so the i/o pair
        // brackets construction, not emission.
        AppMethodBeat.i(10689)
        return flow {
            emitOcrProofResult(ocrResultNet, subjectId, url, isKK)
        }.flowOn(Dispatchers.IO).apply {
            AppMethodBeat.o(10689)
        }
    }

    /**
     * 接口请求来的 列表数据处理为我们需要的整理后的结果
     */
    fun handleWithOcrkkProofResult(
        ocrResultNet: String?,
        subjectId: Int
    ): Flow<OcrProofResult> {
        // Built the same way as handleWithOcrProofResult: nothing is parsed until a collector
        // subscribes, and the trace pair closes before any emission.
        AppMethodBeat.i(10694)
        return flow {
            emitOcrkkProofResult(ocrResultNet, subjectId)
        }.flowOn(Dispatchers.IO).apply {
            AppMethodBeat.o(10694)
        }
    }


    fun handle(
        config: Config,
        aiScoreOcrResult: AiScoreOcrResult,
        isKK: Boolean = false,
        subjectId: Int
    ): Result {
        AppMethodBeat.i(10705)
        // Order matters here. checkData edits line text and words before initData numbers them.
        // Filtering runs before calcWritingRect, so lines that are set aside do not widen the
        // writing area. writingRect must exist before handleLineResult, because the base-line and
        // paragraph tests read it.
        val result = Result(config, aiScoreOcrResult)

        checkData(result)
        initData(result)

        handleFilteringUseless(result, subjectId)

        calcWritingRect(result)

        // When isKK is set, overlap merging is skipped and intersectionCalcResult stays null;
        // buildRealLine then marks every word it inserts into a base line as wrong.
        if (!isKK) {
            handleLineIntersection(result)
        }
        logResultFinalLineList(result, "行相交率合并")

        // handleLineResult fills lineCalcResult, lineMergeResult and paragraphResult only when
        // each of its own checks passes; otherwise those fields stay null and the returned Result
        // has no paragraphs.
        handleLineResult(result)
        AppMethodBeat.o(10705)
        return result
    }


    /**
     * Reads only removeCalcResult and paragraphResult, so it is meant to run on a Result that
     * handle has already processed.
     */
    fun createOcrProofResult(
        result: Result,
        imageUrl: String? = null,
        isKK: Boolean? = false
    ): OcrProofResult {
        AppMethodBeat.i(10797)
        // Removed words are gathered in the order filtering set their lines aside; a line with a
        // null words list adds nothing.
        val resultRemove = mutableListOf<Word>()
        result.removeCalcResult?.removeLine?.forEach {
            resultRemove.addAll(it.words ?: mutableListOf())
        }

        val paragraphResult = result.paragraphResult

        val paragraphList = mutableListOf<OcrProofResult.Paragraph>()

        // Each paragraph becomes one flat word list made of its RealLines' merged words, which
        // carry the wrong flags set in buildRealLine. When paragraphResult is null the list stays
        // empty.
        paragraphResult?.paragraphList?.forEach {
            val line = mutableListOf<Word>()
            it.line.forEach {
                line.addAll(it.words)
            }
            paragraphList.add(OcrProofResult.Paragraph(line))
        }


        val result1 = OcrProofResult(imageUrl, isKK, paragraphList, resultRemove)
        AppMethodBeat.o(10797)
        return result1
    }


    /**
     * 校对数据
     */
    private fun checkData(result: Result) {
        AppMethodBeat.i(10863)
        val aiScoreOcrResult = result.aiScoreOcrResult

        // Rejoins words split by a hyphen across lines, block by block. A line is marked when it
        // ends with "-", and the line before it is marked when a line starts with "-"; each marked
        // line then takes the first word of the following line. Example: "inter-" followed by
        // "national trade" becomes "international", and the next line's text and words become
        // "trade".
        aiScoreOcrResult.readResult?.blocks?.forEach {
            val lines = it.lines ?: return@forEach

            val removeIndexList = mutableListOf<Int>()

            val lineSize = lines.size

            lines.forEachIndexed { index, line ->
                if (line.text?.startsWith("-") == true) {
                    // The index > 0 test keeps the first line from marking index -1. The contains
                    // checks stop a line from being marked twice when it ends with "-" and the
                    // next line starts with "-".
                    if (!removeIndexList.contains(index - 1) && index > 0) {
                        removeIndexList.add(index - 1)
                    }
                }
                if (line.text?.endsWith("-") == true && !removeIndexList.contains(index)) {
                    removeIndexList.add(index)
                }
            }

            // 整理数据
            removeIndexList.forEach {
                val lineSizeLast = lineSize - 1
                val line = lines[it]
                // 中间及左边的清理
                if (it < lineSizeLast) {
                    var nexLineIndex = it
                    // 只有一个字符的行 将下一行做为有效行
                    nexLineIndex++
                    // 1. 行首字符带- 如果文本只有是-则和下一行合并
                    // 2. 去掉行尾的符合并到下一行
                    if (lines[nexLineIndex].words?.isNotEmpty() == true) {
                        // target starts as the trimmed first word of the line below; a missing
                        // word or word text gives "".
                        var target = lines[nexLineIndex].words?.get(0)?.text?.trim() ?: ""
                        // 拿到最下面的 有效文本
                        var index = nexLineIndex
                        // Walks down from the line after the marked one while each line holds
                        // exactly one word and that word is punctuation only; it
                        // stops on the first line that breaks either rule. If it runs past the
                        // end, target falls back to the first word of the line right after the
                        // marked one.
                        while (true) {
                            if (lines[index].words?.size != 1 || target.ignoringPunctuation().isNotEmpty()) {
                                nexLineIndex = index
                                break
                            }
                            if (++index < lineSize) {
                                target = lines[index].words?.get(0)?.text?.trim() ?: ""
                            } else {
                                target = lines[nexLineIndex].words?.get(0)?.text?.trim() ?: ""
                                break
                            }
                        }


                        // 先把左边的符号去掉
                        if (target.startsWith("-")) {
                            // A leading "-" is dropped so that "-national" joins as "national".
                            // The next line's text then loses the joined word only when it starts
                            // with it, bare or dashed; otherwise the text is kept, while its first
                            // word is still dropped below.
                            target = target.substring(1)
                        }

                        // 如果下一行第一个字符是连续的则移除下一行字符
                        if (lines[nexLineIndex].text?.startsWith(target) == true) {
                            lines[nexLineIndex].text =
                                lines[nexLineIndex].text?.substring(startIndex = target.length)
                                    ?.trim()
                        } else if (lines[nexLineIndex].text?.startsWith("-$target") == true) {
                            lines[nexLineIndex].text =
                                lines[nexLineIndex].text?.substring(startIndex = target.length + 1)
                                    ?.trim()
                        }
                        // 增加到上一行行尾去掉-号
                        if (lines[it].words?.isNotEmpty() == true) {
                            // The marked line's text and its last word both lose a trailing "-"
                            // and gain target. Without a trailing dash, target is simply appended.
                            val wordSize = line.words?.size ?: 0
                            line.text = line.text?.let {
                                var text = it.trim()
                                if (text.endsWith("-")) {
                                    text = text.substring(0, text.length - 1) + target
                                } else {
                                    text += target
                                }
                                text
                            }

                            line.words?.get(wordSize - 1)?.let { word ->
                                word.text = word.text?.let {
                                    var text = it.trim()
                                    if (text.endsWith("-")) {
                                        text = text.substring(0, text.length - 1) + target
                                    } else {
                                        text += target
                                    }
                                    text
                                }
                            }
                        }
                        // 更新下一行数据
                        lines[nexLineIndex].words =
                            lines[nexLineIndex].words?.subList(1, lines[nexLineIndex].words?.size!!)

                    } else {
                        // A marked line whose following line has no words is skipped and keeps its
                        // dash.
                        return@forEach
                    }
                } else if (it == lineSizeLast) {
                    // 最后的清理
                    if (lines[it].words?.isNotEmpty() == true) {
                        // The last line has nothing below to join, so only the trailing "-" is
                        // removed from its text and its last word.
                        val wordSize = line.words?.size ?: 0

                        line.text = line.text?.let {
                            var text = it.trim()
                            if (text.endsWith("-")) {
                                text = text.substring(0, text.length - 1)
                            }
                            text
                        }

                        line.words?.get(wordSize - 1)?.let { word ->
                            word.text = word.text?.let {
                                var text = it.trim()
                                if (text.endsWith("-")) {
                                    text = text.substring(0, text.length - 1)
                                }
                                text
                            }
                        }
                    } else {
                        return@forEach
                    }
                }
            }
        }
        AppMethodBeat.o(10863)
    }


    /**
     * 初始化数据
     */
    private fun initData(result: Result) {
        AppMethodBeat.i(10873)
        val allLine = mutableListOf<Line>()

        result.aiScoreOcrResult.readResult?.blocks?.let { blocks ->
            var lineIndex = -1
            // Line and word numbers run on across all blocks. Both counters start at -1 and are
            // raised before use, so the first line and first word get 0, and word numbers are not
            // reset per line.
            var wordIndex = -1
            blocks.forEach { block ->
                block.lines?.forEach { line ->
                    lineIndex++

                    line.initLineIndex(lineIndex)
                    allLine.add(line)

                    line.words?.forEach { word ->
                        wordIndex++

                        word.init(wordIndex, line.lineIndex)
                    }
                }
            }
        }

        val writingRect = result.rect

        // 按行的上边界排序
        allLine.sortBy {
            // The sort key is result.rect.top, read straight after getRect(result.rect) for the
            // same line. Ordering by top edge therefore relies on getRect writing that line's box
            // into the shared scratch rect; the local name writingRect refers to that scratch
            // rect, not to result.writingRect.
            it.getRect(writingRect)
            writingRect.top
        }

        // allLine holds the same Line objects the OCR result holds, so edits made to them in later
        // steps show through both.
        result.allLine = allLine
        AppMethodBeat.o(10873)
    }

    /**
     * 去掉不可用的
     */
    private fun handleFilteringUseless(result: Result, subjectId: Int) {
        AppMethodBeat.i(11139)
        val allLine = result.allLine
        if (allLine == null || allLine.isEmpty()) {
            log("没有可用的行")
            AppMethodBeat.o(11139)
            return
        }

        val needRemoveLineList = mutableListOf<Line>()
        val removeCalcResult = RemoveCalcResult(needRemoveLineList)

        val finalLineList = mutableListOf<Line>()

        // Both lists keep input order. finalLineList feeds every later step, while
        // removeCalcResult is read only by createOcrProofResult and isRemove.
        allLine.forEach { line ->
            if (checkNeedRemove(line, subjectId)) {
                log("需要移除的行==>$line")
                needRemoveLineList.add(line)
            } else {
                finalLineList.add(line)
            }
        }

        result.removeCalcResult = removeCalcResult
        result.finalLineList = finalLineList
        AppMethodBeat.o(11139)
    }

    /**
     * 判断行是否需要移除
     */
    private fun checkNeedRemove(line: Line, subjectId: Int): Boolean {
        AppMethodBeat.i(11149)
        val words = line.words
        // A line without words is removed whatever the subject.
        if (words == null || words.isEmpty()) {
            AppMethodBeat.o(11149)
            return true
        }
        // 仅对 subjectId 为 3 的科目做后续过滤
        if (3 != subjectId) {
            AppMethodBeat.o(11149)
            return false
        }
        // 只有一个字符
        if (words.size == 1) {
            // For subject 3, a line whose only word is one character long is dropped. Any other
            // line survives only if some word holds a letter: ["12", "3+4"] is removed and ["ab"]
            // is kept.
            val text = words.first().text
            if (text?.length == 1) {
                AppMethodBeat.o(11149)
                return true
            }
        }
        // 只要包含字母则不移除
        val anyMatch = words.any {
            containsLetter(it.text)
        }
        AppMethodBeat.o(11149)
        return !anyMatch
    }

    private fun containsLetter(str: String?): Boolean {
        AppMethodBeat.i(11154)
        // Char.isLetter accepts any Unicode letter, so CJK characters count too; null text gives
        // false.
        return (str?.any { it.isLetter() }
            ?: false).apply {
            AppMethodBeat.o(11154)
        }
    }

    /**
     * 计算书写范围
     */
    private fun calcWritingRect(result: Result) {
        AppMethodBeat.i(11166)
        val writingRect = result.writingRect
        // The reset means that when no lines remain the writing area is empty, which later makes
        // isWrongLine return true and stops paragraph splitting.
        writingRect.setEmpty()

        val finalLineList = result.finalLineList
        if (finalLineList == null || finalLineList.isEmpty()) {
            log("没有可用的行")
            AppMethodBeat.o(11166)
            return
        }
        // Starting from MAX_VALUE for left and top and 0 for right and bottom, each line's box
        // widens the bounds to the union of all boxes. Example: (100,50,600,90) and
        // (80,120,900,160) give (80,50,900,160).
        writingRect.set(Int.MAX_VALUE, Int.MAX_VALUE, 0, 0)

        val rect = result.rect
        finalLineList.forEach {
            it.getRect(rect)

            writingRect.left = writingRect.left.coerceAtMost(rect.left)
            writingRect.top = writingRect.top.coerceAtMost(rect.top)
            writingRect.right = writingRect.right.coerceAtLeast(rect.right)
            writingRect.bottom = writingRect.bottom.coerceAtLeast(rect.bottom)
        }

        log("计算出 用户的输入范围 ==> $writingRect")
        AppMethodBeat.o(11166)
    }

    /**
     * 处理相交的行
     */
    private fun handleLineIntersection(result: Result) {
        AppMethodBeat.i(11194)
        val finalLineList = result.finalLineList
        if (finalLineList == null || finalLineList.isEmpty()) {
            log("没有可用的行")
            AppMethodBeat.o(11194)
            return
        }
        /** 计算相交率，并根据相交率 合并 一条线上的多行 */
        val intersectionCalcResult = IntersectionCalcResult()
        /** 计算一条线上的多行 */
        finalLineList.forEach {
            // Each line is compared with all the others, and only partners at or above
            // config.intersectionRatio are kept; a line with none gets no map entry. A fresh Rect
            // serves as the second scratch rect for each line.
            calcLineIntersection(
                intersectionCalcResult,
                result.rect,
                Rect(),
                it,
                finalLineList,
                result.config.intersectionRatio
            )
        }
        val lineIntersectionList = intersectionCalcResult.lineIntersectionList

        log("计算出行相交率==> ${GsonHelper.toJsonExt(lineIntersectionList)}")

        val needMergeLineList = intersectionCalcResult.needMergeLineList
        val findMergeLineList = mutableListOf<Line>()

        // calcIntersection is symmetric, so partners list each other, and the depth-first walk
        // collects each connected group once. With a threshold of 0.6, A–B at 0.8 and B–C at 0.7
        // but A–C at 0.3 give the group [A, B, C], and B and C are then skipped as keys. The map
        // keeps insertion order.
        for (key in lineIntersectionList.keys) {
            if (findMergeLineList.contains(key)) {
                continue
            }
            val currentFindMergeLineList = mutableListOf<Line>()
            currentFindMergeLineList.add(key)

            findIntersectionMergeLine(key, lineIntersectionList, currentFindMergeLineList)
            needMergeLineList.add(IntersectionCalcResult.MergeItem(currentFindMergeLineList))
            findMergeLineList.addAll(currentFindMergeLineList)
        }

        log("通过行相交率 计算出哪些行需要合并==> ${GsonHelper.toJsonExt(needMergeLineList)}")

        // 合并行
        result.intersectionCalcResult = intersectionCalcResult
        // One merged Line is built per group, in group order.
        val newLine = intersectionCalcResult.createNewLine(result.rect)

        val allFlowLineList = mutableListOf<Line>()

        // Rebuilds the list in its original order. A line claimed by a merged line through
        // isChildLine is replaced by that merged line, which the contains check adds only once.
        // Unclaimed lines pass through unchanged.
        finalLineList.forEach {
            val findNewLine = newLine.firstOrNull { temp ->
                temp.isChildLine(it)
            }

            if (findNewLine != null) {
                if (!allFlowLineList.contains(findNewLine)) {
                    allFlowLineList.add(findNewLine)
                }
            } else {
                allFlowLineList.add(it)
            }
        }

        // The intersection result is stored on Result either way, so initInsertWordsWrong can
        // still read pair ratios when this flag keeps the unmerged list.
        if (result.config.useIntersectionCalcResult) {
            result.finalLineList = allFlowLineList
        }
        AppMethodBeat.o(11194)
    }

    /**
     * 计算相交率
     */
    private fun calcLineIntersection(
        intersectionResult: IntersectionCalcResult,
        rect1: Rect,
        rect2: Rect,
        line: Line,
        allLine: MutableList<Line>,
        minVal: Float
    ) {
        AppMethodBeat.i(11235)
        val list = mutableListOf<IntersectionCalcResult.Item>()
        allLine.forEach {
            // 不是同一个行
            if (it != line) {
                val calcLineIntersection = calcLineIntersection(rect1, rect2, line, it)
                // null means one of the two boxes was empty; such pairs are neither logged nor
                // kept.
                if (calcLineIntersection == null) {
                    return@forEach
                } else {
                    log("计算两行相交率 （${line.text}） 与 （${it.text}） ==> $calcLineIntersection")
                    if (calcLineIntersection >= minVal) {
                        list.add(IntersectionCalcResult.Item(it, calcLineIntersection))
                    }
                }
            }
        }

        if (list.isEmpty()) {
            AppMethodBeat.o(11235)
            return
        }

        intersectionResult.lineIntersectionList[line] = list
        AppMethodBeat.o(11235)
    }

    /**
     * 查找到合并的行
     */
    private fun findIntersectionMergeLine(
        line: Line,
        lineIntersectionList: MutableMap<Line, MutableList<IntersectionCalcResult.Item>>,
        needMergeLineList: MutableList<Line>
    ) {
        AppMethodBeat.i(11240)
        val list = lineIntersectionList[line]
        if (list == null) {
            AppMethodBeat.o(11240)
            return
        }
        // The growing list doubles as the visited set, so partner cycles end. The recursion depth
        // grows with the size of a group.
        list.forEach {
            if (needMergeLineList.contains(it.line)) {
                return@forEach
            }
            needMergeLineList.add(it.line)

            findIntersectionMergeLine(it.line, lineIntersectionList, needMergeLineList)
        }
        AppMethodBeat.o(11240)
    }


    /**
     * 处理行结果
     */
    private fun handleLineResult(result: Result) {
        AppMethodBeat.i(11247)
        val finalLineList = result.finalLineList
        if (finalLineList == null || finalLineList.isEmpty()) {
            log("没有可用的行")
            AppMethodBeat.o(11247)
            return
        }


        // The last two lines become forced base lines, which isBaseLine accepts with no distance
        // or position test. With a single line, getOrNull(-1) gives null and only that line is
        // forced.
        finalLineList.getOrNull(finalLineList.lastIndex - 1)?.let {
            result.addForceBaseLine(it)
        }
        finalLineList.getOrNull(finalLineList.lastIndex)?.let {
            result.addForceBaseLine(it)
        }


        // 估计行的高度
        val lineCalcResult = calcLineResult(result, finalLineList)
        result.lineCalcResult = lineCalcResult

        // When the height estimate fails, no groups, words or paragraphs are built.
        if (lineCalcResult != null) {
            log("预测行数据成功==>${GsonHelper.toJsonExt(lineCalcResult)}")
            handleLineMergeResult(result, lineCalcResult)
        }
        AppMethodBeat.o(11247)
    }

    /**
     * 计算合并相交的行的结果
     */
    private fun handleLineMergeResult(result: Result, lineCalcResult: LineCalcResult) {
        AppMethodBeat.i(11252)
        val mergeLineList = lineCalcResult.mergeLineList
        if (mergeLineList.isEmpty()) {
            log("没有可用的行")
            AppMethodBeat.o(11252)
            return
        }
        // Each base-line group becomes one RealLine, in group order.
        val realLineList = mergeLineList.map {
            buildRealLine(result, it)
        }
        val calcLineMergeResult = CalcLineMergeResult(realLineList)
        result.lineMergeResult = calcLineMergeResult

        log("预测行最终数据==>${GsonHelper.toJsonExt(calcLineMergeResult)}")
        handleParagraphResult(result, calcLineMergeResult)
        AppMethodBeat.o(11252)
    }

    /**
     * 处理段落的结果
     */
    private fun handleParagraphResult(result: Result, calcLineMergeResult: CalcLineMergeResult) {
        AppMethodBeat.i(11254)
        val realLineList = calcLineMergeResult.realLineList
        if (realLineList.isEmpty()) {
            log("没有可用的行")
            AppMethodBeat.o(11254)
            return
        }
        val writingRect = result.writingRect
        if (writingRect.isEmpty) {
            log("书写范围有问题，无法计算分段")
            AppMethodBeat.o(11254)
            return
        }

        val paragraphRect = result.paragraphRect
        paragraphRect.setEmpty()
        // The paragraph rect is the writing area narrowed on each side by paragraphRatio of its
        // width. Example: a writing area from 100 to 1100 with ratio 0.1 gives paragraphWith 100
        // and a paragraph rect from 200 to 1000.
        val paragraphWith = (writingRect.width() * result.config.paragraphRatio).toInt()
        paragraphRect.set(
            writingRect.left + paragraphWith,
            writingRect.top,
            writingRect.right - paragraphWith,
            writingRect.bottom
        )

        val pList = mutableListOf<CalcParagraphResult.Paragraph>()

        calcParagraphResult(
            result,
            realLineList,
            0,
            CalcParagraphResult.Paragraph(),
            pList
        )

        result.paragraphResult = CalcParagraphResult(pList)

        log("预测段落最终数据==>${GsonHelper.toJsonExt(result.paragraphResult)}")
        AppMethodBeat.o(11254)
    }

    /**
     * 计算行的结果数据
     */
    private fun calcLineResult(
        result: Result,
        lineList: MutableList<Line>,
    ): LineCalcResult? {
        AppMethodBeat.i(11263)
        // This local is the shared scratch rect result.rect, not the writing area.
        val writingRect = result.rect
        val lineHeightList = mutableListOf<Int>()

        // The samples are the vertical centre distances between neighbouring lines in list order;
        // pairs where either box is empty are skipped.
        lineList.forEachIndexed { index, it ->
            val preLine = lineList.getOrNull(index - 1) ?: return@forEachIndexed

            val lineHeight = calcLineHeight(writingRect, preLine, it) ?: return@forEachIndexed
            log("计算行高 （${it.text}） 距离 （${preLine.text}） ==> $lineHeight")
            lineHeightList.add(lineHeight)
        }

        // A single line gives no pairs, so the height currently held in the scratch rect becomes
        // the only sample.
        if (lineList.size == 1) {
            lineHeightList.add(writingRect.height())
        }
        log("计算出行高==> $lineHeightList")

        // Sorting is required because median reads fixed middle positions.
        lineHeightList.sort()

        log("计算出行高 排序之后 ==> $lineHeightList")

        // Example: samples [40, 50, 60, 200] give (50 + 60) / 2 = 55, so one large gap does not
        // pull the estimate.
        val lineHeight = median(lineHeightList)

        log("预计使用的高度==> $lineHeight")

        // An empty sample list yields 0, which ends the estimate with null.
        if (lineHeight <= 0) {
            AppMethodBeat.o(11263)
            return null
        } else {
            result.lineHeight = lineHeight
        }

        // Example: 55 * 0.75 = 41.25. A ratio of zero or below gives a product of zero or below,
        // and the full line height is used instead.
        val minHeight = (lineHeight * result.config.minHeightRatio).let {
            if (it <= 0) {
                lineHeight.toFloat()
            } else {
                it
            }
        }

        result.minHeight = minHeight

        log("预计行高最小高度值==> $minHeight")

        // The search starts from the line with the most words, taking the first such line on ties.
        // findOneLine then climbs upward to the topmost line that can be reached through base-line
        // steps.
        val firstI = lineList.maxByOrNull { it.words?.size ?: 0 } ?: run {
            AppMethodBeat.o(11263)
            return null
        }
        val firstLine = findOneLine(result, lineList, firstI, lineList.indexOf(firstI))


        val mergeLinePair = mutableListOf<LineCalcResult.CalcBaseLineWarp>()

        // Lines above firstLine go into the first group's merge list, and the forward scan starts
        // one line past firstLine.
        var nextInit = lineList.indexOf(firstLine)
        val firstMergeLineList = mutableListOf<Line>()
        if (nextInit != 0) {
            firstMergeLineList.addAll(lineList.subList(0, nextInit))
        }
        mergeLinePair.add(
            LineCalcResult.CalcBaseLineWarp(
                firstLine, firstMergeLineList
            )
        )

        nextInit += 1

        // findBaseLine visits each later line once, opening a new group at each line that
        // qualifies as a base line against the current one.
        findBaseLine(result, lineList, firstLine, mutableListOf(), nextInit, 1, mergeLinePair)

        // 相邻两组之间，按相交率把后一组的合并行并入前一组
        mergeLinePair.zipWithNext { t1, t2 ->
            handleMergeByIntersection(result, t1, t2, result.rect, result.rect2)
        }

        // initRealBaseLine must run after the moves between groups, so that each group's allLine
        // and chosen base line reflect its final members.
        mergeLinePair.forEach {
            it.initRealBaseLine(result)
        }

        val result1 = LineCalcResult(lineHeight, minHeight, firstLine, mergeLinePair)

        AppMethodBeat.o(11263)
        return result1
    }

    /**
     * 计算两行的距离
     */
    private fun calcLineHeight(tempRect: Rect, line1: Line, line2: Line): Int? {
        AppMethodBeat.i(11266)
        // Clearing before each getRect means that a line whose getRect leaves the rect untouched
        // reads as empty instead of keeping the previous box.
        tempRect.setEmpty()
        line1.getRect(tempRect)

        if (tempRect.isEmpty) {
            AppMethodBeat.o(11266)
            return null
        }

        val centerY = tempRect.centerY()

        tempRect.setEmpty()
        line2.getRect(tempRect)

        if (tempRect.isEmpty) {
            AppMethodBeat.o(11266)
            return null
        }
        // The result is the absolute gap between vertical centres; centres at 70 and 140 give 70.
        return abs(tempRect.centerY() - centerY).apply {
            AppMethodBeat.o(11266)
        }
    }

    /**
     * 计算两行的相交率
     */
    private fun calcLineIntersection(tempRect: Rect, tempRect2: Rect, line1: Line, line2: Line) :Double?{
        AppMethodBeat.i(11268)
        // Both scratch rects are cleared first; null means one of the two boxes is empty.
        tempRect.setEmpty()
        tempRect2.setEmpty()
        line1.getRect(tempRect)
        if (tempRect.isEmpty) {
            AppMethodBeat.o(11268)
            return  null
        }

        line2.getRect(tempRect2)
        if (tempRect2.isEmpty) {
            AppMethodBeat.o(11268)
            return  null
        }
        val  result = calcIntersection(tempRect, tempRect2).apply {
            AppMethodBeat.o(11268)
        }

        return result
    }


    private fun findOneLine(
        result: Result,
        lineList: MutableList<Line>,
        line: Line,
        contrastLineIndex: Int
    ) :Line{
        AppMethodBeat.i(11270)
        // 已经没有可对比的行
        if (contrastLineIndex < 0) {
            AppMethodBeat.o(11270)
            return  line
        }
        // Walks from contrastLineIndex down to 0, and each earlier line that passes isBaseLine
        // against the current line becomes the new current line. The first call compares the start
        // line with itself. Its distance is 0 and minHeight is positive here, so that comparison
        // passes only for a forced base line.
        val contrastLine = lineList[contrastLineIndex]
        val b = isBaseLine(result, line, contrastLine)
        if (b) {
            val findOneLine = findOneLine(result, lineList, contrastLine, contrastLineIndex - 1)
            AppMethodBeat.o(11270)
            return  findOneLine
        } else {
            val findOneLine = findOneLine(result, lineList, line, contrastLineIndex - 1)

            AppMethodBeat.o(11270)
            return findOneLine
        }
    }

    private fun findBaseLine(
        result: Result,
        lineList: MutableList<Line>,
        baseLine: Line,
        mergeLineList: MutableList<Line>,
        nextIndex: Int,
        step: Int,
        lineWarpList: MutableList<LineCalcResult.CalcBaseLineWarp>
    ) {
        AppMethodBeat.i(11275)
        // Recursion advances by step, one line per call, so the depth grows with the number of
        // lines.
        val nextLine = lineList.getOrNull(nextIndex)

        if (nextLine == null) {
            AppMethodBeat.o(11275)
            return
        }

        // Lines that fail the test are collected and handed to the next base line found, so a
        // group's merge list holds the lines between the previous base line and its own. The last
        // line is forced, so a scan that reaches it ends on a base line with nothing left over.
        val isForceBaseLine = isBaseLine(result, baseLine, nextLine)

        if (isForceBaseLine) {
            lineWarpList.add(
                LineCalcResult.CalcBaseLineWarp(
                    nextLine,
                    mergeLineList
                )
            )
            findBaseLine(
                result,
                lineList,
                nextLine,
                mutableListOf(),
                nextIndex + step,
                step,
                lineWarpList
            )
        } else {
            mergeLineList.add(nextLine)

            findBaseLine(
                result,
                lineList,
                baseLine,
                mergeLineList,
                nextIndex + step,
                step,
                lineWarpList
            )
        }
        AppMethodBeat.o(11275)
    }


    /**
     * 是否是可以是基准行
     */
    private fun isBaseLine(result: Result, line1: Line, line2: Line): Boolean {
        AppMethodBeat.i(11278)
        // Forced base lines skip every test below.
        val isForceBaseLine = result.isForceBaseLine(line2)
        if (isForceBaseLine) {
            AppMethodBeat.o(11278)
            return true
        }

        val minHeight = result.minHeight ?: return false.apply { AppMethodBeat.o(11278) }
        result.lineHeight ?: return false.apply { AppMethodBeat.o(11278) }
        // line2 qualifies only when its centre lies at least minHeight from line1's centre and
        // isWrongLine does not reject it. With minHeight 41.25, a gap of 40 leaves the line in the
        // current group.
        val lineToLineHeight = calcLineHeight(result.rect, line1, line2)
            ?: return false.apply { AppMethodBeat.o(11278) }

        val result1 = lineToLineHeight >= minHeight && !isWrongLine(result, line2)
        AppMethodBeat.o(11278)
        return result1
    }

    /**
     *  根据自然坐标约束 过滤算法
     */
    private fun isWrongLine(result: Result, line: Line): Boolean {
        AppMethodBeat.i(11280)
        val scopeRect = result.writingRect
        // Without a writing area every line counts as wrong, so only forced lines can become base
        // lines.
        if (scopeRect.isEmpty) {
            log("无法计算出书写范围")
            AppMethodBeat.o(11280)
            return true
        }

        // 左边坐标
        // 左边距
        val word = line.getFirstWordByX(result.rect) ?: return false.apply { AppMethodBeat.o(11280) }
        // When getFirstWordByX finds no word, the line is not treated as wrong; otherwise that
        // word's box supplies the left edge.
        word.getRect(result.rect)
        val left = result.rect.left
        val wrongRatio = result.config.lineStartWrongRatio
        // 看第一个字符相对 scopeRect.left 的偏移占书写宽度的比例
        val ratio = (left - scopeRect.left) * 1.0 / scopeRect.width()
        // A line is wrong when its first word starts at least lineStartWrongRatio of the width to
        // the right of the writing area's left edge and the line is not a title. With left 100,
        // width 1000 and ratio 0.2, a word at 350 (0.25) is wrong and one at 150 (0.05) is not.
        val result1 = !(ratio < wrongRatio || isTitle(line, result))
        AppMethodBeat.o(11280)
        return result1
    }

    private fun isTitle(line: Line, result: Result): Boolean {
        AppMethodBeat.i(11284)
        // Only a line with lineIndex 0 can be a title; merged lines carry their first member's
        // index.
        val lineIndex = line.lineIndex
        if (lineIndex != 0) {
            AppMethodBeat.o(11284)
            return false
        }
        val writingRect = result.writingRect
        val boundingPolygon = line.boundingPolygon
        // The sum of x values is divided by 4 below, so the average assumes four polygon points; a
        // null polygon gives 0.
        val sumX = boundingPolygon?.sumOf {
            it.x ?: 0
        } ?: 0

        val writingRectCenterX = (writingRect.right + writingRect.left) / 2

        // Example: a writing area from 100 to 1100 has centre 600. Polygon x values 450, 750, 750,
        // 450 average 600, which gives ratio 0 and a title.
        val wrongRatio = abs(sumX / 4 - writingRectCenterX) * 1.0 / writingRect.width()
        val result1 = wrongRatio < result.config.lineStartWrongRatio
        AppMethodBeat.o(11284)
        return result1
    }

    /**
     * 合并相交的行
     */
    private fun handleMergeByIntersection(
        result: Result,
        baseLineWarp1: LineCalcResult.CalcBaseLineWarp,
        baseLineWarp2: LineCalcResult.CalcBaseLineWarp,
        rect1: Rect,
        rect2: Rect
    )  {
        AppMethodBeat.i(11296)
        val mergeToTopIntersectionRatio = result.config.mergeToTopIntersectionRatio
        val baseLine = baseLineWarp1.baseLine
        val removeList = mutableListOf<Line>()
        // Lines in the later group's merge list that overlap the earlier group's base line by at
        // least mergeToTopIntersectionRatio move up to the earlier group. They are gathered first
        // and removed after the loop, because removing from mergeLineList while iterating it would
        // throw.
        baseLineWarp2.mergeLineList.forEach {
            val calcIntersection = calcLineIntersection(rect1, rect2, baseLine, it) ?: return@forEach

            if (calcIntersection >= mergeToTopIntersectionRatio) {
                baseLineWarp1.addMergeLine(it)
                removeList.add(it)
            }
        }

        if (removeList.isNotEmpty()) {
            baseLineWarp2.removeMergeLine(removeList)
        }
        AppMethodBeat.o(11296)
    }

    /**
     * Expects a sorted list. An odd size takes the middle item, an even size takes the integer
     * mean of the two middle items, and an empty list gives 0.
     */
    private fun median(list: MutableList<Int>): Int {
        AppMethodBeat.i(11297)
        val size = list.size

        return when {
            size == 0 -> 0
            size % 2 == 1 -> {
                list[size / 2]
            }

            else -> {
                (list[size / 2 - 1] + list[size / 2]) / 2
            }
        }.apply {
            AppMethodBeat.o(11297)
        }
    }

    /**
     * Only vertical extent counts: the overlap of the two top-to-bottom spans divided by the
     * smaller height. Example: spans 100–150 and 130–230 overlap by 20, and 20 / 50 = 0.4. A
     * positive overlap implies both heights are positive, so the division never has a zero
     * divisor.
     */
    fun calcIntersection(r1: Rect, r2: Rect): Double {
        AppMethodBeat.i(11299)
        val coerceAtLeast = max(r1.top, r2.top)
        val coerceAtMost = min(r1.bottom, r2.bottom)

        val intersectionHeight = coerceAtMost - coerceAtLeast

        if (intersectionHeight <= 0) {
            AppMethodBeat.o(11299)
            return 0.0
        }

        val result1 = intersectionHeight * 1.0 / min(r1.height(), r2.height())
        AppMethodBeat.o(11299)
        return result1
    }


    private fun logResultFinalLineList(result: Result, msg: String) {
        AppMethodBeat.i(11302)
        log("$msg 最终数据==> ${GsonHelper.toJsonExt(result.finalLineList)}")
        AppMethodBeat.o(11302)
    }


    private fun log(msg: String) {
        AppMethodBeat.i(11305)
        UserEventUtil.printEventLog("OCRProofHelper", msg)
        AppMethodBeat.o(11305)
    }

    fun calcRect(lineList: List<Line>, rect: Rect, scaling: Float = 1.0f) {
        AppMethodBeat.i(11310)
        var left = Int.MAX_VALUE
        var top = Int.MAX_VALUE
        var right = 0
        var bottom = 0

        // rect is both scratch and output. Each line's box is read into it after clearing, and
        // empty boxes are skipped. If all boxes are empty, rect ends as (MAX_VALUE, MAX_VALUE, 0,
        // 0), which Rect.isEmpty reports as empty.
        lineList.forEach {
            rect.setEmpty()
            it.getRect(rect, scaling)
            if (!rect.isEmpty) {
                left = left.coerceAtMost(rect.left)
                top = top.coerceAtMost(rect.top)
                right = right.coerceAtLeast(rect.right)
                bottom = bottom.coerceAtLeast(rect.bottom)
            }
        }
        rect.set(left, top, right, bottom)
        AppMethodBeat.o(11310)
    }

    private fun buildRealLine(
        result: Result,
        calcLineWarp: LineCalcResult.CalcBaseLineWarp
    ): CalcLineMergeResult.RealLine {
        AppMethodBeat.i(11314)
        val baseLine = calcLineWarp.realBaseLine
        val mergeWordList = mutableListOf<Word>()
        baseLine.words?.let {
            mergeWordList.addAll(it)
        }
        // The chosen base line's own words open the list and are marked as not wrong.
        mergeWordList.forEach {
            it.setupWrong(false)
        }
        // Every other line in the group inserts its whole word list as one block, at the position
        // given by the left edge of its first word. Its words are flagged by initInsertWordsWrong
        // before insertion, and the Word objects are shared with the source line.
        calcLineWarp.allLine.forEach {
            if (!baseLine.isSame(it)) {
                if (it.words?.isNotEmpty() == true) {
                    val insertIndex = findWordsInsertIndex(result.rect, mergeWordList, it.words!!)
                    if (insertIndex != -1) {
                        initInsertWordsWrong(result, baseLine, it)
                        mergeWordList.addAll(insertIndex, it.words!!)
                    }
                }
            }
        }
        val realLine = CalcLineMergeResult.RealLine(baseLine, calcLineWarp.allLine, mergeWordList)
        AppMethodBeat.o(11314)
        return realLine
    }

    /**
     * 按要插入的第一个词的左边界，找出在已有词中的插入位置
     */
    private fun findWordsInsertIndex(
        tempRect: Rect,
        words: List<Word>,
        insertWords: List<Word>
    ): Int {
        AppMethodBeat.i(11316)
        // With no words yet, the block goes at the start.
        if (words.isEmpty()) {
            AppMethodBeat.o(11316)
            return 0
        }

        tempRect.setEmpty()
        val firstInsertWord = insertWords.firstOrNull()
            ?: return (-1).apply {
                AppMethodBeat.o(11316)
            }

        firstInsertWord.getRect(tempRect)
        val x = tempRect.left


        // Returns the index of the first existing word whose left edge lies right of x. Lefts
        // [100, 300, 500] with x at 350 give 2. A word with the same left edge keeps the block
        // after it, and when no word lies further right the block is appended.
        words.forEachIndexed { index, w ->
            w.getRect(tempRect)
            if (x < tempRect.left) {
                AppMethodBeat.o(11316)
                return index
            }
        }

        return words.size.apply {
            AppMethodBeat.o(11316)
        }
    }

    private fun initInsertWordsWrong(result: Result, baseLine: Line, line: Line) {
        AppMethodBeat.i(11319)
        // Words stay marked wrong unless handleLineIntersection recorded this line as a partner of
        // baseLine with a ratio of at least wrongWordIntersectionRatio. The lookup searches only
        // baseLine's own entry.
        var isWrong = true
        result.intersectionCalcResult?.let {
            val intersection = it.findLineWithLineIntersection(baseLine, line)
            if (intersection != null && intersection >= result.config.wrongWordIntersectionRatio) {
                isWrong = false
            }
        }
        line.words?.forEach { word ->
            word.setupWrong(isWrong)
        }
        AppMethodBeat.o(11319)
    }


    private fun calcParagraphResult(
        result: Result,
        absoluteLineList: List<CalcLineMergeResult.RealLine>,
        index: Int,
        paragraph: CalcParagraphResult.Paragraph,
        pList: MutableList<CalcParagraphResult.Paragraph>
    ) {
        AppMethodBeat.i(11322)
        val realLine = absoluteLineList.getOrNull(index)

        // Past the end of the list, the open paragraph is kept if it has any line.
        if (realLine == null) {
            if (!paragraph.isEmpty()) {
                pList.add(paragraph)
            }
            AppMethodBeat.o(11322)
            return
        }

        // split 1 closes the open paragraph and starts a new one with this line; split 2 adds the
        // line and then closes the paragraph; 0 adds the line and continues. A title gives 2. Any
        // other line that is not the last: it gives 2 when its first word starts left of
        // paragraphRect.left and its last word ends at or before paragraphRect.right, 0 when it
        // starts left but runs past the right edge, and 1 when it starts at or right of
        // paragraphRect.left. With a rect from 200 to 1000, first/last at 120/1050 continues,
        // 120/600 closes, and 260 starts anew.
        var split = 0

        val wordFirst = realLine.words.firstOrNull()
        val wordLast = realLine.words.lastOrNull()

        if (isTitle(realLine.baseLine, result)) {
            split = 2
        } else if (absoluteLineList.lastIndex != index && wordFirst != null && wordLast != null) {
            val tempRect = result.rect
            wordFirst.getRect(tempRect)
            if (tempRect.left < result.paragraphRect.left) {
                wordLast.getRect(tempRect)

                if (tempRect.right <= result.paragraphRect.right) {
                    split = 2
                }
            } else {
                split = 1
            }
        } else {
            // The last line, and a line without words, always start a new paragraph.
            split = 1
        }

        val newParagraph = when {
            split == 1 -> {
                if (!paragraph.isEmpty()) {
                    pList.add(paragraph)
                }

                CalcParagraphResult.Paragraph().also {
                    it.addLine(realLine)
                }
            }

            split == 2 -> {
                paragraph.addLine(realLine)
                pList.add(paragraph)
                CalcParagraphResult.Paragraph()
            }

            else -> {
                paragraph.addLine(realLine)
                paragraph
            }
        }

        // The recursion goes one level per line, so its depth equals the number of lines.
        calcParagraphResult(
            result,
            absoluteLineList,
            index + 1,
            newParagraph,
            pList
        )
        AppMethodBeat.o(11322)
    }

    /**
     * intersectionRatio is the overlap needed to join lines in handleLineIntersection, and
     * minHeightRatio scales the median line height into minHeight. lineStartWrongRatio bounds both
     * the left offset in isWrongLine and the centre offset in isTitle. mergeToTopIntersectionRatio
     * moves lines up between groups, wrongWordIntersectionRatio clears the wrong flag on inserted
     * words, paragraphRatio narrows the paragraph rect, and useIntersectionCalcResult decides
     * whether merged lines replace finalLineList.
     */
    data class Config constructor(
        var useIntersectionCalcResult: Boolean = true,
        var intersectionRatio: Float = 0.6f,
        var minHeightRatio: Float = 0.75f,
        var lineStartWrongRatio: Float = 0.2f,
        var mergeToTopIntersectionRatio: Float = 0.2f,
        var wrongWordIntersectionRatio: Float = 0.9f,
        var paragraphRatio: Float = 0.1f
    )


    /**
     * Holds one pipeline run, and each step fills the next nullable field. rect and rect2 are
     * scratch rects that many geometry calls overwrite, so what they hold is valid only until the
     * next getRect into them.
     */
    data class Result constructor(
        val config: Config,
        val aiScoreOcrResult: AiScoreOcrResult,
        val writingRect: Rect = Rect(),
        val rect: Rect = Rect(),
        val rect2: Rect = Rect(),
        var allLine: MutableList<Line>? = null,
        // 强制行的范围
        var forceBaseLine: MutableList<Line> = mutableListOf(),
        // 处理完过滤之后的行
        var finalLineList: MutableList<Line>? = null,
        // 需要移除的行
        var removeCalcResult: RemoveCalcResult? = null,
        // 行相交率计算结果
        var intersectionCalcResult: IntersectionCalcResult? = null,
        // 行计算结果
        var lineCalcResult: LineCalcResult? = null,
        var lineHeight: Int? = null,
        // 最小高度
        var minHeight: Float? = null,
        var lineMergeResult: CalcLineMergeResult? = null,
        var paragraphResult: CalcParagraphResult? = null,
        // 计算分段的范围
        var paragraphRect: Rect = Rect(),
    ) {

        fun isRemove(line: Line): Boolean {
            AppMethodBeat.i(10557)
            return (removeCalcResult?.isRemove(line) ?: false).apply {
                AppMethodBeat.o(10557)
            }
        }

        fun addForceBaseLine(line: Line) {
            AppMethodBeat.i(10558)
            forceBaseLine.add(line)
            AppMethodBeat.o(10558)
        }

        fun isForceBaseLine(line: Line): Boolean {
            AppMethodBeat.i(10564)
            // Matching is by lineIndex rather than by object, so any line carrying the same index
            // counts, including a merged line that took its first member's index.
            return (forceBaseLine.any {
                it.lineIndex == line.lineIndex
            }).apply {
                AppMethodBeat.o(10564)
            }
        }
    }

    data class RemoveCalcResult constructor(var removeLine: MutableList<Line>?) {
        fun isRemove(line: Line): Boolean {
            AppMethodBeat.i(10506)
            // contains relies on Line equality.
            return (removeLine?.contains(line) ?: false).apply {
                AppMethodBeat.o(10506)
            }
        }
    }

    data class IntersectionCalcResult constructor(
        // key:基准行 value:相交的行
        val lineIntersectionList: MutableMap<Line, MutableList<Item>> = mutableMapOf(),
        val needMergeLineList: MutableList<MergeItem> = mutableListOf(),
    ) {

        fun findLineWithLineIntersection(line1: Line, line2: Line): Double? {
            AppMethodBeat.i(10516)
            // Searches only line1's partner list, matching the other line through isSame. It gives
            // null when line1 had no partners at or above the threshold, or when line2 is not
            // among them.
            return lineIntersectionList[line1]?.find {
                it.line.isSame(line2)
            }?.intersection.apply {
                AppMethodBeat.o(10516)
            }
        }

        fun createNewLine(rect: Rect): List<Line> {
            AppMethodBeat.i(10520)
            return needMergeLineList.map {
                it.createLine(rect)
            }.apply {
                AppMethodBeat.o(10520)
            }
        }

        /**
         * @param line 相交的行
         * @param intersection 两行相交率
         */
        data class Item constructor(val line: Line, val intersection: Double?)

        data class MergeItem constructor(val lineList: MutableList<Line>) {

            fun createLine(rect: Rect): Line {
                AppMethodBeat.i(10906)
                // The merged line takes text, words and lineIndex from the group's first member
                // and the whole group as its last argument; only its box spans all members.
                val tempLine = lineList.first()

                return Line(
                    getBoundingPolygon(rect),
                    tempLine.text,
                    tempLine.words,
                    tempLine.lineIndex,
                    lineList
                ).apply {
                    AppMethodBeat.o(10906)
                }
            }

            private fun getBoundingPolygon(rect: Rect): MutableList<BoundingPolygon> {
                AppMethodBeat.i(10912)
                // Returns the group's bounding box as four corners: top-left, top-right,
                // bottom-right, bottom-left. rect serves only as scratch here.
                rect.setEmpty()
                var minX = Int.MAX_VALUE
                var maxX = 0
                var minY = Int.MAX_VALUE
                var maxY = 0

                lineList.forEach { line ->
                    line.getRect(rect)
                    minX = minX.coerceAtMost(rect.left)
                    minY = minY.coerceAtMost(rect.top)
                    maxX = maxX.coerceAtLeast(rect.right)
                    maxY = maxY.coerceAtLeast(rect.bottom)
                }


                return mutableListOf(
                    BoundingPolygon(minX, minY),
                    BoundingPolygon(maxX, minY),
                    BoundingPolygon(maxX, maxY),
                    BoundingPolygon(minX, maxY)
                ).apply {
                    AppMethodBeat.o(10912)
                }
            }
        }
    }

    data class LineCalcResult constructor(
        val lineHeight: Int, // 线高
        val minHeight: Float, // 最小高度
        val firstLine: Line, // 用于计算的第一行
        val mergeLineList: MutableList<CalcBaseLineWarp>
    ) {

        data class CalcBaseLineWarp constructor(
            val baseLine: Line,
            val mergeLineList: MutableList<Line>,
            val allLine: MutableList<Line> = mutableListOf(),
            var realBaseLine: Line = baseLine
        ) {

            fun initRealBaseLine(result: Result) {
                AppMethodBeat.i(10586)
                // allLine is cleared and rebuilt through getAllLine from the base line and each
                // merge line, so repeated calls do not pile up entries.
                allLine.clear()
                baseLine.getAllLine(allLine)
                mergeLineList.forEach {
                    it.getAllLine(allLine)
                }

                // 优先使用强制基准行
                for (line in allLine){
                    if (result.isForceBaseLine(line)){
                        realBaseLine = line

                        AppMethodBeat.o(10586)
                        return
                    }
                }

                // Otherwise the line with the most words wins, the first such line on ties;
                // baseLine is the fallback only when allLine is empty.
                realBaseLine = allLine.maxByOrNull {
                    it.words?.size ?: 0
                } ?: baseLine

                AppMethodBeat.o(10586)
            }

            fun getRect(rect: Rect, scaling: Float = 1.0f) {
                AppMethodBeat.i(10588)
                calcRect(allLine, rect, scaling)
                AppMethodBeat.o(10588)
            }

            fun addMergeLine(line: Line) {
                AppMethodBeat.i(10591)
                mergeLineList.add(line)
                AppMethodBeat.o(10591)
            }

            fun removeMergeLine(lineList: Collection<Line>) {
                AppMethodBeat.i(10593)
                // removeAll matches by Line equality.
                mergeLineList.removeAll(lineList)
                AppMethodBeat.o(10593)
            }
        }


    }

    data class CalcLineMergeResult constructor(
        val realLineList: List<RealLine>
    ) {

        data class RealLine constructor(
            val baseLine: Line,
            val allLine: MutableList<Line>,
            val words: MutableList<Word>
        ) {

            fun isSame(other: RealLine): Boolean {
                AppMethodBeat.i(10551)
                // Two RealLines count as the same when their base lines do; merged words and other
                // lines are not compared.
                return baseLine.isSame(other.baseLine).apply {
                    AppMethodBeat.o(10551)
                }

            }

            fun getRect(rect: Rect, scaling: Float = 1.0f) {
                AppMethodBeat.i(10553)
                calcRect(allLine, rect, scaling)
                AppMethodBeat.o(10553)
            }
        }

    }

    data class CalcParagraphResult constructor(val paragraphList: MutableList<Paragraph>) {

        data class Paragraph(val line: MutableList<CalcLineMergeResult.RealLine> = mutableListOf()) {

            fun addLine(realLine: CalcLineMergeResult.RealLine) {
                AppMethodBeat.i(10932)
                // A RealLine already present, by data-class equality, is not added twice.
                if (!line.contains(realLine)) {
                    line.add(realLine)
                }
                AppMethodBeat.o(10932)
            }

            fun isEmpty(): Boolean {
                AppMethodBeat.i(10935)
                return line.isEmpty().apply {
                    AppMethodBeat.o(10935)
                }
            }

            fun getRect(rect: Rect, scaling: Float = 1.0f) {
                AppMethodBeat.i(10937)
                // Gathers every source line of every RealLine so that calcRect returns the box of
                // the whole paragraph.
                val allLine = mutableListOf<Line>()

                line.forEach {
                    allLine.addAll(it.allLine)
                }
                calcRect(allLine, rect, scaling)
                AppMethodBeat.o(10937)
            }
        }

    }
}
