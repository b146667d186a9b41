package com.xh.acldlib.sheet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.CorrectToolsHolderData
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.holder.ArtsHolder
import com.xh.acldlib.sheet.holder.ChoiceHolder
import com.xh.acldlib.sheet.holder.CompletionKeyboardHolder
import com.xh.acldlib.sheet.holder.CompletionWriteHolder
import com.xh.acldlib.sheet.holder.CompoundSpaceHolder
import com.xh.acldlib.sheet.holder.CorrectToolsHolder
import com.xh.acldlib.sheet.holder.JudgeHolder
import com.xh.acldlib.sheet.holder.JudgeQuestionHolder
import com.xh.acldlib.sheet.holder.JudgeWithScoreHolder
import com.xh.acldlib.sheet.holder.RecordingHolder
import com.xh.acldlib.sheet.holder.ReviseHolder
import com.xh.acldlib.sheet.holder.SheetHolder
import com.xh.acldlib.sheet.holder.SpaceHolder
import com.xh.acldlib.sheet.holder.TitleHolder
import com.xh.acldlib.sheet.holder.answer.AnswerArtsHolder
import com.xh.acldlib.sheet.holder.answer.AnswerCompletionKeyboardHolder
import com.xh.acldlib.sheet.holder.answer.AnswerCompletionWriteHolder
import com.xh.acldlib.sheet.holder.answer.AnswerRecordingHolder
import com.xh.acldlib.sheet.holder.answer.TextAnswerHolder
import com.xh.acldlib.sheet.holder.answer.TextReviseHolder
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView

// Creates and binds the row holders and looks up titles and questions by position or by question id.
class SheetAdapter(
    private val mSheetScene: SheetScene,
    private val mColumn: Int,
    private val mIgnoreCase: Boolean,
    private var mShowAnswer: Boolean,
    private val isEmendOpen: Boolean = true,
    private val isNeedEmend: Boolean = true,
    private val listenWrite: Boolean = false,
    private var onEditorActionListener: TextView.OnEditorActionListener?,
    private var onFocusChangeListener: View.OnFocusChangeListener?,
    //填空键盘类型
    private val keyboardType: Int,
    //填空联想功能
    private val inputAssociate: Int,
    //填空锁定类型
    private val inputLockType: Int,
) : RecyclerView.Adapter<SheetHolder>(), IInternalCallback {

    /**
     * A null list reads as empty in getItemCount and as -1 in the title lookups, but
     * onBindViewHolder requires it to be non-null.
     */
    private var mDataList: MutableList<ItemBean>? = mutableListOf()
    /**
     * A title whose titleIndex is in this set is bound with the closed flag set to true.
     */
    private val mCloseKnotIndex = mutableSetOf<Int>()
    /**
     * Keyed by questionIndex. Arts and answer-arts rows both read their combination entry from
     * here.
     */
    private val mArtsQuestionMap = mutableMapOf<Int, SheetCombinationBean>()
    /**
     * Keyed by questionIndex. Recording and answer-recording rows both read their combination
     * entry from here.
     */
    private val mRecordingQuestionMap = mutableMapOf<Int, SheetCombinationBean>()
    private var mSheetCallback: SheetCallback? = null
    private var holder: SheetHolder? = null
    private var mPaintsListener: HandWritingView.IGeometryViewListener? = null
    private var actionType = 0
    private val positionSet = mutableListOf<Int>()

    private var mEdit = false
    private var mStatisticsSelectedQuestionId: String? = null
    private var mStatisticsSelectedSonIndex: Int? = null

    private var isEnableWrite = false
    private var correctArea = 0

    //是否已公布答案且未批改
    private var isPublishAnswerAndUnCorrect: Boolean = false

    /**
     * Keyed by the Int data of text-revise rows. Binding uses only the size of each list, and null
     * counts as 0.
     */
    private val emendMap: HashMap<Int, MutableList<String>?> = hashMapOf()

    private var mDrawType: DrawType? = null
    private var colorAndThickness: FloatArray? = null

    //是否支持本地图片，默认不支持本地图片
    private var openPhoto = false

    /**
     * Each branch must call AppMethodBeat.o with the same id as the .i above before returning, so
     * every return, and the throw at the end, closes the trace inside apply. A viewType not listed
     * here is rejected with a TypeCastException that carries the value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetHolder {
        AppMethodBeat.i(103237)
        if (viewType == ItemBean.Type.SHEET_TITLE.value) {
            return TitleHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_CORRECT_TOOLS.value) {
            return CorrectToolsHolder(parent, mSheetScene, mColumn, mIgnoreCase, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_CHOICE.value) {
            return ChoiceHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.CHOICE_JUDGE.value) {
            return JudgeHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.COMPLETION_ARTS.value) {
            return JudgeWithScoreHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_COMPLETION_KEYBOARD.value) {
            return CompletionKeyboardHolder(
                parent,
                mSheetScene,
                mColumn,
                mIgnoreCase,
                this,
                keyboardType,
                inputAssociate,
                inputLockType
            ).apply {
                // The flag is given at creation and set again on every bind, so a holder picks up
                // a value that changed after it was created.
                setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect())
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_COMPLETION_WRITE.value) {
            return CompletionWriteHolder(parent, mSheetScene, mColumn, this).apply {
                setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect())
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_ARTS.value) {
            return ArtsHolder(
                parent,
                mShowAnswer,
                mSheetScene,
                mColumn,
                mIgnoreCase,
                this
            ).apply {
                setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect())
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_RECORDING.value) {
            return RecordingHolder(parent, mShowAnswer, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_COMPLETION_KEYBOARD_ANSWER.value) {
            return AnswerCompletionKeyboardHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_COMPLETION_WRITE_ANSWER.value) {
            return AnswerCompletionWriteHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_ARTS_ANSWER.value) {
            return AnswerArtsHolder(parent, mShowAnswer, mSheetScene, mColumn, this).apply {
                setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect())
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_RECORDING_ANSWER.value) {
            return AnswerRecordingHolder(parent, mShowAnswer, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_TEXT_ANSWER.value) {
            return TextAnswerHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_JUDGE_QUESTION.value) {
            return JudgeQuestionHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_TEXT_REVISE.value) {
            return TextReviseHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_REVISE.value) {
            return ReviseHolder(parent, mSheetScene, mColumn, this).apply {
                setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect())
                AppMethodBeat.o(103237)
            }
        }

        if (viewType == ItemBean.Type.SHEET_SPACE.value) {
            return SpaceHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_COMPOUND_SPACE.value) {
            return CompoundSpaceHolder(parent, mSheetScene, mColumn, this).apply {
                AppMethodBeat.o(103237)
            }
        }
        // The trace is closed before the exception leaves, so the .i/.o pair stays balanced even
        // on an unknown type.
        throw TypeCastException("异常的类型【$viewType】").apply {
            AppMethodBeat.o(103237)
        }
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(103240)
        // A null list counts as zero rows.
        return (mDataList?.size ?: 0).apply {
            AppMethodBeat.o(103240)
        }
    }

    /**
     * mDataList must be non-null here, since the !! below throws otherwise. Because getItemCount
     * reports 0 for a null list, RecyclerView does not bind in that case.
     */
    override fun onBindViewHolder(holder: SheetHolder, position: Int) {
        AppMethodBeat.i(103250)
        val itemBean = mDataList!![position]
        val data = itemBean.data
        // These two are applied to every holder before the type dispatch, whatever its type.
        holder.setEnableWriteScore(isEnableWrite)
        holder.setCorrectArea(correctArea)
        if (holder is TitleHolder) {//标题
            if (data is SheetTitleBean) {
                holder.setData(
                    data,
                    mCloseKnotIndex.contains(data.titleIndex)
                )
            }
        } else if (holder is ChoiceHolder) {//选择题
            // If data is not the type this holder expects, setData is skipped, but the callback,
            // paints and style at the end are still applied.
            if (data is MutableList<*>) {
                holder.setData(data, mShowAnswer)
            }
        } else if (holder is JudgeHolder) {//是非题
            if (data is MutableList<*>) {
                holder.setData(data, mShowAnswer)
            }
        } else if (holder is JudgeWithScoreHolder) {
            if (data is SheetQuestionBean) {
                holder.setData(data, mShowAnswer)
            }
        } else if (holder is CompletionKeyboardHolder) {//填空题
            if (data is SheetQuestionBean) {
                val topicType =
                    if (data.level == SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level || data.level == SheetTopicLevelEnum.LEVEL_BLANK_THREE.level || data.level != SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level) 2 else 0
                holder.apply {
                    setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect)
                    setData(
                        data,
                        topicType,
                        listenWrite,
                        onEditorActionListener,
                        onFocusChangeListener
                    )
                }
            }
        } else if (holder is CompletionWriteHolder) {//填空题-手写
            if (data is SheetQuestionBean) {
                val topicType =
                    if (data.level == SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level || data.level == SheetTopicLevelEnum.LEVEL_BLANK_THREE.level || data.level != SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level) 2 else 0
                holder.apply {
                    setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect)
                    setData(data, topicType, listenWrite)
                }
            }
        } else if (holder is ArtsHolder) {//解答题
            if (data is SheetQuestionBean) {
                holder.setOpenPhoto(openPhoto)
                holder.setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect)
                // The combination entry is looked up by questionIndex and is null when the map
                // holds none for that index.
                holder.setData(
                    data,
                    mArtsQuestionMap[data.questionIndex],
                    isEmendOpen,
                    isNeedEmend,
                    listenWrite
                )
            }
        } else if (holder is AnswerArtsHolder) {//解答题-解析阶段
            if (data is SheetQuestionBean) {
                holder.apply {
                    setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect)
                    setData(data, mArtsQuestionMap[data.questionIndex])
                }
            }
        } else if (holder is RecordingHolder) {//听说题
            if (data is SheetQuestionBean) {
                holder.setData(
                    data,
                    mRecordingQuestionMap[data.questionIndex],
                    isEmendOpen,
                    isNeedEmend,
                )
            }
        } else if (holder is AnswerRecordingHolder) {
            if (data is SheetQuestionBean) {
                holder.setData(data, mRecordingQuestionMap[data.questionIndex])
            }
        } else if (holder is CorrectToolsHolder) {//批注
            if (data is CorrectToolsHolderData) {
                holder.setData(data)
            }
        } else if (holder is AnswerCompletionKeyboardHolder) {//填空题-静态
            if (data is SheetQuestionBean) {
                holder.setData(data)
            }
        } else if (holder is AnswerCompletionWriteHolder) {//填空题-静态
            if (data is SheetQuestionBean) {
                holder.setData(data)
            }
        } else if (holder is JudgeQuestionHolder) {//判断题
            if (data is MutableList<*>) {
                holder.setData(data, mShowAnswer)
            }
        } else if (holder is TextReviseHolder) {//文字订正
            if (data is Int) {
                holder.apply {
                    setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect)
                    // data is a key into emendMap. A missing key or a null list both bind a count
                    // of 0.
                    setData(emendMap[data]?.size ?: 0, isNeedEmend)
                }
            }
        } else if (holder is ReviseHolder) {//订正题
            if (data is SheetQuestionBean) {
                holder.apply {
                    setPublishAnswerAndUnCorrect(this@SheetAdapter.isPublishAnswerAndUnCorrect)
                    setData(data, isNeedEmend)
                }
            }
        }

        holder.setCallback(mSheetCallback)
        holder.setPaintsListener(mPaintsListener)
        holder.setPaints(actionType, mDrawType, colorAndThickness)
        // Statistics highlighting is applied only in the allCorrect scene. The son index is
        // replaced by 0 when small-topic correction is not supported. Edit state is applied only
        // in the edit scene.
        if (mSheetScene == SheetScene.allCorrect) {
            holder.setStatisticsSelectedStyle(
                mStatisticsSelectedQuestionId,
                if (isSupportCorrectionSmallTopic()) mStatisticsSelectedSonIndex else 0
            )
        } else if (mSheetScene == SheetScene.edit) {
            holder.setEdit(mEdit)
        }

        AppMethodBeat.o(103250)
    }

    override fun onBindViewHolder(
        holder: SheetHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        AppMethodBeat.i(103252)
        if (!positionSet.contains(holder.adapterPosition)) {
            positionSet.add(position)
        }
        // Empty payloads fall through to super, which runs the full two-argument bind above.
        // Non-empty payloads go only to the holder's partial update, so the shared setup below is
        // not reapplied.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.onNotifyItemChanged(position, payloads)
        }
        AppMethodBeat.o(103252)
    }

    //获取当前位置及之前最近的标题位置
    fun getPrevTitlePosition(position: Int): Int {
        AppMethodBeat.i(103253)
        var result = -1
        if (mDataList == null) return result.apply {
            AppMethodBeat.o(103253)
        }
        if (position < 0 || position >= mDataList!!.size) return result.apply {
            AppMethodBeat.o(103253)
        }
        // The scan includes position itself. For example, with titles at 0 and 5, position 7 gives
        // 5, position 5 gives 5 and position 4 gives 0. It returns -1 for a null list, an
        // out-of-range position or no title at or before position.
        for (i in position downTo 0) {
            if (mDataList!![i].type == ItemBean.Type.SHEET_TITLE) {
                result = i;
                break;
            }
        }
        return result.apply {
            AppMethodBeat.o(103253)
        }
    }

    //获取当前位置及之后最近的标题位置
    fun getNextTitlePosition(position: Int): Int {
        AppMethodBeat.i(103255)
        var result = -1
        if (mDataList == null) return result.apply {
            AppMethodBeat.o(103255)
        }
        var size = mDataList!!.size
        if (position < 0 || position >= size) return result.apply {
            AppMethodBeat.o(103255)
        }
        // The scan includes position itself. For example, with titles at 0 and 5, position 1 gives
        // 5 and position 5 gives 5, while position 6 gives -1 unless a later title exists.
        // Out-of-range positions and a null list also give -1.
        for (i in position until size) {
            if (mDataList!![i].type == ItemBean.Type.SHEET_TITLE) {
                result = i;
                break;
            }
        }
        return result.apply {
            AppMethodBeat.o(103255)
        }
    }

    /**
     * Traced under its own id. The lookup itself is delegated to getQuestionById.
     */
    fun getSheetQuestionBeanByQuestionId(questionId: String): SheetQuestionBean? {
        AppMethodBeat.i(103256)
        return getQuestionById(questionId).apply {
            AppMethodBeat.o(103256)
        }
    }

    fun getSheetQuestionBeanAndTitleByQuestionId(questionId: String): Pair<SheetTitleBean?, SheetQuestionBean?> {
        AppMethodBeat.i(103258)
        return getQuestionAndTitleById(questionId).apply {
            AppMethodBeat.o(103258)
        }
    }
}
