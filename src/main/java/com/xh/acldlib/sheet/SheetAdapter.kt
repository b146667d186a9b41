/*
 * Renders an answer sheet as a RecyclerView grid and keeps its question data in step with user
 * edits, corrections and student work. The constructor merges scene-specific work data and locally
 * stored answer diffs into the SheetTitleBean/SheetQuestionBean tree. setData then flattens that
 * tree into ItemBean rows: titles, choice and judge rows batched by five, completion, arts and
 * recording rows, spacers, correction-tool, revise and answer rows. onCreateViewHolder and
 * onBindViewHolder map each row type to its holder. Holders report back through the
 * IInternalCallback overrides, which update diff maps, recompute totals with
 * SheetTools.getScoreBySheet and refresh only the affected rows. The edit operations mutate
 * mSourceTitleList in place and then call refreshWithChanged, which rebuilds every row and sets
 * the changed flag.
 */
package com.xh.acldlib.sheet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.constants.InputLockType
import com.xh.acldlib.paints.PaintsView
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetExtDataDto
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetPhotoEdit
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetParsingDataViewHelper
import com.xh.acldlib.sheet.holder.SheetHolder
import com.xh.acldlib.utils.SharedPreferManager
import com.xh.acldlib.utils.SheetVersion
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.BaseApplication
import com.pribelio.component.base.consts.ClientTypeEnum
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.CorrectToolsHolderData
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.utils.Utils
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.utils.LogUtils
import android.text.TextUtils
import android.view.ViewGroup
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
import com.xh.acldlib.sheet.holder.SpaceHolder
import com.xh.acldlib.sheet.holder.TitleHolder
import com.xh.acldlib.sheet.holder.answer.AnswerArtsHolder
import com.xh.acldlib.sheet.holder.answer.AnswerCompletionKeyboardHolder
import com.xh.acldlib.sheet.holder.answer.AnswerCompletionWriteHolder
import com.xh.acldlib.sheet.holder.answer.AnswerRecordingHolder
import com.xh.acldlib.sheet.holder.answer.TextAnswerHolder
import com.xh.acldlib.sheet.holder.answer.TextReviseHolder
import android.graphics.Point
import androidx.recyclerview.widget.DiffUtil
import com.pribelio.component.base.utils.CommonUtils
import com.google.gson.Gson
import com.pribelio.component.base.log.LogManager
import com.xh.acldlib.score.Convert
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import java.util.Collections
import com.xh.acldlib.sheet.dialog.InputRightAnswerDialog

/**
 * mColumn is the grid's span count and is the full-row width returned by getSpan. The been list is
 * kept as mSourceTitleList and edited in place, so the caller's list changes with the sheet.
 * workDataSet is read only during construction; later changes arrive through updateWorkData.
 * sheetParsing is keyed by questionId and is mutated by notifySheetParsing and
 * notifySheetParsingByRemove.
 */
class SheetAdapter(
    private val mColumn: Int,
    /**
     * @see SheetScene
     */
    private val mSheetScene: SheetScene,
    private val mSheetId: String?,
    private val mIgnoreCase: Boolean,
    been: MutableList<SheetTitleBean>?,
    workDataSet: Set<SheetWorkData>?,
    val keyboardType: Int,

    val inputAssociate: Int,

    @InputLockType
    val inputLockType: Int,

    val scanVersion: Int?,
    private val isHolidayWork: Boolean,
    val isEmendOpen: Boolean = false,
    val isNeedEmend: Boolean = false,
    val sheetParsing: MutableMap<String, SheetParsingBean>,

    val extDataDto: SheetExtDataDto,

    val listenWrite: Boolean
) : RecyclerView.Adapter<SheetHolder>(), IInternalCallback {

    /**
     * Used only as the log key when getWorkDataSet writes to LogManager.
     */
    var workKey: String? = null

    /**
     * Backing value for the workId override; nothing in this class assigns it.
     */
    var _workId: String? = null

    /**
     * Copied onto every holder's isEnableWriteScore at bind time; setEnableWriteScore changes it
     * and rebinds all rows.
     */
    private var isEnableWrite = false

    /**
     * Copied into several holders both when they are created and on each bind, so a later change
     * reaches holders on their next bind.
     */
    var isPublishAnswerAndUnCorrect = false

    /**
     * Decides whether answer rows are emitted by setData and is handed to the holders. It changes
     * only through setShowAnswer, which rebuilds rows and dispatches a diff.
     */
    private var mShowAnswer: Boolean = false

    /**
     * In the allCorrect scene this is passed to holders at bind. It is passed only when
     * small-topic correction is supported; otherwise 0 is passed instead.
     */
    private var mStatisticsSelectedSonIndex: Int? = null

    /**
     * Id of the question highlighted in the allCorrect statistics view. Both
     * onStatisticsViewSelectChange and setSelectedStyle replace it and refresh the old and new
     * rows.
     */
    private var mStatisticsSelectedQuestionId: String? = null

    /**
     * The same list object the constructor received. Every edit mutates it, and setData always
     * rebuilds mDataList from it, so it is the single source of truth.
     */
    private var mSourceTitleList: MutableList<SheetTitleBean>? = null

    /**
     * Drawing mode passed to each holder's setPaints at bind and by setPaints on this adapter.
     */
    private var actionType: Int = 0

    /**
     * Pushed onto each holder at bind; setCorrectArea does not trigger a refresh itself.
     */
    private var correctArea: Int = 0

    /**
     * Two entries, colour then thickness, when set. It stays null for non-teacher clients until
     * setPaints supplies a two-element array.
     */
    private var colorAndThickness: FloatArray? = null

    /**
     * Last holder that reported a statistics selection. resetCompletionKeyboardAnswer checks
     * whether it is a CompletionKeyboardHolder before asking it about reloads.
     */
    private var holder: SheetHolder? = null

    /**
     * Flat row list shown by the RecyclerView. setData replaces it with a new ArrayList instead of
     * clearing it, which lets setShowAnswer diff the old list against the new one.
     */
    private var mDataList: MutableList<ItemBean>? = null

    /**
     * Answers changed during correction, keyed by question id. It is non-null only in the
     * allCorrect, singleCorrect and singleFullRoll scenes with a non-empty sheet id, and
     * saveDiffContent persists it.
     */
    private var mDiffAnswerMap: MutableMap<String, String?>? = null

    /**
     * Span paired with each entry of mDiffAnswerMap. It is loaded and saved together with that
     * map, and onAnswerChange adds and removes the two maps' entries together.
     */
    private var mDiffSpanMap: MutableMap<String, Int?>? = null

    /**
     * Recognised text per question id. Unlike the answer diff, onTextChange and addAnswer persist
     * it immediately.
     */
    private var mDiffTextMap: MutableMap<String, String?>? = null

    /**
     * Edit-mode flag for the edit scene. setEdit changes it, and it is pushed to holders at bind.
     */
    private var mEdit: Boolean = false

    /**
     * Answer each question had before the stored diff was applied. onAnswerChange compares against
     * it to drop diffs that return to the original.
     */
    private var mOriginAnswerMap: MutableMap<String, String?>? = null

    private var mPaintsListener: HandWritingView.IGeometryViewListener? = null

    private var mSheetCallback: SheetCallback? = null

    /**
     * Dirty flag for the whole sheet. It is set by markingChanged, refreshWithChanged and the
     * create/edit methods, and it is read by isSheetChange.
     */
    var mSheetChanged: Boolean = false

    private var onEditorActionListener: TextView.OnEditorActionListener? = null

    private var onFocusChangeListener: View.OnFocusChangeListener? = null

    /**
     * Photo-button switch for arts rows. setOpenPhoto changes it without refreshing, so it applies
     * from the next bind.
     */
    private var openPhoto: Boolean = false

    /**
     * Assigned by the owner of the grid. isRightEdge needs it to find span groups; without it,
     * every row but a lone one reports false.
     */
    var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null

    val tag: String = SheetAdapter::class.java.simpleName

    /**
     * titleIndex values whose questions are collapsed. setData still emits the title row for these
     * but skips all their question rows.
     */
    private val mCloseKnotIndex: MutableSet<Int> = LinkedHashSet()

    /**
     * Counts questions per exact index path, nested as questionIndex, sonIndex, threeIndex,
     * fourIndex. For example, two questions at (3,1,0,0) leave mSpaceCountMap[3][1][0][0] = 2.
     * setData clears it and questionPackage rebuilds it.
     */
    val mSpaceCountMap: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableMap<Int, Int>>>> = LinkedHashMap()

    /**
     * Groups every ARTS question sharing a questionIndex into one SheetCombinationBean. Its isAdd
     * flag makes questionPackage emit a group only once, when the first member is reached.
     */
    private val mArtsQuestionMap: MutableMap<Int, SheetCombinationBean> = LinkedHashMap()

    /**
     * Same grouping as mArtsQuestionMap but for RECORDING questions. Holders receive the group for
     * their questionIndex at bind.
     */
    private val mRecordingQuestionMap: MutableMap<Int, SheetCombinationBean> = LinkedHashMap()

    private var mDrawType: DrawType = DrawType.CURVE

    /**
     * Starts as an empty map so photo edits are recorded in any scene. In the correction scenes
     * initData replaces it with the stored photo map.
     */
    private var mDiffPhotoMap: MutableMap<String, List<SheetPhotoInfo>?>? = LinkedHashMap()

    var adaptive: Boolean = true

    /**
     * Answers of questions removed or switched type during editing, keyed by
     * getCacheKeyByQuestionAnswer. Re-adding the same slot with the same type restores its answer
     * for the life of this adapter.
     */
    private val tempRemoveQuestionAnswerMap: MutableMap<String, String?> = LinkedHashMap()

    /**
     * Positions that have been bound and not recycled. setPaints walks them to push new paint
     * settings to the holders still on screen.
     */
    private val positionSet: MutableList<Int> = ArrayList()

    /**
     * Keyed by the row index of a SHEET_TEXT_REVISE header. Each value lists the question keys in
     * that block still awaiting revision, and TextReviseHolder is bound with its size.
     */
    private val emendMap: HashMap<Int?, MutableList<String>?> = HashMap()

    /**
     * Question key to the row index onReviseChange should refresh. For revise rows that is the
     * block header; for the first arts or recording subquestion it is that question's own row.
     */
    private val reviseMap: HashMap<String, Int?> = HashMap()

    companion object {
        // Payload marking a partial title refresh; holders receive it through onNotifyItemChanged.
        const val PAYLOAD_CHANGE_TITLE: String = "PAYLOAD_CHANGE_TITLE"
        // Payload sent with parsing refreshes so holders can update only the parsing part;
        // notifySheetParsingByQuestionId passes the same text.
        const val PAYLOAD_PARSING: String = "PAYLOAD_PARSING"
        private val TAG = SheetAdapter::class.java
    
    }

    /**
     * Order matters here: initData writes work data and diff answers into the question beans
     * first, then setData sorts and flattens those filled beans into rows. Holders therefore bind
     * already-merged data.
     */
    init {
        initColorAndThinkness()
        mCloseKnotIndex.clear()
        mSourceTitleList = been
        initData(mSheetScene, been, workDataSet)
        setData(been)
    }

    /**
     * Loads the saved pen color and thickness; only teacher clients get a preset.
     */
    fun initColorAndThinkness() {
        // For teachers, reads the colour as an Int and the thickness as a Float from the
        // "pen_params" preferences and stores them as one float array. Other clients leave
        // colorAndThickness null.
        val isTeacher = BaseApplication.application.clientType == ClientTypeEnum.TEACHER
        if (isTeacher) {
            colorAndThickness = floatArrayOf(
                SharedPreferManager.getInt(
                    XhBaseApplication.getXhBaseApplication(), "pen_params",
                    if (isTeacher) "teacher_color" else "student_color",
                    XhBaseApplication.getXhBaseApplication().resources
                        .getColor(if (isTeacher) R.color.color_ed2424 else R.color.color_1749b3)
                ).toFloat(),
                SharedPreferManager.getFloat(
                    XhBaseApplication.getXhBaseApplication(), "pen_params",
                    if (isTeacher) "teacher_thinkness" else "student_thinkness",
                    PaintsView.getNumber(R.dimen.dp2_5)
                )
            )
        }
    }

    /**
     * Given its own JVM name because a plain getter would clash with the getSheetId() function
     * declared further down.
     */
    @get:JvmName("sheetIdOrNull") val sheetId: String? get() = mSheetId

    /**
     * Row index of the first ARTS or COMPLETION_WRITE row whose question key matches. Returns -1
     * when there is no match, including when the question's title is collapsed or no rows exist.
     */
    fun getIndexByQuestionId(questionId: String): Int {
        return mDataList?.indexOfFirst {
            (it.type == ItemBean.Type.SHEET_ARTS || it.type == ItemBean.Type.SHEET_COMPLETION_WRITE)
                    && (it.data as? SheetQuestionBean)?.key == questionId
        } ?: -1
    }

    /**
     * Tells whether arts subquestions are judged and scored one by one, based on scanVersion.
     * Judge, score and statistics handling below branch on it.
     */
    override fun isSupportCorrectionSmallTopic(): Boolean = SheetVersion.supportCorrectionSmallTopic(
        scanVersion = scanVersion
    )

    /**
     * Finds the first row whose data refers to the key. That data can be a single question, a
     * batched choice/judge list or a title. Spacer rows are skipped because they carry the same
     * bean as the arts or recording row after them. A match refreshes that row with the payload
     * and marks the sheet changed.
     */
    override fun notifyItemChangedByKey(key: String, payload: Any?) {
        val index = mDataList?.indexOfFirst {
            val data = it.data
            when {
                it.type == ItemBean.Type.SHEET_SPACE -> false
                data is SheetQuestionBean -> data.key == key
                data is MutableList<*> -> (data as MutableList<SheetQuestionBean>).firstOrNull { it.key == key } != null
                data is SheetTitleBean -> data.key == key
                else -> false
            }
        } ?: -1
        if (index != -1) {
            notifyItemChanged(index, payload)
            markingChanged()
        }
    }

    /**
     * Same search as notifyItemChangedByKey but matches the generated questionId rather than the
     * index-based key.
     */
    override fun notifyItemChangedByQuestionId(questionId: String, payload: Any?) {
        val index = mDataList?.indexOfFirst {
            val data = it.data
            when {
                it.type == ItemBean.Type.SHEET_SPACE -> false
                data is SheetQuestionBean -> data.questionId == questionId
                data is MutableList<*> -> (data as MutableList<SheetQuestionBean>).firstOrNull { it2 -> it2.questionId == questionId } != null
                data is SheetTitleBean -> data.questionId == questionId
                else -> false
            }
        } ?: -1
        if (index != -1) {
            notifyItemChanged(index, payload)
            markingChanged()
        }
    }

    override fun notifyItemChangedByBean(bean: SheetQuestionBean, payload: Any?) {
        notifyItemChangedByKey(key = bean.key, payload = payload)
    }

    override fun notifyItemChangedByBean(bean: SheetTitleBean, payload: Any?) {
        notifyItemChangedByKey(key = bean.key, payload = payload)
    }

    /**
     * Index -1 means not found and is ignored; any other index is refreshed and the sheet marked
     * changed.
     */
    override fun notifyItemChangedByIndex(index: Int, payload: Any?) {
        if (index != -1) {
            notifyItemChanged(index, payload)
            markingChanged()
        }
    }

    override fun isSupportParsing(): Boolean = SheetVersion.supportParsing(scanVersion = scanVersion)

    fun getParsingList(): List<SheetParsingBean> = SheetParsingDataViewHelper.transformToList(sheetParsing)

    /**
     * Builds one SheetPhotoEdit per entry in the photo diff map, turning a null photo list into an
     * empty one; saveDiffContent persists the result.
     */
    fun getPhotoEditList(): List<SheetPhotoEdit> {
        val photoEditList: MutableList<SheetPhotoEdit> = mutableListOf()
        mDiffPhotoMap?.forEach {
            photoEditList.add(element = SheetPhotoEdit(questionId = it.key, photos = it.value.orEmpty()))
        }

        return photoEditList
    }

    override val workId: String? get() = _workId

    val sheetExtDataDto: SheetExtDataDto get() = extDataDto

    /**
     * Parsing is never shown while doing work, shown in lookWork only while answers are visible,
     * and always shown in the remaining scenes.
     */
    override fun isStuShowParsing(): Boolean {
        return if (mSheetScene == SheetScene.doWork) {
            false
        } else if (mSheetScene == SheetScene.lookWork) {
            mShowAnswer
        } else {
            true
        }
    }

    /**
     * Returns null whenever isStuShowParsing is false; otherwise looks the question up in
     * sheetParsing by questionId.
     */
    override fun getParsingByQuestion(bean: SheetQuestionBean): SheetParsingBean? {
        return if (!isStuShowParsing()) {
            null
        } else {
            sheetParsing[bean.questionId]
        }
    }

    override fun getParsingByTitle(bean: SheetTitleBean): SheetParsingBean? {
        return if (!isStuShowParsing()) {
            null
        } else {
            sheetParsing[bean.questionId]
        }
    }

    /**
     * In the edit scene a debounced click on the number opens number editing through the callback.
     * In other scenes the listener is removed so the number cannot be clicked.
     */
    override fun handleEditNum(bean: SheetQuestionBean, textView: TextView?) {
        if (SheetScene.edit == mSheetScene) {
            textView?.shakeClickNoMsg {
                sheetCallback?.showEditNum(bean = bean)
            }
        } else {
            textView?.setOnClickListener(null)
        }
    }
    /**
     * True when the row sits in the grid's last span group, or when the next title at or after it
     * starts in the following span group. For example, a row in group 4 followed by a title in
     * group 5 is at a right edge.
     */
    override fun isRightEdge(position: Int): Boolean {
        val group = spanSizeLookup?.getSpanGroupIndex(position, mColumn) ?: 0
        if (group == (spanSizeLookup?.getSpanGroupIndex(itemCount - 1, mColumn) ?: (itemCount - 1))) return true
        val groupPosition = getNextTitlePosition(position)
        val newGroup = spanSizeLookup?.getSpanGroupIndex(groupPosition, mColumn)
        return newGroup != null && newGroup == (group + 1)
    }


    /**
     * 按场景把作答记录和差异化数据填充到各小题
     */
    private fun initData(
        scene: SheetScene,
        mTitleData: List<SheetTitleBean>?,
        workData: Set<SheetWorkData>?
    ) {
        // Cleared because the rows it tracked are about to be rebuilt.
        positionSet.clear()
        // Only the three correction scenes with a sheet id load stored diffs. In every other case
        // the diff maps stay null, and onAnswerChange and onTextChange then do nothing.
        if (scene == SheetScene.allCorrect || scene == SheetScene.singleCorrect || scene == SheetScene.singleFullRoll) {
            if (!mSheetId.isNullOrEmpty()) {
                //scene = 全批，单批，单独讲评 时，从本地获取差异化数据
                mOriginAnswerMap = mutableMapOf()
                mDiffAnswerMap = SheetTools.readDiffAnswerMap(mSheetId)?.toMutableMap() ?: mutableMapOf()
                mDiffSpanMap = SheetTools.readDiffSpanMap(mSheetId)?.toMutableMap() ?: mutableMapOf()
                mDiffTextMap = SheetTools.readDiffTextMap(mSheetId)?.toMutableMap() ?: mutableMapOf()
                mDiffPhotoMap = SheetTools.readWorkSheetPhoto(scene, mSheetId).toMutableMap()
            }
        }

        // Per key, true only when every work entry with that key has a blank reply and no photos.
        // Once an entry with content is seen it stays false. For example, a blank entry followed
        // by one with a reply ends as false.
        val workDataMap = mutableMapOf<String, SheetWorkData>()
        val isAllEmptyMap = mutableMapOf<String, Boolean>()
        if ((scene == SheetScene.allCorrect || scene == SheetScene.singleCorrect || scene == SheetScene.singleFullRoll || scene == SheetScene.doWork || scene == SheetScene.lookWork)
            && workData != null
        ) {
            // A later entry with the same key replaces the earlier one in workDataMap, but still
            // takes part in the all-empty check.
            workData.forEach {
                val key = it.key
                workDataMap[key] = it
                val stuReply = it.stuReply //学生答案
                val photo = it.stuPhotoReply //学生手写答案

                val nullOrBlank = stuReply.isNullOrBlank()
                val listEmpty = Utils.isListEmpty(photo)
                if (isAllEmptyMap[key] == null) {
                    isAllEmptyMap[key] = nullOrBlank && listEmpty
                } else {
                    if (isAllEmptyMap[key] == true) {
                        isAllEmptyMap[key] = nullOrBlank && listEmpty
                    } else {
                        isAllEmptyMap[key] = false
                    }
                }
            }
        }

        // Questions with no work data get isAllEmpty false.
        mTitleData?.forEach { title ->
            title.questionBeen?.forEach {
                appendQuestionData(
                    scene,
                    it,
                    mOriginAnswerMap,
                    mDiffAnswerMap,
                    mDiffTextMap,
                    mDiffPhotoMap,
                    mDiffSpanMap,
                    workDataMap,
                    isAllEmptyMap[it.key] ?: false,
                )
            }
        }

    }

    /**
     * 数据填充
     */
    private fun appendQuestionData(
        scene: SheetScene,
        question: SheetQuestionBean,
        originAnswerMap: MutableMap<String, String?>?,
        diffAnswerMap: Map<String, String?>?,
        diffTextMap: Map<String, String?>?,
        diffPhotoMap: Map<String, List<SheetPhotoInfo>?>?,
        diffSpanMap: Map<String, Int?>?,
        workDataMap: Map<String, SheetWorkData>?,
        isAllEmpty: Boolean, //是否都没填
    ) {
        // question.id is the key that SheetWorkData.key is matched against.
        val key: String = question.id
        when (scene) {
            // Doing work: restores the student's reply and photos. In listen-write mode the
            // auxiliary text is taken raw; otherwise the auxiliary image is serialised to JSON and
            // only overwrites when present.
            SheetScene.doWork -> {
                val workData = workDataMap?.get(key)

                question.stuReply = workData?.stuReply
                question.photoInfo = workData?.stuPhotoReply
                if (listenWrite) {
                    question.auxiliary = workData?.auxiliaryStr
                } else {
                    workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }?.let {
                        question.auxiliary = it
                    }
                }
            }
            // Viewing work: copies reply, revision, teacher marks, judge result, photos and board
            // flag. A missing proof value falls back to JudgeResult.NONE.value.
            SheetScene.lookWork -> {
                val workData = workDataMap?.get(key)

                question.stuReply = workData?.stuReply
                question.stuEmendAnswer = workData?.stuRevise
                question.auxiliary = workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }
                question.tchCorrect = workData?.tchCorrect
                question.judgeResult = workData?.judgeResult
                question.writeCorrect = workData?.teacherWriteHand
                question.writeScore = workData?.teacherWriteScore
                question.photoInfo = workData?.stuPhotoReply
                question.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
                question.showBoard = workData?.isShowBoard
            }
            // Single correction: records the original answer before any stored diff replaces it.
            // The stored span is applied only when that diff entry has a non-null span.
            SheetScene.singleCorrect -> {
                if (originAnswerMap != null && diffAnswerMap != null) {
                    originAnswerMap[key] = question.answer

                    if (diffAnswerMap.containsKey(key)) {
                        question.answer = diffAnswerMap[key]
                        if (diffSpanMap != null && diffSpanMap[key] != null) {
                            question.span = diffSpanMap[key] ?: 2
                        }
                    }
                    if (diffTextMap != null && diffTextMap.containsKey(key)) {
                        question.text = diffTextMap[key]
                    }
                    if (diffPhotoMap != null && diffPhotoMap.containsKey(key)) {
                        question.answerPhotos = diffPhotoMap[key]
                    }
                }

                // In this scene work data supplies statistics, revision, auxiliary image, proof
                // and board flag.
                val workData = workDataMap?.get(key)
                question.statisticsInfo = workData?.statisticsInfo
                question.stuEmendAnswer = workData?.stuRevise
                workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }?.let {
                    question.auxiliary = it
                }
                question.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
                question.showBoard = workData?.isShowBoard
            }
            // Full and single-full-roll correction apply the same diff merge, then copy every
            // student and teacher field, then decide whether to auto-judge.
            SheetScene.allCorrect, SheetScene.singleFullRoll -> {
                if (originAnswerMap != null && diffAnswerMap != null) {
                    originAnswerMap[key] = question.answer

                    if (diffAnswerMap.containsKey(key)) {
                        question.answer = diffAnswerMap[key]
                        if (diffSpanMap != null && diffSpanMap[key] != null) {
                            question.span = diffSpanMap[key] ?: 2
                        }
                    }
                    if (diffTextMap != null && diffTextMap.containsKey(key)) {
                        question.text = diffTextMap[key]
                    }
                    if (diffPhotoMap != null && diffPhotoMap.containsKey(key)) {
                        question.answerPhotos = diffPhotoMap[key]
                    }
                }

                val workData = workDataMap?.get(key)
                question.stuReply = workData?.stuReply
                question.stuEmendAnswer = workData?.stuRevise
                if (!listenWrite) {
                    question.auxiliary = workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }
                }
                question.tchCorrect = workData?.tchCorrect
                question.photoInfo = workData?.stuPhotoReply
                question.writeScore = workData?.teacherWriteScore
                question.writeCorrect = workData?.teacherWriteHand

                question.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
                question.judgeResult = workData?.judgeResult
                // Comes from the caller's all-empty check for this key; it defaults to false when
                // no work data exists.
                question.allEmpty = isAllEmpty

                // Questions marked not-to-do are never auto-judged. An existing non-NONE result is
                // kept unless halfRules is 1. Otherwise objective questions with a non-empty reply
                // are judged by SheetQuestionProofHelper.
                if (!question.isDoNot) {
                    if (workData?.judgeResult != null && JudgeResult.NONE != workData.judgeResult && question.halfRules != 1) {
                        //有判断结果了，且不是特殊的半对半错，就不自动判断了
                    } else if (!question.stuReply.isNullOrEmpty()) {
                        //判断客观题对错
                        SheetQuestionProofHelper.autoProofObjectiveQuestion(
                            question, scene, mIgnoreCase, listenWrite
                        )
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Rebuilds every row from scratch. Titles are sorted unless isSort is false, ids generated and
     * numbers and levels reset. Each title then emits its title row and, unless collapsed, its
     * question rows followed by any tools, revise and answer rows.
     */
    private fun setData(been: MutableList<SheetTitleBean>?, isSort: Boolean = true) {
        LogUtils.d(SheetAdapter::class.java, "设置答题卡数据源")
        mDataList = ArrayList()
        mSpaceCountMap.clear()
        mArtsQuestionMap.clear()
        mRecordingQuestionMap.clear()
        if (isSort) {
            sort(been)
        }
        SheetHelper.generateQuestionId(been)
        SheetTools.resetQuestionNumAndLevel(been)
        if (been != null) {
            for (titleItem in been) {
                titleItem.handSheetTitleData()
                // The title row is emitted even for collapsed titles so they can be reopened.
                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_TITLE, titleItem))
                if (mCloseKnotIndex.contains(titleItem.titleIndex)) { //收起小题
                    continue
                }
                var list = titleItem.questionBeen
                if (list != null && list.size > 0) {
                    // Compound titles are split into runs of consecutive questions that map to the
                    // same row type. Each run is packaged, then followed by a COMPOUND_SPACE row,
                    // then its extra rows. For example, choice, choice, completion gives one
                    // choice run, a spacer, one completion run and a spacer.
                    if (titleItem.systemType == SheetQuestionType.COMPOUND) {
                        val subList = arrayListOf<SheetQuestionBean>()
                        var lastCombinationType: ItemBean.Type? = null
                        list.forEach {
                            val itemType = convertItemTypeByQuestion(it)
                            if (lastCombinationType != null && lastCombinationType != itemType) {
                                //每组同类型小题后追加一个间隔占位
                                questionPackage(subList)
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPOUND_SPACE, 1))
                                // handleQuestionData either copies the run or consumes it
                                // immediately, so clearing subList afterwards is harmless.
                                handleQuestionData(subList.firstOrNull()?.questionType, subList)
                                subList.clear()
                            }
                            subList.add(it)
                            lastCombinationType = itemType
                        }
                        if (subList.isNotEmpty()) {
                            //每组同类型小题后追加一个间隔占位
                            questionPackage(subList)
                            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPOUND_SPACE, 1))
                            handleQuestionData(subList.firstOrNull()?.questionType, subList)
                            subList.clear()
                        }
                    } else {
                        // Non-compound titles package all their questions at once and use the
                        // title's systemType for the extra rows.
                        questionPackage(list)
                        handleQuestionData(titleItem.systemType, list)
                    }

                }
            }
        }
    }

    /**
     * Sorts questions inside each title and then the titles themselves, using the beans' natural
     * ordering.
     */
    private fun sort(list: MutableList<SheetTitleBean>?) {
        list?.forEach {
            it.questionBeen?.sort()
        }
        list?.sort()
    }

    /**
     * 按题型为一组题目追加批改工具、订正和答案条目
     */
    private fun handleQuestionData(type: SheetQuestionType?, sonQuestionBeen: List<SheetQuestionBean>) {
        // A null type adds nothing. Correction tools follow completion groups in the single
        // correction scenes. Revise rows follow objective groups when revision is enabled.
        // Completion answer rows are added only while answers are shown.
        type ?: return
        if ((mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll)) {
            //填空题追加批改工具
            if (type == SheetQuestionType.COMPLETION_WRITE || type == SheetQuestionType.COMPLETION_KEYBOARD) {
                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CORRECT_TOOLS, CorrectToolsHolderData(sonQuestionBeen.toList())))
            }
        }
        if (isEmendOpen && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.lookWork)) { //订正开关打开
            if (type == SheetQuestionType.CHOICE_SINGLE ||
                type == SheetQuestionType.CHOICE_MULTI ||
                type == SheetQuestionType.COMPLETION_KEYBOARD ||
                type == SheetQuestionType.COMPLETION_WRITE ||
                type == SheetQuestionType.JUDGE_RESULT) {
                reviseItemPackage(sonQuestionBeen)
            }
        }
        if (mShowAnswer && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll || mSheetScene == SheetScene.lookWork)) { //显示答案
            if (type == SheetQuestionType.COMPLETION_KEYBOARD ||
                type == SheetQuestionType.COMPLETION_WRITE) {
                answerItemPackage(sonQuestionBeen)
            }
        }
    }


    /**
     * Full width for titles, revise headers and rows, tool rows and COMPLETION_ARTS. Batched
     * choice and judge rows take the largest member span, but at least mColumn / 3.
     * Single-question rows use their own span. For example, with mColumn 6 and member spans of 0,
     * a choice row spans 2. Out-of-range positions get 0.
     */
    fun getSpan(position: Int): Int {
        // Each exit calls AppMethodBeat.o to match this entry call, keeping the method trace
        // balanced.
        AppMethodBeat.i(103232)
        if (position >= 0 && mDataList != null && mDataList!!.size > 0 && position < mDataList!!.size) {
            val itemBean = mDataList!![position]
            if (itemBean.type == ItemBean.Type.SHEET_TITLE || itemBean.type == ItemBean.Type.SHEET_TEXT_REVISE ||
                    itemBean.type == ItemBean.Type.SHEET_CORRECT_TOOLS || itemBean.type == ItemBean.Type.COMPLETION_ARTS ||
                    itemBean.type == ItemBean.Type.SHEET_REVISE
            ) {
                val result = mColumn
                AppMethodBeat.o(103232)
                return result
            } else if (itemBean.type == ItemBean.Type.SHEET_CHOICE || itemBean.type == ItemBean.Type.SHEET_JUDGE_QUESTION || itemBean.type == ItemBean.Type.CHOICE_JUDGE) {
                if (itemBean.data is MutableList<*>) {
                    var result = mColumn / 3
                    val itemBeans = (itemBean.data as MutableList<*>)
                    for (o in itemBeans) {
                        if (o is SheetQuestionBean) {
                            if (o.span > result)
                                result = o.span
                        }
                    }
                    AppMethodBeat.o(103232)
                    return result
                }
            } else if (itemBean.data is SheetQuestionBean) {
                val result = itemBean.data.span
                AppMethodBeat.o(103232)
                return result
            }
            val result = mColumn
            AppMethodBeat.o(103232)
            return result
        }
        AppMethodBeat.o(103232)
        return 0
    }

    /**
     * The first pass groups arts and recording questions by questionIndex so the second pass can
     * emit a whole group as soon as its first member appears.
     */
    private fun questionPackage(sonQuestionBeen: List<SheetQuestionBean>) {//组装题目
        AppMethodBeat.i(103228)
        for (item in sonQuestionBeen) {
            if (item.questionType == SheetQuestionType.ARTS) {
                var mBean = mArtsQuestionMap[item.questionIndex]
                if (mBean == null || mBean.lists == null) {
                    mBean = SheetCombinationBean()
                    mBean.lists = ArrayList()
                }
                mBean.lists!!.add(item)
                mArtsQuestionMap[item.questionIndex] = mBean
            } else if (item.questionType == SheetQuestionType.RECORDING) {
                var mBean = mRecordingQuestionMap[item.questionIndex]
                if (mBean == null || mBean.lists == null) {
                    mBean = SheetCombinationBean()
                    mBean.lists = ArrayList()
                }
                mBean.lists!!.add(item)
                mRecordingQuestionMap[item.questionIndex] = mBean
            }
        }
        var mChoiceList: MutableList<SheetQuestionBean>? = null   //选择题集合
        var mJudgeList: MutableList<SheetQuestionBean>? = null     //选择判断集合
        var mJudgeResultList: MutableList<SheetQuestionBean>? = null     //判断题集合
        // The second pass counts questions into mSpaceCountMap and emits rows. Choice,
        // judge-result and choice-judge questions collect into batches; a sixth question flushes
        // the full batch of five. For example, seven single choices produce rows of five and two.
        for (item in sonQuestionBeen) {
            val questionIndex = item.questionIndex
            val sonIndex = item.sonIndex
            val threeIndex = item.threeIndex
            val fourIndex = item.fourIndex
            var floorMap = mSpaceCountMap[questionIndex] ?: mutableMapOf()
            mSpaceCountMap[questionIndex] = floorMap
            var sonFloorMap = floorMap[sonIndex] ?: mutableMapOf()
            floorMap[sonIndex] = sonFloorMap
            var threeFloorMap = sonFloorMap[threeIndex] ?: mutableMapOf()
            sonFloorMap[threeIndex] = threeFloorMap
            var fourFloorMap = threeFloorMap[fourIndex] ?: 0
            fourFloorMap += 1
            threeFloorMap[fourIndex] = fourFloorMap
            if (item.type == SheetQuestionType.CHOICE_SINGLE || item.type == SheetQuestionType.CHOICE_MULTI) {//选择题
                if (mChoiceList == null)
                    mChoiceList = ArrayList()
                else if (mChoiceList.size >= 5) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CHOICE, mChoiceList))
                    mChoiceList = ArrayList()
                }
                mChoiceList.add(item)
            } else if (item.type == SheetQuestionType.JUDGE_RESULT) {//判断题
                if (mJudgeResultList == null)
                    mJudgeResultList = ArrayList()
                else if (mJudgeResultList.size >= 5) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_JUDGE_QUESTION, mJudgeResultList))
                    mJudgeResultList = ArrayList()
                }
                mJudgeResultList.add(item)
            } else if (item.type == SheetQuestionType.CHOICE_JUDGE) {//选择判断
                if (mJudgeList == null)
                    mJudgeList = ArrayList()
                else if (mJudgeList.size >= 5) {
                    mDataList!!.add(ItemBean(ItemBean.Type.CHOICE_JUDGE, mJudgeList))
                    mJudgeList = ArrayList()
                }
                mJudgeList.add(item)
            } else {
                // Any other question type first flushes pending choice and judge-result batches,
                // so those rows keep their place before it. Pending choice-judge batches are
                // emitted only at the end.
                if (mChoiceList != null && mChoiceList.size > 0) {
                    //选择题不足五个，吧最后的选择题装入集合
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CHOICE, mChoiceList))
                    mChoiceList = ArrayList()
                }
                if (mJudgeResultList != null && mJudgeResultList.size > 0) {
                    //判断题不足五个，吧最后的判断题装入集合
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_JUDGE_QUESTION, mJudgeResultList))
                    mJudgeResultList = ArrayList()
                }
                if (item.type == SheetQuestionType.COMPLETION_KEYBOARD) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_KEYBOARD, item))
                } else if (item.type == SheetQuestionType.COMPLETION_ARTS) {
                    mDataList!!.add(ItemBean(ItemBean.Type.COMPLETION_ARTS, item))
                } else if (item.type == SheetQuestionType.COMPLETION_WRITE) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_WRITE, item))
                } else if (item.type == SheetQuestionType.ARTS) {
                    // Emits an arts group once, on its first member. Members after the first get a
                    // spacer row before them. The sonIndex 0 member records in reviseMap the index
                    // its own row is about to take. An answer row follows when the member has an
                    // answer or photos, is not skipped, and answers are shown in a correction or
                    // lookWork scene.
                    val mBean = mArtsQuestionMap[item.questionIndex]
                    if (mBean != null && !mBean.isAdd) {
                        //写作题纠错下移开关
                        if (!isSupportCorrectionSmallTopic())
                            mBean.handData()
                        mBean.lists?.forEach {
                            if (it.sonIndex == 0) {
                                reviseMap[it.key] = if (mDataList == null) 0 else mDataList!!.size
                            } else {
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_SPACE, it))//间隔view
                            }
                            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_ARTS, it))
                            if ((it.teaAnswerPhotos != null || !TextUtils.isEmpty(it.answer)) && !it.isDoNot && mShowAnswer && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll || mSheetScene == SheetScene.lookWork))
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_ARTS_ANSWER, it))//答案
                        }
                        mBean.isAdd = true
                    }
                } else if (item.type == SheetQuestionType.RECORDING) {
                    // Recording groups follow the same pattern, with an answer row only when an
                    // audio answer exists.
                    val mBean = mRecordingQuestionMap[item.questionIndex]
                    if (mBean != null && !mBean.isAdd) {
                        mBean.lists?.forEach {
                            if (it.sonIndex == 0) {
                                reviseMap[it.key] = if (mDataList == null) 0 else mDataList!!.size
                            } else {
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_SPACE, it))//间隔view
                            }
                            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_RECORDING, it))
                            if (it.recordingAudioAnswerBean != null && !it.isDoNot && mShowAnswer && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll || mSheetScene == SheetScene.lookWork))
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_RECORDING_ANSWER, it))//答案
                        }
                        mBean.isAdd = true
                    }
                }
            }
        }
        // Flushes whatever batches remain, in choice, choice-judge, judge-result order.
        if (mChoiceList != null && mChoiceList.size > 0)
            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CHOICE, mChoiceList))
        if (mJudgeList != null && mJudgeList.size > 0)
            mDataList!!.add(ItemBean(ItemBean.Type.CHOICE_JUDGE, mJudgeList))
        if (mJudgeResultList != null && mJudgeResultList.size > 0)
            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_JUDGE_QUESTION, mJudgeResultList))
        AppMethodBeat.o(103228)
    }

    /**
     * Used only to detect where one run ends inside a compound title, so only equality between
     * results matters. Types not listed fall into SHEET_CHOICE and join choice runs.
     */
    private fun convertItemTypeByQuestion(question: SheetQuestionBean): ItemBean.Type {//问题型转换成item类型
        AppMethodBeat.i(103229)
        val result = when (question.type) {
            SheetQuestionType.CHOICE_SINGLE -> ItemBean.Type.SHEET_CHOICE
            SheetQuestionType.CHOICE_MULTI -> ItemBean.Type.SHEET_CHOICE
            SheetQuestionType.JUDGE_RESULT -> ItemBean.Type.SHEET_JUDGE_QUESTION
            SheetQuestionType.CHOICE_JUDGE -> ItemBean.Type.CHOICE_JUDGE
            SheetQuestionType.COMPLETION_KEYBOARD -> ItemBean.Type.SHEET_COMPLETION_KEYBOARD
            SheetQuestionType.COMPLETION_ARTS -> ItemBean.Type.COMPLETION_ARTS
            SheetQuestionType.COMPLETION_WRITE -> ItemBean.Type.SHEET_COMPLETION_WRITE
            SheetQuestionType.ARTS -> ItemBean.Type.SHEET_ARTS_ANSWER
            SheetQuestionType.RECORDING -> ItemBean.Type.SHEET_RECORDING_ANSWER
            else -> ItemBean.Type.SHEET_CHOICE
        }
        AppMethodBeat.o(103229)
        return result
    }

    /**
     * Adds an empty-data header row once, then an answer row for each completion with a non-empty
     * answer. If only the header was added, it is removed again, so completions without answers
     * leave no rows.
     */
    private fun answerItemPackage(sonQuestionBeen: List<SheetQuestionBean>) {//组装填空题答案
        AppMethodBeat.i(103230)
        val positionStart = mDataList!!.size
        var hasBooleanAnswer = false
        for (item in sonQuestionBeen) {
            if (item.type == SheetQuestionType.COMPLETION_KEYBOARD || item.type == SheetQuestionType.COMPLETION_WRITE) {
                if (!hasBooleanAnswer) {
                    hasBooleanAnswer = true
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_TEXT_ANSWER, ""))
                }
                if (!TextUtils.isEmpty(item.answer)) {
                    if (item.type == SheetQuestionType.COMPLETION_KEYBOARD)
                        mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_KEYBOARD_ANSWER, item))
                    else if (item.type == SheetQuestionType.COMPLETION_WRITE)
                        mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_WRITE_ANSWER, item))
                }
            }
        }
        if (mDataList!!.size == positionStart + 1) {//此时没有答案
            mDataList!!.removeAt(positionStart)
        }
        AppMethodBeat.o(103230)
    }

    /**
     * Skips questions marked not-to-do and questions judged RIGHT. In singleCorrect it also skips
     * questions with no revision yet. The header row stores its own index as data so
     * TextReviseHolder can look up its pending list in emendMap.
     */
    private fun reviseItemPackage(sonQuestionBeen: List<SheetQuestionBean>) {//组装纠错内容
        AppMethodBeat.i(103231)
        var flag = false
        val positionStart = if (mDataList == null) 0 else mDataList!!.size
        val mList: MutableList<String> = ArrayList()
        for (item in sonQuestionBeen) {//遍历每一次问答
            if (item.isDoNot)
                continue
            if (item.judgeResult != JudgeResult.RIGHT) {//错题才会有订正框
                if (mSheetScene == SheetScene.singleCorrect && item.stuRevise.isNullOrBlank()) {
                    continue//批改场景下未订正的题目不显示
                }
                if (!flag) {
                    flag = true
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_TEXT_REVISE, positionStart))
                }
                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_REVISE, item))
                // With revision enabled, the question's revise block is recorded for
                // onReviseChange. If isNeedEmend is set, an already-revised question is left off
                // the pending list.
                if (isEmendOpen) {
                    reviseMap[item.key] = positionStart
                    if (isNeedEmend && !item.stuRevise.isNullOrBlank()) {
                        continue
                    }
                    mList.add(item.key)//快速定位书写情况
                } else {
                    mList.add(item.key)//快速定位书写情况
                }
            }
        }
        // emendMap gets an entry only when a header was actually added.
        if (flag)
            emendMap[positionStart] = mList
        AppMethodBeat.o(103231)
    }

    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(103233)
        // A position beyond the row list reports type 0.
        val result = if ((mDataList?.size ?: 0) > position) mDataList!![position].type.value else 0
        AppMethodBeat.o(103233)
        return result
    }


    /**
     * Maps each row type to its holder. Keyboard, write, arts, arts-answer and revise holders also
     * receive isPublishAnswerAndUnCorrect. An unknown view type throws TypeCastException.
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
                isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
                AppMethodBeat.o(103237)
            }
        }
        if (viewType == ItemBean.Type.SHEET_COMPLETION_WRITE.value) {
            return CompletionWriteHolder(parent, mSheetScene, mColumn, this).apply {
                isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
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
                isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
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
                isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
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
                isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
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
        throw TypeCastException("异常的类型【$viewType】").apply {
            AppMethodBeat.o(103237)
        }
    }

    /**
     * Reports 0 before setData has built any rows.
     */
    override fun getItemCount(): Int {
        AppMethodBeat.i(103240)
        return (mDataList?.size ?: 0).apply {
            AppMethodBeat.o(103240)
        }
    }

    /**
     * Writes the shared state (write-score flag, correct area) first, then hands each holder its
     * data after checking its type. It then sets callback, paint settings and the scene-specific
     * selection or edit state on every holder.
     */
    override fun onBindViewHolder(holder: SheetHolder, position: Int) {
        AppMethodBeat.i(103250)
        val itemBean = mDataList!![position]
        val data = itemBean.data
        holder.isEnableWriteScore = isEnableWrite
        holder.correctArea = correctArea
        if (holder is TitleHolder) {//标题
            if (data is SheetTitleBean) {
                holder.setData(
                    data,
                    mCloseKnotIndex.contains(data.titleIndex)
                )
            }
        } else if (holder is ChoiceHolder) {//选择题
            if (data is MutableList<*>) {
                holder.setData(data, mShowAnswer)
            }
        } else if (holder is JudgeHolder) {//是非题
            if (data is MutableList<*>) {
                holder.setData(data as List<Any>, mShowAnswer)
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
                    isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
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
                    isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
                    setData(data, topicType, listenWrite)
                }
            }
        } else if (holder is ArtsHolder) {//解答题
            if (data is SheetQuestionBean) {
                // openPhoto is applied before setData so the holder lays out the photo option with
                // the current switch.
                holder.setOpenPhoto(openPhoto)
                holder.isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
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
                    isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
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
                holder.setData(data as List<Any>, mShowAnswer)
            }
        } else if (holder is TextReviseHolder) {//文字订正
            // The revise header's data is its own row index, and the pending count comes from
            // emendMap under that index; 0 when absent.
            if (data is Int) {
                holder.apply {
                    isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
                    setData(emendMap[data]?.size ?: 0, isNeedEmend)
                }
            }
        } else if (holder is ReviseHolder) {//订正题
            if (data is SheetQuestionBean) {
                holder.apply {
                    isPublishAnswerAndUnCorrect = this@SheetAdapter.isPublishAnswerAndUnCorrect
                    setData(data, isNeedEmend)
                }
            }
        }

        holder.setCallback(mSheetCallback)
        holder.setPaintsListener(mPaintsListener)
        holder.setPaints(actionType, mDrawType, colorAndThickness)
        // In allCorrect the statistics highlight is re-applied on every bind. The son index is
        // passed only when subquestions are judged individually.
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
        // With no payload the base class falls back to the full two-argument bind; otherwise the
        // holder updates only what the payloads name.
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
     * Searches mSourceTitleList rather than the rows, so questions under collapsed titles are
     * found too.
     */
    fun getSheetQuestionBeanByQuestionId(questionId: String): SheetQuestionBean? {
        AppMethodBeat.i(103256)
        return getQuestionById(questionId).apply {
            AppMethodBeat.o(103256)
        }
    }

    fun getSheetQuestionBeanAndTitleByQuestionId(questionId: String): Pair<SheetTitleBean, SheetQuestionBean>? {
        AppMethodBeat.i(103258)
        return getQuestionAndTitleById(questionId).apply {
            AppMethodBeat.o(103258)
        }
    }

    /**
     * Scans titles that have questions. It collects selected title indexes, selected question ids
     * and the levels of selected choice-like, arts and recording questions. Choice-like, arts and
     * recording questions each count one; other types count only when sonIndex is 0. getTypeByList
     * folds the types. For example, one single and one multi choice give CHOICE_SINGLE with
     * containMultiType true.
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
        mSheetCallback?.onEditSelectChange(
            titleIndexSet, questionIdSet, rankIndexSet,
            finalType ?: SheetQuestionType.NONE, selectCount, containMultiType
        )
    }
    /**
     * Expanding or collapsing changes how many rows exist, so the rows are rebuilt and fully
     * refreshed.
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
        // Nothing is collapsed, so the rebuild is skipped.
        if (mCloseKnotIndex.isEmpty()) {
            return
        }
        mCloseKnotIndex.clear()
        setData(mSourceTitleList)
        notifyDataSetChanged()
    }

    /**
     * Ignored outside the edit scene. Selecting a title selects or clears all its questions, then
     * refreshes rows after the title row and recomputes the selection summary.
     */
    override fun onTitleSelectChange(titleIndex: Int, isSelected: Boolean) {
        if (mSheetScene != SheetScene.edit) return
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
        this.onItemSelectChange()
    }

    /**
     * Ignored outside the edit scene. Only single-question rows are considered; batched choice and
     * judge rows carry lists and are skipped. Completion, arts and recording rows change only on
     * an exact son/three/four match; other types change for every row with that questionIndex.
     */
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
     * A title whose questions are all selected becomes selected, and all its questions are counted
     * (their levels only for arts and recording). A partly selected title is cleared and only its
     * selected questions are counted, with ids and levels. Titles with no questions count as fully
     * selected. Every title row is then refreshed and the summary sent to the callback.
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
        mDataList?.forEachIndexed {index, itemBean ->
            if (itemBean.type == ItemBean.Type.SHEET_TITLE) {
                notifyItemChanged(index)
            }
        }
        if (mSheetCallback is SheetCallback) {
            val finalSubType = finalType ?: SheetQuestionType.NONE
            LogUtils.d(TAG, "titleIndexSet【$titleIndexSet】  questionIdSet【$questionIdSet】 type【$finalSubType】")
            mSheetCallback?.onEditSelectChange(titleIndexSet, questionIdSet, rankIndexSet,
                finalSubType, selectCount, containMultiType)
        }
    }

    /**
     * Reduces a question type to its family: single/multi choice to CHOICE_SINGLE and both
     * completions to COMPLETION_KEYBOARD; other types map to null. Folding: the first value is
     * taken as is, NONE and equal values persist, and any difference gives NONE. For example, ARTS
     * then ARTS stays ARTS, while ARTS then CHOICE_MULTI gives NONE.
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
        return if (subType == null) {
            targetType
        } else if (subType == SheetQuestionType.NONE || subType == targetType) {
            subType
        } else { //子题目选中了不同类型的题目，终极类型是none
            SheetQuestionType.NONE
        }
    }

    /**
     * Only active when the correction diffs were loaded. An answer equal to its original removes
     * the diff entries; anything else records answer and span. For example, original "A" changed
     * to "B" is recorded, and changing back to "A" removes it. Nothing is written to storage here;
     * saveDiffContent does that.
     */
    override fun onAnswerChange(questionId: String, answer: String?, span:Int?) {
        if (mDiffAnswerMap == null || mOriginAnswerMap == null) return
        if (mOriginAnswerMap!![questionId] == answer) {
            mDiffAnswerMap!!.remove(questionId)
            mDiffSpanMap!!.remove(questionId)
        } else {
            mDiffAnswerMap!![questionId] = answer
            mDiffSpanMap!![questionId] = span
        }
    }

    /**
     * Recorded and persisted at once, unlike answer and photo diffs.
     */
    override fun onTextChange(questionId: String, text: String?) {
        if (mDiffTextMap == null) return
        mDiffTextMap!![questionId] = text
        SheetTools.saveDiffText(mSheetId, mDiffTextMap)
    }

    /**
     * Photo diffs are only recorded here and are written by saveDiffContent.
     */
    override fun onPhotosChange(questionId: String, photos: List<SheetPhotoInfo>) {
        if (mDiffPhotoMap==null) return
        mDiffPhotoMap!![questionId] = photos
    }

    /**
     * reviseMap gives the row to refresh; -1 means none. Arts rows are refreshed directly.
     * Otherwise the block's pending list is updated: a blank revision adds the key, a non-blank
     * one removes it, and the header refreshes only when the list changed. For example, pending
     * [k1, k2] and a revision for k1 leave [k2].
     */
    override fun onReviseChange(questionId: String, revise: String?, isArts: Boolean) {
        val index = reviseMap[questionId]
        if (index != null && -1 == index) {
            return
        }
        if (isArts) {
            notifyItemChanged(index ?: 0)
        } else {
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


    /* ------------展示的数据类数据---------------- */

    /* -------------------- */

    override fun onJudgeResultChange(questionId: String, judgeResult: JudgeResult) {

        // Only the single correction scenes react. Without per-subquestion correction, a change on
        // an arts question copies the group-level result onto the group's first subquestion. When
        // every answer in the group is empty, the judge value also becomes its empty-reply proof.
        if (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll) {

            //兼容个性化【支持不满分小题模式】
            val correctionSmallTopic = isSupportCorrectionSmallTopic()
            if (!correctionSmallTopic) {
                getQuestionById(questionId)?.also { question ->
                    //艺术第一小题单独处理【附带题目整体最低分】
                    if (question.questionType == SheetQuestionType.ARTS) {
                        val sheetCombinationBean = mArtsQuestionMap[question.questionIndex]
                        val firstQuestion = sheetCombinationBean?.lists?.get(0)
                        val questionBean = sheetCombinationBean?.fristBean
                        if (sheetCombinationBean?.isAllAnswerEmpty() == true) {
                            judgeResult?.run {
                                firstQuestion?.emptyStuReplyProof = value
                            } ?: LogUtils.d("SheetAdapter", "judgeResult---->$judgeResult")

                        }
                        firstQuestion?.judgeResult = questionBean?.judgeResult
                        firstQuestion?.writeCorrect = questionBean?.writeCorrect
                        firstQuestion?.writeScore = questionBean?.writeScore

                    }
                }
            }

            //统计总分
            val sumScore =
                SheetTools.getScoreBySheet(mSourceTitleList, isHolidayWork, isSupportCorrectionSmallTopic())

            if (sumScore != null) {
                mSheetCallback?.onTotalScoreChangeListener(sumScore)
            } else {
                LogUtils.d(SheetAdapter::class.java, "作业未批改完，则不回调 [SheetCallback.onTotalScoreChangeListener]")
            }

            // Refreshes the keyboard answer row of this question while answers are shown, and
            // every correction-tools row so their state follows the new result. Returning from the
            // lambda only skips the remaining checks for that row.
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

    /**
     * Single correction scenes only. For arts questions the written score, marks and result are
     * copied onto the matching bean: the passed bean itself when subquestions are scored
     * individually, otherwise the source bean looked up by id. An empty reply also takes the
     * result as its proof, 0 when there is no result.
     */
    override fun onWriteScoreChange(questionId: String, sheetQuestionBean: SheetQuestionBean?) {
        if (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll) {

            //兼容个性化
            if (sheetQuestionBean != null && sheetQuestionBean.questionType == SheetQuestionType.ARTS) {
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

            // Same row refresh as onJudgeResultChange: the question's keyboard answer row and all
            // correction-tools rows.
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
     * Only the edit and doWork scenes react to area changes, with a full refresh.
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
        // Finds the last row whose question has the same questionId as the tools row's first
        // question. It then refreshes the rows from there up to, but not including, the tools row.
        // For example, a match at 10 and tools at 14 refresh rows 10 to 13. The total is
        // recomputed afterwards.
        if (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll) {
            //刷新可见区域的所有数据
            val questionId = holderData.questionBeen.firstOrNull()?.questionId ?: return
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

    /**
     * Stores the reporting holder, then in allCorrect switches the highlight when a different
     * question is chosen. Without per-subquestion correction, choosing a later arts subquestion
     * moves the highlight to the group's first member. The previously highlighted row is refreshed
     * so it loses its style.
     */
    override fun onStatisticsViewSelectChange(questionId: String, sonIndex: Int?, holder: SheetHolder) {
        this.holder = holder
        if (mSheetScene == SheetScene.allCorrect) {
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
        // Collapses every title that has no question with the given questionIndex and expands the
        // ones that do. Rows are rebuilt without re-sorting.
        mSourceTitleList?.forEach {
            if (it.questionBeen?.firstOrNull { question -> question.questionIndex == _questionIndex } == null) {
                mCloseKnotIndex.add(it.titleIndex)
            } else {
                mCloseKnotIndex.remove(it.titleIndex)
            }
        }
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
        // Builds the index key from the four levels and lets SheetItemDecoration size it for the
        // current column count; the bean may be null.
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
        // Only rows holding a single question are matched, so questions shown inside batched
        // choice or judge rows give null.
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
        // Same limits as getPositionByQuestionId, matched on all four indexes.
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
        // Returns the titleIndex, not a row position. Title rows stay in the list even when
        // collapsed, so hidden questions are still found.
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
     * These getters hand out the live maps, so later edits show through them.
     */
    fun getOriginAnswerMap(): Map<String, String?>? = mOriginAnswerMap
    fun getDiffAnswerMap(): Map<String, String?>? = mDiffAnswerMap
    fun getDiffTextMap(): Map<String, String?>? = mDiffTextMap
    fun getDiffPhotoMap(): Map<String, List<SheetPhotoInfo>?>? = mDiffPhotoMap

    /**
     * Clears answers of every selected question in the source data, then refreshes all rows.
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
        // Turning edit mode on outside the edit scene throws; turning it off is allowed anywhere.
        // A real change clears every question and title selection before refreshing.
        if (edit && mSheetScene != SheetScene.edit) {
            throw IllegalStateException("异常场景，只允许编辑场景下使用编辑功能!!!")
        }
        if (mEdit == edit) {
            return
        }
        mEdit = edit
        LogUtils.i(SheetAdapter::class.java, "答题卡切换至【${if (edit) "编辑" else "普通"}模式】")

        //重置所有点击效果
        LogUtils.i(SheetAdapter::class.java, "重置所有默认选中效果")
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

    /**
     * Only correction and lookWork scenes may show answers. setData assigns a new row list, so
     * oldList still holds the previous rows and DiffUtil can animate the added or removed answer
     * rows.
     */
    fun setShowAnswer(showAnswer: Boolean) {
        if (showAnswer && (SheetScene.singleCorrect != mSheetScene && SheetScene.singleFullRoll != mSheetScene
                        && SheetScene.lookWork != mSheetScene)) throw SecurityException("设置答案显示功能只能在单人批或看作业的场景下使用")
        if (mShowAnswer != showAnswer) {
            mShowAnswer = showAnswer
            LogUtils.d(SheetAdapter::class.java, "答案【${if (showAnswer) "显示" else "隐藏"}】")
            val oldList = mDataList
            this.setData(mSourceTitleList) // 重新赋值最新的数据
            val newList = mDataList
            val diffCallback = ShowAnswerDiffCallback(oldList, newList)
            val result = DiffUtil.calculateDiff(diffCallback)
            result.dispatchUpdatesTo(this)
        }
    }

    /**
     * Allowed only in doWork and edit. No refresh is triggered, so the change shows on the next
     * bind.
     */
    fun setOpenPhoto(openPhoto: Boolean) {
        if (openPhoto && SheetScene.doWork != mSheetScene && SheetScene.edit != mSheetScene) throw SecurityException("设置显示拍照功能只能在做作业的场景下使用")
        if (this.openPhoto != openPhoto) {
            this.openPhoto = openPhoto
            LogUtils.d(SheetAdapter::class.java, "拍照功能【${if (openPhoto) "显示" else "隐藏"}】")
        }
    }

    fun setEnableWriteScore(isEnableWrite: Boolean) {
        this.isEnableWrite = isEnableWrite
        notifyItemRangeChanged(0, itemCount)
    }

    fun setCallback(callback: SheetCallback?) {
        mSheetCallback = callback
    }

    fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        mPaintsListener = listener
    }

    /**
     * A colour/thickness array is accepted only with exactly two entries. The new settings are
     * pushed to holders at tracked positions through CommonUtils.switchThread. Positions without a
     * holder on screen are skipped by the type check.
     */
    fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?, view: SheetRecyclerView) {
        this.actionType = actionType
        mDrawType = drawType
        if (null != colorAndThickness && 2 == colorAndThickness.size) this.colorAndThickness = colorAndThickness
        CommonUtils.switchThread(true) {
            for (i in positionSet) {
                val viewHolder = view.findViewHolderForAdapterPosition(i)
                if (viewHolder is SheetHolder) {
                    viewHolder.setPaints(actionType, mDrawType, this.colorAndThickness)
                }
            }
        }
    }

    fun setEditListener(listener: TextView.OnEditorActionListener?) {
        onEditorActionListener = listener
    }

    fun setFocusChangeListener(listener: View.OnFocusChangeListener?) {
        onFocusChangeListener = listener
    }

    override fun onViewRecycled(holder: SheetHolder) {
        super.onViewRecycled(holder)
        // positionSet holds Ints, so this removes the position value rather than an index.
        positionSet.remove(holder.adapterPosition)
    }

    override fun onViewDetachedFromWindow(holder: SheetHolder) {
        super.onViewDetachedFromWindow(holder)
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
        // Allowed only in scenes that carry work data. The first matching question in each title
        // takes the new data without changing its all-empty flag. Then single-question rows and
        // batched rows containing the question are refreshed.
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
                if (value.data is SheetQuestionBean && value.type != ItemBean.Type.SHEET_SPACE) {
                    if ((value.data.id == key)) {
                        notifyItemChanged(index)
                    }
                } else if (value.data is MutableList<*>) { // 子项数据为多个题目
                    val anyMatch = value.data.any { it is SheetQuestionBean && it.id == key }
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

        // Every question is rewritten; those missing from the set get null work data and their
        // fields are cleared. The all-empty check is keyed by questionIndex here, so one flag
        // covers all subquestions of a question. Rows are then rebuilt and fully refreshed.
        if (SheetScene.allCorrect != mSheetScene && SheetScene.singleCorrect != mSheetScene && SheetScene.singleFullRoll != mSheetScene && SheetScene.doWork != mSheetScene && SheetScene.lookWork != mSheetScene) throw SecurityException("更新作业相关数据操作，只允许总批，单人批，做作业，查看作业场景下使用")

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
                    updateWorkDataByQuestion(sheetQuestionBean, otherDataMap?.get(sheetQuestionBean.id), allEmpty
                            ?: false)
                }
            }
        }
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
        // What is copied depends on the scene. allCorrect takes only statistics, doWork only the
        // reply, and lookWork reply, marks, result and proof. The single correction scenes copy
        // everything and re-run objective auto-judging when there is no decisive result or
        // halfRules is 1.
        if (questionBean == null) return
        when (mSheetScene) {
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
                if (isAllEmpty != null) {
                    questionBean.allEmpty = isAllEmpty
                }
                //自动批题显示
                if (null == workData?.judgeResult || workData?.judgeResult == JudgeResult.NONE || (questionBean.halfRules != null && 1 == questionBean.halfRules)) {
                    if (!questionBean.stuReply.isNullOrEmpty()) {
                        SheetQuestionProofHelper.autoProofObjectiveQuestion(questionBean, mSheetScene, mIgnoreCase, listenWrite)
                    }
                }
                questionBean.writeScore = if (workData == null) null else workData.teacherWriteScore
                questionBean.writeCorrect = if (workData == null) null else workData.teacherWriteHand
            }
            SheetScene.doWork -> questionBean.stuReply = if (workData == null) null else workData.stuReply
            else -> {
            }
        }
    }

    /**
     * allCorrect only. A negative questionIndex or sonIndex clears the highlight. The old row,
     * skipping spacers, and the new row are refreshed.
     */
    fun setSelectedStyle(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int) {
        if (mSheetScene == SheetScene.allCorrect) {
            val oldId = mStatisticsSelectedQuestionId
            val newId =
                    if (questionIndex >= 0 && sonIndex >= 0) SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
                    else null
            mStatisticsSelectedQuestionId = newId
            mStatisticsSelectedSonIndex = sonIndex
            if (null != oldId) {
                mDataList?.let {
                    for ((index, value) in it.withIndex()) {
                        if (value.data is SheetQuestionBean) {
                            if ((value.type != ItemBean.Type.SHEET_SPACE) && value.data.id == oldId) {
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
                        if (value.data.id == newId) {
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
        // allCorrect only. Sets the exhibition flag on the first row whose question id matches,
        // refreshes it and returns at once.
        if (mSheetScene == SheetScene.allCorrect) {
            val id: String? =
                    if (questionIndex >= 0 && sonIndex >= 0) SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
                    else null
            mDataList?.withIndex()?.forEach { (index, value) ->
                if (value.data is SheetQuestionBean) {
                    if (value.data.id == id) {
                        value.data.showTotalExhibition = isExhibition
                        notifyItemChanged(index)
                        return
                    }

                }
            }
        }
    }

    //获取源数据
    val sourceData: MutableList<SheetTitleBean>?
        get() = mSourceTitleList

    fun getSheetId(): String? = mSheetId

    /**
     * Read-only views under distinct JVM names, since getArtsQuestionMap and
     * getRecordingQuestionMap already exist with mutable return types.
     */
    @get:JvmName("artsQuestionMapView") val artsQuestionMap: Map<Int, SheetCombinationBean>
        get() = mArtsQuestionMap

    @get:JvmName("recordingQuestionMapView") val recordingQuestionMap: Map<Int, SheetCombinationBean>
        get() = mRecordingQuestionMap

    /**
     * 记录差异值，并保存解析和照片数据
     */
    fun saveDiffContent() {
        // Writes the answer, text and span diffs plus parsing and photo edits under this sheet id
        // and scene.
        SheetTools.saveDiffAnswer(mSheetId, mDiffAnswerMap)
        SheetTools.saveDiffText(mSheetId, mDiffTextMap)
        SheetTools.saveDiffSpan(mSheetId, mDiffSpanMap)
        SheetTools.saveWorkSheetParsing(mSheetScene, mSheetId, getParsingList())
        SheetTools.saveWorkSheetPhoto(mSheetScene, mSheetId, getPhotoEditList())
    }



    /**
     * 获得作文题缓存
     */
    fun getArtsQuestionMap(): MutableMap<Int, SheetCombinationBean> {
        // Returns the live mutable map that setData rebuilds, so entries can change after any
        // refresh.
        return mArtsQuestionMap
    }

    /**
     * 获得录音题缓存
     */
    fun getRecordingQuestionMap(): MutableMap<Int, SheetCombinationBean> {
        return mRecordingQuestionMap
    }
    
  
    /**
     * @return 自开始到现在，作业题目的答案情况
     */
    fun getWorkDataSet(): Set<SheetWorkData>? {
        // doWork normalises results before returning all questions. Outside listen-write,
        // completion-write and arts results reset to NONE. An arts group becomes ERROR when all
        // its answers are empty; recording groups follow the same rule in every mode. Other
        // questions are auto-judged when undecided or halfRules is 1. An empty or missing result
        // is logged.
        return when (mSheetScene) {
            SheetScene.doWork -> {
                var result: MutableSet<SheetWorkData>? = null
                mSourceTitleList?.forEach { titleBean ->
                    val questionBeanList = titleBean.questionBeen ?: return@forEach
                    questionBeanList.forEach { question ->
                        //非听写模式下，完形填空和作文题的批改结果置为未批
                        if (!listenWrite && (question.type == SheetQuestionType.COMPLETION_WRITE || question.type == SheetQuestionType.ARTS)) {
                            question.judgeResult = JudgeResult.NONE
                        }
                        //自动批改客观题答案
                        when {
                            !listenWrite && question.type == SheetQuestionType.ARTS -> {
                                //作文题回显特殊处理
                                val tempArts = mArtsQuestionMap[question.questionIndex]
                                if (tempArts?.isAllAnswerEmpty == true) {
                                    question.judgeResult = JudgeResult.ERROR
                                } else {
                                    question.judgeResult = JudgeResult.NONE
                                }
                            }
                            question.type == SheetQuestionType.RECORDING -> {
                                //录音题回显特殊处理
                                val tempArts = mRecordingQuestionMap[question.questionIndex]
                                if (tempArts?.isAllAnswerEmpty == true) {
                                    question.judgeResult = JudgeResult.ERROR
                                } else {
                                    question.judgeResult = JudgeResult.NONE
                                }
                            }
                            (question.judgeResult == null || JudgeResult.NONE == question.judgeResult || question.halfRules == 1) -> {
                                if (!question.stuReply.isNullOrEmpty()) {
                                    SheetQuestionProofHelper.autoProofObjectiveQuestion(
                                        question, mSheetScene, mIgnoreCase, listenWrite)
                                }

                            }
                        }
                        if (result == null) {
                            result = mutableSetOf()
                        }
                        result!!.add(question)
                    }
                }
                if (result.isNullOrEmpty() || mSourceTitleList == null) {
                    LogManager.getInstance().write(workKey, "$tag，当前getWorkDataSet中的场景为$mSheetScene，返回result == $result，mSourceTitleList = ${if (mSourceTitleList == null)"null" else Gson().toJson(mSourceTitleList)}")
                }
                result
            }
            // lookWork re-judges only questions with halfRules 1 and returns all questions. Other
            // scenes return null after logging.
            SheetScene.lookWork -> {
                var result: MutableSet<SheetWorkData>? = null
                mSourceTitleList?.forEach { titleBean ->
                    val questionBeanList = titleBean.questionBeen ?: return@forEach
                    if(result == null) {
                        result = mutableSetOf()
                    }
                    questionBeanList.forEach { question ->
                        if (question.halfRules == 1) {
                            if (!question.stuReply.isNullOrEmpty()) {
                                SheetQuestionProofHelper.autoProofObjectiveQuestion(question, mSheetScene, mIgnoreCase, listenWrite)
                            }
                        }
                        result!!.add(question)
                    }
                }
                if (result.isNullOrEmpty() || mSourceTitleList == null) {
                    LogManager.getInstance().write(workKey, "$tag，当前getWorkDataSet中的场景为$mSheetScene，返回result == $result，mSourceTitleList = ${if (mSourceTitleList == null)"null" else Gson().toJson(mSourceTitleList)}")
                }
                result
            }
            else -> {
                LogManager.getInstance().write(workKey, "$tag，当前getWorkDataSet中的场景为$mSheetScene，返回null")
                null
            }
        }
    }


    /**
     * @return 获得当前试卷的总分
     */
    fun getTotalScore(): Long {
        // Sums each title's questionTotalScore; 0 when there is no source data.
        var result = 0L
        mSourceTitleList?.forEach { titleBean ->
            result += titleBean.questionTotalScore
        }
        return result
    }

    /**
     * @return 获得当前试卷的当前分数
     */
    fun getCurrScore(): Long? {
        // Null when SheetTools reports correction as incomplete.
        return SheetTools.getScoreBySheet(mSourceTitleList, isHolidayWork, isSupportCorrectionSmallTopic())
    }

    /**
     * @return 当前试卷的题目总数
     */
    fun getTotalQuestionCount(): Int {
        // Counts distinct questionIndex values per title rather than individual blanks.
        var result = 0
        mSourceTitleList?.forEach { titleBean ->
            result += titleBean.questionIndexSet?.size ?: 0
        }
        return result
    }

    /**
     * @return 所有未标记不做的选择题和判断题是否都已作答
     */
    fun haveAnswerByAllChoiceJudge(): Boolean {
        // Looks only at single choice, multi choice and judge-result questions not marked
        // not-to-do. Returns false at the first one with an empty answer.
        mSourceTitleList?.forEach { titleBean ->
            val questionBeanList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList(questionBeanList.filter { it ->
                if (it.type == SheetQuestionType.CHOICE_SINGLE || it.type == SheetQuestionType.CHOICE_MULTI || it.type == SheetQuestionType.JUDGE_RESULT) {
                    return@filter true
                }
                return@filter false
            })
            list.forEach { it ->
                if (!it.isDoNot) {
                    if (it.answer.isNullOrEmpty()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * @return 第一道需要手写OCR识别的题目所在位置，没有则返回-1
     */
    fun needOcrPosition(): Int {
        // Returns the row index of the first arts or completion-write question that is not
        // skipped, has changed and has an answer or teacher photos. The index can be -1 when that
        // question's title is collapsed.
        mSourceTitleList?.forEach { titleBean ->
            val questionBeenList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList<SheetQuestionBean>()
            questionBeenList.forEach {
                if (it.type == SheetQuestionType.ARTS || it.type == SheetQuestionType.COMPLETION_WRITE) {
                    list.add(it)
                }
            }
            list.forEach {
                if (!it.isDoNot) {
                    if (it.isChange) {
                        if (!it.answer.isNullOrEmpty() || !it.teaAnswerPhotos.isNullOrEmpty()) {
                            return getIndexByQuestionId(it.key)
                        }
                    }
                }
            }
        }
        return -1
    }

    /**
     * @return 是否存在有作答内容但尚无识别文字的作文题或完形填空题
     */
    fun hasNoOcrItem(): Boolean {
        // True as soon as an arts or completion-write question has no recognised text but does
        // have an answer or teacher photos.
        mSourceTitleList?.forEach { titleBean ->
            val questionBeenList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList<SheetQuestionBean>()
            questionBeenList.forEach {
                if (it.type == SheetQuestionType.ARTS || it.type == SheetQuestionType.COMPLETION_WRITE) {
                    list.add(it)
                }
            }
            list.forEach {
                if (it.isDoNot == false && TextUtils.isEmpty(it.text)) {
                    if (!it.answer.isNullOrEmpty() || !it.teaAnswerPhotos.isNullOrEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }


    /**
     * @return 需要识别的作文题和完形填空题的题号，以逗号分隔
     */
    fun needOcrQuestion(): String {
        // Joins the numbers of changed arts and completion-write questions. For example, numbers 3
        // and 5 build ",3,5", and the leading comma is cut to give "3,5".
        var result = ""
        mSourceTitleList?.forEach { titleBean ->
            val questionBeenList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList<SheetQuestionBean>()
            questionBeenList.forEach {
                if (it.type == SheetQuestionType.ARTS || it.type == SheetQuestionType.COMPLETION_WRITE) {
                    list.add(it)
                }
            }
            list.forEach {
                if (it.isDoNot == false) {
                    if (it.isChange) {
                        result += ("," + it.questionNum)
                    }
                }
            }
        }
        if (result.length > 1) {
            result = result.substring(1)
        }
        return result
    }


    /**
     * 选择题
     */

    fun changeChoiseAnswer(questionIndex: Int, sonQuestionIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        // Applies only to choice questions. It sets the answer, records it as a diff, then
        // refreshes every choice batch row containing the question without a payload.
        val questionId = SheetQuestionBean.getKey(questionIndex, sonQuestionIndex, threeIndex,fourIndex)
        val localQuestion = getQuestionById(questionId)?.takeIf {
            it.type == SheetQuestionType.CHOICE_SINGLE || it.type == SheetQuestionType.CHOICE_MULTI}?.also {
            it.answer = answer
        } ?: return
        onAnswerChange(questionId, localQuestion.answer, localQuestion.span)
        mDataList?.forEachIndexed { index, itemBean ->
            if (itemBean.type == ItemBean.Type.SHEET_CHOICE && (itemBean.data is ArrayList<*>)) {
                itemBean.data.forEachIndexed { idx, any ->
                    if (any is SheetQuestionBean) {
                        if (any.id == questionId) {
                            //不带payload的
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断题
     */
    fun changeJudgeAnswer(questionIndex: Int, sonQuestionIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        // Same flow as changeChoiseAnswer for judge-result questions and their batch rows.
        val questionId = SheetQuestionBean.getKey(questionIndex, sonQuestionIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)?.takeIf {
            it.type == SheetQuestionType.JUDGE_RESULT}?.also {
            it.answer = answer
        } ?: return
        onAnswerChange(questionId, question.answer, question.span)
        mDataList?.forEachIndexed { index, itemBean ->
            if (itemBean.type == ItemBean.Type.SHEET_JUDGE_QUESTION && (itemBean.data is ArrayList<*>)) {
                itemBean.data.forEachIndexed { idx, any ->
                    if (any is SheetQuestionBean) {
                        if (any.id == questionId) {
                            //不带payload的
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * 完形自定义键盘
     */
    fun resetCompletionKeyboardAnswer(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?, adaptive: Boolean) {
        // Acts only when the keyboard question reports that the reset changed its answer. If the
        // stored holder is a keyboard holder, adaptive is set and its layout needs a reload,
        // everything is refreshed; otherwise only that row is.
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)?.takeIf {
            it.type == SheetQuestionType.COMPLETION_KEYBOARD}
            ?.takeIf { it.resetCompletionKeyboardAnswer(answer) } ?: return
        onAnswerChange(questionId, question.answer, question.span)
        mDataList?.forEachIndexed { index, itemBean ->
            if ((itemBean.data is SheetQuestionBean) && itemBean.type != ItemBean.Type.SHEET_SPACE && itemBean.data.id == questionId) {
                if (holder is CompletionKeyboardHolder && adaptive) {
                    if ((holder as CompletionKeyboardHolder).needReload(question.answerListText)) {
                        onAnswerChange(questionId, question.answer, question.span)
                        notifyDataSetChanged()
                    } else {
                        notifyItemChanged(index)
                    }
                } else {
                    notifyItemChanged(index)
                }

            }
        }
    }




    /**
     * 添加答案，题目不存在时不做处理
     * questionIndex 小题下标
     * sonIndex 题号
     * answer 新增的答案
     * isAdd 为true时添加答案，否则删除答案
     */
    fun addAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?,
        isAdd: Boolean?
    ) {
        // Keyboard completions add the answer when isAdd is true and delete it otherwise, with
        // null treated as delete. Arts and completion-write take the value as recognised text,
        // only when adding, and persist it. When the question has no row because its title is
        // collapsed, that title is opened, which rebuilds the rows.
        AppMethodBeat.i(103377)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        val type = question?.type
        if (type == SheetQuestionType.COMPLETION_KEYBOARD) {
            if (question != null && if (!(isAdd == true)) question.delAnswer(
                    answer,
                    mIgnoreCase
                ) else question.addAnswer(
                    answer,
                    mIgnoreCase
                )
            ) {
                question.needNotify = true
                onAnswerChange(questionId, question.answer, question.span)
                var isNotify = false
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && data.data.id == questionId
                    ) {
                        notifyItemChanged(index)
                        isNotify = true
                    }
                }
                if (!isNotify) {
                    for (data in mDataList ?: mutableListOf()) {
                        if (data.data is SheetTitleBean && data.type == ItemBean.Type.SHEET_TITLE) {
                            val question2List = data.data.questionBeen
                            if (question2List != null) {
                                for (question1 in question2List) {
                                    if (question1.id == questionId) {
                                        openKnot(data.data.titleIndex)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (question?.type == SheetQuestionType.ARTS || question?.type == SheetQuestionType.COMPLETION_WRITE) {
            if (question != null && isAdd == true) {
                question.text = answer
                question.needNotify = true
                onAnswerChange(questionId, question.answer, question.span)
                mDiffTextMap?.put(questionId, answer)
                SheetTools.saveDiffText(mSheetId, mDiffTextMap)
                var isNotify = false
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && data.data.id == questionId
                    ) {
                        notifyItemChanged(index)
                        isNotify = true
                    }
                }
                if (!isNotify) {
                    for (data in mDataList ?: mutableListOf()) {
                        if (data.data is SheetTitleBean && data.type == ItemBean.Type.SHEET_TITLE) {
                            val question2List = data.data.questionBeen
                            if (question2List != null) {
                                for (question1 in question2List) {
                                    if (question1.id == questionId) {
                                        openKnot(data.data.titleIndex)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(103377)
    }

    /**
     * 删除答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun delAnswer(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        // Keyboard completions delete the given answer. Arts questions clear their answer only
        // when it equals the given one, and two nulls count as equal. Changes are recorded as
        // diffs and matching rows refreshed.
        AppMethodBeat.i(103378)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        val type = question?.type
        if (type == SheetQuestionType.COMPLETION_KEYBOARD) {
            if (question != null && question.delAnswer(answer, mIgnoreCase)) {
                onAnswerChange(questionId, question.answer, question.span)
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && data.data.id == questionId
                    ) {
                        notifyItemChanged(index)
                    }
                }
            }
        } else if (question?.type == SheetQuestionType.ARTS) {
            if (question != null && question.answer.equals(answer)) {
                question.answer = ""
                onAnswerChange(questionId, question.answer, question.span)
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && data.data.id == questionId
                    ) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
        AppMethodBeat.o(103378)
    }

    /**
     * 获取所有答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun getAnswerList(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int
    ): List<String>? {
        // Null when the question is missing or is not a keyboard completion.
        AppMethodBeat.i(103379)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        if (question != null && question.type == SheetQuestionType.COMPLETION_KEYBOARD) {
            val list = question.answerList
            AppMethodBeat.o(103379)
            return list
        }
        AppMethodBeat.o(103379)
        return null
    }

    /**
     * 获取选择题答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun getChoiceAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int
    ): String? {
        // Null unless the question exists and is a single or multi choice.
        AppMethodBeat.i(103381)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        if (question != null && (question.type == SheetQuestionType.CHOICE_MULTI || question.type == SheetQuestionType.CHOICE_SINGLE)) {
            val answer = question.answer
            AppMethodBeat.o(103381)
            return answer
        }
        AppMethodBeat.o(103381)
        return null
    }

    /**
     * 获取判断题答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun getJudgeAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int
    ): String? {
        // Null unless the question exists and is a judge-result question.
        AppMethodBeat.i(103383)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        if (question != null && question.type == SheetQuestionType.JUDGE_RESULT) {
            val result = question.answer
            AppMethodBeat.o(103383)
            return result
        }
        AppMethodBeat.o(103383)
        return null
    }

    /**
     * 卡片有没有改变
     */
    fun isSheetChange(): Boolean {
        // Throws outside the edit scene; otherwise returns the dirty flag.
        AppMethodBeat.i(103384)
        if (mSheetScene != SheetScene.edit) {
            val exception = SecurityException("此方法只适用于答题卡编辑模式")
            AppMethodBeat.o(103384)
            throw exception
        }
        AppMethodBeat.o(103384)
        return mSheetChanged
    }

    /**
     * 新增一条选择题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     * optionNum 选项数
     * isMultiSelect 是否多选
     * checkScore 多选 - 是否限定得分
     * halfRules 多选 - 半选得分/只选对一半得分
     * errorRules 多选 - 错选得分/选项有错得分
     */
    fun createChoice(
        titleIndex: Int?, count: Int, score: Long, optionNum: Int, isMultiSelect: Boolean,
        checkScore: Long?, halfRules: Int?, errorRules: Int?
    ) {
        // A non-positive count adds nothing. New beans start at sonIndex 0 with span 0, so the
        // batch row's minimum width applies. Multi-select copies its rules, and a missing
        // checkScore becomes -1.
        AppMethodBeat.i(103387)
        if (count <= 0) {
            AppMethodBeat.o(103387)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = if (isMultiSelect) SheetQuestionType.CHOICE_MULTI.value else SheetQuestionType.CHOICE_SINGLE.value
            question.score = score
            if (isMultiSelect) {
                question.checkScore = checkScore ?: -1
                question.halfRules = halfRules
                question.errorRules = errorRules
            }
            question.optionNum = optionNum
            question.span = 0
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "选择题")
        mSheetChanged = true
        AppMethodBeat.o(103387)
    }

    /**
     * 新增一条填空题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     * isWrite true 板书 false 键盘
     * column 列数，取值1到3
     */
    fun createCompletion(titleIndex: Int?, count: Int, score: Long, isWrite: Boolean, column: Int) {
        // Rejects non-positive counts and columns outside 1 to 3. The span comes from
        // SheetTools.getSpanByColumn.
        AppMethodBeat.i(103391)
        if (count <= 0 || column < 1 || column > 3) {
            AppMethodBeat.o(103391)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType =
                if (isWrite) SheetQuestionType.COMPLETION_WRITE.value else SheetQuestionType.COMPLETION_KEYBOARD.value
            question.score = score
            question.span = SheetTools.getSpanByColumn(column)
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "填空题")
        mSheetChanged = true
        AppMethodBeat.o(103391)
    }

    /**
     * 新增一条简答题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     */
    fun createArts(titleIndex: Int?, count: Int, score: Long) {
        // Arts questions get a fixed span of 6.
        AppMethodBeat.i(103395)
        if (count <= 0) {
            AppMethodBeat.o(103395)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = SheetQuestionType.ARTS.value
            question.score = score
            question.span = 6
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "简答题")
        mSheetChanged = true
        AppMethodBeat.o(103395)
    }

    /**
     * 新增一条录音题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     * time 录音时间
     */
    fun createRecording(titleIndex: Int?, count: Int, score: Long, time: Long) {
        // Recording questions also use span 6 and store the maximum recording time.
        AppMethodBeat.i(103398)
        if (count <= 0) {
            AppMethodBeat.o(103398)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = SheetQuestionType.RECORDING.value
            question.score = score
            question.span = 6
            question.recordingMaxDuration = time
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "录音题")
        mSheetChanged = true
        AppMethodBeat.o(103398)
    }

    /**
     * 新增一道复合题（没有小题时不做处理）
     * titleIndex 要放在大题的下标
     * sonQuestionBeen 复合题中的小题目
     */
    fun createCompound(titleIndex: Int?, sonQuestionBeen: List<SheetQuestionBean>) {
        // An empty list adds nothing. A new title created for it is marked COMPOUND.
        AppMethodBeat.i(103401)
        if (sonQuestionBeen.isEmpty()) {
            AppMethodBeat.o(103401)
            return
        }
        addSonQuestionByTitle(sonQuestionBeen, titleIndex, "复合题", SheetQuestionType.COMPOUND)
        mSheetChanged = true
        AppMethodBeat.o(103401)
    }

    /**
     * 新增一条判断题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     */
    fun createJudegeQuestion(titleIndex: Int?, count: Int, score: Long) {
        // Judge-result questions get span 0 and two options.
        AppMethodBeat.i(103403)
        if (count <= 0) {
            AppMethodBeat.o(103403)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = SheetQuestionType.JUDGE_RESULT.value
            question.score = score
            question.span = 0
            question.optionNum = 2
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "判断题")
        mSheetChanged = true
        AppMethodBeat.o(103403)
    }

    /**
     * 重新拆分【判断题】题目。
     *
     * @param spaceCount 空格数量
     */
    fun splitJudgeQuestion(
        titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, spaceCount: Int
    ) {
        // Edit scene only. For each selected questionIndex, the judge questions are resized to
        // spaceCount. Growing clones the first as a template with sonIndex values size to
        // spaceCount-1; shrinking removes the sorted tail and caches its answers. For example, two
        // questions and spaceCount 4 add clones with sonIndex 2 and 3.
        AppMethodBeat.i(103405)
        if (mSheetScene != SheetScene.edit) {
            val exception = SecurityException("此方法只适用于答题卡编辑模式")
            AppMethodBeat.o(103405)
            throw exception
        }
        if (spaceCount <= 0) {
            AppMethodBeat.o(103405)
            return
        }
        val questionIndexSet = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexSet.isNullOrEmpty()) {
            AppMethodBeat.o(103405)
            return
        }
        var needRefresh = false
        mSourceTitleList?.forEach {
            val newList = it.questionBeen ?: return@forEach
            val indexQuestionMutableMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            newList.forEach { question ->
                if (questionIndexSet.contains(question.questionIndex) && question.type == SheetQuestionType.JUDGE_RESULT) {
                    val indexQuestionList = indexQuestionMutableMap[question.questionIndex]
                    val questionList = when (indexQuestionList) {
                        null -> {
                            mutableListOf<SheetQuestionBean>().apply {
                                indexQuestionMutableMap[question.questionIndex] = this
                            }
                        }

                        else -> indexQuestionList
                    }
                    questionList.add(question)
                }
            }
            indexQuestionMutableMap.forEach { pair ->
                val questionList = pair.value
                questionList.sort()
                val size = questionList.size
                if (size <= 0) return@forEach
                when {
                    spaceCount > size -> {
                        val bean = questionList[0]
                        for (i in (size until spaceCount)) {
                            addNewQuestion(newList, bean, i)
                        }
                        needRefresh = true
                    }

                    spaceCount < size -> {
                        for (i in (spaceCount until size)) {
                            removeQuestion(newList, questionList[i])
                        }
                        needRefresh = true
                    }

                    else -> {}
                }
            }
        }
        if (needRefresh) refreshWithChanged()
        AppMethodBeat.o(103405)
    }

    fun editJudgeQuestion(
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?,
        score: Long?,
        doNot: Boolean?,
        spaceCount: Int
    ) {
        // Allowed in edit and modifyScore. Unlike splitJudgeQuestion, this only grows groups and
        // never removes questions.
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }

        if (spaceCount <= 0) {
            return
        }

        val qIs = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (qIs.isNullOrEmpty()) {
            return
        }

        var changed = false

        val formatScore = if (score == null) null else Convert.format(score)

        mSourceTitleList?.forEach { title ->
            val questionList = title.questionBeen ?: return@forEach
            var dataChanged = false
            // 取出需要增加的题目
            val needAddMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    if (question.type == SheetQuestionType.JUDGE_RESULT) {
                        var quests = needAddMap[question.questionIndex]
                        if (quests == null) {
                            quests = mutableListOf(question)
                            needAddMap[question.questionIndex] = quests
                        } else {
                            quests.add(question)
                        }
                    }
                }
            }

            needAddMap.forEach {
                val add = it.value
                add.sort()
                val size = add.size
                if (size > 0) {
                    if (spaceCount > size) {
                        // 需要补充空间
                        val tempQuestion = add[0]
                        for (i in size until spaceCount) {
                            addNewQuestion(questionList, tempQuestion, i)
                        }
                        changed = true
                    }
                }
            }

            // Runs after the growth step, so newly cloned questions also get the score, doNot and
            // span settings.
            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    // setDateJudge updates only judge questions; a null score keeps the current one.
                    if (setDateJudge(question, formatScore, doNot)) {
                        changed = true
                        dataChanged = true
                    }
                }
            }

            // Title data is reprocessed only when the doNot setting actually changed something.
            if (doNot != null && dataChanged) {
                title.questionBeen = title.questionBeen
                title.handSheetTitleData()
            }
        }
        if (changed) {
            refreshWithChanged()
            onItemSelectChange()
        }
    }

    /**
     * Applies only to judge-result questions. A null score or doNot leaves that field alone, and
     * span is forced to 0. Returns whether anything changed.
     */
    private fun setDateJudge(questionBean: SheetQuestionBean, score: Long?, doNot: Boolean?): Boolean {
        var change = false
        if (questionBean.type == SheetQuestionType.JUDGE_RESULT) {
            if (score != null) {
                if (questionBean.score != score) {
                    questionBean.score = score
                    change = true
                }
            }
            if (questionBean.span != 0) {
                questionBean.span = 0
                change = true
            }
            if (doNot != null) {
                if (questionBean.isDoNot != doNot) {
                    questionBean.isDoNot = doNot
                    change = true
                }
            }
        }
        return change
    }

    /**
     * 根据题目标题添加子题
     */
    private fun addSonQuestionByTitle(
        sonQuestionBeen: List<SheetQuestionBean>?,
        titleIndex: Int?,
        titleName: String?,
        titleSystemType: SheetQuestionType? = null
    ) {
        // A valid titleIndex appends to that title, numbering questionIndex from one past the
        // current maximum (0 for an empty title). For example, with a maximum of 4, two new
        // questions get 5 and 6. Otherwise a new title named titleName is appended with indexes
        // from 0. Indexes are then reset and the rows rebuilt.
        if (sonQuestionBeen.isNullOrEmpty()) {
            return
        }
        //是否有父标题
        if (titleIndex != null && mSourceTitleList != null && titleIndex >= 0 && titleIndex < mSourceTitleList!!.size) {
            val currentTitleBean = mSourceTitleList!![titleIndex]
            val currentSonQuestionList = currentTitleBean.questionBeen ?: mutableListOf()
            // 找到子题中最大顺序
            var maxIndex = 0
            try {
                val comparator = Comparator<SheetQuestionBean> { o1, o2 ->
                    var result = 0
                    if (o1.questionIndex < o2.questionIndex) result = -1
                    if (o1.questionIndex > o2.questionIndex) result = 1
                    result
                }
                val maxQuestion = currentSonQuestionList.maxWithOrNull(comparator)
                if (maxQuestion != null) {
                    maxIndex = maxQuestion.questionIndex
                    maxIndex += 1
                }
            } catch (_: Throwable) {
            }
            sonQuestionBeen.forEach {
                it.questionIndex = maxIndex++
            }

            // 将新的子题加入列表
            currentSonQuestionList.addAll(sonQuestionBeen)
            // 将子题赋值给父标题
            currentTitleBean.questionBeen = currentSonQuestionList
        } else {
            val bean = SheetTitleBean()
            bean.titleName = titleName
            var i = 0
            sonQuestionBeen.forEach {
                it.questionIndex = i++
            }
            bean.systemType = titleSystemType
            bean.questionBeen = sonQuestionBeen
            mSourceTitleList!!.add(bean)
        }
        SheetTools.resetIndex(mSourceTitleList)
        refreshWithChanged()
    }

    /**
     * Inserts directly after the target question at the chosen level.
     */
    fun addQuestionIntoQuestionAfter(questionId: String, level: SheetTopicLevelEnum, sonQuestionBeen: List<SheetQuestionBean>?) {
        addQuestionIntoQuestionByOffset(questionId, level, 1, sonQuestionBeen)
    }

    /**
     * offset为新题目相对目标题目在所选级别上的index偏移，后面的同级题目依次后移
     */
    private fun addQuestionIntoQuestionByOffset(
        questionId: String,
        level: SheetTopicLevelEnum,
        offset: Int,
        sonQuestionBeen: List<SheetQuestionBean>?
    ) {
        // Empty input or an unknown target id does nothing.
        if (sonQuestionBeen.isNullOrEmpty()) {
            return
        }

        val result = getQuestionAndTitleById(questionId) ?: return
        val (title, question) = result
        val beenList = title.questionBeen ?: mutableListOf()
        var indexOffset = 0
        for (questionChild in sonQuestionBeen) {
            questionChild.level = level.level
            // Each level copies the target's higher-level indexes, sets its own index from start,
            // and zeroes the lower levels. Existing entries at or past start are pushed back. For
            // example, with a target questionIndex of 2, offset 1 and two new questions at level
            // LEVEL_TOPIC_FIRST, the new questions get 3 and 4.
            when (level) {
                SheetTopicLevelEnum.LEVEL_TOPIC_FIRST -> {
                    val start = question.questionIndex + offset
                    questionChild.questionIndex = start + indexOffset
                    questionChild.sonIndex = 0
                    questionChild.threeIndex = 0
                    questionChild.fourIndex = 0

                    beenList.forEach {
                        if (it.questionIndex >= start) {
                            it.questionIndex += sonQuestionBeen.size
                        }
                    }
                }
                SheetTopicLevelEnum.LEVEL_BLANK_SECOND -> {
                    val start = question.sonIndex + offset
                    questionChild.questionIndex = question.questionIndex
                    questionChild.sonIndex = start + indexOffset
                    questionChild.threeIndex = 0
                    questionChild.fourIndex = 0

                    beenList.forEach {
                        if (it.sonIndex >= start) {
                            it.sonIndex += sonQuestionBeen.size
                        }
                    }
                }
                SheetTopicLevelEnum.LEVEL_BLANK_THREE -> {
                    val start = question.threeIndex + offset
                    questionChild.questionIndex = question.questionIndex
                    questionChild.sonIndex = question.sonIndex
                    questionChild.threeIndex = start + indexOffset
                    questionChild.fourIndex = 0

                    beenList.forEach {
                        if (it.threeIndex >= start) {
                            it.threeIndex += sonQuestionBeen.size
                        }
                    }
                }
                SheetTopicLevelEnum.LEVEL_BLANK_FOUR -> {
                    val start = question.fourIndex + offset
                    questionChild.questionIndex = question.questionIndex
                    questionChild.sonIndex = question.sonIndex
                    questionChild.threeIndex = question.threeIndex
                    questionChild.fourIndex = start + indexOffset

                    beenList.forEach {
                        if (it.fourIndex >= start) {
                            it.fourIndex += sonQuestionBeen.size
                        }
                    }
                }
                else -> {}
            }
            indexOffset++
        }
        // Sorting restores order after the shifts, then indexes are reset across all titles, the
        // rows rebuilt and the sheet marked changed.
        beenList.addAll(sonQuestionBeen)
        beenList.sort()
        title.questionBeen = beenList
        SheetTools.resetIndex(mSourceTitleList)
        refreshWithChanged()
        mSheetChanged = true
    }

    /**
     * 拆分选择
     */
    fun splitChoice(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, spaceCount: Int) {
        // Edit scene only. Same resize rule as splitJudgeQuestion but for single and multi choice
        // questions grouped by questionIndex.
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        if (spaceCount <= 0) {
            return
        }

        val qIs = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (qIs.isNullOrEmpty()) {
            return
        }

        var changed = false

        mSourceTitleList?.forEach { title ->
            val questionList = title.questionBeen ?: return@forEach
            // 取出需要修改的题目，先放置index
            val needModifyMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    if (question.type == SheetQuestionType.CHOICE_SINGLE || question.type == SheetQuestionType.CHOICE_MULTI) {
                        var items = needModifyMap[question.questionIndex]
                        if (items == null) {
                            items = mutableListOf(question)
                            needModifyMap[question.questionIndex] = items
                        } else {
                            items.add(question)
                        }
                    }
                }
            }

            needModifyMap.forEach { (_, v) ->
                v.sort()
                val size = v.size
                if (size > 0) {
                    if (spaceCount > size) {
                        // 需要补充空间
                        val tempQuestion = v[0]
                        // 以上index为起始位置，补充剩余空间
                        for (i in size until spaceCount) {
                            addNewQuestion(questionList, tempQuestion, i)
                        }
                        changed = true
                    } else if (spaceCount < size) {
                        // 减少的空间，从index开始减
                        for (i in spaceCount until size) {
                            removeQuestion(questionList, v[i])
                        }
                        changed = true
                    }
                }
            }
        }

        if (changed) {
            refreshWithChanged()
        }
    }

    /**
     * 修改选择
     */
    fun editChoice(
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?,
        score: Long?,
        optionNum: Int,
        isMultiSelect: Boolean,
        checkScore: Long?,
        halfRules: Int?,
        errorRules: Int?,
        doNot: Boolean?,
        spaceCount: Int
    ) {
        // Allowed in edit and modifyScore. It grows choice groups to spaceCount, then applies the
        // choice settings to every choice question in the selected indexes, including new clones.
        // Title data is reprocessed when doNot changed anything. It ends with a rebuild and a new
        // selection summary.
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }

        if (spaceCount <= 0) {
            return
        }

        val qIs = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (qIs.isNullOrEmpty()) {
            return
        }
        val qIKs = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (qIKs.isNullOrEmpty()) {
            return
        }

        var changed = false

        val formatScore = if (score == null) null else Convert.format(score)

        mSourceTitleList?.forEach { title ->
            val questionList = title.questionBeen ?: return@forEach


            var dataChanged = false
            // 取出需要增加的题目
            val needAddMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    if (question.type == SheetQuestionType.CHOICE_SINGLE || question.type == SheetQuestionType.CHOICE_MULTI) {
                        var quests = needAddMap[question.questionIndex]
                        if (quests == null) {
                            quests = mutableListOf(question)
                            needAddMap[question.questionIndex] = quests
                        } else {
                            quests.add(question)
                        }
                    }
                }
            }

            needAddMap.forEach {
                val add = it.value
                add.sort()
                val size = add.size
                if (size > 0) {
                    if (spaceCount > size) {
                        // 需要补充空间
                        val tempQuestion = add[0]
                        // 以上index为起始位置，补充剩余空间
                        for (i in size until spaceCount) {
                            addNewQuestion(questionList, tempQuestion, i)
                        }
                        changed = true
                    }
                }
            }

            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    if (question.type == SheetQuestionType.CHOICE_SINGLE || question.type == SheetQuestionType.CHOICE_MULTI) {
                        if (setDateChoice(question, formatScore, optionNum, isMultiSelect, checkScore, doNot, halfRules, errorRules)) {
                            changed = true
                            dataChanged = true
                        }
                    }
                }
            }

            if (doNot != null && dataChanged) {
                title.questionBeen = title.questionBeen
                title.handSheetTitleData()
            }
        }

        if (changed) {
            refreshWithChanged()
            onItemSelectChange()
        }
    }


    /**
     * 配置日期/选择题题目信息
     * @return 是否调整
     */
    private fun setDateChoice(
        questionBean: SheetQuestionBean,
        score: Long?, optionNum: Int, isMultiSelect: Boolean,
        checkScore: Long?, doNot: Boolean?,
        halfRules: Int?, errorRules: Int?
    ): Boolean {
        // Only single and multi choice are changed. Multi-choice rules apply only when
        // isMultiSelect is true. Changing the type or option count clears the answer. For example,
        // a 4-option single choice turned into a 4-option multi choice loses its answer and
        // becomes CHOICE_MULTI.
        val questionBean_ = questionBean
        val modifyNum = questionBean_.optionNum
        val oldType = questionBean_.type

        var isChanged = false
        if (oldType == SheetQuestionType.CHOICE_SINGLE || oldType == SheetQuestionType.CHOICE_MULTI) {
            if (score != null && questionBean_.score != score) {
                questionBean_.score = score
                isChanged = true
            }
            if (questionBean_.span != 0) {
                questionBean_.span = 0
                isChanged = true
            }
            if (doNot != null && questionBean_.isDoNot != doNot) {
                questionBean_.doNot = doNot
                isChanged = true
            }
            if (checkScore != null && questionBean_.checkScore != checkScore && isMultiSelect) {
                questionBean_.checkScore = checkScore
                isChanged = true
            }
            if (halfRules != null && questionBean_.halfRules != halfRules && isMultiSelect) {
                questionBean_.halfRules = halfRules
                isChanged = true
            }
            if (errorRules != null && questionBean_.errorRules != errorRules && isMultiSelect) {
                questionBean_.errorRules = errorRules
                isChanged = true
            }

            val newType = if (isMultiSelect) {
                SheetQuestionType.CHOICE_MULTI
            } else {
                SheetQuestionType.CHOICE_SINGLE
            }
            if (newType != oldType || modifyNum != optionNum) {
                //类型或选项数量不一致则需要清理答案
                questionBean_.answer = null
                isChanged = true
            }

            //老类型和新类型不一致则需要设置新类型
            if (newType != oldType) {
                questionBean_.systemType = newType.value
                isChanged = true
            }
            //选项数量不一致则需要设置新的选项数量
            if (modifyNum != optionNum) {
                questionBean_.optionNum = optionNum
                isChanged = true

            }
        }
        return isChanged
    }

    /**
     * 根据题目答案获取题目缓存key
     */
    private fun getCacheKeyByQuestionAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int,
        questionType: SheetQuestionType
    ): String {
        // For example, indexes 2, 1, 0, 0 give "2_1_0_0_" followed by the type's value, so one
        // slot keeps separate cached answers per type.
        val key = "${questionIndex}_${sonIndex}_${threeIndex}_${fourIndex}_${questionType.value}"
        return key
    }

    /**
     * 条件编辑填空题分空（注意 本接口仅在答题卡编辑模式使用，其他模式会抛出 SecurityException）
     * @param titleIndexSet 试题模块序号集合   和 questionIdSet 二选一，同时存在时使用questionIdSet
     * @param questionIdSet 题目id集合               和 titleIndexSet 二选一，同时存在时使用questionIdSet
     * @param spaceCount 空格数量
     * @param isShowBlankNum 是否显示空数量
     */
    fun splitCompletion(
        titleIndexSet: Set<Int>?, questionIdSet: Set<String>?,
        spaceCount: Int, isShowBlankNum: Boolean
    ) {
        // Edit scene only. The show-blank-number setting is applied to every completion under the
        // selected questionIndexes. Only listed completions are grouped by questionIndex, sonIndex
        // and threeIndex and resized to spaceCount.
        if (mSheetScene != SheetScene.edit) throw SecurityException("此方法只适用于答题卡编辑模式")
        if (spaceCount <= 0) return
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) return
        val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (questionIndexesKeys.isNullOrEmpty()) return


        var isChanged = false
        mSourceTitleList?.forEach { sheetTitle ->
            val sheetQuestionList = sheetTitle.questionBeen
            if (sheetQuestionList.isNullOrEmpty()) return@forEach
            val blanks: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>>> =
                LinkedHashMap()
            // 构建空数据列表
            sheetQuestionList.forEach { question ->
                val questionType = question.type
                val isCompletion =
                    questionType == SheetQuestionType.COMPLETION_WRITE || questionType == SheetQuestionType.COMPLETION_KEYBOARD
                if (questionIndexes.contains(question.questionIndex) && isCompletion) {

                    if (question.isShowBlankNum != isShowBlankNum) {
                        isChanged = true
                    }
                    //设置显示方式
                    question.showBlankNum = if (isShowBlankNum) ShowBlankNum.SHOW_BLANK_NUM.showType
                    else ShowBlankNum.NOT_SHOW_BLANK.showType

                    val questionIndex = question.questionIndex
                    val sonIndex = question.sonIndex
                    val threeIndex = question.threeIndex
                    val isAcceptQuestion = questionIndexesKeys[questionIndex]
                        ?.contains(question.id)
                        ?: false
                    if (isAcceptQuestion) {
                        val sonList: MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>> =
                            blanks[questionIndex] ?: LinkedHashMap()
                        blanks[questionIndex] = sonList
                        val threeList: MutableMap<Int, MutableList<SheetQuestionBean>> =
                            sonList[sonIndex] ?: LinkedHashMap()
                        sonList[sonIndex] = threeList
                        val data = threeList[threeIndex] ?: ArrayList()
                        threeList[threeIndex] = data
                        data.add(question)
                    }
                }
            }
            //开始裁剪填空题空数量
            blanks.forEach { sonData ->
                sonData.value.forEach { threeData ->
                    threeData.value.forEach { fourData ->
                        val blankList = fourData.value
                        // Sorting makes blankList[0] the template for new blanks and puts the ones
                        // to remove at the tail.
                        blankList.sort()
                        val currentSpaceCount = blankList.size
                        if (currentSpaceCount > 0) {
                            //需增加
                            if (spaceCount > currentSpaceCount) {
                                val templateBean = blankList[0]
                                for (i in currentSpaceCount until spaceCount) {
                                    addNewCompletion(sheetQuestionList, templateBean, i)
                                }
                                isChanged = true
                            } else
                            //需删除
                                if (spaceCount < currentSpaceCount) {
                                    for (i in spaceCount until currentSpaceCount) {
                                        removeCompletion(
                                            sheetQuestionList,
                                            blankList[i]
                                        )
                                    }
                                    isChanged = true
                                }
                        }
                    }
                }
            }
        }
        if (isChanged) {
            refreshWithChanged()
        }
    }


    /**
     * 条件编辑填空题（注意 本接口仅在答题卡编辑模式和编辑分数模式使用，其他模式会抛出 SecurityException）
     * @param titleIndexSet 试题模块序号集合   和 questionIdSet 二选一，同时存在时使用questionIdSet
     * @param questionIdSet 题目id集合               和 titleIndexSet 二选一，同时存在时使用questionIdSet
     * @param spaceCount 空格数量
     * @param score 分值
     * @param isWrite 是否手写
     * @param column 列数
     * @param isShowBlankNum 是否显示空数量
     */
    fun editCompletion(
        titleIndexSet: Set<Int>?, questionIdSet: Set<String>?,
        score: Long, spaceCount: Int,
        isWrite: Boolean, column: Int, isShowBlankNum: Boolean
    ) {
        // Allowed in edit and modifyScore. Same grouping as splitCompletion, but each existing
        // blank is first updated with score, type and column. Clones made afterwards therefore
        // copy the updated template.
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) throw SecurityException(
            "此方法只适用于答题卡编辑模式"
        )
        if (spaceCount <= 0) return

        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) return
        val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (questionIndexesKeys.isNullOrEmpty()) return


        var isChanged = false
        mSourceTitleList?.forEach { sheetTitle ->
            val sheetQuestionList = sheetTitle.questionBeen
            if (sheetQuestionList.isNullOrEmpty()) return@forEach
            val blanks: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>>> =
                LinkedHashMap()
            // 构建空数据列表
            sheetQuestionList.forEach { question ->
                val questionType = question.type
                val isCompletion =
                    questionType == SheetQuestionType.COMPLETION_WRITE || questionType == SheetQuestionType.COMPLETION_KEYBOARD
                if (questionIndexes.contains(question.questionIndex) && isCompletion) {

                    if (question.isShowBlankNum != isShowBlankNum) {
                        isChanged = true
                    }
                    //设置显示方式
                    question.showBlankNum = if (isShowBlankNum) ShowBlankNum.SHOW_BLANK_NUM.showType
                    else ShowBlankNum.NOT_SHOW_BLANK.showType


                    val questionIndex = question.questionIndex
                    val sonIndex = question.sonIndex
                    val threeIndex = question.threeIndex
                    val isAcceptQuestion = questionIndexesKeys[questionIndex]
                        ?.contains(question.id)
                        ?: false
                    if (isAcceptQuestion) {
                        val sonList: MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>> =
                            blanks[questionIndex] ?: LinkedHashMap()
                        blanks[questionIndex] = sonList
                        val threeList: MutableMap<Int, MutableList<SheetQuestionBean>> =
                            sonList[sonIndex] ?: LinkedHashMap()
                        sonList[sonIndex] = threeList
                        val data = threeList[threeIndex] ?: ArrayList()
                        threeList[threeIndex] = data
                        data.add(question)
                    }
                }
            }
            //开始裁剪填空题空数量
            blanks.forEach { sonData ->
                sonData.value.forEach { threeData ->
                    threeData.value.forEach { fourData ->
                        val blankList = fourData.value
                        blankList.sort()
                        val currentSpaceCount = blankList.size
                        if (currentSpaceCount > 0) {
                            blankList.forEach { bean ->
                                if (updateCompletion(bean, score, isWrite, column)) {
                                    isChanged = true
                                }
                            }

                            //需增加
                            if (spaceCount > currentSpaceCount) {
                                val templateBean = blankList[0]
                                for (i in currentSpaceCount until spaceCount) {
                                    addNewCompletion(sheetQuestionList, templateBean, i)
                                }
                                isChanged = true
                            } else
                            //需删除
                                if (spaceCount < currentSpaceCount) {
                                    for (i in spaceCount until currentSpaceCount) {
                                        removeCompletion(
                                            sheetQuestionList,
                                            blankList[i]
                                        )
                                    }
                                    isChanged = true
                                }
                        }
                    }
                }
            }
        }
        if (isChanged) {
            refreshWithChanged()
        }
    }

    /**
     * 条件编辑填空题对错（注意 本接口仅在答题卡编辑模式使用，其他模式会抛出 SecurityException）
     * @param titleIndexSet 试题模块序号集合   和 questionIdSet 二选一，同时存在时使用questionIdSet
     * @param questionIdSet 题目id集合               和 titleIndexSet 二选一，同时存在时使用questionIdSet
     * @param doNot 是否主观题
     */
    fun editCompletion(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, doNot: Boolean?) {
        // Edit scene only. Sets doNot on the listed completions and reprocesses each title where a
        // value changed.
        if (mSheetScene != SheetScene.edit) throw SecurityException("此方法只适用于答题卡编辑模式")

        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) return
        val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (questionIndexesKeys.isNullOrEmpty()) return


        var isChanged = false
        mSourceTitleList?.forEach { sheetTitle ->
            val sheetQuestionList = sheetTitle.questionBeen ?: return@forEach
            val blanks: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>>> =
                LinkedHashMap()
            // 构建空数据列表
            var isChangedInTitle = false
            sheetQuestionList.forEach { question ->
                val questionType = question.type
                val isCompletion =
                    questionType == SheetQuestionType.COMPLETION_WRITE || questionType == SheetQuestionType.COMPLETION_KEYBOARD
                if (questionIndexes.contains(question.questionIndex) && isCompletion) {

                    val questionIndex = question.questionIndex
                    val sonIndex = question.sonIndex
                    val threeIndex = question.threeIndex
                    val isAcceptQuestion = questionIndexesKeys[questionIndex]
                        ?.contains(question.id)
                        ?: false
                    if (isAcceptQuestion) {

                        if (doNot != null && doNot != question.isDoNot) {
                            question.doNot = doNot
                            isChanged = true
                            isChangedInTitle = true
                        }

                        val sonList: MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>> =
                            blanks[questionIndex] ?: LinkedHashMap()
                        blanks[questionIndex] = sonList
                        val threeList: MutableMap<Int, MutableList<SheetQuestionBean>> =
                            sonList[sonIndex] ?: LinkedHashMap()
                        sonList[sonIndex] = threeList
                        val data = threeList[sonIndex] ?: ArrayList()
                        threeList[threeIndex] = data
                        data.add(question)
                    }
                }
            }
            if (isChangedInTitle) {
                //重新设置题目列表
                sheetTitle.questionBeen = sheetTitle.questionBeen
                //执行题目数据处理
                sheetTitle.handSheetTitleData()
            }
        }
        if (isChanged) {
            refreshWithChanged()
        }
    }


    /**
     * 克隆一个填空题题目，自动赋予一个新的questionId值
     */
    fun cloneNewCompletionQuestion(template: SheetQuestionBean): SheetQuestionBean? {
        // Gives the clone a newly generated questionId and its own HashMap copy of the template's
        // questionNumMap.
        var newQuestionBean: SheetQuestionBean? = template.clone() as SheetQuestionBean?
        newQuestionBean?.let { newBean ->
            newBean.questionId = SheetHelper.generateQuestionId()

            //复制题号映射
            val newMap = HashMap<String, String>()
            newMap.putAll(template.questionNumMap)
            newBean.questionNumMap = newMap
        }
        return newQuestionBean
    }

    /**
     * 添加新的填空题填空
     */
    private fun addNewCompletion(
        sourceList: MutableList<SheetQuestionBean>,
        template: SheetQuestionBean,
        index: Int
    ) {
        // The template's level decides which index takes the new value: sonIndex for second level,
        // threeIndex for third. Fourth-level blanks are not added. A cached answer for the new
        // slot and type is restored. For example, a second-level template at (2,0,0,0) with index
        // 3 becomes (2,3,0,0).
        val questionBean = cloneNewCompletionQuestion(template) ?: return
        val level = SheetTopicLevelEnum.valuesOf(questionBean.level)
        // 四级题目不添加新的填空
        if (level == SheetTopicLevelEnum.LEVEL_BLANK_FOUR) return
        when (level) {
            SheetTopicLevelEnum.LEVEL_BLANK_SECOND -> questionBean.sonIndex = index
            SheetTopicLevelEnum.LEVEL_BLANK_THREE -> questionBean.threeIndex = index
            SheetTopicLevelEnum.LEVEL_BLANK_FOUR -> questionBean.fourIndex = index
            else -> {

            }
        }


        // 赋值答案
        val key = getCacheKeyByQuestionAnswer(
            template.questionIndex,
            questionBean.sonIndex,
            questionBean.threeIndex,
            questionBean.fourIndex,
            questionBean.type
        )
        questionBean.answer = tempRemoveQuestionAnswerMap[key]

        sourceList.add(questionBean)
    }

    /**
     * 删除填空题填空
     */
    private fun removeCompletion(
        sourceList: MutableList<SheetQuestionBean>,
        remove: SheetQuestionBean
    ) {
        //缓存填空题答案，便于数据还原
        val key = getCacheKeyByQuestionAnswer(
            remove.questionIndex,
            remove.sonIndex,
            remove.threeIndex,
            remove.fourIndex,
            remove.type
        )
        // Cached before removal so re-adding the same slot with the same type restores the answer.
        tempRemoveQuestionAnswerMap[key] = remove.answer

        sourceList.remove(remove)
    }

    /**
     * 更新填空题选项
     *
     * @return 是否更新有变更
     */
    private fun updateCompletion(bean: SheetQuestionBean, score: Long, isWrite: Boolean, column: Int): Boolean {
        // Switching between keyboard and write caches the current answer under the old type's key
        // and restores any answer cached under the new type. For example, a keyboard answer turned
        // to write and back comes back. Any positive column counts as a change even if the span is
        // unchanged.
        val originType = bean.type
        var newType: SheetQuestionType
        if (isWrite) {
            newType = SheetQuestionType.COMPLETION_WRITE
        } else {
            newType = SheetQuestionType.COMPLETION_KEYBOARD
        }
        var hasUpdate = false
        if (newType != originType) {
            hasUpdate = true
            // 先保存好现在的答案
            val originKey = getCacheKeyByQuestionAnswer(bean.questionIndex, bean.sonIndex, bean.threeIndex, bean.fourIndex, bean.type)
            tempRemoveQuestionAnswerMap.put(originKey, bean.answer)
            // 再找一次新的答案
            val cacheKey = getCacheKeyByQuestionAnswer(bean.questionIndex, bean.sonIndex, bean.threeIndex, bean.fourIndex, newType)
            bean.answer = tempRemoveQuestionAnswerMap[cacheKey]
            bean.systemType = newType.value
        }
        if (column > 0) {
            hasUpdate = true
            bean.span = SheetTools.getSpanByColumn(column)
        }

        if (bean.score != score) {
            hasUpdate = true
            bean.score = score
        }
        return hasUpdate
    }

    /**
     * 拆分主观题
     *
     * @param titleIndexSet  大题索引
     * @param questionIdSet  小题ID
     */
    fun splitArts(titleIndexSet: Set<Int>, questionIdSet: Set<String>, spaceCount: Int) {
        // Edit scene only. Arts questions under each selected questionIndex are resized to
        // spaceCount the same way as the judge and choice splits.
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        if (spaceCount <= 0) {
            return
        }

        // 实现拆分功能：
        // 根据输入的小题列表，增补新的小题直到小题个数等于输入的 空格数

        // 特殊情况：
        // 如果输入的 空格数 小于 小题个数，则直接移除多的小题

        // 处理的业务类型：主观题ARTS
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        var needRefresh = false
        if (mSourceTitleList != null) {
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen ?: continue
                // 待处理的主观题数据（同一个大题下同一个小题的主观题组合）
                val artsQuestionMap: MutableMap<Int, MutableList<SheetQuestionBean>> = mutableMapOf()
                // 组装待处理的数据（同一个大题下同一个小题的主观题组合）
                for (bean1 in questionList) {
                    if (questionIndexes.contains(bean1.questionIndex) && bean1.type == SheetQuestionType.ARTS) {
                        val targetList = artsQuestionMap[bean1.questionIndex]
                        if (targetList == null) {
                            artsQuestionMap.put(bean1.questionIndex, mutableListOf(bean1))
                        } else {
                            targetList.add(bean1)
                        }
                    }
                }
                // 处理当前大题下的处理数据
                for ((_, value) in artsQuestionMap) {
                    value.sort()
                    val originSize = value.size
                    if (originSize <= 0) {
                        continue
                    }
                    if (spaceCount > originSize) {
                        // 新增
                        // 以第一个为模板去拷贝
                        val templetBean = value[0]
                        for (i in originSize..<spaceCount) {
                            addNewQuestion(questionList, templetBean, i)
                        }
                    } else if (spaceCount < originSize) {
                        // 移除
                        for (i in spaceCount..<originSize) {
                            removeQuestion(questionList, value[i])
                        }
                    } else {
                        continue
                    }
                    needRefresh = true
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    /**
     * 拆分录音题
     *
     * @param titleIndexSet  大题索引
     * @param questionIdSet  小题ID
     */
    fun splitRecording(titleIndexSet: Set<Int>, questionIdSet: Set<String>, spaceCount: Int) {
        // Edit scene only. Same resize as splitArts for recording questions.
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        if (spaceCount <= 0) {
            return
        }

        // 实现拆分功能：
        // 根据输入的小题列表，增补新的小题直到小题个数等于输入的 空格数

        // 特殊情况：
        // 如果输入的 空格数 小于 小题个数，则直接移除多的小题

        // 处理的业务类型：录音题RECORDING
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        var needRefresh = false
        if (mSourceTitleList != null) {
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen ?: continue
                // 待处理的录音题数据（同一个大题下同一个小题的录音题组合）
                val artsQuestionMap: MutableMap<Int, MutableList<SheetQuestionBean>> = mutableMapOf()
                // 组装待处理的数据（同一个大题下同一个小题的录音题组合）
                for (bean1 in questionList) {
                    if (questionIndexes.contains(bean1.questionIndex) && bean1.type == SheetQuestionType.RECORDING) {
                        val targetList = artsQuestionMap[bean1.questionIndex]
                        if (targetList == null) {
                            artsQuestionMap.put(bean1.questionIndex, mutableListOf(bean1))
                        } else {
                            targetList.add(bean1)
                        }
                    }
                }
                // 处理当前大题下的处理数据
                for ((_, value) in artsQuestionMap) {
                    value.sort()
                    val originSize = value.size
                    if (originSize <= 0) {
                        continue
                    }
                    if (spaceCount > originSize) {
                        // 新增
                        // 以第一个为模板去拷贝
                        val templetBean = value[0]
                        for (i in originSize..<spaceCount) {
                            addNewQuestion(questionList, templetBean, i)
                        }
                    } else if (spaceCount < originSize) {
                        // 移除
                        for (i in spaceCount..<originSize) {
                            removeQuestion(questionList, value[i])
                        }
                    } else {
                        continue
                    }
                    needRefresh = true
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    /**
     * 根据模板新增一个小题
     *
     * @param sourceList       大题的小题集合
     * @param templateBean 拷贝的模板
     * @param sonIndex    更改序列号
     */
    private fun addNewQuestion(sourceList: MutableList<SheetQuestionBean>, templateBean: SheetQuestionBean, sonIndex: Int) {
        // The clone keeps the template's questionIndex, threeIndex and fourIndex, takes the given
        // sonIndex and gets any answer cached for that slot.
        val bean = cloneNewCompletionQuestion(templateBean) ?: return
        bean.sonIndex = sonIndex
        // 返回得到当前数据的缓存key
        val originKey = getCacheKeyByQuestionAnswer(templateBean.questionIndex, sonIndex, templateBean.threeIndex, templateBean.fourIndex, bean.type)
        bean.answer = tempRemoveQuestionAnswerMap[originKey]
        sourceList.add(bean)
    }

    /**
     * 移除多余小题
     *
     * @param sourceList 大题的小题集合
     * @param removeBean 移除的
     */
    private fun removeQuestion(sourceList: MutableList<SheetQuestionBean>, removeBean: SheetQuestionBean) {
        // 删除前的最后一次记录
        val originKey = getCacheKeyByQuestionAnswer(removeBean.questionIndex, removeBean.sonIndex, removeBean.threeIndex, removeBean.fourIndex, removeBean.type)
        // The answer is cached before removal so a later addNewQuestion for the same slot restores
        // it.
        tempRemoveQuestionAnswerMap.put(originKey, removeBean.answer)
        sourceList.remove(removeBean)
    }

    /**
     * 主观题的批量编辑
     *
     * @param titleIndexSet  指定的大题索引列表
     * @param questionIdSet  指定的小题ID列表
     * @param score          单道主观题的分数
     * @param isOptionScore ture:设置平均分； false:设置总得分；
     */
    fun editArts(titleIndexSet: Set<Int>, questionIdSet: Set<String>, score: Long, isOptionScore: Boolean) {
        // Delegates with no choice rules, so every question under the selected indexes is
        // affected, not only arts.
        batchSetScore(titleIndexSet, questionIdSet, score, isOptionScore, null, null, null)
    }

    /**
     * 录音题的批量编辑
     *
     * @param titleIndexSet  指定的大题索引列表
     * @param questionIdSet  指定的小题ID列表
     * @param score          单道录音题的分数
     * @param isOptionScore ture:设置平均分； false:设置总得分；
     */
    fun editRecording(titleIndexSet: Set<Int>, questionIdSet: Set<String>, score: Long, isOptionScore: Boolean) {
        batchSetScore(titleIndexSet, questionIdSet, score, isOptionScore, null, null, null)
    }

    /**
     * 勾选不计入总分的操作
     *
     * @param titleIndexSet 大题索引集合
     * @param questionIdSet 小题ID集合
     * @param doNot         是否勾选
     */
    fun edit(titleIndexSet: Set<Int>, questionIdSet: Set<String>, doNot: Boolean) {
        // Edit scene only. Sets doNot on questions whose id is listed for their questionIndex,
        // reprocesses title data when something changed and rebuilds.
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        val idsList = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (idsList.isNullOrEmpty()) {
            return
        }
        var needRefresh = false
        if (mSourceTitleList != null) {
            var hasChange = false
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen
                if (questionList != null) {
                    for (bean in questionList) {
                        val questionIndex = bean.questionIndex
                        if (questionIndexes.contains(questionIndex)) {
                            val targetList = idsList[questionIndex]
                            val isHit = if (targetList == null) {
                                false
                            } else {
                                targetList.contains(bean.getId())
                            }
                            if (isHit) {
                                // 有变更才处理
                                if (doNot != bean.isDoNot) {
                                    bean.isDoNot = doNot
                                    needRefresh = true
                                    hasChange = true
                                }
                            }
                        }
                    }
                }
                if (hasChange) {
                    // 需要重新赋值
                    titleBean.questionBeen = titleBean.questionBeen
                    // 更新当前大题的全部数据
                    titleBean.handSheetTitleData()
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    /**
     * 批量设置分数
     *
     * @param titleIndexSet 大题索引集合
     * @param questionIdSet 小题ID集合
     * @param score         分数
     * @param isOptionScore 得分方式
     * @param checkScore    缺选得分
     * @param halfRules     半选条件
     * @param errorRules    错选条件
     */
    fun batchSetScore(
        titleIndexSet: Set<Int>,
        questionIdSet: Set<String>,
        score: Long,
        isOptionScore: Boolean,
        checkScore: Long?,
        halfRules: Int?,
        errorRules: Int?
    ) {
        // Allowed in edit and modifyScore. Questions with an arts or recording group under their
        // questionIndex get the score through the group, as an average or a total. Completions
        // change only when their id is listed. Other questions take the score directly, and multi
        // choice also takes the optional rules.
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        val idsList = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (idsList.isNullOrEmpty()) {
            return
        }

        val scoreStr = Convert.format(score)
        var needRefresh = false
        if (mSourceTitleList != null) {
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen ?: continue
                for (bean in questionList) {
                    val questionIndex = bean.questionIndex
                    if (questionIndexes.contains(questionIndex)) {
                        var combinationBean = mArtsQuestionMap[questionIndex] // 有主观题数据
                        if (combinationBean == null) {
                            combinationBean = mRecordingQuestionMap[questionIndex] // 有录音题数据
                        }
                        if (combinationBean != null) {
                            // The group setter runs once per member. Until a change is seen its
                            // result sets needRefresh; once it is true, later results are ignored.
                            if (needRefresh) {
                                // 多次处理主观题有变更的进这里
                                if (isOptionScore) {
                                    combinationBean.setAvgScore(scoreStr)
                                } else {
                                    combinationBean.setTotalScore(scoreStr)
                                }
                            } else {
                                // 首次处理的结果
                                needRefresh = if (isOptionScore) {
                                    combinationBean.setAvgScore(scoreStr)
                                } else {
                                    combinationBean.setTotalScore(scoreStr)
                                }
                            }
                            continue
                        } else if (bean.type == SheetQuestionType.COMPLETION_KEYBOARD || bean.type == SheetQuestionType.COMPLETION_WRITE) {
                            // 有填空题数据
                            // 填空题是传小题ID（有可能多选）
                            val targetList = idsList[questionIndex]
                            val isHit = if (targetList == null) {
                                false
                            } else {
                                targetList.contains(bean.getId())
                            }
                            if (isHit) {
                                if (bean.score != scoreStr) {
                                    needRefresh = true
                                    bean.score = scoreStr
                                }
                            }
                            continue
                        } else if (bean.score != scoreStr) {
                            needRefresh = true
                            bean.score = scoreStr
                        }

                        // 缺选得分的批量设置
                        // 改变总分要控制缺选得分不能超过总分
                        if (bean.type == SheetQuestionType.CHOICE_MULTI && checkScore != null && bean.checkScore != checkScore) {
                            needRefresh = true
                            // The missing-option score is capped at the full score; for example, a
                            // score of 4 with checkScore 6 stores 4.
                            bean.checkScore = checkScore.coerceAtMost(scoreStr)
                        }
                        // 半选条件
                        if (bean.type == SheetQuestionType.CHOICE_MULTI && halfRules != null && bean.getHalfRules() != halfRules) {
                            needRefresh = true
                            bean.setHalfRules(halfRules)
                        }
                        // 错选条件
                        if (bean.type == SheetQuestionType.CHOICE_MULTI && errorRules != null && bean.getErrorRules() != errorRules) {
                            needRefresh = true
                            bean.setErrorRules(errorRules)
                        }
                    }
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    fun setCorrectArea(correctArea: Int) {
        this.correctArea = correctArea
    }

    /**
     * 获取指定小题ID的小题数据
     *
     * @param questionId 小题ID
     */
    private fun getQuestionById(questionId: String): SheetQuestionBean? {
        // Linear search over all titles; the first question with a matching id wins.
        if (mSourceTitleList.isNullOrEmpty()) {
            return null
        }
        for (titleBean in mSourceTitleList!!) {
            // 当前大题的数据源
            val questionList = titleBean.questionBeen ?: continue
            for (bean in questionList) {
                if (bean.id == questionId) {
                    // 找到数据返回
                    return bean
                }
            }
        }
        return null
    }

    /**
     * 获取指定小题ID对应的所属大题和小题数据
     *
     * @param questionId 小题ID
     */
    private fun getQuestionAndTitleById(questionId: String): Pair<SheetTitleBean, SheetQuestionBean>? {
        if (mSourceTitleList.isNullOrEmpty()) {
            return null
        }
        for (titleBean in mSourceTitleList!!) {
            // 当前大题的数据源
            val questionList = titleBean.questionBeen ?: continue
            for (bean in questionList) {
                if (bean.id == questionId) {
                    // 找到数据返回
                    return Pair(titleBean, bean)
                }
            }
        }
        return null
    }


    /**
     * Removes whole titles by titleIndex first, then questions by id from the remaining titles.
     * Indexes are then reset and the rows rebuilt. Nothing happens when there is no source data.
     */
    fun delSheetElement(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?) {
        AppMethodBeat.i(103516)
        if (!mSourceTitleList.isNullOrEmpty()) {
            if (!titleIndexSet.isNullOrEmpty()) {
                mSourceTitleList!!.removeAll { titleIndexSet.contains(it.titleIndex) }
            }
            if (!questionIdSet.isNullOrEmpty()) {
                val titleBeanT = mSourceTitleList!!.filter { sheetTitleBean ->
                    !sheetTitleBean.questionBeen.isNullOrEmpty()
                }
                titleBeanT.forEach { title ->
                    val questionBeen = title.questionBeen!!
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

    /**
     * The standard last step after editing source data: rebuild rows, refresh everything, mark the
     * sheet changed.
     */
    fun refreshWithChanged() {
        AppMethodBeat.i(103517)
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
        // The level above the edited question; numbering is copied only when that level is at
        // least the first topic level. For example, a third-level bean updates level 2.
        val updateLevel = questionBean.level - 1
        if (updateLevel >= SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level) {
            mSourceTitleList?.forEach {
                it.questionBeen?.forEach { otherBean ->
                    with(SheetQuestionNumHelper) { otherBean.copyNumByUpdateLevel(updateLevel, questionBean) }
                }
            }
        }
        refreshWithChanged()
        AppMethodBeat.o(103518)
    }

    /**
     * Needs a previous title. Collapsed flags of the two indexes are swapped along with the
     * titles, then indexes are reset and the rows rebuilt.
     */
    fun upTitle(titleIndex: Int) {
        AppMethodBeat.i(103519)
        mSourceTitleList?.takeIf {
            titleIndex > 0 && titleIndex < it.size
        }?.let {
            swapTitleIndexByKnot(titleIndex, -1)
            Collections.swap(it, titleIndex - 1, titleIndex)
            SheetTools.resetIndex(mSourceTitleList)
            refreshWithChanged()
        }
        AppMethodBeat.o(103519)
    }

    /**
     * Needs a following title; otherwise the same as upTitle in the other direction.
     */
    fun downTitle(titleIndex: Int) {
        AppMethodBeat.i(103520)
        mSourceTitleList?.takeIf {
            titleIndex >= 0 && titleIndex < (it.size - 1)
        }?.let {
            swapTitleIndexByKnot(titleIndex, 1)
            Collections.swap(it, titleIndex, titleIndex + 1)
            SheetTools.resetIndex(mSourceTitleList)
            refreshWithChanged()
        }
        AppMethodBeat.o(103520)
    }

    /**
     * Ignores indexes outside the list.
     */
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

    /**
     * False for out-of-range indexes and for titles with null or empty question lists.
     */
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
     * Swaps collapsed membership of two title indexes. For example, with 2 collapsed and 3 open
     * and diff +1, 3 becomes collapsed and 2 open.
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
        // A custom start is kept only when the map covers every title, has a positive value and
        // differs from plain continuous numbering. Continuous numbering starts at 1 and adds each
        // title's questionCount. For example, titles of 3 and 4 questions with {0:1, 1:4} match
        // and reset; {0:1, 1:10} keeps custom starts.
        if (!titleBeanStartNumMap.isNullOrEmpty() && titleBeanStartNumMap.values.firstOrNull {
                it > 0
            } != null && (mSourceTitleList?.size ?: 0) == titleBeanStartNumMap.size) {
            val sourceTitleBeanList = mSourceTitleList ?: emptyList()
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
            // Titles without a start first get their smallest questionIndex + 1, then positive map
            // values override. Any change renumbers the whole sheet and refreshes.
            mSourceTitleList?.forEach {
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
        if (changeQuestionNum) {
            SheetTools.resetQuestionNumAndLevel(mSourceTitleList, true)
            notifyDataSetChanged()
            mSheetChanged = true
        }
        AppMethodBeat.o(103527)
    }


    /**
     * Counts questions under the selected questionIndexes; completion blanks count only when their
     * id is listed for that index.
     */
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
                // Integer division; for example, 7 questions over 2 indexes give 3.
                spaceCount /= questionIndexes.size
            }
        }
        AppMethodBeat.o(103530)
        return spaceCount
    }


    /**
     * Averages scores with the same inclusion rule as getTotalSpaceCountById, by integer division;
     * 0 when nothing qualifies.
     */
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
                if (scoreEffectNum <= 0) {
                    AppMethodBeat.o(103535)
                    return 0L
                }
                countScore /= scoreEffectNum
            }
        }
        AppMethodBeat.o(103535)
        return countScore
    }


    /**
     * Averages over the exact ids gathered by getQuestionKey, by integer division.
     */
    fun getAvgScoreByIdAll(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Long {
        AppMethodBeat.i(103538)
        var countScore: Long = 0
        var scoreEffectNum = 0
        val questionKey = getQuestionKey(titleIndexSet, questionIdSet)
        if (!questionKey.isNullOrEmpty()) {
            mSourceTitleList?.forEach {
                it.questionBeen?.forEach {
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

    /**
     * Averages the missing-option score of multi-choice questions under the selected indexes; 0
     * when there are none.
     */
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

    /*获取指定大小题*/
    private fun getQuestionIndexes(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Set<Int>? {
        // Combines questionIndex values parsed from ids (unparseable ones are skipped) with each
        // selected title's questionIndexSet. Null only when there is no source data.
        if (mSourceTitleList.isNullOrEmpty()) return null
        val questionIndexes = linkedSetOf<Int>() //所有指定大小题，下标
        questionIdSet?.forEach {
            val questionIndex = SheetQuestionBean.getQuestionIndexByKey(it)
            if (questionIndex > -1) {
                questionIndexes.add(questionIndex)
            }
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定区域题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小区域
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    val questionIndexSet = titleBean.questionIndexSet
                    if (!questionIndexSet.isNullOrEmpty()) {
                        questionIndexes.addAll(questionIndexSet) //区域题下标
                    }
                }
            }
        }
        return questionIndexes
    }

    /**
     * 移动题所在大题
     */
    fun moveQuestionToTitle(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, toTitleId: Int) {
        // Collects all questions of the listed titles, plus questions whose oneKeyWith prefixes a
        // listed id. It removes them from every title and appends them to the target. The target's
        // type is rechecked, indexes reset and the rows rebuilt.
        val dataList = mSourceTitleList ?: return //无数据-不操作
        val toTitle = dataList.firstOrNull {
            it.titleIndex == toTitleId
        } ?: return  //目标大题
        val questionList = ArrayList<SheetQuestionBean>() //移动的题目列表
        //区域内所有大题
        titleIndexSet?.forEach {
            val curTitle = dataList.firstOrNull { curTitle -> curTitle.titleIndex == it }
            val data = curTitle?.questionBeen
            if (!data.isNullOrEmpty()) {
                questionList.addAll(data)
            }
        }
        //指定题
        if (!questionIdSet.isNullOrEmpty()) {
            dataList.forEach { curTitle: SheetTitleBean ->
                val curQuestionList = curTitle.questionBeen ?: return@forEach
                curQuestionList.forEach { curQuestion: SheetQuestionBean ->
                    val curQuestionId = curQuestion.oneKeyWith
                    val needMove = questionIdSet.any {
                        it.startsWith(curQuestionId)
                    }
                    if (needMove) {
                        questionList.add(curQuestion)
                    }
                }
            }
        }
        //从原大题中移除
        dataList.forEach { curTitle: SheetTitleBean ->
            val curQuestionList = curTitle.questionBeen
            curQuestionList?.removeAll(questionList)
        }

        //移动到目标大题内
        toTitle.appendQuestionBeen(questionList)
        //重新计算大题类型
        toTitle.autoCheckSystemType()
        //重新排序
        SheetTools.resetIndex(mSourceTitleList)
        refreshWithChanged()
    }

    /*获取指定大小题*/
    fun getQuestion(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?):
            List<SheetQuestionBean>? {
        // Null when there is no source data; otherwise returns questions whose id is in the
        // combined key set, in sheet order.
        val questionKey = getQuestionKey(titleIndexSet, questionIdSet)
                ?: return null
        val questions = arrayListOf<SheetQuestionBean>()
        mSourceTitleList?.forEach { curTitle: SheetTitleBean ->
            val questionBeen = curTitle.questionBeen ?: return@forEach
            questionBeen.forEach { question: SheetQuestionBean ->
                if (questionKey.contains(question.id)) {
                    questions.add(question)
                }
            }
        }
        return questions
    }

    /*获取指定大小题对应key*/
    private fun getQuestionKey(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Set<String>? {
        // Union of the given ids and the ids of all questions under the selected titles.
        if (mSourceTitleList.isNullOrEmpty()) return null
        val questionIds = linkedSetOf<String>() //视为界面上一题
        questionIdSet?.let {
            questionIds.addAll(it)
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定大题，内的所有小题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小大题
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    titleBean.questionBeen?.forEach { curQuestionBean ->
                        val id = curQuestionBean.id
                        questionIds.add(id)
                    }
                }
            }
        }
        return questionIds
    }

    /*获取指定大小题里小题*/
    private fun getQuestionIndexesKeys(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?)
            : Map<Int, MutableList<String>>? {
        // Maps each questionIndex to the ids chosen under it, from the given ids and from every
        // question of the selected titles.
        if (mSourceTitleList.isNullOrEmpty()) return null
        //小题下标，视为界面上一题
        val questionMap = mutableMapOf<Int, MutableList<String>>()
        questionIdSet?.forEach {
            val questionIndex = SheetQuestionBean.getQuestionIndexByKey(it)
            if (questionIndex > -1) {
                val indexMap = questionMap[questionIndex]
                        ?: ArrayList<String>()
                indexMap.add(it)
                questionMap[questionIndex] = indexMap
            }
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定大题，内的所有小题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小区域
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    titleBean.questionBeen?.forEach { curQuestionBean ->
                        val questionIndex = curQuestionBean.questionIndex
                        val indexMap = questionMap[questionIndex]
                                ?: ArrayList<String>()
                        val id = curQuestionBean.id
                        indexMap.add(id)
                        questionMap[questionIndex] = indexMap
                    }
                }
            }
        }
        return questionMap
    }

    /*获取指定大小题里小题*/
    private fun getQuestionIdsIndexes(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Set<String>? {
        // Produces the same union of ids as getQuestionKey.
        if (mSourceTitleList.isNullOrEmpty()) return null
        val questionIds = linkedSetOf<String>() //视为界面上一题
        questionIdSet?.let {
            questionIds.addAll(it)
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定大题，内的所有小题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小区域
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    titleBean.questionBeen?.forEach { curQuestionBean ->
                        val id = curQuestionBean.id
                        questionIds.add(id)
                    }
                }
            }
        }
        return questionIds
    }

    /**
     * 设置艺术题总分
     */
    fun setArtsTotalScore(map: Map<Int, Long>) {
        // Keys are questionIndex values; entries without an arts group are skipped, and rows are
        // rebuilt regardless.
        if (map.isEmpty()) return
        map.forEach { (index, curScore) ->
            //当前题
            val question = mArtsQuestionMap[index] ?: return@forEach
            question.setTotalScore(curScore)
        }
        refreshWithChanged()
    }

    /**
     * Same as setArtsTotalScore for recording groups.
     */
    fun setRecordingTotalScore(map: Map<Int, Long>) {
        if (map.isEmpty()) return
        map.forEach { (index, curScore) ->
            //当前题
            val question = mRecordingQuestionMap[index] ?: return@forEach
            question.setTotalScore(curScore)
        }
        refreshWithChanged()
    }

    override val sheetCallback: SheetCallback?
        get() = mSheetCallback

    /**
     * 改变答案：老师端跳转输入页，其余弹窗输入
     */
    override fun showChangeAnswerDialog(mBean: SheetQuestionBean, position: Int, holder: CompletionKeyboardHolder) {
        // Needs a context from the callback. Teacher clients edit in a separate activity, other
        // clients in a dialog. Both store the new answer. If it changed and the holder needs a
        // reload, everything is refreshed; otherwise only that row is, with an AnswerUpdate
        // payload carrying the new answer text.
        val context = sheetCallback?.getViewContext() ?: return
        val answerList = mBean.answerList
        val questionFullNum = with(SheetQuestionNumHelper) { mBean.getQuestionFullNumByShowDialog() }
        if (BaseApplication.application.clientType == ClientTypeEnum.TEACHER) {
            InputRightAnswerAct.toInputRightAnswerAct(context, questionFullNum, answerList, true,
                    object : InputRightAnswerAct.OnRightAnswerChangedListener {
                        override fun onRightAnswerChanged(answer: String?, isChanged: Boolean) {
                            mBean.answer = answer
                            val newAnswer = mBean.answerListText
                            LogUtils.d(tag, "老师答案：$newAnswer")
                            //有变化
                            if (isChanged && holder.needReload(newAnswer)) {
                                notifyDataSetChanged()
                            } else {
                                notifyItemChanged(position, AnswerUpdate(newAnswer))
                            }
                            mSheetChanged = true
                        }
                    })
        } else {
            InputRightAnswerDialog.newInstance(context, questionFullNum, answerList) { answer, isChanged ->
                mBean.answer = answer
                val newAnswer = mBean.answerListText
                LogUtils.d(tag, "老师答案：$newAnswer")
                //有变化
                if (isChanged && holder.needReload(newAnswer)) {
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(position, AnswerUpdate(newAnswer))
                }
                mSheetChanged = true
            }
        }
    }

    /*移除解析*/
    fun notifySheetParsingByRemove(bean: SheetParsingBean) {
        // Entries are keyed by getSafeQuestionId, so removal and the refresh use the same id.
        sheetParsing.remove(bean.getSafeQuestionId())
        notifySheetParsingByQuestionId(bean.getSafeQuestionId())
        mSheetChanged = true
    }

    /*更新解析*/
    fun notifySheetParsing(bean: SheetParsingBean) {
        sheetParsing[bean.getSafeQuestionId()] = bean
        notifySheetParsingByQuestionId(bean.getSafeQuestionId())
        mSheetChanged = true
    }

    /**
     * A null id skips the refresh. The refresh goes through notifyItemChangedByQuestionId with the
     * parsing payload.
     */
    private fun notifySheetParsingByQuestionId(questionId: String?) {
        if (questionId == null) return
        notifyItemChangedByQuestionId(questionId, "PAYLOAD_PARSING")
        mSheetChanged = true
    }

    /**
     * Payload telling a keyboard completion holder to show new answer text without a full rebind.
     */
    data class AnswerUpdate(val answer: String)
}
