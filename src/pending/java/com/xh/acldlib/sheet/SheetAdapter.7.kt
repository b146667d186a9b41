package com.xh.acldlib.sheet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.sheet.holder.SheetHolder
import com.xh.acldlib.utils.Utils
import com.pribelio.component.base.utils.CommonUtils
import com.pribelio.component.base.utils.LogUtils
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView

class SheetAdapter(private val mSheetScene: SheetScene,
                   private val mSheetId: String, //试卷唯一id，用于存储答案差异值
                   private val mIgnoreCase: Boolean, //客观题判分是否忽略大小写
                   private val positionSet: MutableList<Int>) : RecyclerView.Adapter<SheetHolder>(), IInternalCallback {

    private var isEnableWrite = false
    private var mDataList: List<ItemBean>? = null
    private var mDiffAnswerMap: MutableMap<String, String>? = null
    private var mDiffSpanMap: MutableMap<String, Int>? = null
    private var mDiffTextMap: MutableMap<String, String>? = null
    private var mShowAnswer = false
    private var mStatisticsSelectedQuestionId: String? = null
    private var mStatisticsSelectedSonIndex: Int? = null
    private var openPhoto = false
    private var mSourceTitleList: List<SheetTitleBean>? = null

    fun setShowAnswer(showAnswer: Boolean) {
        // Hiding the answer is allowed in every scene; only turning it on is limited to
        // single-student marking, single full roll and viewing homework.
        if (showAnswer && (SheetScene.singleCorrect != mSheetScene && SheetScene.singleFullRoll != mSheetScene
                        && SheetScene.lookWork != mSheetScene)) throw SecurityException("设置答案显示功能只能在单人批或看作业的场景下使用")
        if (mShowAnswer != showAnswer) {
            mShowAnswer = showAnswer
            LogUtils.d(SheetAdapter::class.java, "答案【${if (showAnswer) "显示" else "隐藏"}】")
            // The old list must be captured before setData rebuilds mDataList, or the diff would
            // compare the new list with itself and dispatch no updates.
            val oldList = mDataList
            this.setData(mSourceTitleList) // 重新赋值最新的数据
            val newList = mDataList
            // Diffing the old and new lists gives item-level inserts, removals and changes instead
            // of a full reset, so scroll position and unaffected rows are kept.
            val diffCallback = ShowAnswerDiffCallback(oldList, newList)
            val result = DiffUtil.calculateDiff(diffCallback)
            result.dispatchUpdatesTo(this)
        }
    }

    fun setOpenPhoto(openPhoto: Boolean) {
        // This only records and logs the flag; no rows are refreshed here.
        if (openPhoto && SheetScene.doWork != mSheetScene && SheetScene.edit != mSheetScene) throw SecurityException("设置显示拍照功能只能在做作业的场景下使用")
        if (this.openPhoto != openPhoto) {
            this.openPhoto = openPhoto
            LogUtils.d(SheetAdapter::class.java, "拍照功能【${if (openPhoto) "显示" else "隐藏"}】")
        }
    }

    fun setEnableWriteScore(isEnableWrite: Boolean) {
        this.isEnableWrite = isEnableWrite
        // Every row is rebound so that each holder reads the new write-score flag.
        notifyItemRangeChanged(0, itemCount)
    }

    private var mSheetCallback: SheetCallback? = null
    private var mPaintsListener: HandWritingView.IGeometryViewListener? = null

    fun setCallback(callback: SheetCallback?) {
        mSheetCallback = callback
    }

    fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        mPaintsListener = listener
    }

    private var actionType = 0
    private var holder: SheetHolder? = null

    private var mDrawType: DrawType? = null

    // 颜色和粗细参数
    private var colorAndThickness: FloatArray? = null
    fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?, view: SheetRecyclerView) {
        this.actionType = actionType
        mDrawType = drawType
        // The array is only accepted when it holds exactly two values (colour and thickness);
        // otherwise the previous setting stays and is what gets pushed below.
        if (null != colorAndThickness && 2 == colorAndThickness.size) this.colorAndThickness = colorAndThickness
        CommonUtils.switchThread(true) {
            // Only positions recorded in positionSet receive the new paint settings, and only if
            // their holder is currently found as a SheetHolder.
            for (i in positionSet) {
                val viewHolder = view.findViewHolderForAdapterPosition(i)
                if (viewHolder is SheetHolder) {
                    viewHolder.setPaints(actionType, mDrawType, this.colorAndThickness)
                }
            }
        }
    }

    private var onEditorActionListener: TextView.OnEditorActionListener? = null
    private var onFocusChangeListener: View.OnFocusChangeListener? = null

    fun setEditListener(listener: TextView.OnEditorActionListener?) {
        onEditorActionListener = listener
    }

    fun setFocusChangeListener(listener: View.OnFocusChangeListener?) {
        onFocusChangeListener = listener
    }

    override fun onViewRecycled(holder: SheetHolder) {
        super.onViewRecycled(holder)
        // A recycled holder no longer owns its position, so it is dropped from the set.
        positionSet.remove(holder.adapterPosition)
    }

    override fun onViewDetachedFromWindow(holder: SheetHolder) {
        super.onViewDetachedFromWindow(holder)
        // The contains check keeps each position in the set at most once.
        if (!positionSet.contains(holder.adapterPosition)) positionSet.add(holder.adapterPosition)
    }

    override fun onViewAttachedToWindow(holder: SheetHolder) {
        super.onViewAttachedToWindow(holder)
        if (!positionSet.contains(holder.adapterPosition)) positionSet.remove(holder.adapterPosition)
    }

    /**
     * 更新作业试卷中的某一个数据（单个数据）
     */
    fun updateWorkData(workData: SheetWorkData) {
        if (SheetScene.allCorrect != mSheetScene && SheetScene.singleCorrect != mSheetScene && SheetScene.singleFullRoll != mSheetScene && SheetScene.doWork != mSheetScene && SheetScene.lookWork != mSheetScene) throw SecurityException("更新作业相关数据操作，只允许总批，单人批，做作业，查看作业场景下使用")
        val key = workData.key

        // 先更新源数据集合
        mSourceTitleList?.forEach {
            it?.questionBeen?.find { it1 -> it1?.id == key }?.let { it2 ->
                updateWorkDataByQuestion(it2, workData, null)
            }
        }

        // 再刷新展示数据中对应的项
        val dataList = mDataList
        if (dataList != null) {
            val iterator = dataList.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val value = iterator.next()
                // SHEET_SPACE rows carry a SheetQuestionBean but are not refreshed. A row whose
                // data is a list is refreshed when any question in it has the key.
                if (value.data is SheetQuestionBean && value.type != ItemBean.Type.SHEET_SPACE) {
                    if (((value.data as SheetQuestionBean).id == key)) {
                        // There is no break, so every row showing this key is refreshed. index
                        // counts every item, so it stays equal to the adapter position.
                        notifyItemChanged(index)
                    }
                } else if (value.data is MutableList<*>) { // 子项数据为多个题目
                    val anyMatch = (value.data as MutableList<*>).any { it is SheetQuestionBean && it.id == key }
                    if (anyMatch) notifyItemChanged(index)
                }
                index++
            }
        }
    }

    /**
     * 更新作业试卷中的所有数据（当前是全量更新）
     * key 为试卷题目id（一题一 key）
     */
    fun updateWorkData(workDataSet: Set<SheetWorkData>?) {

        if (SheetScene.allCorrect != mSheetScene && SheetScene.singleCorrect != mSheetScene && SheetScene.singleFullRoll != mSheetScene && SheetScene.doWork != mSheetScene && SheetScene.lookWork != mSheetScene) throw SecurityException("更新作业相关数据操作，只允许总批，单人批，做作业，查看作业场景下使用")

        // Per questionIndex, this is true only while every entry with that index has a blank reply
        // and no photos. For example, replies "" and "A" under index 3 give false.
        val isAllEmptyMap = mutableMapOf<Int, Boolean>()

        val otherDataMap = workDataSet?.let {
            val map = mutableMapOf<String, SheetWorkData>()
            for (data in workDataSet) {
                //存储其它数据答案
                map[data.key] = data
                val questionIndex = data.sheetQuestionIndex
                val stuReply = data.stuReply
                val stuPhotoReply = data.stuPhotoReply
                val isAllEmpty = isAllEmptyMap[questionIndex]
                // Once an index is false it is never set back to true by a later entry.
                if (isAllEmpty == null || isAllEmpty) isAllEmptyMap[questionIndex] = stuReply.isNullOrBlank() && Utils.isListEmpty(stuPhotoReply)
                else isAllEmptyMap[questionIndex] = false
            }
            map
        }

        // 更新源数据
        mSourceTitleList?.forEach { sheetTitleBean -> //sheetTitleBean 为大标题
            sheetTitleBean?.questionBeen?.let {
                for (sheetQuestionBean in it) { //sheetQuestionBean 为要处理的题目
                    val allEmpty = isAllEmptyMap[sheetQuestionBean.questionIndex]
                    // Questions with no entry get null work data, which clears their fields; a
                    // null set clears every question. An index with no entries counts as not all
                    // empty.
                    updateWorkDataByQuestion(sheetQuestionBean, otherDataMap?.get(sheetQuestionBean.id), allEmpty
                            ?: false)
                }
            }
        }
        // The display list is rebuilt from the updated source before the full refresh.
        setData(mSourceTitleList)
        notifyDataSetChanged()
    }

    /**
     * 用作业数据更新单个题目
     *
     * @param isAllEmpty 某一个小题全部为空
     */
    private fun updateWorkDataByQuestion(questionBean: SheetQuestionBean?, workData: SheetWorkData?, isAllEmpty:
    Boolean?) {
        if (questionBean == null) return
        when (mSheetScene) {
            // In each scene a null workData resets the copied fields to null.
            SheetScene.allCorrect -> questionBean.statisticsInfo = if (workData == null) null else workData.statisticsInfo
            SheetScene.lookWork -> {
                questionBean.stuReply = if (workData == null) null else workData.stuReply
                questionBean.tchCorrect = if (workData == null) null else workData.tchCorrect
                questionBean.judgeResult = if (workData == null) null else workData.judgeResult
                questionBean.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
            }
            SheetScene.singleFullRoll, SheetScene.singleCorrect -> {
                questionBean.stuEmendAnswer = if (workData == null) null else workData.stuRevise //修正文字
                questionBean.stuReply = if (workData == null) null else workData.stuReply
                questionBean.tchCorrect = if (workData == null) null else workData.tchCorrect
                //照片
                questionBean.photoInfo = if (workData == null) null else workData.stuPhotoReply
                questionBean.judgeResult = if (workData == null) null else workData.judgeResult
                questionBean.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
                // Single-question updates pass null here, which leaves allEmpty as it was.
                if (isAllEmpty != null) {
                    questionBean.allEmpty = isAllEmpty
                }
                //自动批题显示
                if (null == workData?.judgeResult || workData?.judgeResult == JudgeResult.NONE || (questionBean.halfRules != null && 1 == questionBean.halfRules)) {
                    if (!questionBean.stuReply.isNullOrEmpty()) {
                        SheetQuestionProofHelper.autoProofObjectiveQuestion(questionBean, mSheetScene, mIgnoreCase, listenWrite)
                    }
                }
                // The teacher's handwritten score and marks are assigned after auto-marking.
                questionBean.writeScore = if (workData == null) null else workData.teacherWriteScore
                questionBean.writeCorrect = if (workData == null) null else workData.teacherWriteHand
            }
            SheetScene.doWork -> questionBean.stuReply = if (workData == null) null else workData.stuReply
            else -> {
            }
        }
    }

    fun setSelectedStyle(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int) {
        if (mSheetScene == SheetScene.allCorrect) {
            val oldId = mStatisticsSelectedQuestionId
            // Negative question or sub-question indices clear the selection, since newId becomes
            // null.
            val newId =
                    if (questionIndex >= 0 && sonIndex >= 0) SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
                    else null
            mStatisticsSelectedQuestionId = newId
            mStatisticsSelectedSonIndex = sonIndex
            // The previously selected row is refreshed first so its highlight is removed. Each
            // loop stops at the first matching row.
            if (null != oldId) {
                mDataList?.let {
                    for ((index, value) in it.withIndex()) {
                        if (value.data is SheetQuestionBean) {
                            if ((value.type != ItemBean.Type.SHEET_SPACE) && (value.data as SheetQuestionBean).id == oldId) {
                                notifyItemChanged(index)
                                break
                            }
                        }
                    }
                }
            }
            mDataList?.let {
                for ((index, value) in it.withIndex()) {
                    if (value.data is SheetQuestionBean) {
                        if ((value.data as SheetQuestionBean).id == newId) {
                            notifyItemChanged(index)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * 总批的时候某一题是否全局展示对错
     */
    fun setTotalExhibitionStyle(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, isExhibition: Boolean) {
        if (mSheetScene == SheetScene.allCorrect) {
            // Only the first row whose id matches is updated; return leaves the whole function.
            val id: String? =
                    if (questionIndex >= 0 && sonIndex >= 0) SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
                    else null
            mDataList?.withIndex()?.forEach { (index, value) ->
                if (value.data is SheetQuestionBean) {
                    if ((value.data as SheetQuestionBean).id == id) {
                        (value.data as SheetQuestionBean).showTotalExhibition = isExhibition
                        notifyItemChanged(index)
                        return
                    }

                }
            }
        }
    }

    //获取源数据
    val sourceData: List<SheetTitleBean?>?
        get() = mSourceTitleList

    /**
     * 记录差异值，并保存解析和照片数据
     */
    fun saveDiffContent() {
        // All saved data is keyed by mSheetId, the sheet's unique id.
        SheetTools.saveDiffAnswer(mSheetId, mDiffAnswerMap)
        SheetTools.saveDiffText(mSheetId, mDiffTextMap)
        SheetTools.saveDiffSpan(mSheetId, mDiffSpanMap)
        SheetTools.saveWorkSheetParsing(mSheetScene, mSheetId, parsingList)
        SheetTools.saveWorkSheetPhoto(mSheetScene, mSheetId, photoEditList)
    }


}
