/*
 * Shows a student's wrong questions one per page and lets them be annotated with a pen board,
 * deleted or re-labelled. After initView wires the XH API handler, pager controller, click
 * listeners and pen settings, it asks the presenter to load data, and setData builds one fragment
 * per viewable question for the adapter. Page selection updates the counter and hands the fragment
 * the list of ids with upload state 1. Edits and deletions are kept in flags that onBackPressed
 * returns to the caller, and onPause saves through the presenter.
 */
package com.xh.acldstu.module.errorbook.ui.impl

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.ISendRequest
import com.xh.acldlib.paints.PaintsView
import com.xh.acldlib.utils.SharedPreferManager
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.AnswerStatusBean
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.eventbus.MessageEvent
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.errorbook.adapter.ErrorQuestionPagerAdapter
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.presenter.impl.ErrorQuestionDetailPre
import com.xh.acldstu.module.errorbook.ui.IErrorQuestionDetailView
import com.xh.acldstu.module.errorbook.view.LabelView
import com.xh.acldstu.module.work.utils.ViewPagerController
import com.xh.acldstu.widget.XhViewPager
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.util.JsonUtil
import com.zalnerex.open.api.IXHAPI
import com.zalnerex.open.api.IXHAPIEventHandler
import com.zalnerex.open.api.XHAPIFactory
import com.zalnerex.open.base.BaseRequest
import com.zalnerex.open.base.BaseResponse
import com.zalnerex.open.msg.SendMessageToXH
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.view.ILabel
import com.pelnotor.xh_handwriting.HandWritingView

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * 错题本详情
 */
class ErrorQuestionDetailAct : BaseActivity<IErrorQuestionDetailView, ErrorQuestionDetailPre>(), IErrorQuestionDetailView,
        ViewPagerController.OnPageSelectedListener, ViewPagerController.OnBigTopicChangeListener, View.OnClickListener, IXHAPIEventHandler, ISendRequest {

    /**
     * Created in initView; every use is null-safe, so calls made before that do nothing.
     */
    private var api: IXHAPI? = null
    /**
     * The last request sent through request(); onResponse passes it to RouteManager.toArespuncOld,
     * so it is null there if no request was sent yet.
     */
    private var req: SendMessageToXH.Req? = null

    private var vpController: ViewPagerController? = null
    /**
     * Ids of wrong questions whose upload state was 1 in setData; the contains check keeps each id
     * once, and the same list is given to each selected fragment.
     */
    private val errorQuestionStateList = mutableListOf<String>()
    /**
     * Raised once per successful delete and returned as the "DeleteCount" extra.
     */
    var deleteCount = 0 // 记录删除错题的数量
    var subjectId = 0
        private set
    var isModifyed = false
    var isDeleted = false
    /**
     * Position from the last onPageSelected call; deleteItemSuccess reuses it to redraw the page
     * counter.
     */
    var currentPos = 0
        private set

    /**
     * Exceptions from the API are printed and swallowed, so a malformed intent does not stop the
     * screen.
     */
    private fun handleIntent() {
        try {
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is stored first so that handleIntent reads it rather than the launch
        // intent.
        setIntent(intent)
        handleIntent()
    }

    override fun initPresenter(): ErrorQuestionDetailPre {
        return ErrorQuestionDetailPre(intent)
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_error_book_detail
    }

    override fun initView() {
        // The API must exist before handleIntent runs, or its null-safe call skips the incoming
        // intent silently.
        api = XHAPIFactory.createXHAPI(this)
        api?.setEventHandler(this)
        handleIntent()
        // subjectId stays 0 when the extra is missing.
        subjectId = intent.getIntExtra("error_book_subject", 0)
        findViewById<XhViewPager>(R.id.errorQuestionVp)?.offscreenPageLimit = 0
        vpController = ViewPagerController(findViewById<XhViewPager>(R.id.errorQuestionVp))
        vpController?.setOnPageSelectedListener(this)
        findViewById<TextView>(R.id.switchAnswerText)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pre)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_next)?.setOnClickListener(this)
        val paint = findViewById<PaintsView>(R.id.errorDetail_paints_view)
        // The pen colour is stored as an int under "pen_params" and passed as a float with the
        // thickness; the defaults are the colour resource and the dp2_5 dimension.
        paint.setParams(*floatArrayOf(SharedPreferManager.getInt(this, "pen_params",
                "student_color", ContextCompat.getColor(this, R.color.color_fa9d00)).toFloat(),
                SharedPreferManager.getFloat(this, "pen_params",
                        "student_thinkness", PaintsView.getNumber(R.dimen.dp2_5))))
        // Loading is started last, so a setData call that follows it finds vpController already
        // built.
        presenter?.loadData()
    }

    override fun setData(resourceBeans: List<ErrorBookQuestion>?, defaultWrongQuestionId: String?) {
        // Fragments are added in the order of the filtered list, so fragment i matches item i
        // given to the adapter; a null input leaves an empty fragment list and a null item list.
        val errorQuestionFragments = ArrayList<ErrorQuestionFragment>()
        // 只保留可查看的错题
        val resourceList = resourceBeans?.filter { it.isCanWatch }
        resourceList?.forEach { item ->
            val state = item.getUploadState()
            if (state == 1 && !errorQuestionStateList.contains(item.wrongQuestionId)) {
                errorQuestionStateList.add(item.wrongQuestionId)
            }
            val showQuestionId = item.currentShowQuestionId
            // Each item's answer flag comes from AnswerStatusBean by question id, while each
            // fragment gets the presenter's single flag.
            item.setShowAnswer(AnswerStatusBean.isAnswerOpen(item.questionId))
            val isShowAnswer = presenter?.isShowAnswer ?: false
            errorQuestionFragments.add(ErrorQuestionFragment.getInstance(isShowAnswer,
                    showQuestionId, item.wrongQuestionId))
        }
        errorQuestionPagerAdapter = ErrorQuestionPagerAdapter(supportFragmentManager, errorQuestionFragments,
                resourceList as MutableList<ErrorBookQuestion>?, false)
        // The controller uses defaultWrongQuestionId to pick the starting page.
        vpController?.setAdapter(errorQuestionPagerAdapter, defaultWrongQuestionId)
    }

    /**
     * 适配器
     */
    var errorQuestionPagerAdapter: ErrorQuestionPagerAdapter? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_pre -> vpController?.onPre()
            R.id.iv_next -> vpController?.onNext()
            R.id.switchAnswerText -> presenter.updateShowHideAnswer()
            com.xh.acldlib.R.id.iv_back -> onBackPressed()
        }
    }

    var commonData: MutableList<ILabel>? = null


    /**
     * Fetched from the presenter only when the cache is null or empty; updateUploadStateList
     * clears it after a label change, so the next call fetches it again.
     */
    override fun getCommonLabelData(): MutableList<ILabel>? {
        if (commonData.isNullOrEmpty()) {
            commonData = presenter?.getLabelData()?.toMutableList()
        }
        return commonData
    }

    /**
     * Showing answers sets the primary colour, the "hide" text and an unselected image; hiding
     * sets the reverse. The event carries the presenter's flag, not the parameter.
     */
    override fun updateAnswerView(isShowAnswer: Boolean) {
        if (isShowAnswer) {
            findViewById<TextView>(R.id.switchAnswerText).setTextColor(resources.getColor(R.color.colorPrimary))
            findViewById<TextView>(R.id.switchAnswerText).text = resources.getString(R.string.hideAnswer)
            findViewById<ImageView>(R.id.switchAnswerImg).isSelected = false
        } else {
            findViewById<TextView>(R.id.switchAnswerText).text = resources.getString(R.string.showAnswer)
            findViewById<TextView>(R.id.switchAnswerText).setTextColor(resources.getColor(R.color.color_2FB08B))
            findViewById<ImageView>(R.id.switchAnswerImg).isSelected = true
        }
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.UPDATE_ERROR_ANSWER_STATUS, presenter?.isShowAnswer ?: false))
    }

    fun updateLabelView(tagSet: Set<Int>?) {
        findViewById<LabelView>(R.id.labelView).setData(true, tagSet)
    }

    val currentTagSet: Set<Int>?
        /**
         * 返回现在的标签集合
         */
        get() = findViewById<LabelView>(R.id.labelView)?.getLabelStatus()

    /**
     * 报错错题上传状态集合
     */
    val wrongStateList: List<String?>?
        get() = errorQuestionStateList
    val currentAnswerStatus: Boolean
        get() = true

    override fun onBigTopicChange(bigTopicId: String?) {}
    /**
     * For example, position 0 of 5 pages shows "1/5".
     */
    override fun onPageSelected(currPosition: Int, totalCount: Int) {
        currentPos = currPosition
        updateTitleNum(totalCount, currPosition)
        // The controller moves its current page only after its listeners, so the selected page's
        // fragment is taken from the adapter.
        val fragment = errorQuestionPagerAdapter?.getItem(currPosition)
        fragment?.let {
            (it as ErrorQuestionFragment).initFragmentDefaultData(errorQuestionStateList)
        }
    }

    val paintsView: PaintsView?
        get() = findViewById(R.id.errorDetail_paints_view)

    /**
     * A hidden title uses GONE, so it takes no layout space.
     */
    fun updateTitleInfo(titleText: String, isVisible: Boolean) {
        if (isVisible) {
            findViewById<TextView>(R.id.titleShow).visibility = View.VISIBLE
            findViewById<TextView>(R.id.titleShow).text = titleText
        } else {
            findViewById<TextView>(R.id.titleShow).visibility = View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    private fun updateTitleNum(totalCount: Int, currentPosition: Int) {
        findViewById<TextView>(R.id.tv_title_num).text = String.format(Locale.getDefault(), "%d/%d",
                currentPosition + 1, totalCount)
    }

    /**
     * A null id is sent to the presenter as an empty string.
     */
    fun deleteItemQues(wrongQuestion: String?) {
        presenter.deleteErrorQuestion(wrongQuestion ?: "")
    }

    /**
     * For example, deleting while on position 2 of 5 pages leaves the counter at "3/4"; the pen
     * board is then rebound to the page now shown.
     */
    override fun deleteItemSuccess(wrongQuestion: String) {
        isDeleted = true
        deleteCount++
        errorQuestionPagerAdapter?.deleteItem(wrongQuestion)
        updateTitleNum(errorQuestionPagerAdapter?.count ?: 0, currentPos)
        setPaintView()
    }

    /**
     * The board is reset first, then bound to the current fragment's annoteHandWriting view;
     * nothing is bound when the current fragment is not an ErrorQuestionFragment, and null is
     * passed when its view is not yet created.
     */
    private fun setPaintView() {
        findViewById<PaintsView>(R.id.errorDetail_paints_view)?.onResetDefault()
        val fragment = vpController?.currFragment
        if (fragment != null && fragment is ErrorQuestionFragment) {
            findViewById<PaintsView>(R.id.errorDetail_paints_view).setHandWritingView(
                    fragment.view?.findViewById<HandWritingView>(R.id.annoteHandWriting))
        }
    }

    /**
     * Pushes the new tags and local annotation path into the adapter's item for that id.
     */
    fun updateUploadStateList(wrongQuestionId: String?, localAnnotePath: String?, tagSet: Set<Int>?, labelChange: Boolean) {
        errorQuestionPagerAdapter?.updateItem(wrongQuestionId, tagSet, localAnnotePath)
        if (labelChange) {
            commonData?.clear()
        }
    }

    /**
     * The controller is paused before the data is saved; the show-answer flag is stored
     * asynchronously under "is_show_hide_answer".
     */
    override fun onPause() {
        super.onPause()
        vpController?.onPause()
        saveWrongData()
        ConstConfigHelper.asyncPutValue("is_show_hide_answer", presenter?.isShowAnswer ?: false)
    }

    private fun saveWrongData() {
        presenter.saveWaitBookInfo()
    }

    /**
     * Instead of calling super, this always sets RESULT_OK with the modify, delete and count
     * extras, then finishes.
     */
    override fun onBackPressed() {
        vpController?.onPause()
        val intent = Intent()
        intent.putExtra("isModify", isModifyed)
        intent.putExtra("isDelete", isDeleted)
        intent.putExtra("DeleteCount", deleteCount)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun updateModifyStatus() {
        isModifyed = true
    }

    /**
     * Error code -3 routes to RouteManager.toArespuncOld with the stored request; any other code
     * shows its error text. Each response is logged as JSON.
     */
    override fun onResponse(response: BaseResponse) {
        if (-3 == response.errorCode) {
            RouteManager.toArespuncOld(this, req)
        } else {
            showToast(response.errorStr)
        }
        LogUtils.d("onResponse", JsonUtil.toJsonString(response))
    }

    override fun onRequest(request: BaseRequest) {
        LogUtils.d("onRequest", JsonUtil.toJsonString(request))
    }

    /**
     * The request is remembered so that a later -3 response can route with it.
     */
    override fun request(req: SendMessageToXH.Req) {
        api?.request(req)
        this.req = req
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the API after destroy stops further callbacks to this activity.
        api?.detach()
    }

    override fun onResume() {
        super.onResume()
        TextViewAdaptationUtil.setIsNewVersion(true)
    }

    /**
     * Time of the first press of a pending double press; reset to 0 after a completed pair.
     */
    private var time: Long = 0
    /**
     * Only key-down events for code 718 while the board is visible are handled and consumed;
     * key-up events go to super. For example, a press at 1000 ms stores 1000, a press at 1300 ms
     * (300 ≤ 500) moves to the next button and resets time, and a press at 1700 ms starts a new
     * pair.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 画板可见时，500ms 内连按两次该按键切换到下一个按钮
        if (findViewById<PaintsView>(R.id.errorDetail_paints_view).visibility == View.VISIBLE && event.keyCode == 718) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val current = System.currentTimeMillis()
                if (current - time > 500) {
                    time = current
                } else {
                    time = 0
                    findViewById<PaintsView>(R.id.errorDetail_paints_view).toNextButton()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
