package com.xh.acldlib.sheet

import android.graphics.Point
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.CorrectToolsHolderData
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.holder.SheetHolder
import com.pribelio.component.base.utils.LogUtils

class SheetAdapter(
    private val mColumn: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IInternalCallback {
    /** 当前的场景 */
    private val mSheetScene: SheetScene

    /** 是否假期作业 */
    private val isHolidayWork: Boolean

    /** 关闭的结数下表 */
    private val mCloseKnotIndex: MutableSet<Int>

    /** 原始的列表数据，用来做对比使用 */
    private var mSourceTitleList: MutableList<SheetTitleBean>? = null
    private var mDataList: MutableList<ItemBean>? = null

    /** 艺术题的大题下标与组合数据的对应关系 */
    private val mArtsQuestionMap: Map<Int, SheetCombinationBean>

    /** 是否是编辑类似，用于给答题卡题目设置选中醒目效果 */
    private var mEdit = false

    /* ------------展示的数据类数据---------------- */

    /** 学生的原始选中的答案map */
    private var mOriginAnswerMap: MutableMap<String, String>? = null

    /** 学生更正的且与原始数据不同的答案map */
    private var mDiffAnswerMap: MutableMap<String, String>? = null

    /** 学生更正且与原始文本不同的map */
    private var mDiffTextMap: MutableMap<String, String>? = null

    /** 学生更正且与原始图片数据不同的map */
    private var mDiffPhotoMap: MutableMap<String, List<SheetPhotoInfo>>? = null

    /** 统计页面选中的题目id, new SheetCombinationBean().key,一个questionId */
    private var mStatisticsSelectedQuestionId: String? = null

    /** 统计页面选中的题目id, new SheetCombinationBean().sonIndex */
    private var mStatisticsSelectedSonIndex: Int? = null

    /** 是否显示答案 */
    private var mShowAnswer = false

    /* -------------回调-------------- */
    private var mSheetCallback: SheetCallback? = null
    private var holder: SheetHolder? = null
    /* -------------------- */

    override fun onJudgeResultChange(questionId: String, judgeResult: JudgeResult?) {

        // Other scenes ignore judge changes entirely.
        if (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll) {

            //兼容个性化【支持不满分小题模式】
            val correctionSmallTopic = isSupportCorrectionSmallTopic()
            // Without small-topic support, the first son of an ARTS question mirrors the
            // question-level result held by fristBean.
            if (!correctionSmallTopic) {
                getQuestionById(questionId)?.also { question ->
                    //艺术第一小题单独处理【附带题目整体最低分】
                    if (question.questionType == SheetQuestionType.ARTS) {
                        val sheetCombinationBean = mArtsQuestionMap[question.questionIndex]
                        val firstQuestion = sheetCombinationBean?.lists?.get(0)
                        val questionBean = sheetCombinationBean?.fristBean
                        // The judge value becomes the empty-reply proof only when every answer in
                        // the combination is empty; a null judgeResult is only logged.
                        if (sheetCombinationBean?.isAllAnswerEmpty() == true) {
                            judgeResult?.run {
                                firstQuestion?.emptyStuReplyProof = value
                            } ?: LogUtils.d("SheetAdapter", "judgeResult---->$judgeResult")

                        }
                        // Copied whether or not the answers are empty; with no combination bean
                        // these are all null-safe no-ops.
                        firstQuestion?.judgeResult = questionBean?.judgeResult
                        firstQuestion?.writeCorrect = questionBean?.writeCorrect
                        firstQuestion?.writeScore = questionBean?.writeScore

                    }
                }
            }

            //统计总分
            val sumScore =
                SheetTools.getScoreBySheet(mSourceTitleList, isHolidayWork, isSupportCorrectionSmallTopic())

            // A null sum means the sheet is not fully scored yet, so no total is reported here.
            if (sumScore != null) {
                mSheetCallback?.onTotalScoreChangeListener(sumScore)
            } else {
                LogUtils.d(SheetAdapter::class.java, "作业未批改完，则不回调 [SheetCallback.onTotalScoreChangeListener]")
            }

            // return@forEachIndexed only skips the tools check for this item; iteration continues,
            // so every correct-tools item is still refreshed.
            mDataList?.forEachIndexed { index, itemBen ->
                if (mShowAnswer && itemBen.type == ItemBean.Type.SHEET_COMPLETION_KEYBOARD_ANSWER) {
                    //补全式窗口展示的
                    val data = itemBen.data
                    if (data is SheetQuestionBean) {
                        if (data.id == questionId) {
                            notifyItemChanged(index)
                            return@forEachIndexed
                        }
                    }
                }
                //更新批改工具
                if (itemBen.type == ItemBean.Type.SHEET_CORRECT_TOOLS) {
                    notifyItemChanged(index)
                }
            }


        }
    }


    override fun onPhotoChange(questionId: String) {

    }

    override fun onWriteScoreChange(questionId: String, sheetQuestionBean: SheetQuestionBean?) {
        if (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll) {

            //兼容个性化
            if (sheetQuestionBean != null && sheetQuestionBean.questionType == SheetQuestionType.ARTS) {
                // With small-topic support the passed bean itself is updated; otherwise the bean
                // found by id is, and if none is found nothing is copied.
                val question = if (isSupportCorrectionSmallTopic()) {
                    sheetQuestionBean
                } else {
                    getQuestionById(sheetQuestionBean.id)
                }

                question?.writeScore = sheetQuestionBean.writeScore
                question?.writeCorrect = sheetQuestionBean.writeCorrect
                question?.judgeResult = sheetQuestionBean.judgeResult

                //当前是学生未作答，则证明是批的整体最低分
                if (question?.isEmptyStuReply() == true) {
                    // An empty reply means the overall minimum score was given; a missing judge
                    // result records 0.
                    question.emptyStuReplyProof = sheetQuestionBean.judgeResult?.value ?: 0
                }

            }

            //统计总分
            val sumScore = SheetTools.getScoreBySheet(mSourceTitleList, isHolidayWork, isSupportCorrectionSmallTopic())
            if (sumScore != null) {
                mSheetCallback?.onTotalScoreChangeListener(sumScore)
            } else {
                mSheetCallback?.onTotalScoreChangeListener(sumScore)
                LogUtils.d(SheetAdapter::class.java, "作业未批改完，则不回调 [SheetCallback.onTotalScoreChangeListener]")
            }

            mDataList?.forEachIndexed { index, itemBen ->
                if (mShowAnswer && itemBen.type == ItemBean.Type.SHEET_COMPLETION_KEYBOARD_ANSWER) {
                    //补全式窗口展示的
                    val data = itemBen.data
                    if (data is SheetQuestionBean) {
                        if (data.id == questionId) {
                            notifyItemChanged(index)
                            return@forEachIndexed
                        }
                    }
                }
                //更新批改工具
                if (itemBen.type == ItemBean.Type.SHEET_CORRECT_TOOLS) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * adapterPosition is unused; only edit and doWork scenes redraw, and they redraw everything.
     */
    override fun onAreaChange(adapterPosition: Int) {
        if (mSheetScene == SheetScene.edit || mSheetScene == SheetScene.doWork) {
            notifyDataSetChanged()
        }
    }

    /**
     * 选择批改工具的事件回调
     */
    override fun onCorrectToolsStateChange(holderData: CorrectToolsHolderData, curAdapterPosition: Int) {
        if (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll) {
            //刷新可见区域的所有数据
            val questionId = holderData.questionBeen.firstOrNull()?.questionId ?: return
            // Stays -1 when no item of this question is found; the loop never breaks, so it ends
            // on the last matching index, not the first.
            var firstVisibleItemPosition = -1
            mDataList?.apply {
                forEachIndexed { index, itemBen ->
                    val data = itemBen.data
                    if (data is SheetQuestionBean && data.questionId == questionId) {
                        firstVisibleItemPosition = index
                    }
                }
            }

            //计算需要刷新的数量
            val refreshNum = curAdapterPosition - firstVisibleItemPosition

            // Refreshes only when a match exists and lies before the current position. E.g. a
            // match at 3 and a current position of 7 refresh items 3 to 6, leaving the current
            // item out.
            if (firstVisibleItemPosition != -1 && refreshNum > 0) {
                notifyItemRangeChanged(firstVisibleItemPosition, refreshNum)
                //统计总分
                val sumScore =
                    SheetTools.getScoreBySheet(mSourceTitleList, isHolidayWork, isSupportCorrectionSmallTopic())
                if (sumScore != null) {
                    mSheetCallback?.onTotalScoreChangeListener(sumScore)
                } else {
                    LogUtils.d(SheetAdapter::class.java, "作业未批改完，则不回调 [SheetCallback.onTotalScoreChangeListener]")
                }

            }
        }
    }

    override fun onStatisticsViewSelectChange(questionId: String, sonIndex: Int?, holder: SheetHolder) {
        // Stored before the scene check, so the holder is kept in every scene.
        this.holder = holder
        if (mSheetScene == SheetScene.allCorrect) {
            // Choosing the same id again refreshes nothing, though the holder above has already
            // been stored.
            if (questionId != mStatisticsSelectedQuestionId) {
                //获取选中的题目
                val question = getQuestionById(questionId)

                //刷新上次选中的题目位置
                val lastVisibleItemPosition = mStatisticsSelectedQuestionId

                //重新设置当前选择的questionId
                mStatisticsSelectedQuestionId = questionId
                mStatisticsSelectedSonIndex = sonIndex

                //兼容个性化
                val correctionSmallTopic = isSupportCorrectionSmallTopic()
                if (!correctionSmallTopic) {
                    //艺术第一小题单独处理
                    if (question != null && question.questionType == SheetQuestionType.ARTS) {
                        // For ARTS without small-topic support, choosing any son other than 0
                        // moves the selection to son 0 of the same question, so the first son is
                        // always the one highlighted.
                        if (question.sonIndex != 0) {
                            mDataList?.apply {
                                for ((index, itemBen) in withIndex()) {
                                    val data = itemBen.data
                                    if (data is SheetQuestionBean && data.questionIndex == question.questionIndex && data.sonIndex == 0) {
                                        mStatisticsSelectedQuestionId = data.key
                                        mStatisticsSelectedSonIndex = 0
                                        notifyItemChanged(index)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                if (lastVisibleItemPosition != null) {
                    mDataList?.apply {
                        for ((index, itemBen) in withIndex()) {
                            if (itemBen.type != ItemBean.Type.SHEET_SPACE) {
                                val data = itemBen.data
                                if (data is SheetQuestionBean && lastVisibleItemPosition == data.id) {
                                    notifyItemChanged(index)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 关闭其他结
     */
    fun closeOtherKnotByQuestionIndex(_questionIndex: Int) {
        // After this pass the closed set holds exactly the titles with no question of this index;
        // the title holding it is reopened.
        mSourceTitleList?.forEach {
            if (it.questionBeen?.firstOrNull { question -> question.questionIndex == _questionIndex } == null) {
                mCloseKnotIndex.add(it.titleIndex)
            } else {
                mCloseKnotIndex.remove(it.titleIndex)
            }
        }
        // Rebuilds the display list from the source so closed knots drop out; positions shift,
        // hence the full redraw.
        setData(mSourceTitleList, false)
        notifyDataSetChanged()
    }

    /**
     * 返回需要显示题目的宽高
     * [questionIndex] 大题下标
     * [sonIndex] 小题下标
     * [threeIndex] 小(2)级题下标
     * [fourIndex] 小(3)级题下标
     */
    fun getQuestionViewWidthHeight(
        questionIndex: Int,
        sonIndex: Int,
        threeIndex: Int,
        fourIndex: Int
    ): Point {
        // This is the question key, not a type; it is what getQuestionById looks up.
        val questionType = SheetQuestionBean.getKey(
            questionIndex, sonIndex, threeIndex, fourIndex
        )
        val bean = getQuestionById(questionType)
        return SheetItemDecoration.getWidthHeight(mColumn, bean)
    }

    /**
     * 获取题目在适配器中的位置
     */
    fun getPositionByQuestionId(questionId: String): Int? {
        // The first non-space match wins; null when the list is unset or nothing matches.
        mDataList?.forEachIndexed { index, itemBen ->
            if (itemBen.type != ItemBean.Type.SHEET_SPACE) {
                val data = itemBen.data
                if (data is SheetQuestionBean && data.id == questionId) {
                    return index
                }
            }
        }
        return null
    }

    /**
     * 获取题目在适配器中的位置
     */
    fun getPositionByIndex(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int): Int? {
        mDataList?.forEachIndexed { index, itemBen ->
            if (itemBen.type != ItemBean.Type.SHEET_SPACE) {
                val data = itemBen.data
                if (data is SheetQuestionBean &&
                    data.questionIndex == questionIndex &&
                    data.sonIndex == sonIndex &&
                    data.threeIndex == threeIndex &&
                    data.fourIndex == fourIndex
                ) {
                    return index
                }
            }
        }
        return null
    }

    /**
     * 获取题目所在 title 的 titleIndex
     * @param questionIndex 当前大题index
     * @param sonIndex 当前小题index
     * @param threeIndex 三级题index
     * @param fourIndex 四级题index
     * @return title.titleIndex
     */
    fun getTitlePositionByIndex(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int): Int? {
        // Only title items are searched, and the result is the titleIndex, not an adapter
        // position.
        mDataList?.forEach {
            val data = it.data
            if (data is SheetTitleBean && it.type == ItemBean.Type.SHEET_TITLE) {
                data.questionBeen?.forEach { question ->
                    if (question.questionIndex == questionIndex &&
                        question.sonIndex == sonIndex &&
                        question.threeIndex == threeIndex &&
                        question.fourIndex == fourIndex
                    ) {
                        return data.titleIndex
                    }
                }
            }
        }
        return null
    }

    /**
     * These return the same map objects typed as read-only, so later changes in the adapter show
     * through.
     */
    fun getOriginAnswerMap(): Map<String, String>? = mOriginAnswerMap
    fun getDiffAnswerMap(): Map<String, String>? = mDiffAnswerMap
    fun getDiffTextMap(): Map<String, String>? = mDiffTextMap
    fun getDiffPhotoMap(): Map<String, List<SheetPhotoInfo>>? = mDiffPhotoMap

    /**
     * Only selected questions are cleared; the whole list is redrawn since any item may have
     * changed.
     */
    fun clearSelectAnswer() {
        LogUtils.i(SheetAdapter::class.java, "清理选中的答案")
        mSourceTitleList?.forEach { title ->
            title.questionBeen?.forEach { question ->
                if (question.isSelected) {
                    question.clearAnswer()
                }
            }
        }
        notifyDataSetChanged()
    }


    /**
     * 设置是否是编辑状态
     */
    fun setEdit(edit: Boolean) {
        // Turning edit on outside the edit scene throws; turning it off is always allowed.
        if (edit && mSheetScene != SheetScene.edit) {
            throw IllegalStateException("异常场景，只允许编辑场景下使用编辑功能!!!")
        }
        // Unchanged state returns early, avoiding a needless reset and full redraw.
        if (mEdit == edit) {
            return
        }
        mEdit = edit
        LogUtils.i(SheetAdapter::class.java, "答题卡切换至【${if (edit) "编辑" else "普通"}模式】")

        //重置所有点击效果
        LogUtils.i(SheetAdapter::class.java, "重置所有默认选中效果")
        // Selection is cleared both on source questions and on title items of the display list,
        // since titles keep their own flag.
        mSourceTitleList?.forEach { title ->
            title.questionBeen?.forEach { question ->
                question.isSelected = false
            }
        }
        mDataList?.forEach {
            (it.data as? SheetTitleBean)?.isSelected = false
        }

        notifyDataSetChanged()
    }
}
