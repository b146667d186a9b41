package com.xh.acldlib.sheet

import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import java.util.Collections

class SheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IInternalCallback {
    private var mSourceTitleList: MutableList<SheetTitleBean>? = null

    /**
     * 记录用户隐藏的标题, key为标题的index
     */
    private val mCloseKnotIndex: MutableSet<Int> = HashSet()
    /**
     * Set by every edit here and never cleared in this class.
     */
    var mSheetChanged = false
    fun delSheetElement(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?) {
        AppMethodBeat.i(103516)
        if (!mSourceTitleList.isNullOrEmpty()) {
            if (!titleIndexSet.isNullOrEmpty()) {
                // titleIndexSet refers to indexes as they were before this call; they are
                // renumbered only after both removals.
                mSourceTitleList!!.removeAll { titleIndexSet.contains(it.titleIndex) }
            }
            if (!questionIdSet.isNullOrEmpty()) {
                val titleBeanT = mSourceTitleList!!.filter { sheetTitleBean ->
                    !sheetTitleBean.questionBeen.isNullOrEmpty()
                }
                titleBeanT.forEach { title ->
                    val questionBeen = title.questionBeen!!
                    // Removes in place through the iterator, so the list is not changed while a
                    // plain loop walks it. A title left with no questions is kept.
                    val iterator = questionBeen.iterator()
                    while (iterator.hasNext()) {
                        if (questionIdSet.contains(iterator.next().id)) {
                            iterator.remove()
                        }
                    }
                    title.questionBeen = questionBeen
                }
            }
            SheetTools.resetIndex(mSourceTitleList)
            refreshWithChanged()
        }
        AppMethodBeat.o(103516)
    }

    fun refreshWithChanged() {
        AppMethodBeat.i(103517)
        // Rebuilds the displayed data from the source list before notifying, then flags the sheet
        // as edited.
        setData(mSourceTitleList)
        notifyDataSetChanged()
        markingChanged()
        AppMethodBeat.o(103517)
    }

    fun markingChanged() {
        mSheetChanged = true
    }


    fun updateNumByQuestionBean(questionBean: SheetQuestionBean) {
        AppMethodBeat.i(103518)
        // Numbers are copied at the parent level; a question already at the first topic level has
        // nothing to copy, but the adapter still refreshes.
        val updateLevel = questionBean.level - 1
        if (updateLevel >= SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level) {
            mSourceTitleList?.forEach {
                it.questionBeen?.forEach { otherBean ->
                    SheetQuestionNumHelper.copyNumByUpdateLevel(otherBean, updateLevel, questionBean)
                }
            }
        }
        refreshWithChanged()
        AppMethodBeat.o(103518)
    }

    fun upTitle(titleIndex: Int) {
        AppMethodBeat.i(103519)
        mSourceTitleList?.takeIf {
            // titleIndex is used as the list position; the first title cannot move up.
            titleIndex > 0 && titleIndex < it.size
        }?.let {
            swapTitleIndexByKnot(titleIndex, -1)
            Collections.swap(it, titleIndex - 1, titleIndex)
            SheetTools.resetIndex(mSourceTitleList)
            refreshWithChanged()
        }
        AppMethodBeat.o(103519)
    }

    fun downTitle(titleIndex: Int) {
        AppMethodBeat.i(103520)
        mSourceTitleList?.takeIf {
            // The last title cannot move down.
            titleIndex >= 0 && titleIndex < (it.size - 1)
        }?.let {
            swapTitleIndexByKnot(titleIndex, 1)
            Collections.swap(it, titleIndex, titleIndex + 1)
            SheetTools.resetIndex(mSourceTitleList)
            refreshWithChanged()
        }
        AppMethodBeat.o(103520)
    }

    fun deleteTitle(titleIndex: Int) {
        AppMethodBeat.i(103521)
        mSourceTitleList?.takeIf {
            titleIndex >= 0 && titleIndex < it.size
        }?.let {
            it.removeAt(titleIndex)
            SheetTools.resetIndex(mSourceTitleList)
            refreshWithChanged()
        }
        AppMethodBeat.o(103521)
    }

    fun containsQuestions(titleIndex: Int): Boolean {

        AppMethodBeat.i(103522)
        val result = mSourceTitleList?.takeIf {
            titleIndex >= 0 && titleIndex < it.size
        }?.get(titleIndex)?.run {
            questionBeen?.isNotEmpty() == true
        } ?: false
        AppMethodBeat.o(103522)
        return result
    }

    /**
     * Keeps the closed-title set in step with a swap of titleIndex and titleIndex + diff, so must
     * run before Collections.swap. Both marks are removed before either is added: with closed {1,
     * 2}, moving 2 up still leaves {1, 2}, while closed {2} alone becomes {1}.
     */
    private fun swapTitleIndexByKnot(titleIndex: Int, diff: Int) {
        AppMethodBeat.i(103523)
        val opIndex = titleIndex + diff
        val thisKnot = mCloseKnotIndex.contains(titleIndex)
        val otherKnot = mCloseKnotIndex.contains(opIndex)
        if (thisKnot) {
            mCloseKnotIndex.remove(titleIndex)
        }
        if (otherKnot) {
            mCloseKnotIndex.remove(opIndex)
        }
        if (thisKnot) {
            mCloseKnotIndex.add(opIndex)
        }
        if (otherKnot) {
            mCloseKnotIndex.add(titleIndex)
        }
        AppMethodBeat.o(103523)
    }

    fun setTitleQuestionStartNum(titleBeanStartNumMap: Map<Int, Int>?) {
        AppMethodBeat.i(103527)
        var changeQuestionNum = false
        // 未指定起始题号、或与默认连续题号一致时清空自定义起始题号，否则按 map 设置
        var needReset = true
        // Custom start numbers are kept only if the map covers as many titles as the list, holds
        // at least one positive value, and some title's value differs from the plain running
        // count. With question counts 3 and 5, {0:1, 1:4} matches the default and resets; {0:1,
        // 1:10} is applied.
        if (!titleBeanStartNumMap.isNullOrEmpty() && titleBeanStartNumMap.values.firstOrNull {
                it > 0
            } != null && (mSourceTitleList?.size ?: 0) == titleBeanStartNumMap.size) {
            val sourceTitleBeanList = mSourceTitleList ?: emptyList()
            // Despite its name, this holds the expected consecutive start number of the next
            // title, starting at 1.
            var allScore = 1
            run lit@{
                sourceTitleBeanList.forEach { titleBean ->
                    if ((titleBeanStartNumMap[titleBean.titleIndex] ?: 0) != allScore) {
                        needReset = false
                        return@lit
                    }
                    allScore += titleBean.questionCount
                }
            }
        }
        if (needReset) {
            mSourceTitleList?.forEach {
                if (it.startNum > 0) {
                    it.startNum = 0
                    changeQuestionNum = true
                }
            }
        } else {
            mSourceTitleList?.forEach {
                // Titles with no start yet take their smallest questionIndex + 1, so a title whose
                // first question has index 4 starts at 5; the map pass below then overrides any
                // title given a positive value.
                if (it.startNum <= 0 && it.questionBeen != null && it.questionBeen.isNullOrEmpty().not()) {
                    runCatching {
                        it.startNum = it.questionBeen!!.minByOrNull { bean -> bean.questionIndex }?.run {
                            questionIndex + 1
                        } ?: 0
                        changeQuestionNum = true
                    }
                }
            }
            mSourceTitleList?.forEach {
                val startNum = titleBeanStartNumMap?.get(it.titleIndex) ?: 0
                if (startNum > 0) {
                    it.startNum = startNum
                    changeQuestionNum = true
                }
            }
        }
        // Renumbering, redraw and the changed flag happen only if some startNum was actually
        // written.
        if (changeQuestionNum) {
            SheetTools.resetQuestionNumAndLevel(mSourceTitleList, true)
            notifyDataSetChanged()
            mSheetChanged = true
        }
        AppMethodBeat.o(103527)
    }


    fun getTotalSpaceCountById(
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?
    ): Int {
        AppMethodBeat.i(103529)
        var spaceCount = 0
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (!questionIndexes.isNullOrEmpty()) {
            val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
            if (!questionIndexesKeys.isNullOrEmpty()) {
                mSourceTitleList?.forEach {
                    it.questionBeen?.forEach {
                        if (!questionIndexes.contains(it.questionIndex)) {
                            return@forEach
                        }
                        if (it.type == SheetQuestionType.COMPLETION_KEYBOARD || it.type == SheetQuestionType.COMPLETION_WRITE) {
                            // Completion questions count only if their own id is among the keys
                            // for that question index; other types count for every bean at a
                            // matched index.
                            if (questionIndexesKeys[it.questionIndex]?.contains(it.id) != true) {
                                return@forEach
                            }
                        }
                        spaceCount++
                    }
                }
            }
        }
        AppMethodBeat.o(103529)
        return spaceCount
    }


    fun getAvgSpaceCountById(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Int {
        AppMethodBeat.i(103530)
        var spaceCount = 0
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (!questionIndexes.isNullOrEmpty()) {
            val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
            if (!questionIndexesKeys.isNullOrEmpty()) {
                mSourceTitleList?.forEach {
                    it.questionBeen?.forEach {
                        if (!questionIndexes.contains(it.questionIndex)) {
                            return@forEach
                        }
                        if (it.type == SheetQuestionType.COMPLETION_KEYBOARD || it.type == SheetQuestionType.COMPLETION_WRITE) {
                            if (questionIndexesKeys[it.questionIndex]?.contains(it.id) != true) {
                                return@forEach
                            }
                        }
                        spaceCount++
                    }
                }
                // Integer division by the number of distinct question indexes, truncating: 7
                // counted beans over 3 indexes gives 2.
                spaceCount /= questionIndexes.size
            }
        }
        AppMethodBeat.o(103530)
        return spaceCount
    }


    fun getAvgScoreById(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Long {
        AppMethodBeat.i(103535)
        var countScore: Long = 0
        var scoreEffectNum = 0
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (!questionIndexes.isNullOrEmpty()) {
            val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
            if (!questionIndexesKeys.isNullOrEmpty()) {
                mSourceTitleList?.forEach {
                    it.questionBeen?.forEach {
                        if (!questionIndexes.contains(it.questionIndex)) {
                            return@forEach
                        }
                        if (it.type == SheetQuestionType.COMPLETION_KEYBOARD || it.type == SheetQuestionType.COMPLETION_WRITE) {
                            if (questionIndexesKeys[it.questionIndex]?.contains(it.id) != true) {
                                return@forEach
                            }
                        }
                        scoreEffectNum++
                        countScore += it.score
                    }
                }
                // Returns 0 when nothing matched, avoiding division by zero; the trace is closed
                // first because this return skips the one at the end.
                if (scoreEffectNum <= 0) {
                    AppMethodBeat.o(103535)
                    return 0L
                }
                // Long division truncates: scores 3, 4 and 4 average to 3.
                countScore /= scoreEffectNum
            }
        }
        AppMethodBeat.o(103535)
        return countScore
    }


    fun getAvgScoreByIdAll(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Long {
        AppMethodBeat.i(103538)
        var countScore: Long = 0
        var scoreEffectNum = 0
        val questionKey = getQuestionKey(titleIndexSet, questionIdSet)
        if (!questionKey.isNullOrEmpty()) {
            mSourceTitleList?.forEach {
                it.questionBeen?.forEach {
                    // Matches by question id only, without the per-index filter used by the other
                    // averages.
                    if (questionKey.contains(it.id)) {
                        scoreEffectNum++
                        countScore += it.score
                    }
                }
            }
            if (scoreEffectNum <= 0) {
                AppMethodBeat.o(103538)
                return 0L
            }
            countScore /= scoreEffectNum
        }
        AppMethodBeat.o(103538)
        return countScore
    }

    fun getAvgCheckScoreById(
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?
    ): Long {
        AppMethodBeat.i(103542)
        var countScore: Long = 0
        val questionIndexes: Set<Int>? = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (!questionIndexes.isNullOrEmpty()) {
            var scoreEffectNum = 0
            mSourceTitleList?.forEach {
                it.questionBeen?.forEach {
                    if (questionIndexes.contains(it.questionIndex)) {
                        // Only multiple-choice questions carry a checkScore into this average.
                        if (it.type == SheetQuestionType.CHOICE_MULTI) {
                            scoreEffectNum++
                            countScore += it.checkScore
                        }
                    }
                }
            }
            if (scoreEffectNum <= 0) {
                AppMethodBeat.o(103542)
                return 0L
            }
            countScore /= scoreEffectNum
        }
        AppMethodBeat.o(103542)
        return countScore
    }

    companion object
}
