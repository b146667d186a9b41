package com.xh.acldlib.sheet

import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.pribelio.component.base.utils.LogUtils

class SheetAdapter(
    private val mSheetScene: SheetScene,
    private val mSheetId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    IInternalCallback {

    companion object {
        private val TAG = SheetAdapter::class.java
    }

    private var mSheetCallback: SheetCallback? = null
    /**
     * Title indices whose questions are currently collapsed.
     */
    private val mCloseKnotIndex = mutableSetOf<Int>()
    private var mOriginAnswerMap : MutableMap<String, String?>? = null
    private var mDiffAnswerMap : MutableMap<String, String?>? = null
    private var mDiffTextMap : MutableMap<String, String?>? = null
    private var mDiffPhotoMap : MutableMap<String, List<SheetPhotoInfo>?>? = null
    private var mDiffSpanMap : MutableMap<String, Int?>? = null
    private val emendMap = hashMapOf<Int?, MutableList<String>?>()
    private val reviseMap = hashMapOf<String, Int?>()
    private var mSourceTitleList: List<SheetTitleBean>? = null
    private var mDataList: MutableList<ItemBean>? = null

    /**
     * Reports the current selection without changing it. Titles without questions are ignored, and
     * any set stays null if nothing fills it.
     */
    fun getSelectItems() {
        var titleIndexSet: MutableSet<Int>? = null
        var questionIdSet: MutableSet<String>? = null
        var rankIndexSet: MutableSet<Int>? = null
        var finalType : SheetQuestionType? = null
        var selectCount = 0
        var containMultiType = false
        mSourceTitleList?.let {
            it.filter { !it.questionBeen.isNullOrEmpty() }.forEach { sheetTitleBean ->
                if (sheetTitleBean.isSelected) {
                    if (titleIndexSet == null) {
                        titleIndexSet = mutableSetOf()
                    }
                    titleIndexSet?.add(sheetTitleBean.titleIndex)
                }
                sheetTitleBean.questionBeen?.filter { it.isSelected }?.forEach {
                    if (it.isSelected) {
                        if (questionIdSet == null) {
                            questionIdSet = mutableSetOf()
                        }
                        questionIdSet?.add(it.id)
                        finalType = getTypeByList(it.type, finalType)
                        when(it.type) {
                            SheetQuestionType.CHOICE_SINGLE,
                            SheetQuestionType.CHOICE_MULTI,
                            SheetQuestionType.CHOICE_MULTI_DOUBT,
                            SheetQuestionType.SYNTHESIZE_READING,
                            SheetQuestionType.PRINTED_PAGE -> {
                                if (rankIndexSet == null) {
                                    rankIndexSet = mutableSetOf()
                                }
                                rankIndexSet?.add(it.level)
                                ++selectCount
                            }
                            SheetQuestionType.ARTS,
                            SheetQuestionType.RECORDING ->{
                                if (rankIndexSet == null) {
                                    rankIndexSet = mutableSetOf()
                                }
                                rankIndexSet?.add(it.level)
                                ++selectCount
                            }
                            else -> {
                                // Other types count only the row with sonIndex 0, so a question
                                // split into several sub-items adds one to selectCount, not one
                                // per sub-item.
                                if (it.sonIndex == 0) {
                                    ++selectCount
                                }
                            }
                        }
                        if (it.type == SheetQuestionType.CHOICE_MULTI) {
                            containMultiType = true
                        }
                    }
                }
            }
        }
        // finalType stays null when no selected question maps to a type, and NONE is sent in its
        // place.
        mSheetCallback?.onEditSelectChange(
            titleIndexSet, questionIdSet, rankIndexSet,
            finalType ?: SheetQuestionType.NONE, selectCount, containMultiType
        )
    }
    /**
     * Collapsing and expanding changes which rows exist, so the whole row list is rebuilt from
     * mSourceTitleList and fully refreshed instead of updating single items.
     */
    override fun openKnot(titleIndex: Int) {
        mCloseKnotIndex.remove(titleIndex)
        setData(mSourceTitleList)
        notifyDataSetChanged()
    }

    override fun closeKnot(titleIndex: Int) {
        mCloseKnotIndex.add(titleIndex)
        setData(mSourceTitleList)
        notifyDataSetChanged()
    }

    fun openAllKnot() {
        // With nothing collapsed, the rebuild and full refresh are skipped.
        if (mCloseKnotIndex.isEmpty()) {
            return
        }
        mCloseKnotIndex.clear()
        setData(mSourceTitleList)
        notifyDataSetChanged()
    }

    override fun onTitleSelectChange(titleIndex: Int, isSelected: Boolean) {
        // Selection only applies in the edit scene. Other scenes ignore the toggle.
        if (mSheetScene != SheetScene.edit) return
        // Selecting a title selects or clears every question under it before the rows are
        // refreshed.
        mSourceTitleList?.firstOrNull { it.titleIndex == titleIndex }?.let {
            it.isSelected = isSelected
            it.questionBeen?.forEach { questionBean ->
                questionBean.isSelected = isSelected
            }
        }
        mDataList?.let {
            val items = it
            val index = items.indexOfFirst { dataType ->
                dataType.type == ItemBean.Type.SHEET_TITLE && (dataType.data as? SheetTitleBean)?.titleIndex == titleIndex
            }
            // The refresh starts at the row after the title row, since the title row itself is
            // refreshed in onItemSelectChange.
            if (index >= 0) { // 刷新局部
                var first = index + 1
                var last = items.size - 1
                if (first in 0..last) {
                    for (i in first..last) {
                        if (items[i].type == ItemBean.Type.SHEET_TITLE) {
                            last = i
                        }
                    }
                    LogUtils.i(TAG, "标题${titleIndex+1}${if(isSelected) "选中" else "取消选中"}，刷新数据 ${first} - ${last}")
                    notifyItemRangeChanged(first, last)
                }
            }
        }
        // Recomputes title state and reports the new totals after the cascade.
        this.onItemSelectChange()
    }

    override fun onQuestionSelectChange(questionId: String, bean: SheetQuestionBean, isSelected: Boolean) {
        if (mSheetScene != SheetScene.edit) return
        val qIndex = SheetQuestionBean.getQuestionIndexByKey(questionId)
        val fourIndex = bean.fourIndex
        val threeIndex = bean.threeIndex
        val sonIndex = bean.sonIndex
        if (qIndex > -1) {
            mDataList?.forEachIndexed { index, itemBean ->
                if (itemBean.data is SheetQuestionBean && itemBean.type != ItemBean.Type.SHEET_SPACE) {
                    (itemBean.data as SheetQuestionBean?)?.let {
                        if (it.questionIndex == qIndex) {
                            val isChildQuestion = (it.type == SheetQuestionType.COMPLETION_KEYBOARD ||
                                    it.type == SheetQuestionType.COMPLETION_WRITE ||
                                    it.type == SheetQuestionType.ARTS ||
                                    it.type == SheetQuestionType.RECORDING)
                            // Completion, arts and recording rows share one questionIndex across
                            // sub-items. Only the row whose four, three and son indices all match
                            // is toggled; other types toggle every row with that questionIndex.
                            if (isChildQuestion) {
                                if(fourIndex == it.fourIndex &&
                                    threeIndex == it.threeIndex &&
                                    sonIndex == it.sonIndex) {
                                    it.isSelected = isSelected
                                    notifyItemChanged(index)
                                }
                            } else {
                                it.isSelected = isSelected
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
            this.onItemSelectChange()
        }
    }

    /**
     * Recomputes each title's selected flag from its questions, then sends the totals through the
     * callback.
     */
    private fun onItemSelectChange() {
        var titleIndexSet: MutableSet<Int>? = null
        var questionIdSet: MutableSet<String>? = null
        var rankIndexSet: MutableSet<Int>? = null
        var finalType : SheetQuestionType? = null
        var selectCount = 0
        var containMultiType = false
        // 题目反向选择完毕之后，就需要系统反向选择标题了(如果该标题下面的题目全部选中)
        mSourceTitleList?.let {
            it.forEach { sheetTitleBean ->
                if (sheetTitleBean.questionBeen?.firstOrNull { question -> !question.isSelected } == null) { //全部选中
                    sheetTitleBean.isSelected = true //标题反向选择
                    if (titleIndexSet == null) {
                        titleIndexSet = mutableSetOf()
                    }
                    titleIndexSet?.add(sheetTitleBean.titleIndex)
                    // A fully selected title is reported by its titleIndex alone. Its question ids
                    // stay out of questionIdSet, and choice types here add to selectCount but add
                    // no level to rankIndexSet.
                    sheetTitleBean.questionBeen?.forEach {
                        finalType = getTypeByList(it.type, finalType)
                        when(it.type) {
                            SheetQuestionType.CHOICE_SINGLE,
                            SheetQuestionType.CHOICE_MULTI,
                            SheetQuestionType.CHOICE_MULTI_DOUBT,
                            SheetQuestionType.SYNTHESIZE_READING,
                            SheetQuestionType.PRINTED_PAGE -> {
                                ++selectCount
                            }
                            SheetQuestionType.ARTS,
                            SheetQuestionType.RECORDING ->{
                                if (rankIndexSet == null) {
                                    rankIndexSet = mutableSetOf()
                                }
                                rankIndexSet?.add(it.level)
                                ++selectCount
                            }
                            else -> {
                                if (it.sonIndex == 0) {
                                    ++selectCount
                                }
                            }
                        }
                        if (it.type == SheetQuestionType.CHOICE_MULTI) {
                            containMultiType = true
                        }
                    }
                } else { //部分选中，标题取消选中，根据所有题目选中统计
                    sheetTitleBean.isSelected = false

                    sheetTitleBean.questionBeen?.filter { it.isSelected }?.forEach {
                        if (questionIdSet == null) {
                            questionIdSet = mutableSetOf()
                        }
                        questionIdSet?.add(it.id)
                        finalType = getTypeByList(it.type, finalType)
                        when(it.type) {
                            SheetQuestionType.CHOICE_SINGLE,
                            SheetQuestionType.CHOICE_MULTI,
                            SheetQuestionType.CHOICE_MULTI_DOUBT,
                            SheetQuestionType.SYNTHESIZE_READING,
                            SheetQuestionType.PRINTED_PAGE -> {
                                if (rankIndexSet == null) {
                                    rankIndexSet = mutableSetOf()
                                }
                                rankIndexSet?.add(it.level)
                                ++selectCount
                            }
                            SheetQuestionType.ARTS,
                            SheetQuestionType.RECORDING ->{
                                if (rankIndexSet == null) {
                                    rankIndexSet = mutableSetOf()
                                }
                                rankIndexSet?.add(it.level)
                                ++selectCount
                            }
                            else -> {
                                if (it.sonIndex == 0) {
                                    ++selectCount
                                }
                            }
                        }
                        if (it.type == SheetQuestionType.CHOICE_MULTI) {
                            containMultiType = true
                        }
                    }
                }
            }
        }
        // Title rows are refreshed because their selected flag may have just been flipped above.
        mDataList?.forEachIndexed {index, itemBean ->
            if (itemBean.type == ItemBean.Type.SHEET_TITLE) {
                notifyItemChanged(index)
            }
        }
        // This check is false while no callback is set, so nothing is logged or sent.
        if (mSheetCallback is SheetCallback) {
            val finalSubType = finalType ?: SheetQuestionType.NONE
            LogUtils.d(TAG, "titleIndexSet【$titleIndexSet】  questionIdSet【$questionIdSet】 type【$finalSubType】")
            mSheetCallback?.onEditSelectChange(titleIndexSet, questionIdSet, rankIndexSet,
                finalSubType, selectCount, containMultiType)
        }
    }

    /**
     * Folds question types into one common type. Single and multi choice both map to
     * CHOICE_SINGLE, and keyboard and handwritten completion both map to COMPLETION_KEYBOARD. For
     * example, CHOICE_MULTI then CHOICE_SINGLE stays CHOICE_SINGLE, and a later COMPLETION_WRITE
     * turns the result into NONE.
     */
    private fun getTypeByList(child: SheetQuestionType, subType: SheetQuestionType?): SheetQuestionType? {
        val targetType = when(child) {
            SheetQuestionType.CHOICE_SINGLE,
            SheetQuestionType.CHOICE_MULTI-> {
                SheetQuestionType.CHOICE_SINGLE
            }
            SheetQuestionType.COMPLETION_KEYBOARD,
            SheetQuestionType.COMPLETION_WRITE-> {
                SheetQuestionType.COMPLETION_KEYBOARD
            }
            SheetQuestionType.ARTS -> {
                SheetQuestionType.ARTS
            }
            SheetQuestionType.RECORDING -> {
                SheetQuestionType.RECORDING
            } SheetQuestionType.JUDGE_RESULT -> {
                SheetQuestionType.JUDGE_RESULT
                }
            else->  {
                null
            }
        }
        // A null start takes the mapped type, which may itself be null for unmapped types such as
        // SYNTHESIZE_READING. Once NONE is reached it is kept for the rest of the fold.
        return if (subType == null) {
            targetType
        } else if (subType == SheetQuestionType.NONE || subType == targetType) {
            subType
        } else { //子题目选中了不同类型的题目，终极类型是none
            SheetQuestionType.NONE
        }
    }

    override fun onAnswerChange(questionId: String, answer: String?, span:Int?) {
        if (mDiffAnswerMap == null || mOriginAnswerMap == null) return
        // The diff maps keep only answers that differ from the original. Setting an answer back to
        // its original value removes it and its span. mDiffSpanMap must be non-null whenever these
        // two maps are, or the !! throws.
        if (mOriginAnswerMap!![questionId] == answer) {
            mDiffAnswerMap!!.remove(questionId)
            mDiffSpanMap!!.remove(questionId)
        } else {
            mDiffAnswerMap!![questionId] = answer
            mDiffSpanMap!![questionId] = span
        }
    }

    override fun onTextChange(questionId: String, text: String?) {
        if (mDiffTextMap == null) return
        mDiffTextMap!![questionId] = text
        // The whole text diff map is written out on every keystroke-level change, keyed by
        // mSheetId.
        SheetTools.saveDiffText(mSheetId, mDiffTextMap)
    }

    override fun onPhotosChange(questionId: String, photos: List<SheetPhotoInfo>) {
        if (mDiffPhotoMap==null) return
        mDiffPhotoMap!![questionId] = photos
    }

    override fun onReviseChange(questionId: String, revise: String?, isArts: Boolean) {
        val index = reviseMap[questionId]
        // A stored row index of -1 means the question has no row to refresh, so nothing is done.
        if (index != null && -1 == index) {
            return
        }
        if (isArts) {
            // Arts rows only need their row redrawn. A missing index falls back to row 0.
            notifyItemChanged(index ?: 0)
        } else {
            // emendMap holds, per row index, the ids whose revise text is blank. An entry changes,
            // and the row is refreshed, only when membership actually flips.
            var questionIds: MutableList<String>? = emendMap[index]
            if (questionIds == null) {
                questionIds = arrayListOf()
            }
            if (revise.isNullOrBlank()) {
                if (!questionIds.contains(questionId)) {
                    questionIds.add(questionId)
                    emendMap[index ?: 0] = questionIds
                    notifyItemChanged(index ?: 0)
                }
            } else {
                if (questionIds.contains(questionId)) {
                    questionIds.remove(questionId)
                    emendMap[index ?: 0] = questionIds
                    notifyItemChanged(index ?: 0)
                }
            }
        }

    }

}
