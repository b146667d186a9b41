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

class SheetAdapter(
    private val mColumn: Int,
    /**
     * @see SheetScene
     */
    private val mSheetScene: SheetScene,
    private val mSheetId: String?,
    private val mIgnoreCase: Boolean,
    been: List<SheetTitleBean>?,
    workDataSet: Set<SheetWorkData>?,
    val keyboardType: Int,

    val inputAssociate: Int,

    @InputLockType
    val inputLockType: Int,

    val scanVersion: Int?,
    private val isHolidayWork: Boolean,
    val isEmendOpen: Boolean = false,
    val isNeedEmend: Boolean = false,
    val sheetParsing: Map<String, SheetParsingBean>,

    val extDataDto: SheetExtDataDto,

    val listenWrite: Boolean
) : RecyclerView.Adapter<SheetHolder>(), IInternalCallback {

    var workKey: String? = null

    var _workId: String? = null

    private var isEnableWrite = false

    var isPublishAnswerAndUnCorrect = false

    private var mShowAnswer: Boolean = false

    private var mStatisticsSelectedSonIndex: Int? = null

    private var mStatisticsSelectedQuestionId: String? = null

    private var mSourceTitleList: List<SheetTitleBean>? = null

    private var actionType: Int = 0

    private var correctArea: Int = 0

    private var colorAndThickness: FloatArray? = null

    private var holder: SheetHolder? = null

    private var mDataList: List<ItemBean>? = null

    private var mDiffAnswerMap: MutableMap<String, String>? = null

    private var mDiffSpanMap: MutableMap<String, Int>? = null

    private var mDiffTextMap: MutableMap<String, String>? = null

    private var mEdit: Boolean = false

    private var mOriginAnswerMap: MutableMap<String, String>? = null

    private var mPaintsListener: HandWritingView.IGeometryViewListener? = null

    private var mSheetCallback: SheetCallback? = null

    private var mSheetChanged: Boolean = false

    private var onEditorActionListener: TextView.OnEditorActionListener? = null

    private var onFocusChangeListener: View.OnFocusChangeListener? = null

    private var openPhoto: Boolean = false

    var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null

    private val tag = SheetAdapter::class.java.simpleName

    private val mCloseKnotIndex: MutableSet<Int> = LinkedHashSet()

    val mSpaceCountMap: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableMap<Int, Int>>>> = LinkedHashMap()

    private val mArtsQuestionMap: MutableMap<Int, SheetCombinationBean> = LinkedHashMap()

    private val mRecordingQuestionMap: MutableMap<Int, SheetCombinationBean> = LinkedHashMap()

    private var mDrawType: DrawType = DrawType.CURVE

    private var mDiffPhotoMap: MutableMap<String, List<SheetPhotoInfo>> = LinkedHashMap()

    private var adaptive: Boolean = true

    private val tempRemoveQuestionAnswerMap: MutableMap<String, String> = LinkedHashMap()

    private val positionSet: MutableList<Int> = ArrayList()

    private val emendMap: HashMap<Int, List<String>> = HashMap()

    private val reviseMap: HashMap<String, Int> = HashMap()

    companion object {
        const val PAYLOAD_CHANGE_TITLE: String = "PAYLOAD_CHANGE_TITLE"
        const val PAYLOAD_PARSING: String = "PAYLOAD_PARSING"
    }

    /**
     * The constructor list is kept as given in mSourceTitleList before initData and setData run.
     * The pen preset is loaded first, so colorAndThickness is already set when they run.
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
        // Non-teacher clients skip this block, so colorAndThickness stays null for them.
        val isTeacher = BaseApplication.application.clientType == ClientTypeEnum.TEACHER
        if (isTeacher) {
            // Index 0 holds the saved color int converted to Float, and index 1 holds the stroke
            // thickness. If nothing is saved, the defaults are the resource color and the dp2_5
            // dimension.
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

    val sheetId: String? get() = mSheetId

    fun getIndexByQuestionId(questionId: String): Int {
        // Only arts and completion-write rows can match. The result is -1 when there is no data
        // list or no row has this key.
        return mDataList?.indexOfFirst {
            (it.type == ItemBean.Type.SHEET_ARTS || it.type == ItemBean.Type.SHEET_COMPLETION_WRITE)
                    && (it.data as? SheetQuestionBean)?.key == questionId
        } ?: -1
    }

    override fun isSupportCorrectionSmallTopic(): Boolean = SheetVersion.supportCorrectionSmallTopic(
        sheetVersion = scanVersion
    )

    override fun notifyItemChangedByKey(key: String, payload: Any?) {
        // The first matching row wins. A row holding a list of questions matches when any question
        // in it has the key, so one call refreshes the whole grouped row.
        val index = mDataList?.indexOfFirst {
            val data = it.data
            when {
                // Space rows are skipped before their data is checked, so they are never refreshed
                // by key.
                it.type == ItemBean.Type.SHEET_SPACE -> false
                data is SheetQuestionBean -> data.key == key
                data is MutableList<*> -> (data as MutableList<SheetQuestionBean>).firstOrNull { it.key == key } != null
                data is SheetTitleBean -> data.key == key
                else -> false
            }
        } ?: -1
        // markingChanged only fires when a row was actually found and rebound.
        if (index != -1) {
            notifyItemChanged(index, payload)
            markingChanged()
        }
    }

    override fun notifyItemChangedByQuestionId(questionId: String, payload: Any?) {
        // This does the same lookup as notifyItemChangedByKey, but matches on questionId instead
        // of key.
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

    override fun notifyItemChangedByIndex(index: Int, payload: Any?) {
        // -1 is the not-found result of the index lookups, so passing one straight through does
        // nothing.
        if (index != -1) {
            notifyItemChanged(index, payload)
            markingChanged()
        }
    }

    override fun isSupportParsing(): Boolean = SheetVersion.supportParsing(sheetVersion = scanVersion)

    fun getParsingList(): MutableList<SheetParsingBean> = SheetParsingDataViewHelper.transformToList(sheetParsing)

    fun getPhotoEditList(): List<SheetPhotoEdit> {
        val photoEditList: MutableList<SheetPhotoEdit> = mutableListOf()
        // This makes one SheetPhotoEdit per key, in insertion order because the backing map is a
        // LinkedHashMap. An empty map gives an empty list.
        mDiffPhotoMap.forEach {
            photoEditList.add(element = SheetPhotoEdit(key = it.key, images = it.value))
        }

        return photoEditList
    }

    override val workId: String? get() = _workId

    val sheetExtDataDto: SheetExtDataDto get() = extDataDto

    override fun isStuShowParsing(): Boolean {
        // In doWork the parsing is never shown. In lookWork it is shown only while the answer is
        // shown. Every other scene always shows it.
        return if (mSheetScene == SheetScene.doWork) {
            false
        } else if (mSheetScene == SheetScene.lookWork) {
            mShowAnswer
        } else {
            true
        }
    }

    override fun getParsingByQuestion(bean: SheetQuestionBean): SheetParsingBean? {
        // Parsing is looked up by questionId, so this also returns null when no entry is stored
        // for that question.
        return if (!isStuShowParsing()) {
            null
        } else {
            sheetParsing[bean.questionId]
        }
    }

    override fun getParsingByTitle(bean: SheetTitleBean): SheetParsingBean? {
        // This uses the same visibility rule and questionId lookup as getParsingByQuestion.
        return if (!isStuShowParsing()) {
            null
        } else {
            sheetParsing[bean.questionId]
        }
    }

    override fun handleEditNum(bean: SheetQuestionBean, textView: TextView?) {
        // Only the edit scene opens the number editor. Other scenes clear the listener so a
        // recycled view does not keep a handler bound in edit mode.
        if (SheetScene.edit == mSheetScene) {
            textView?.shakeClickNoMsg {
                sheetCallback?.showEditNum(bean = bean)
            }
        } else {
            textView?.setOnClickListener(null)
        }
    }
}
