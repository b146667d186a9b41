/*
 * Wraps a SheetRecyclerView and its adapter in null-tolerant static calls that edit, query and
 * export an answer sheet made of titles, each holding question beans. Most methods forward to the
 * adapter and return a neutral default (null, 0, -1, false or an empty collection) when the view
 * or adapter is absent. The heavier logic is in four places. setData merges stored answers into
 * the beans before handing them to the view. getSheetData and getSheetAnswerByDiff export the
 * whole sheet or only its changed answers. fastCreateSheet builds a default sheet. Written and
 * short-answer answers travel apart from the bean as a JSON map keyed by questionId, saved through
 * FileUtils and read back in setData through SheetTools.readAnswerByPath. Every method brackets
 * its body with AppMethodBeat.i and AppMethodBeat.o using the same number, including on each early
 * return.
 */
package com.xh.acldlib.sheet

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseArray
import android.view.View.OnFocusChangeListener
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.SheetAnswerBean
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetExtDataDto
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.dialog.SheetSelectTitleDialog
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import com.xh.acldlib.utils.FileUtils
import com.xh.acldlib.utils.SheetVersion
import com.xh.view.util.DisplayUtil
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.helper.BitmapHelper
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.VirtualKeyUtil
import java.util.UUID
import kotlin.math.min

/**
 * Stateless object with no fields, so all sheet state lives in the SheetRecyclerView and adapter
 * passed to each call.
 */
object SheetHelper {

    /**
     * Parsing is editable only in the edit and allCorrect scenes; every other SheetScene yields
     * false.
     */
    @JvmStatic
    fun canEditParsing(sheetScene: SheetScene): Boolean {
        AppMethodBeat.i(102739)
        val result = sheetScene == SheetScene.edit || sheetScene == SheetScene.allCorrect
        AppMethodBeat.o(102739)
        return result
    }

    /**
     * Returns a random UUID as 32 lowercase hex characters with the dashes stripped. If creating
     * it throws or the result is empty, it falls back to SystemClock.uptimeMillis as a decimal
     * string.
     */
    @JvmStatic
    fun generateQuestionId(): String {
        AppMethodBeat.i(102740)
        val uuid = try {
            UUID.randomUUID().toString().replace("-","")
        } catch (_: Throwable) {
            null
        }
        val result = if (uuid.isNullOrEmpty()) {
            SystemClock.uptimeMillis().toString()
        } else {
            uuid
        }
        AppMethodBeat.o(102740)
        return result
    }

    /**
     * Reads questionId on every title and each of its questions and discards the values, so any
     * effect the call has comes from those property getters. A null list does nothing.
     */
    @JvmStatic
    fun generateQuestionId(been: List<SheetTitleBean>?) {
        AppMethodBeat.i(102741)
        // 仅访问各大题、小题的 questionId
        been?.forEach {
            it.questionId
            it.questionBeen?.forEach {
                it.questionId
            }
        }
        AppMethodBeat.o(102741)
    }

    /**
     * 答案
     */
    @JvmStatic
    fun handleAddAnswerPhotos(sheetBean: SheetQuestionBean, imgLocalPath: String?, widthT: Int, heightT: Int) {
        // Adds a local answer image to the question's answerPhotos, scaling it down when it is
        // wider than the question. A zero width or height, or a null or blank path, leaves the
        // question untouched. Both guards call AppMethodBeat.o before returning.
        AppMethodBeat.i(102743)
        if (widthT == 0 || heightT == 0) {
            AppMethodBeat.o(102743)
            return
        }
        if (imgLocalPath.isNullOrBlank()) {
            AppMethodBeat.o(102743)
            return
        }
        // A new list is created when answerPhotos is null. It is written back at the end, so the
        // null case is stored as well.
        val photos = sheetBean.answerPhotos ?: mutableListOf()
        //  图片宽度超过题目宽度时等比缩放
        val width = SheetItemDecoration.getWidthHeight(1, sheetBean).x
        var ws = widthT
        var hs = heightT
        // Example: a 1200x800 image in a question 600 wide gives hs = 600 / 1200 * 800 = 400 and
        // ws = 600. Height must be scaled before ws is clamped; in the other order hs would become
        // width / width * hs and stay unchanged.
        if (ws > width) {
            hs = (width * 1.0f / ws * hs).toInt()
            ws = width
        }
        photos.add(
            SheetPhotoInfo(
                imgLocalPath,
                ws, hs, width, XHScreenUtil.getScreenWidth().coerceAtLeast(XHScreenUtil.getScreenHeight())
            )
        )
        sheetBean.answerPhotos = photos
        AppMethodBeat.o(102743)
    }

    @JvmStatic
    fun handleAddAnswerPhotosNoScaling(sheetBean: SheetQuestionBean, imgLocalPath: String?) {
        // Like handleAddAnswerPhotos, but keeps the image's own pixel size, read from the file by
        // BitmapHelper.loadBitmapWH, and stores 0 for both reference widths. It returns without
        // change if the path is blank, the size cannot be read, or either side is 0.
        AppMethodBeat.i(102744)
        if (imgLocalPath.isNullOrBlank()) {
            AppMethodBeat.o(102744)
            return
        }
        val loadBitmapWH = BitmapHelper.loadBitmapWH(imgLocalPath) ?: let {
            AppMethodBeat.o(102744)
            return
        }
        val w = loadBitmapWH.first
        val h = loadBitmapWH.second
        if (w == 0 || h == 0) {
            AppMethodBeat.o(102744)
            return
        }
        val photos = sheetBean.answerPhotos ?: mutableListOf()
        photos.add(
            SheetPhotoInfo(
                imgLocalPath,
                w, h, 0, 0
            )
        )
        sheetBean.answerPhotos = photos
        AppMethodBeat.o(102744)
    }

    /**
     * Forwards a choice answer change to the adapter, addressed by the four-level index (question,
     * son, third, fourth). It does nothing when the view or adapter is missing.
     */
    fun changeChoiseAnswer(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonQuestionIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        AppMethodBeat.i(102745)
        sheetRecyclerView?.adapter?.changeChoiseAnswer(questionIndex, sonQuestionIndex, threeIndex, fourIndex, answer)
        AppMethodBeat.o(102745)
    }

    /**
     * Judge counterpart of changeChoiseAnswer, with the same four-level addressing and the same
     * no-op when the view or adapter is missing.
     */
    fun changeJudgeAnswer(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonQuestionIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        AppMethodBeat.i(102746)
        sheetRecyclerView?.adapter?.changeJudgeAnswer(questionIndex, sonQuestionIndex, threeIndex, fourIndex, answer)
        AppMethodBeat.o(102746)
    }

    /**
     * Passes the keyboard completion answer and the adaptive flag to the adapter unchanged.
     */
    fun resetCompletionKeyboardAnswer(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?, adaptive: Boolean) {
        AppMethodBeat.i(102747)
        sheetRecyclerView?.adapter?.resetCompletionKeyboardAnswer(questionIndex, sonIndex, threeIndex, fourIndex, answer, adaptive)
        AppMethodBeat.o(102747)
    }

    /**
     * Adds an answer to the addressed question, first scrolling its item into view. When the
     * adapter gives no position for the index, the title position from getTitlePositionByIndex, if
     * any, is passed to openKnot. The whole call is then retried later, and retries continue for
     * as long as the position stays null.
     */
    fun addAnswer(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?, isAdd: Boolean?) {
        AppMethodBeat.i(102748)
        val positionByIndex = sheetRecyclerView?.adapter?.getPositionByIndex(questionIndex, sonIndex, threeIndex, fourIndex)
        if (null != positionByIndex) {
            sheetRecyclerView?.scrollToPosition(positionByIndex)
            sheetRecyclerView?.adapter?.addAnswer(questionIndex, sonIndex, threeIndex, fourIndex, answer, isAdd)
        } else {
            val integer = sheetRecyclerView?.adapter?.getTitlePositionByIndex(questionIndex, sonIndex, threeIndex, fourIndex)
            if (null != integer) {
                sheetRecyclerView?.adapter?.openKnot(integer)
            }
            // Posting defers the retry until after the current call returns, instead of recursing
            // at once. With a null view nothing is posted.
            sheetRecyclerView?.post {
                addAnswer(sheetRecyclerView, questionIndex, sonIndex, threeIndex, fourIndex, answer, isAdd)
            }
        }
        AppMethodBeat.o(102748)
    }

    fun delAnswer(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        AppMethodBeat.i(102749)
        sheetRecyclerView?.adapter?.delAnswer(questionIndex, sonIndex, threeIndex, fourIndex, answer)
        AppMethodBeat.o(102749)
    }

    /**
     * Returns null when the view or adapter is missing, so callers cannot tell that case apart
     * from the adapter itself returning null. The same holds for the choice and judge getters
     * below.
     */
    fun getAnswerList(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int): List<String>? {
        AppMethodBeat.i(102752)
        val answerList = sheetRecyclerView?.adapter?.getAnswerList(questionIndex, sonIndex, threeIndex, fourIndex)
        AppMethodBeat.o(102752)
        return answerList
    }

    fun getAnswerByChoice(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int): String? {
        AppMethodBeat.i(102754)
        val answer = sheetRecyclerView?.adapter?.getChoiceAnswer(questionIndex, sonIndex, threeIndex, fourIndex)
        AppMethodBeat.o(102754)
        return answer
    }

    fun getAnswerByJudge(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int): String? {
        AppMethodBeat.i(102756)
        val answer = sheetRecyclerView?.adapter?.getJudgeAnswer(questionIndex, sonIndex, threeIndex, fourIndex)
        AppMethodBeat.o(102756)
        return answer
    }

    /**
     * Only the bean's flat questionBeen list is checked, not the questions under titleBeen. A null
     * list gives false, and hasRecordingTopic behaves the same way.
     */
    fun hasArts(sheetBean: SheetBean): Boolean {
        AppMethodBeat.i(102758)
        sheetBean.questionBeen?.forEach {
            if (it.type == SheetQuestionType.ARTS) {
                AppMethodBeat.o(102758)
                return true
            }
        }
        AppMethodBeat.o(102758)
        return false
    }

    fun hasRecordingTopic(sheetBean: SheetBean): Boolean {
        AppMethodBeat.i(102759)
        sheetBean.questionBeen?.forEach {
            if (it.type == SheetQuestionType.RECORDING) {
                AppMethodBeat.o(102759)
                return true
            }
        }
        AppMethodBeat.o(102759)
        return false
    }

    /**
     * Falls back to Point(0, 0) when the view or adapter is missing.
     */
    fun getWidthHeight(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int): Point {
        AppMethodBeat.i(102760)
        val point = sheetRecyclerView?.adapter?.getQuestionViewWidthHeight(questionIndex, sonIndex, threeIndex, fourIndex) ?: Point(0, 0)
        AppMethodBeat.o(102760)
        return point
    }

    /**
     * Returns -1 when the view or adapter is missing.
     */
    fun getIndexByQuestionId(sheetRecyclerView: SheetRecyclerView?, questionId: String): Int {
        AppMethodBeat.i(102761)
        val indexByQuestionId = sheetRecyclerView?.adapter?.getIndexByQuestionId(questionId) ?: -1
        AppMethodBeat.o(102761)
        return indexByQuestionId
    }

    fun openAllKnot(sheetRecyclerView: SheetRecyclerView?) {
        AppMethodBeat.i(102762)
        sheetRecyclerView?.adapter?.openAllKnot()
        AppMethodBeat.o(102762)
    }

    /**
     * Computes a width for short-answer content from the screen's shorter side. In landscape the
     * navigation bar height is added back. Then the redundant left and right space from
     * TextViewAdaptationUtil and 44dp converted to pixels are subtracted, and the result is
     * clamped at 0. Example: a shorter side of 1080 in portrait, with no redundant space and 44dp
     * worth 132 px, gives 948. The returned height is always 0.
     */
    fun getArtsWidthHeight(): Point {
        AppMethodBeat.i(102763)
        val handleUnit = DisplayUtil.getScreenSize(XhBaseApplication.mContext).run {
            min(x, y)
        }.run {
            // Orientation is read from the application context's current configuration.
            val isLand = XhBaseApplication.mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            if (isLand) {
                this + VirtualKeyUtil.getNavigationBarHeight(XhBaseApplication.mContext)
            } else {
                this
            }
        }.run {
            (this - TextViewAdaptationUtil.getRedundantSpaceLeft() - TextViewAdaptationUtil.getRedundantSpaceRight()
                    - TextViewAdaptationUtil.dpSpToPx(44f)).toInt()
        }.run {
            // Clamps so that a narrow screen never produces a negative width.
            if (this < 0) 0 else this
        }
        val point = Point(handleUnit, 0)
        AppMethodBeat.o(102763)
        return point
    }

    /**
     * Builds the question key from the four indexes with SheetQuestionBean.getKey and scrolls to
     * the matching adapter position. Unlike addAnswer, it neither opens titles nor retries when no
     * position is found.
     */
    fun scrollToPosition(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int) {
        AppMethodBeat.i(102764)
        val questionKey = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val position = sheetRecyclerView?.adapter?.getPositionByQuestionId(questionKey)
        if (null != position) {
            sheetRecyclerView?.scrollToPosition(position)
        }
        AppMethodBeat.o(102764)
    }

    /**
     * Same lookup as scrollToPosition, but scrollToPositionWithOffset with offset 0 aligns the
     * item to the top edge rather than just making it visible. The layout manager must be a
     * GridLayoutManager for the cast to succeed.
     */
    fun scrollToPosition2(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int) {
        AppMethodBeat.i(102765)
        val questionKey = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val position = sheetRecyclerView?.adapter?.getPositionByQuestionId(questionKey)
        if (null != position) {
            val layoutManager = sheetRecyclerView?.layoutManager
            (layoutManager as GridLayoutManager).scrollToPositionWithOffset(position, 0)
        }
        AppMethodBeat.o(102765)
    }

    /**
     * A null questionId is looked up as an empty string. The item is rebound only when the adapter
     * reports a position for it.
     */
    fun notifyChangeItemById(sheetRecyclerView: SheetRecyclerView?, questionId: String?) {
        AppMethodBeat.i(102766)
        val position = sheetRecyclerView?.adapter?.getPositionByQuestionId(questionId.orEmpty())
        if (null != position) {
            sheetRecyclerView?.adapter?.notifyItemChanged(position)
        }
        AppMethodBeat.o(102766)
    }

    /**
     * Returns false when the view or adapter is missing.
     */
    fun isDataChanged(sheetRecyclerView: SheetRecyclerView?): Boolean {
        AppMethodBeat.i(102767)
        val sheetChange = sheetRecyclerView?.adapter?.isSheetChange() ?: false
        AppMethodBeat.o(102767)
        return sheetChange
    }

    /**
     * Single-entry form; the overload below passes a whole set, which may be null, to the adapter.
     */
    fun updateWorkData(sheetRecyclerView: SheetRecyclerView?, workData: SheetWorkData) {
        AppMethodBeat.i(102768)
        sheetRecyclerView?.adapter?.updateWorkData(workData)
        AppMethodBeat.o(102768)
    }

    fun updateWorkData(sheetRecyclerView: SheetRecyclerView?, workDataSet: Set<SheetWorkData>?) {
        AppMethodBeat.i(102769)
        sheetRecyclerView?.adapter?.updateWorkData(workDataSet)
        AppMethodBeat.o(102769)
    }

    /**
     * Forwards the four-level index to the adapter's setSelectedStyle. This method and the two
     * after it do nothing without a view or adapter.
     */
    fun setStatisticsSelectedStyle(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int) {
        AppMethodBeat.i(102770)
        sheetRecyclerView?.adapter?.setSelectedStyle(questionIndex, sonIndex, threeIndex, fourIndex)
        AppMethodBeat.o(102770)
    }

    fun setTotalExhibitionStyle(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, isExhibition: Boolean) {
        AppMethodBeat.i(102771)
        sheetRecyclerView?.adapter?.setTotalExhibitionStyle(questionIndex, sonIndex, threeIndex, fourIndex, isExhibition)
        AppMethodBeat.o(102771)
    }

    fun closeOtherKnotByQuestionIndex(sheetRecyclerView: SheetRecyclerView?, questionIndex: Int) {
        AppMethodBeat.i(102772)
        sheetRecyclerView?.adapter?.closeOtherKnotByQuestionIndex(questionIndex)
        AppMethodBeat.o(102772)
    }

    /**
     * Returns null when the view or adapter is missing.
     */
    fun getCurrScore(sheetRecyclerView: SheetRecyclerView?): Long? {
        AppMethodBeat.i(102773)
        val currScore = sheetRecyclerView?.adapter?.getCurrScore()
        AppMethodBeat.o(102773)
        return currScore
    }

    /**
     * Logs its two failure cases differently. A missing view is logged through LogUtils; a missing
     * adapter is logged through LogManager under the view's work key. Both cases return null.
     */
    fun getWorkDataSet(sheetRecyclerView: SheetRecyclerView?): Set<SheetWorkData>? {
        AppMethodBeat.i(102774)
        if (null == sheetRecyclerView) {
            LogUtils.e(SheetHelper::class.java.simpleName, "getWorkDataSet 中sheetRecyclerView为null")
            AppMethodBeat.o(102774)
            return null
        }
        if (null == sheetRecyclerView.adapter) {
            LogManager.getInstance().write(sheetRecyclerView.getWorkKey(), "getWorkDataSet中sheetRecyclerView.adapter 为null")
            AppMethodBeat.o(102774)
            return null
        }
        val workDataSet = sheetRecyclerView.adapter?.getWorkDataSet()
        AppMethodBeat.o(102774)
        return workDataSet
    }

    /**
     * Exports the current sheet as a new SheetBean. Titles without questions are dropped, and the
     * rest are cloned, re-indexed and renumbered by SheetTools. Their questions are then flattened
     * into questionBeen in title order. Returns null when the view, adapter or source data is
     * missing.
     */
    fun getSheetData(sheetRecyclerView: SheetRecyclerView?): SheetBean? {
        AppMethodBeat.i(102775)
        val adapter = sheetRecyclerView?.adapter
        val sourceData = adapter?.sourceData
        if (sheetRecyclerView == null || adapter == null || sourceData == null) {
            AppMethodBeat.o(102775)
            return null
        }
        SheetTools.printData("答题卡的数据【源1】", sourceData)
        val bean = SheetBean()
        // The column count is the grid's span count, or 6 when the layout manager is not a
        // GridLayoutManager.
        bean.column = (sheetRecyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 6
        // Every title kept has a non-empty question list before cloning, and the `!!` in the
        // flattening loop relies on this.
        val titles = sourceData.filter {
            !it.questionBeen.isNullOrEmpty()
        }.toList().run {
            mutableListOf<SheetTitleBean>().apply {
                this@run.forEach {
                    add(it.clone())
                }
            }
        }
        // Re-indexing and renumbering act on the filtered clones, so the dropped empty titles play
        // no part in them.
        SheetTools.resetIndex(titles)
        SheetTools.resetQuestionNumAndLevel(titles)
        val titleBeen = mutableListOf<SheetTitleBean>()
        val questionBeen = mutableListOf<SheetQuestionBean>()
        // questionBeen receives the same question objects held by the cloned titles. The answer
        // changes below therefore show up under titleBeen as well.
        titles.forEach {
            questionBeen.addAll(it.questionBeen!!)
            titleBeen.add(it)
        }
        bean.titleBeen = titleBeen
        bean.questionBeen = questionBeen
        // scanVersion is copied only when the adapter has one; otherwise the SheetBean default
        // stays.
        val scanVersion = adapter.scanVersion
        if (scanVersion != null) {
            bean.scanVersion = scanVersion
        }
        val writeAnswerMap = mutableMapOf<String, String?>()
        // For written-completion and short-answer questions, the answer moves into the map and
        // answer is replaced by text. Example: answer "x" with text "y" gives the map entry
        // questionId -> "x" and answer "y"; with empty text, answer becomes null. Keyboard
        // completion questions lose their answerPhotos in the export.
        questionBeen.forEach {
            if (it.type == SheetQuestionType.COMPLETION_WRITE || it.type == SheetQuestionType.ARTS) {
                writeAnswerMap[it.questionId] = it.answer
                it.answer = it.text.takeIf { text -> !text.isNullOrEmpty() }
            }
            if (it.type == SheetQuestionType.COMPLETION_KEYBOARD) {
                it.answerPhotos = null
            }
        }
        // The map is written even when it is empty. A null return from writeString is stored as an
        // empty answerPath.
        val answerPath = FileUtils.writeString(Gson().toJson(writeAnswerMap), null).orEmpty()
        bean.answerPath = answerPath
        bean.sheetParsing = adapter.getParsingList()
        bean.extData = adapter.extDataDto
        UserEventUtil.printEventLog("SheetHelper", "创建答题卡保存的数据 ==>>> ${GsonHelper.toJsonExt(bean)}")
        LogUtils.d(SheetHelper::class.java, "答题卡的数据 ==>>> $bean")
        // The source data is printed a second time, after the export steps have run.
        SheetTools.printData("答题卡的数据【源2】", sourceData)
        AppMethodBeat.o(102775)
        return bean
    }

    /**
     * Collects only the answers the adapter marks as changed and passes them to callback as a path
     * to the written-answer file (or null) and a list of SheetAnswerBean (or null). The adapter's
     * diff maps are keyed by question id. diffAnswerMap flags changed answer values, diffTextMap
     * changed text, and diffPhotoMap changed photos. Nothing is collected unless source data and
     * the original answer map exist and at least one of the answer and text diff maps is non-null;
     * in that case the callback still runs, with null and null.
     */
    fun getSheetAnswerByDiff(sheetRecyclerView: SheetRecyclerView?, callback: IDiffAnswerCallback) {
        AppMethodBeat.i(102776)
        var writeAnswerMap: MutableMap<String, String?>? = null
        var answerList: MutableList<SheetAnswerBean>? = null
        val adapter2 = sheetRecyclerView?.adapter
        if (adapter2 != null) {
            LogUtils.i(SheetHelper::class.java, "SheetId:${adapter2.getSheetId()}")
            val sourceData = adapter2.sourceData
            val originAnswerMap = adapter2.getOriginAnswerMap()
            val diffAnswerMap = adapter2.getDiffAnswerMap()
            val diffTextMap = adapter2.getDiffTextMap()
            val diffPhotoMap = adapter2.getDiffPhotoMap()
            if (sourceData != null && originAnswerMap != null && (diffAnswerMap != null || diffTextMap != null)) {
                // First pass: hasWrite becomes true as soon as any written-completion or
                // short-answer question has an entry in diffAnswerMap. The inner break ends that
                // title's loop, and the check at the top of the outer loop ends the rest.
                var hasWrite = false
                for (item in sourceData) {
                    if (hasWrite) break
                    val questionBeen = item.questionBeen ?: continue
                    for (questionBean in questionBeen) {
                        if (questionBean.type == SheetQuestionType.COMPLETION_WRITE || questionBean.type == SheetQuestionType.ARTS) {
                            if (diffAnswerMap?.containsKey(questionBean.id) == true) {
                                hasWrite = true
                                break
                            }
                        }
                    }
                }
                for (item in sourceData) {
                    val questionBeen = item.questionBeen ?: continue
                    for (questionBean in questionBeen) {
                        //仅提交填写和简答的变动答案
                        if ((questionBean.type == SheetQuestionType.COMPLETION_WRITE || questionBean.type == SheetQuestionType.ARTS) && hasWrite) {
                            if (writeAnswerMap == null) {
                                writeAnswerMap = mutableMapOf()
                            }
                            writeAnswerMap[questionBean.questionId] = questionBean.answer
                        }

                        // A keyboard completion question is reported when its text or its answer
                        // changed, and the entry carries the bean's answer.
                        if (questionBean.type == SheetQuestionType.COMPLETION_KEYBOARD) {
                            if (diffTextMap?.containsKey(questionBean.id) == true || diffAnswerMap?.containsKey(questionBean.id) == true) {
                                if (answerList == null) {
                                    answerList = mutableListOf()
                                }
                                val sheetAnswerBean = SheetAnswerBean()
                                sheetAnswerBean.questionIndex = questionBean.questionIndex
                                sheetAnswerBean.sonIndex = questionBean.sonIndex
                                sheetAnswerBean.threeIndex = questionBean.threeIndex
                                sheetAnswerBean.fourIndex = questionBean.fourIndex
                                sheetAnswerBean.level = questionBean.level
                                sheetAnswerBean.answer = questionBean.answer
                                sheetAnswerBean.answerPhotos = questionBean.answerPhotos
                                answerList.add(sheetAnswerBean)
                            }
                        }
                        // A written completion question is reported only on a text change, and the
                        // entry's answer is the bean's text, not its answer.
                        if (questionBean.type == SheetQuestionType.COMPLETION_WRITE) {
                            if (diffTextMap?.containsKey(questionBean.id) == true) {
                                if (answerList == null) {
                                    answerList = mutableListOf()
                                }
                                val sheetAnswerBean = SheetAnswerBean()
                                sheetAnswerBean.questionIndex = questionBean.questionIndex
                                sheetAnswerBean.sonIndex = questionBean.sonIndex
                                sheetAnswerBean.threeIndex = questionBean.threeIndex
                                sheetAnswerBean.fourIndex = questionBean.fourIndex
                                sheetAnswerBean.level = questionBean.level
                                sheetAnswerBean.answer = questionBean.text
                                sheetAnswerBean.answerPhotos = questionBean.answerPhotos
                                answerList.add(sheetAnswerBean)
                            }
                        }
                        // A short-answer question is reported on a text or photo change. Its
                        // answer comes from text, and its photos go along in answerPhotos.
                        if (questionBean.type == SheetQuestionType.ARTS) {
                            if (diffTextMap?.containsKey(questionBean.id) == true || diffPhotoMap?.containsKey(questionBean.id) == true) {
                                if (answerList == null) {
                                    answerList = mutableListOf()
                                }
                                val sheetAnswerBean = SheetAnswerBean()
                                sheetAnswerBean.questionIndex = questionBean.questionIndex
                                sheetAnswerBean.sonIndex = questionBean.sonIndex
                                sheetAnswerBean.threeIndex = questionBean.threeIndex
                                sheetAnswerBean.fourIndex = questionBean.fourIndex
                                sheetAnswerBean.level = questionBean.level
                                sheetAnswerBean.answer = questionBean.text
                                sheetAnswerBean.answerPhotos = questionBean.answerPhotos
                                answerList.add(sheetAnswerBean)
                            }
                        }
                        // Single-choice, multiple-choice and, below, judge questions are reported
                        // only on an answer change, carrying the bean's answer.
                        if (questionBean.type == SheetQuestionType.CHOICE_SINGLE || questionBean.type == SheetQuestionType.CHOICE_MULTI) {
                            if (diffAnswerMap?.containsKey(questionBean.id) == true) {
                                if (answerList == null) {
                                    answerList = mutableListOf()
                                }
                                val sheetAnswerBean = SheetAnswerBean()
                                sheetAnswerBean.questionIndex = questionBean.questionIndex
                                sheetAnswerBean.sonIndex = questionBean.sonIndex
                                sheetAnswerBean.threeIndex = questionBean.threeIndex
                                sheetAnswerBean.fourIndex = questionBean.fourIndex
                                sheetAnswerBean.level = questionBean.level
                                sheetAnswerBean.answer = questionBean.answer
                                sheetAnswerBean.answerPhotos = questionBean.answerPhotos
                                answerList.add(sheetAnswerBean)
                            }
                        }
                        if (questionBean.type == SheetQuestionType.JUDGE_RESULT) {
                            if (diffAnswerMap?.containsKey(questionBean.id) == true) {
                                if (answerList == null) {
                                    answerList = mutableListOf()
                                }
                                val sheetAnswerBean = SheetAnswerBean()
                                sheetAnswerBean.questionIndex = questionBean.questionIndex
                                sheetAnswerBean.sonIndex = questionBean.sonIndex
                                sheetAnswerBean.threeIndex = questionBean.threeIndex
                                sheetAnswerBean.fourIndex = questionBean.fourIndex
                                sheetAnswerBean.level = questionBean.level
                                sheetAnswerBean.answer = questionBean.answer
                                sheetAnswerBean.answerPhotos = questionBean.answerPhotos
                                answerList.add(sheetAnswerBean)
                            }
                        }
                    }
                }
            }
        }
        // Gson writes a null map or list as the string "null" in this log line.
        val jsonExt = Gson().toJson(writeAnswerMap)
        val listJsonExt = Gson().toJson(answerList)
        LogUtils.i(SheetHelper::class.java, "writeAnswerMap:${jsonExt} \r\n answerList:${listJsonExt}")
        // With no write map, no file is written. Otherwise the map is serialised again and saved,
        // and a null path from writeString reaches the callback as an empty string.
        if (writeAnswerMap == null) {
            callback.callback(null, answerList)
        } else {
            val writeString = Gson().toJson(writeAnswerMap).let {
                FileUtils.writeString(it, null)
            }
            callback.callback(writeString.orEmpty(), answerList)
        }
        AppMethodBeat.o(102776)
    }

    /**
     * Shortest form of setData, with no work data and no listeners. It resolves to the workDataSet
     * overload, so isListenWrite is derived further down the chain.
     */
    fun setData(
        sheetRecyclerView: SheetRecyclerView?, scene: SheetScene, sheetBean: SheetBean?,
        isEmendOpen: Boolean = false, isNeedEmend: Boolean = false,
    ) {
        AppMethodBeat.i(102777)
        setData(sheetRecyclerView, scene, sheetBean, null, isEmendOpen = isEmendOpen, isNeedEmend = isNeedEmend)
        AppMethodBeat.o(102777)
    }

    /**
     * Passes the caller's flag straight through as isListenWrite, skipping the derivation done in
     * the listener overload.
     */
    fun setData(
        sheetRecyclerView: SheetRecyclerView?, scene: SheetScene, sheetBean: SheetBean?,
        isEmendOpen: Boolean = false, isNeedEmend: Boolean = false, isListenWriteOrAutoCorrect: Boolean,
    ) {
        AppMethodBeat.i(102779)
        setData(
            sheetRecyclerView, scene, sheetBean, null, null, null,
            isEmendOpen = isEmendOpen, isNeedEmend = isNeedEmend,
            isListenWrite = isListenWriteOrAutoCorrect
        )
        AppMethodBeat.o(102779)
    }

    /**
     * Adds work data, sets both listeners to null, and leaves isListenWrite to be derived by the
     * next overload.
     */
    fun setData(
        sheetRecyclerView: SheetRecyclerView?, scene: SheetScene, sheetBean: SheetBean?,
        workDataSet: Set<SheetWorkData>?, isEmendOpen: Boolean = false, isNeedEmend: Boolean = false,
    ) {
        AppMethodBeat.i(102781)
        setData(sheetRecyclerView, scene, sheetBean, workDataSet, null, null, isEmendOpen = isEmendOpen, isNeedEmend = isNeedEmend)
        AppMethodBeat.o(102781)
    }

    fun setData(
        sheetRecyclerView: SheetRecyclerView?, scene: SheetScene, sheetBean: SheetBean?,
        workDataSet: Set<SheetWorkData>?, onEditorActionListener: TextView.OnEditorActionListener?,
        onFocusChangeListener: OnFocusChangeListener?, isEmendOpen: Boolean = false,
        isNeedEmend: Boolean = false,
    ) {
        // Derives isListenWrite. Outside the edit scene it is the bean's isListenWrite, or false
        // for a null bean. In the edit scene it is true only when every flat question has a
        // non-empty answer; it is also true for a null bean or list, and for an empty list, since
        // all is true there. Example: in edit, answers "A" and "" give false.
        AppMethodBeat.i(102783)
        val listenWrite = if (scene != SheetScene.edit) {
            sheetBean?.isListenWrite ?: false
        } else {
            sheetBean?.questionBeen?.all { !it.answer.isNullOrEmpty() } ?: true
        }
        setData(
            sheetRecyclerView, scene, sheetBean, workDataSet, onEditorActionListener, onFocusChangeListener,
            isEmendOpen = isEmendOpen, isNeedEmend = isNeedEmend, isListenWrite = listenWrite
        )
        AppMethodBeat.o(102783)
    }

    /**
     * Final form of setData: merges stored answers into the beans, then hands everything to
     * SheetRecyclerView.setData. Without a view it returns before touching the bean. When bean
     * values are missing, fixed defaults are used: case not ignored, column 6, keyboardType 1,
     * inputAssociate 2, inputLock 1, and not holiday work.
     */
    fun setData(
        sheetRecyclerView: SheetRecyclerView?, scene: SheetScene, sheetBean: SheetBean?,
        workDataSet: Set<SheetWorkData>?, onEditorActionListener: TextView.OnEditorActionListener?,
        onFocusChangeListener: OnFocusChangeListener?, isEmendOpen: Boolean = false,
        isNeedEmend: Boolean = false, isListenWrite: Boolean,
    ) {
        AppMethodBeat.i(102785)
        if (sheetRecyclerView == null) {
            AppMethodBeat.o(102785)
            return
        }
        val titleBeen = sheetBean?.titleBeen
        // 输入学生答案
        if (null != sheetBean && !titleBeen.isNullOrEmpty()) {
            // User type 4 counts as teacher, which also turns on the text copy below.
            val isTeacher = 4 == XhBaseApplication.getUserType()
            val readAnswerByPath = SheetTools.readAnswerByPath(sheetBean.answerPath)
            val list = sheetBean.questionBeen
            if (!list.isNullOrEmpty()) {
                // Each title gets setQuestionByAll with the full flat question list before its own
                // questionBeen is walked.
                titleBeen.forEach {
                    it.setQuestionByAll(list)
                    it.questionBeen?.forEach {
                        val key = it.questionId
                        val key2 = it.threeKey
                        val key3 = it.twoKey
                        // For short-answer and written-completion questions, text takes the inline
                        // answer when the flag is set by the caller or the bean, or when the user
                        // is a teacher. This runs before the file lookup, so text keeps the bean's
                        // stored answer while answer may then be replaced from the file.
                        if ((isListenWrite || sheetBean.isListenWrite || isTeacher) && (it.type == SheetQuestionType.ARTS || it.type == SheetQuestionType.COMPLETION_WRITE)) {
                            it.text = it.answer
                        }
                        // Answers from the file at answerPath override the bean's answer.
                        // questionId is tried first, then threeKey, then twoKey, and the first key
                        // present wins. A missing or empty map leaves answers unchanged.
                        if (!readAnswerByPath.isNullOrEmpty()) {
                            when {
                                readAnswerByPath.containsKey(key) -> {
                                    it.answer = readAnswerByPath[key]
                                }

                                readAnswerByPath.containsKey(key2) -> {
                                    it.answer = readAnswerByPath[key2]
                                }

                                readAnswerByPath.containsKey(key3) -> {
                                    it.answer = readAnswerByPath[key3]
                                }
                            }
                        }
                    }
                }
            }
        }
        sheetRecyclerView.setData(
            scene, sheetBean?.sheetId, sheetBean?.scanVersion, sheetBean?.isIgnoreCase ?: false, titleBeen, sheetBean?.column
                ?: 6, workDataSet, sheetBean?.keyboardType ?: 1, sheetBean?.inputAssociate
                ?: 2, sheetBean?.inputLock ?: 1, onEditorActionListener, onFocusChangeListener,
            sheetBean?.isHolidayWork ?: false, isEmendOpen, isNeedEmend, sheetBean?.sheetParsing, sheetBean?.extData, isListenWrite
        )
        AppMethodBeat.o(102785)
    }

    /**
     * Returns 0 when the view or adapter is missing; getTotalQuestionCount below does the same.
     */
    fun getTotalScore(sheetRecyclerView: SheetRecyclerView?): Long {
        AppMethodBeat.i(102787)
        val totalScore = sheetRecyclerView?.adapter?.getTotalScore() ?: 0L
        AppMethodBeat.o(102787)
        return totalScore
    }

    fun getTotalQuestionCount(sheetRecyclerView: SheetRecyclerView?): Int {
        AppMethodBeat.i(102788)
        val totalQuestionCount = sheetRecyclerView?.adapter?.getTotalQuestionCount() ?: 0
        AppMethodBeat.o(102788)
        return totalQuestionCount
    }

    /**
     * Returns false when the view or adapter is missing. The debug log states whether every choice
     * answer has been entered.
     */
    fun haveAnswerByAllChoiceJudge(sheetRecyclerView: SheetRecyclerView?): Boolean {
        AppMethodBeat.i(102789)
        val haveAnswer = sheetRecyclerView?.adapter?.haveAnswerByAllChoiceJudge() ?: false
        LogUtils.d(SheetHelper::class.java, "选择题${if (haveAnswer) "已全部录入答案" else "有部分未录入答案"}")
        AppMethodBeat.o(102789)
        return haveAnswer
    }

    /**
     * The value is -1 from the adapter or when the view is missing, and the log reads -1 as every
     * item already recognised.
     */
    fun needOcrPosition(sheetRecyclerView: SheetRecyclerView?): Int {
        AppMethodBeat.i(102790)
        val ocrPosition = sheetRecyclerView?.adapter?.needOcrPosition() ?: -1
        LogUtils.d(SheetHelper::class.java, "选择题${if (-1 == ocrPosition) "已全部ocr" else "ocr位置${ocrPosition}"}")
        AppMethodBeat.o(102790)
        return ocrPosition
    }

    /**
     * Returns an empty string when the view or adapter is missing.
     */
    fun needOcrQuestion(sheetRecyclerView: SheetRecyclerView?): String {
        AppMethodBeat.i(102791)
        val question = sheetRecyclerView?.adapter?.needOcrQuestion() ?: ""
        AppMethodBeat.o(102791)
        return question
    }

    fun hasNoOcrItem(sheetRecyclerView: SheetRecyclerView?): Boolean {
        AppMethodBeat.i(102792)
        val item = sheetRecyclerView?.adapter?.hasNoOcrItem() ?: false
        AppMethodBeat.o(102792)
        return item
    }

    /**
     * Averages and totals over a selection given as title indexes plus question ids are computed
     * by the adapter. This method and the four after it return null when the view or adapter is
     * missing.
     */
    fun getAvgSpaceCountById(
        sheetRecyclerView: SheetRecyclerView?,
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?
    ): Int? {
        AppMethodBeat.i(102793)
        val int = sheetRecyclerView?.adapter?.getAvgSpaceCountById(titleIndexSet, questionIdSet)
        AppMethodBeat.o(102793)
        return int
    }

    fun getTotalSpaceCountById(
        sheetRecyclerView: SheetRecyclerView?,
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?
    ): Int? {
        AppMethodBeat.i(102794)
        val int = sheetRecyclerView?.adapter?.getTotalSpaceCountById(titleIndexSet, questionIdSet)
        AppMethodBeat.o(102794)
        return int
    }

    fun getAvgScoreById(
        sheetRecyclerView: SheetRecyclerView?,
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?
    ): Long? {
        AppMethodBeat.i(102795)
        val long = sheetRecyclerView?.adapter?.getAvgScoreById(titleIndexSet, questionIdSet)
        AppMethodBeat.o(102795)
        return long
    }

    fun getAvgCheckScoreById(
        sheetRecyclerView: SheetRecyclerView?,
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?
    ): Long? {
        AppMethodBeat.i(102796)
        val long = sheetRecyclerView?.adapter?.getAvgCheckScoreById(titleIndexSet, questionIdSet)
        AppMethodBeat.o(102796)
        return long
    }

    fun getAvgScoreByIdAll(
        sheetRecyclerView: SheetRecyclerView?,
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?
    ): Long? {
        AppMethodBeat.i(102797)
        val long = sheetRecyclerView?.adapter?.getAvgScoreByIdAll(titleIndexSet, questionIdSet)
        AppMethodBeat.o(102797)
        return long
    }

    /**
     * Exhaustive when over SheetTopicLevelEnum: the first, second and third levels give true, and
     * only the fourth gives false. A new enum value must be handled here before the code compiles.
     */
    fun isSplit(levelEnum: SheetTopicLevelEnum): Boolean {
        AppMethodBeat.i(102798)
        val result = when (levelEnum) {
            SheetTopicLevelEnum.LEVEL_TOPIC_FIRST, SheetTopicLevelEnum.LEVEL_BLANK_SECOND, SheetTopicLevelEnum.LEVEL_BLANK_THREE -> true
            SheetTopicLevelEnum.LEVEL_BLANK_FOUR -> false
        }
        AppMethodBeat.o(102798)
        return result
    }

    /**
     * Gathers the distinct level values of the selected questions. For each title, membership in
     * titleIndexSet selects all of its questions; otherwise only questions whose id is in
     * questionIdSet are taken. Example: titleIndexSet {0} with questionIdSet {"a"} gives every
     * level in title 0, plus the level of "a" if it sits in another title.
     */
    fun getSplitCompletionLevelSet(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): MutableSet<Int> {
        AppMethodBeat.i(102799)
        val set = mutableSetOf<Int>()
        sheetRecyclerView?.adapter?.sourceData?.forEach {
            if (!titleIndexSet.isNullOrEmpty() && titleIndexSet.contains(it.titleIndex)) {
                it.questionBeen?.forEach {
                    set.add(it.level)
                }
            } else if (!questionIdSet.isNullOrEmpty()) {
                it.questionBeen?.forEach {
                    if (questionIdSet.contains(it.id)) {
                        set.add(it.level)
                    }
                }
            }
        }
        AppMethodBeat.o(102799)
        return set
    }

    /**
     * Builds a default edit-scene sheet with up to four titles in fixed order: choice, keyboard
     * completion, short answer, recording. Any count of 0 or less is skipped. Choice questions are
     * single choice with 4 options, score 2 and span 2. Completion has score 2 and span 3. Short
     * answer and recording have score 10 and span 6.
     */
    fun fastCreateSheet(
        sheetRecyclerView: SheetRecyclerView?,
        choiceCount: Int,
        completionCount: Int,
        artsCount: Int,
        recordingCount: Int,
        listenWrite: Boolean,
        onEditorActionListener: TextView.OnEditorActionListener?,
        onFocusChangeListener: OnFocusChangeListener?,
    ) {
        AppMethodBeat.i(102800)
        if (sheetRecyclerView == null) {
            AppMethodBeat.o(102800)
            return
        }
        val titleBeen = mutableListOf<SheetTitleBean>()
        // tIndex starts at 1 and each title uses tIndex - 1, so titles are numbered from 0 over
        // the created ones only; the recording block comes last and does not advance it. sum keeps
        // questionIndex running across titles. Example: 2 choices, 0 completions and 1 short
        // answer give titles 0 and 1, with question indexes 0, 1 and 2.
        var tIndex = 1
        var sum = 0
        if (choiceCount > 0) {
            val title = SheetTitleBean()
            title.titleIndex = tIndex - 1
            title.titleName = "选择题"
            val questionBeen = mutableListOf<SheetQuestionBean>()
            for (i in 1..choiceCount) {
                val questionBean = SheetQuestionBean()
                questionBean.questionIndex = sum
                questionBean.score = 2
                questionBean.sonIndex = 0
                questionBean.optionNum = 4
                questionBean.span = 2
                questionBean.systemType = SheetQuestionType.CHOICE_SINGLE.value
                sum++
                questionBeen.add(questionBean)
            }
            title.questionBeen = questionBeen
            titleBeen.add(title)
            tIndex++
        }
        if (completionCount > 0) {
            val title = SheetTitleBean()
            title.titleIndex = tIndex - 1
            title.titleName = "填空题"
            val questionBeen = mutableListOf<SheetQuestionBean>()
            for (i in 1..completionCount) {
                val questionBean = SheetQuestionBean()
                questionBean.questionIndex = sum
                questionBean.score = 2
                questionBean.sonIndex = 0
                questionBean.span = 3
                questionBean.systemType = SheetQuestionType.COMPLETION_KEYBOARD.value
                sum++
                questionBeen.add(questionBean)
            }
            title.questionBeen = questionBeen
            titleBeen.add(title)
            tIndex++
        }
        if (artsCount > 0) {
            val title = SheetTitleBean()
            title.titleIndex = tIndex - 1
            title.titleName = "简答题"
            val questionBeen = mutableListOf<SheetQuestionBean>()
            for (i in 1..artsCount) {
                val questionBean = SheetQuestionBean()
                questionBean.questionIndex = sum
                questionBean.score = 10
                questionBean.sonIndex = 0
                questionBean.span = 6
                questionBean.systemType = SheetQuestionType.ARTS.value
                sum++
                questionBeen.add(questionBean)
            }
            title.questionBeen = questionBeen
            titleBeen.add(title)
            tIndex++
        }
        if (recordingCount > 0) {
            val title = SheetTitleBean()
            title.titleIndex = tIndex - 1
            title.titleName = "录音题"
            val questionBeen = mutableListOf<SheetQuestionBean>()
            for (i in 1..recordingCount) {
                val questionBean = SheetQuestionBean()
                questionBean.questionIndex = sum
                questionBean.score = 10
                questionBean.sonIndex = 0
                questionBean.span = 6
                questionBean.systemType = SheetQuestionType.RECORDING.value
                sum++
                questionBeen.add(questionBean)
            }
            title.questionBeen = questionBeen
            titleBeen.add(title)
        }
        // The view gets the new sheet version, column 6, no sheet id or work data, keyboardType 1,
        // inputAssociate 2, inputLock 1, no parsing or extra data, and the caller's listenWrite.
        sheetRecyclerView.setData(
            SheetScene.edit, null,
            SheetVersion.getSheetNewVersion(), false,
            titleBeen, 6, null,
            1, 2, 1,
            onEditorActionListener, onFocusChangeListener, false,
            false, false, null, null, listenWrite
        )
        AppMethodBeat.o(102800)
    }

    /**
     * Uses the same fixed settings as the count-based version, but with titles built by the caller
     * and an optional parsing list.
     */
    fun fastCreateSheet(
        sheetRecyclerView: SheetRecyclerView?,
        titleBeen: List<SheetTitleBean>,
        sheetParsing: MutableList<SheetParsingBean>?,
        listenWrite: Boolean,
        onEditorActionListener: TextView.OnEditorActionListener?,
        onFocusChangeListener: OnFocusChangeListener?,
    ) {
        AppMethodBeat.i(102801)
        if (sheetRecyclerView == null) {
            AppMethodBeat.o(102801)
            return
        }
        sheetRecyclerView.setData(
            SheetScene.edit, null,
            SheetVersion.getSheetNewVersion(), false,
            titleBeen, 6, null,
            1, 2, 1,
            onEditorActionListener, onFocusChangeListener, false,
            false, false, sheetParsing, null, listenWrite
        )
        AppMethodBeat.o(102801)
    }

    /**
     * block is called with the adapter's extDataDto; without a view or adapter it is not called at
     * all.
     */
    fun updateSheetExtDataDto(sheetRecyclerView: SheetRecyclerView?, block: (extDataDto: SheetExtDataDto) -> Unit) {
        AppMethodBeat.i(102802)
        sheetRecyclerView?.adapter?.let {
            block(it.extDataDto)
        }
        AppMethodBeat.o(102802)
    }

    /**
     * The creation calls here and below pass the target title index, which may be null, to the
     * adapter, and do nothing without a view or adapter.
     */
    fun createChoice(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int?, count: Int, score: Long, optionNum: Int, isMultiSelect: Boolean, checkScore: Long?, halfRules: Int?, errorRules: Int?) {
        AppMethodBeat.i(102803)
        sheetRecyclerView?.adapter?.createChoice(titleIndex, count, score, optionNum, isMultiSelect, checkScore, halfRules, errorRules)
        AppMethodBeat.o(102803)
    }

    fun createCompletion(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int?, count: Int, score: Long, isWrite: Boolean, column: Int) {
        AppMethodBeat.i(102804)
        sheetRecyclerView?.adapter?.createCompletion(titleIndex, count, score, isWrite, column)
        AppMethodBeat.o(102804)
    }

    fun createArts(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int?, count: Int, score: Long) {
        AppMethodBeat.i(102805)
        sheetRecyclerView?.adapter?.createArts(titleIndex, count, score)
        AppMethodBeat.o(102805)
    }

    fun createRecording(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int?, count: Int, score: Long, time: Long) {
        AppMethodBeat.i(102806)
        sheetRecyclerView?.adapter?.createRecording(titleIndex, count, score, time)
        AppMethodBeat.o(102806)
    }

    fun createCompound(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int?, sonQuestionBeen: List<SheetQuestionBean>) {
        AppMethodBeat.i(102807)
        sheetRecyclerView?.adapter?.createCompound(titleIndex, sonQuestionBeen)
        AppMethodBeat.o(102807)
    }

    fun createJudge(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int?, count: Int, score: Long) {
        AppMethodBeat.i(102808)
        sheetRecyclerView?.adapter?.createJudegeQuestion(titleIndex, count, score)
        AppMethodBeat.o(102808)
    }

    /**
     * Unlike splitChoice, splitJudgeQuestion is not followed by getSelectItems.
     */
    fun splitJudgeQuestion(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?,
                           questionIdSet: Set<String>?, spaceCount: Int) {
        AppMethodBeat.i(102809)
        sheetRecyclerView?.adapter?.splitJudgeQuestion(titleIndexSet, questionIdSet, spaceCount)
        AppMethodBeat.o(102809)
    }

    fun editJudgeQuestion(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?,
                          questionIdSet: Set<String>?, score: Long, doNot: Boolean? = null, spaceCount: Int) {
        AppMethodBeat.i(102810)
        sheetRecyclerView?.adapter?.editJudgeQuestion(titleIndexSet, questionIdSet, score, doNot, spaceCount)
        AppMethodBeat.o(102810)
    }

    /**
     * After the split, getSelectItems is called. splitArts and splitRecording do the same;
     * splitJudgeQuestion and splitCompletion do not.
     */
    fun splitChoice(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?,
                    questionIdSet: Set<String>?, spaceCount: Int) {
        AppMethodBeat.i(102812)
        sheetRecyclerView?.adapter?.splitChoice(titleIndexSet, questionIdSet, spaceCount)
        getSelectItems(sheetRecyclerView)
        AppMethodBeat.o(102812)
    }

    /**
     * This overload sends a null score, -1 as checkScore and null half and error rules to the
     * adapter. It keeps only the option count, multi-select, doNot and spaceCount from the caller.
     */
    fun editChoice(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?,
                   questionIdSet: Set<String>?, optionNum: Int, isMultiSelect: Boolean, doNot: Boolean? = null, spaceCount: Int) {
        AppMethodBeat.i(102813)
        sheetRecyclerView?.adapter?.editChoice(titleIndexSet, questionIdSet, null, optionNum, isMultiSelect, -1L, null, null, doNot, spaceCount)
        AppMethodBeat.o(102813)
    }

    /**
     * This overload passes every scoring field from the caller through unchanged.
     */
    fun editChoice(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?,
                   questionIdSet: Set<String>?, score: Long, optionNum: Int, isMultiSelect: Boolean, checkScore: Long, halfRules: Int? = null, errorRules: Int? = null, doNot: Boolean? = null, spaceCount: Int) {
        AppMethodBeat.i(102815)
        sheetRecyclerView?.adapter?.editChoice(titleIndexSet, questionIdSet, score, optionNum, isMultiSelect, checkScore, halfRules, errorRules, doNot, spaceCount)
        AppMethodBeat.o(102815)
    }

    fun splitCompletion(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, spaceCount: Int, isShowBlankNum: Boolean) {
        AppMethodBeat.i(102817)
        sheetRecyclerView?.adapter?.splitCompletion(titleIndexSet, questionIdSet, spaceCount, isShowBlankNum)
        AppMethodBeat.o(102817)
    }

    fun editCompletion(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, score: Long, spaceCount: Int, isWrite: Boolean, column: Int, isShowBlankNum: Boolean) {
        AppMethodBeat.i(102818)
        sheetRecyclerView?.adapter?.editCompletion(titleIndexSet, questionIdSet, score, spaceCount, isWrite, column, isShowBlankNum)
        AppMethodBeat.o(102818)
    }

    /**
     * This overload passes only the selection and doNot, with no score or layout values.
     */
    fun editCompletion(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, doNot: Boolean? = null) {
        AppMethodBeat.i(102819)
        sheetRecyclerView?.adapter?.editCompletion(titleIndexSet, questionIdSet, doNot)
        AppMethodBeat.o(102819)
    }

    /**
     * Null selection sets become empty sets before reaching the adapter, here and in every other
     * call that uses orEmpty. The split, edit and delete calls without orEmpty pass null through.
     */
    fun splitArts(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, spaceCount: Int) {
        AppMethodBeat.i(102821)
        sheetRecyclerView?.adapter?.splitArts(titleIndexSet.orEmpty(), questionIdSet.orEmpty(), spaceCount)
        getSelectItems(sheetRecyclerView)
        AppMethodBeat.o(102821)
    }

    fun splitRecording(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, spaceCount: Int) {
        AppMethodBeat.i(102822)
        sheetRecyclerView?.adapter?.splitRecording(titleIndexSet.orEmpty(), questionIdSet.orEmpty(), spaceCount)
        getSelectItems(sheetRecyclerView)
        AppMethodBeat.o(102822)
    }

    fun editArts(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, score: Long, isOptionScore: Boolean) {
        AppMethodBeat.i(102823)
        sheetRecyclerView?.adapter?.editArts(titleIndexSet.orEmpty(), questionIdSet.orEmpty(), score, isOptionScore)
        AppMethodBeat.o(102823)
    }

    fun editRecording(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, score: Long, isOptionScore: Boolean) {
        AppMethodBeat.i(102824)
        sheetRecyclerView?.adapter?.editRecording(titleIndexSet.orEmpty(), questionIdSet.orEmpty(), score, isOptionScore)
        AppMethodBeat.o(102824)
    }

    fun edit(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, doNot: Boolean) {
        AppMethodBeat.i(102825)
        sheetRecyclerView?.adapter?.edit(titleIndexSet.orEmpty(), questionIdSet.orEmpty(), doNot)
        AppMethodBeat.o(102825)
    }

    /**
     * Applies one score and the optional check score and rules to every selected title and
     * question.
     */
    fun batchSetScore(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, score: Long, isOptionScore: Boolean, checkScore: Long?, halfRules: Int?, errorRules: Int?) {
        AppMethodBeat.i(102826)
        sheetRecyclerView?.adapter?.batchSetScore(titleIndexSet.orEmpty(), questionIdSet.orEmpty(), score, isOptionScore, checkScore, halfRules, errorRules)
        AppMethodBeat.o(102826)
    }

    fun delSheetElement(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?, questionIdSet: Set<String>?) {
        AppMethodBeat.i(102827)
        sheetRecyclerView?.adapter?.delSheetElement(titleIndexSet, questionIdSet)
        AppMethodBeat.o(102827)
    }

    fun refreshWithChanged(sheetRecyclerView: SheetRecyclerView?) {
        AppMethodBeat.i(102828)
        sheetRecyclerView?.adapter?.refreshWithChanged()
        AppMethodBeat.o(102828)
    }

    fun upTitle(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int) {
        AppMethodBeat.i(102829)
        sheetRecyclerView?.adapter?.upTitle(titleIndex)
        AppMethodBeat.o(102829)
    }

    fun downTitle(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int) {
        AppMethodBeat.i(102830)
        sheetRecyclerView?.adapter?.downTitle(titleIndex)
        AppMethodBeat.o(102830)
    }

    fun deleteTitle(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int) {
        AppMethodBeat.i(102831)
        sheetRecyclerView?.adapter?.deleteTitle(titleIndex)
        AppMethodBeat.o(102831)
    }

    /**
     * Returns false when the view or adapter is missing.
     */
    fun containsQuestions(sheetRecyclerView: SheetRecyclerView?, titleIndex: Int): Boolean {
        AppMethodBeat.i(102832)
        val result = sheetRecyclerView?.adapter?.containsQuestions(titleIndex) ?: false
        AppMethodBeat.o(102832)
        return result
    }

    fun setTitleQuestionStartNum(sheetRecyclerView: SheetRecyclerView?, map: MutableMap<Int, Int>) {
        AppMethodBeat.i(102833)
        sheetRecyclerView?.adapter?.setTitleQuestionStartNum(map)
        AppMethodBeat.o(102833)
    }

    /**
     * Sets every title's startNum to 0 for type 0 and to 1 for type 1. Any other type, or a null
     * list, changes nothing.
     */
    fun resetTitleQuestionNum(titles: List<SheetTitleBean>?, type: Int) {
        AppMethodBeat.i(102834)
        when (type) {
            0 -> {
                titles?.forEach { it.startNum = 0 }
            }

            1 -> {
                titles?.forEach { it.startNum = 1 }
            }
        }
        AppMethodBeat.o(102834)
    }

    /**
     * Returns clones of all titles, including those without questions, in a new list, and skips
     * null clones. The result stays null, not empty, when there is no view, adapter or source
     * data, or when the source list is empty.
     */
    fun getPreview(sheetRecyclerView: SheetRecyclerView?): MutableList<SheetTitleBean>? {
        AppMethodBeat.i(102835)
        var result: MutableList<SheetTitleBean>? = null
        sheetRecyclerView?.adapter?.sourceData?.forEach {
            if (null == result) {
                result = mutableListOf()
            }
            val clone1 = it.clone()
            if (null != clone1) {
                result?.add(clone1)
            }
        }
        AppMethodBeat.o(102835)
        return result
    }

    /**
     * Uses the same selection rule as getSplitCompletionLevelSet, but collects each selected
     * question's full number from SheetQuestionNumHelper.getQuestionFullNumByShow, in source order
     * and keeping duplicates.
     */
    fun getQuestionNum(sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?,
                       questionIdSet: Set<String>?): MutableList<String> {
        AppMethodBeat.i(102836)
        val result = mutableListOf<String>()
        sheetRecyclerView?.adapter?.sourceData?.forEach {
            if (!titleIndexSet.isNullOrEmpty() && titleIndexSet.contains(it.titleIndex)) {
                it.questionBeen?.forEach {
                    result.add(with(SheetQuestionNumHelper) { it.getQuestionFullNumByShow() })
                }
            } else if (!questionIdSet.isNullOrEmpty()) {
                it.questionBeen?.forEach {
                    if (questionIdSet.contains(it.id)) {
                        result.add(with(SheetQuestionNumHelper) { it.getQuestionFullNumByShow() })
                    }
                }
            }
        }
        AppMethodBeat.o(102836)
        return result
    }

    /**
     * Maps questionIndex to the number shown for it. Questions marked doNot are left out.
     * Top-level doNot short-answer, written-completion and recording questions store their trimmed
     * number in doNotMap, which a parent must fill before its children appear in source order.
     * Empty numbers are skipped, and a later entry with the same questionIndex replaces an earlier
     * one. Example: a doNot parent numbered " 3 " at questionIndex 2 stores "3", and its non-doNot
     * child then maps 2 -> "3".
     */
    fun getQuestionNumShowMap(sheetRecyclerView: SheetRecyclerView?): SparseArray<String> {
        AppMethodBeat.i(102837)
        val result = SparseArray<String>()
        val doNotMap = SparseArray<String>()
        sheetRecyclerView?.adapter?.sourceData?.forEach {
            it.questionBeen?.forEach {
                if (it.isDoNot) {
                    if (it.sonIndex <= 0 && (it.questionType == SheetQuestionType.ARTS
                                || it.questionType == SheetQuestionType.COMPLETION_WRITE
                                || it.questionType == SheetQuestionType.RECORDING)) {
                        doNotMap.put(it.questionIndex, it.questionNum.trim())
                    }
                } else {
                    // 子题取不作答父题记录的题号
                    val showNum = if (it.sonIndex <= 0) {
                        it.questionNum.trim()
                    } else {
                        doNotMap[it.questionIndex]
                    }
                    if (!TextUtils.isEmpty(showNum)) {
                        result.put(it.questionIndex, showNum)
                    }
                }
            }
        }
        AppMethodBeat.o(102837)
        return result
    }

    /**
     * Returns the adapter's own question objects, not copies, for every question not marked doNot,
     * in title order.
     */
    fun getQuestionByTopicNum(sheetRecyclerView: SheetRecyclerView?): MutableList<SheetQuestionBean> {
        AppMethodBeat.i(102838)
        val result = mutableListOf<SheetQuestionBean>()
        sheetRecyclerView?.adapter?.sourceData?.forEach {
            it.questionBeen?.forEach {
                if (!it.isDoNot) {
                    result.add(it)
                }
            }
        }
        AppMethodBeat.o(102838)
        return result
    }

    fun getQuestionById(sheetRecyclerView: SheetRecyclerView?, questionId: String): SheetQuestionBean? {
        AppMethodBeat.i(102839)
        val result: SheetQuestionBean? = sheetRecyclerView?.adapter?.getSheetQuestionBeanByQuestionId(questionId)
        AppMethodBeat.o(102839)
        return result
    }

    fun getQuestionAndTitleById(sheetRecyclerView: SheetRecyclerView?,
                                questionId: String): Pair<SheetTitleBean, SheetQuestionBean>? {
        AppMethodBeat.i(102840)
        val result: Pair<SheetTitleBean, SheetQuestionBean>? = sheetRecyclerView?.adapter?.getSheetQuestionBeanAndTitleByQuestionId(questionId)
        AppMethodBeat.o(102840)
        return result
    }

    /**
     * Any return value from the adapter's getSelectItems is discarded.
     */
    fun getSelectItems(sheetRecyclerView: SheetRecyclerView?) {
        AppMethodBeat.i(102841)
        sheetRecyclerView?.adapter?.getSelectItems()
        AppMethodBeat.o(102841)
    }

    /**
     * Copies the adapter's map, keeping each value's totalScoreLong under the same key. The result
     * is empty when the view, adapter or map is missing; the recording version below works the
     * same way.
     */
    fun getArtsQuestionTotalScoreMap(sheetRecyclerView: SheetRecyclerView?): Map<Int, Long> {
        AppMethodBeat.i(102842)
        val result = mutableMapOf<Int, Long>()
        sheetRecyclerView?.adapter?.artsQuestionMap?.forEach { (t, u) ->
            result[t] = u.totalScoreLong
        }
        AppMethodBeat.o(102842)
        return result
    }

    fun getRecordingQuestionTotalScoreMap(sheetRecyclerView: SheetRecyclerView?): Map<Int, Long> {
        AppMethodBeat.i(102843)
        val result = mutableMapOf<Int, Long>()
        sheetRecyclerView?.adapter?.recordingQuestionMap?.forEach { (t, u) ->
            result[t] = u.totalScoreLong
        }
        AppMethodBeat.o(102843)
        return result
    }

    /**
     * Passes the title-to-total-score map to the adapter; editRecordingTotalScore does the same
     * for recording titles.
     */
    fun editArtsTotalScore(sheetRecyclerView: SheetRecyclerView?, map: Map<Int, Long>) {
        AppMethodBeat.i(102844)
        sheetRecyclerView?.adapter?.setArtsTotalScore(map)
        AppMethodBeat.o(102844)
    }

    fun editRecordingTotalScore(sheetRecyclerView: SheetRecyclerView?, map: Map<Int, Long>) {
        AppMethodBeat.i(102845)
        sheetRecyclerView?.adapter?.setRecordingTotalScore(map)
        AppMethodBeat.o(102845)
    }

    fun addQuestionIntoQuestionAfter(sheetRecyclerView: SheetRecyclerView?, questionId: String,
                                     level: SheetTopicLevelEnum, sonQuestionBeen: MutableList<SheetQuestionBean>?) {
        AppMethodBeat.i(102846)
        sheetRecyclerView?.adapter?.addQuestionIntoQuestionAfter(questionId, level, sonQuestionBeen)
        AppMethodBeat.o(102846)
    }

    /**
     * Does nothing without an adapter or with empty source data. Otherwise it creates a
     * SheetSelectTitleDialog listing the source titles.
     */
    fun handleMove(context: Context, sheetRecyclerView: SheetRecyclerView?, titleIndexSet: Set<Int>?,
                   questionIdSet: Set<String>?, successCall: () -> Unit) {
        AppMethodBeat.i(102847)
        val adapter = sheetRecyclerView?.adapter
        if (null == adapter) {
            AppMethodBeat.o(102847)
            return
        }
        val sourceData = adapter.sourceData
        if (sourceData.isNullOrEmpty()) {
            AppMethodBeat.o(102847)
            return
        }
        SheetSelectTitleDialog.newInstance(context, sourceData) { back ->
            // The chosen title receives the selected questions, then successCall fires.
            adapter.moveQuestionToTitle(titleIndexSet, questionIdSet, back.titleIndex)
            successCall()
        }
        AppMethodBeat.o(102847)
    }

    /**
     * Sets a title's systemType from its questions: COMPOUND when it has none, otherwise the
     * result of getTitleType. When isDefTitleName is set, titleName follows the new type's
     * titleName; otherwise it is left as it is.
     */
    @JvmStatic
    fun autoCheckSystemType(titleBean: SheetTitleBean) {
        AppMethodBeat.i(102848)
        titleBean.apply {
            val beans = questionBeen
            if (beans.isNullOrEmpty()) {
                systemType = SheetQuestionType.COMPOUND
            } else {
                systemType = getTitleType(beans)
            }
            if (isDefTitleName ) {
                titleName = systemType.titleName
            }
        }
        AppMethodBeat.o(102848)
    }

    /**
     * Groups questions by type.title and returns that key when all questions share it; two or more
     * different keys give COMPOUND. Example: two questions with the same type.title return that
     * value, while a choice question and a recording question with different titles return
     * COMPOUND.
     */
    private fun getTitleType(beans: List<SheetQuestionBean>): SheetQuestionType {
        AppMethodBeat.i(102849)
        val map = mutableMapOf<SheetQuestionType, MutableList<SheetQuestionBean>>()
        beans.forEach {
            val title = it.type.title
            var list = map[title]
            if (null == list) {
                list = mutableListOf()
                map[title] = list
            }
            list.add(it)
        }
        val keys = map.keys
        val result = if (keys.size == 1) keys.first() else SheetQuestionType.COMPOUND
        AppMethodBeat.o(102849)
        return result
    }
}
