/*
 * Shows one wrong question as a page inside ErrorQuestionDetailAct and keeps the student's
 * annotation strokes and labels for that page. initView binds the views and click handlers.
 * initFragmentDefaultData runs the presenter's loadData only once, and the presenter answers
 * through the view callbacks such as setData, bindLabelData, setNum and showLoadFail. The isLoaded
 * flag gates both loading and saving: onFragmentPause saves changed strokes or tags only after
 * loading has started. The showQuestions closure lets an answer-visibility event redraw the last
 * data without reloading.
 */
package com.xh.acldstu.module.errorbook.ui.impl

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.eventbus.MessageEvent
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.errorbook.presenter.impl.ErrorQuestionFraPresenter
import com.xh.acldstu.module.errorbook.ui.IErrorQuestionFraView
import com.xh.acldstu.module.errorbook.view.ErrorQuestionMorePop
import com.xh.acldstu.module.errorbook.view.ErrorQuestionView
import com.xh.acldstu.module.work.utils.DataUtils
import com.xh.acldstu.utils.CommonUtil
import com.xh.questiontype.bean.QTQuestion
import com.pelnotor.xh_handwriting.HandWritingView
import com.pribelio.widget.question.api.view.ILabel
import com.pribelio.widget.question.view.ReflectLabelView

/**
 * 错题本详情中的一道错题：题目、答案、学生批注笔迹、标签
 */
class ErrorQuestionFragment : BaseFragment<IErrorQuestionFraView, ErrorQuestionFraPresenter>(), IErrorQuestionFraView,
        ErrorQuestionMorePop.IOnMoreMenuPopClickListener {

    /**
     * Every view reference is nullable and filled in initView. Calls before that, or when a view
     * is absent from the layout, simply do nothing.
     */
    private var tvWorkName: TextView? = null
    private var tvQuestionNum: TextView? = null
    private var tvQuestionTitle: TextView? = null
    private var tvExplain: TextView? = null
    private var tvLoadFail: TextView? = null
    private var tvAmendQuestion: TextView? = null
    private var tvOldQuestion: TextView? = null
    private var ivPlay: ImageView? = null
    private var errorQuestionView: ErrorQuestionView? = null
    private var annoteHandWriting: HandWritingView? = null
    private var llReflectLabel: LinearLayout? = null
    private var reflectLabelView: ReflectLabelView? = null
    private var morePop: ErrorQuestionMorePop? = null

    //数据是否已加载到界面
    private var isLoaded = false
    /**
     * Set by showExplain and read when tvExplain is clicked, so the dialog shows the most recent
     * explanation.
     */
    private var explainContent: String? = null
    /** Shows the page's questions again, as setData last showed them (after the answers are shown or hidden). */
    private var showQuestions: (() -> Unit)? = null

    /**
     * Null when the fragment is detached or hosted by another activity, and every detail call
     * through it is then skipped.
     */
    private val detailAct: ErrorQuestionDetailAct?
        get() = activity as? ErrorQuestionDetailAct

    override fun initPresenter(): ErrorQuestionFraPresenter {
        // The Bundle built in getInstance reaches the presenter here.
        return ErrorQuestionFraPresenter(arguments)
    }

    override fun layoutId(): Int {
        return R.layout.frag_error_question
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        val root = mRootView ?: return
        tvWorkName = root.findViewById(R.id.tvWorkName)
        tvQuestionNum = root.findViewById(R.id.tvQuestionNum)
        tvQuestionTitle = root.findViewById(R.id.tvQuestionTitle)
        tvExplain = root.findViewById(R.id.tvExplain)
        tvLoadFail = root.findViewById(R.id.tvLoadFail)
        tvAmendQuestion = root.findViewById(R.id.tvAmendQuestion)
        tvOldQuestion = root.findViewById(R.id.tvOldQuestion)
        ivPlay = root.findViewById(R.id.ivPlay)
        errorQuestionView = root.findViewById(R.id.errorQuestionView)
        annoteHandWriting = root.findViewById(R.id.annoteHandWriting)
        llReflectLabel = root.findViewById(R.id.llReflectLabel)

        // The popup is created on the first tap and reused after that. Its clickDelete callback
        // comes back to this fragment because the fragment is passed as the listener.
        root.findViewById<ImageView>(R.id.ivMore)?.setOnClickListener { v ->
            if (morePop == null) {
                morePop = ErrorQuestionMorePop(v.context, this)
            }
            morePop?.showAsDropDown(v)
        }
        // Hides the failure text before retrying, so a second failure shows it again through
        // showLoadFail.
        tvLoadFail?.setOnClickListener {
            tvLoadFail?.visibility = View.GONE
            presenter?.loadData()
        }
        tvExplain?.setOnClickListener {
            val act = activity ?: return@setOnClickListener
            CommonUtil.showExplanatDialog(act, explainContent)
        }
        ivPlay?.setOnClickListener {
            val act = activity ?: return@setOnClickListener
            // The teacher id falls back to 0 when there is no presenter.
            CommonUtil.showPlayDialog(act, "", "", presenter?.getCurQuestionId(), false, false,
                    presenter?.getTeacherId() ?: 0L)
        }
        tvAmendQuestion?.setOnClickListener {
            RouteManager.toReviewQuestionAct(context, presenter?.getCurNewQuestionId(), presenter?.getStudentWorkId(),
                    true, presenter?.showLecture ?: false, getString(R.string.error_book_amend_question))
        }
        tvOldQuestion?.setOnClickListener {
            RouteManager.toReviewOldQuestionAct(context, presenter?.getLatestOldQuestionId(), presenter?.getStudentWorkId(),
                    true, presenter?.showLecture ?: false)
        }
        // These run once in initView, using whatever the presenter reports at that moment.
        errorQuestionView?.setTeacherId(presenter?.getTeacherId() ?: 0L)
        errorQuestionView?.setPlaySpeed(presenter?.getPlaySpeed() ?: 1f)
    }

    /**
     * 页面被选中时调用：第一次选中时加载数据，并把画板绑定到本页的批注笔迹
     */
    fun initFragmentDefaultData(wrongStateList: List<String>?) {
        // 首页在视图创建前就被选中：等 onFragmentResume 再加载
        if (mRootView == null) return
        // loadData is requested only once per fragment instance, but the board binding and label
        // bar update below run on every selection.
        if (!isLoaded) {
            isLoaded = true
            presenter?.loadData()
        }
        // The detail's shared paint board is pointed at this page's handwriting view, so strokes
        // drawn next land on the current page.
        detailAct?.paintsView?.setHandWritingView(annoteHandWriting)
        detailAct?.updateLabelView(presenter?.getCurTagSet())
        val wrongQuestionId = presenter?.getCurrWrongQuestionId()
        // setFirstDataToLoaded is reported only when the presenter says this is its first item and
        // the id is not already in wrongStateList. A null list counts as not containing the id.
        if (presenter?.getIsFirst() == true && wrongQuestionId != null && wrongStateList?.contains(wrongQuestionId) != true) {
            presenter?.setFirstDataToLoaded(wrongQuestionId)
        }
    }

    override fun onFragmentResume() {
        // Covers the first page, whose earlier selection returned early because the root view did
        // not exist yet. Null entries are dropped from the activity's list first.
        if (!isLoaded) initFragmentDefaultData(detailAct?.wrongStateList?.filterNotNull())
    }

    override fun onPause() {
        super.onPause()
        // Stops the listening player whenever the host pauses, independent of page selection.
        errorQuestionView?.closeListeningPlayer()
    }

    /**
     * The page shown is left (another page selected, or the detail paused or closed): its notes
     * are saved while the detail's label bar and board still show this page.
     */
    override fun onFragmentPause() {
        saveModify()
    }

    /**
     * 批注笔迹或标签有修改时保存到本地，等待上传
     */
    private fun saveModify() {
        // Nothing is saved before loading has started or without a wrong-question id.
        val p = presenter ?: return
        if (!isLoaded || p.getCurrWrongQuestionId() == null) return
        val strokes = annoteHandWriting?.strokes
        val tagSet = detailAct?.currentTagSet
        // With no handwriting view, strokes never count as modified, and only a tag change can
        // trigger a save.
        val strokeModify = annoteHandWriting != null && p.checkStrokeModify(strokes)
        val tagModify = p.checkTagModify(tagSet)
        if (!strokeModify && !tagModify) return
        // Example: if only the tags changed, the existing annotation path is kept and the new tag
        // set is saved. If only the strokes changed, the strokes are written to a new path and the
        // current tags are reused. A null set becomes empty.
        val annotePath = if (strokeModify) DataUtils.saveString(strokes, null) else p.getStuAnnotePath()
        val saveTags = (if (tagModify) tagSet else p.getCurTagSet()) ?: emptySet()
        // The handwriting view's height and width are stored with the strokes. Both are null when
        // the view is missing.
        p.saveInfoToLocal(annotePath, null, saveTags, annoteHandWriting?.height, annoteHandWriting?.width, false)
        // Also reports the same path and tags to the detail activity so its upload list matches
        // the local copy.
        detailAct?.updateUploadStateList(p.getCurrWrongQuestionId(), annotePath, saveTags, false)
    }

    override fun onMessageEvent(event: MessageEvent) {
        if (event.type == MessageEvent.Type.UPDATE_ERROR_ANSWER_STATUS) {
            // A missing or non-Boolean payload counts as false.
            presenter?.switchAnswerStrokeStatus(event.data as? Boolean ?: false)
            // Redraws with the questions from the last setData. Before any setData, the closure is
            // null and nothing is drawn.
            showQuestions?.invoke()
        }
    }

    override fun clickDelete() {
        morePop?.dismiss()
        detailAct?.deleteItemQues(presenter?.getCurrWrongQuestionId())
    }

    override fun updateLoading() {
        showProgress(getString(R.string.loading))
    }

    override fun initEmendInfo(showAmendQuestion: Boolean, showReviewBadQuestion: Boolean) {
        tvAmendQuestion?.visibility = if (showAmendQuestion) View.VISIBLE else View.GONE
        tvOldQuestion?.visibility = if (showReviewBadQuestion) View.VISIBLE else View.GONE
    }

    override fun setData(questions: List<QTQuestion>?, noAnswerQuestions: List<QTQuestion>?, stuAnnotePath: String?,
                         userTypeMap: Map<String, String>?, lectureExistSet: Set<String>?, collectVersion: Int?) {
        hideProgress()
        tvLoadFail?.visibility = View.GONE
        // Captures this call's questions and maps, but reads showLecture from the presenter each
        // time the closure runs.
        showQuestions = { errorQuestionView?.setData(questions, userTypeMap, lectureExistSet, presenter?.showLecture ?: false, collectVersion) }
        showQuestions?.invoke()
        val strokes = DataUtils.readString(stuAnnotePath)
        // The saved strokes are restored only when the file yields non-blank text.
        if (!strokes.isNullOrBlank()) {
            // Posted to the view's message queue, so the restore runs after the current UI work
            // rather than inside setData.
            annoteHandWriting?.post { annoteHandWriting?.restoreToImage(strokes) }
        }
        // Label setup starts only after the question data arrives, using the detail's common
        // labels and a subject id that falls back to 0.
        presenter?.initLabelData(detailAct?.getCommonLabelData(), detailAct?.subjectId ?: 0)
    }

    override fun bindLabelData(studentWorkId: String, wrongQuestionId: String, commonDatas: List<ILabel>?,
                               topicLabels: List<String>, allLabels: List<ILabel>?, originCheckLabels: List<ILabel>) {
        val container = llReflectLabel ?: return
        // The label layout is inflated into the container only once. Later calls rebind the same
        // ReflectLabelView.
        if (reflectLabelView == null) {
            val labelRoot = View.inflate(context, R.layout.layout_abstract_question_scroll_reflectview, null)
            container.addView(labelRoot)
            reflectLabelView = ReflectLabelView(labelRoot)
        }
        reflectLabelView?.setSubjectId(detailAct?.subjectId ?: 0)
        reflectLabelView?.bindInfo(studentWorkId, wrongQuestionId, null)
        reflectLabelView?.bindData(15, false, allLabels?.toMutableList(), topicLabels, commonDatas, detailAct?.subjectId ?: 0,
                originCheckLabels.toMutableList())
        // The label view is shown only when the question has at least one topic label.
        reflectLabelView?.setVisible(topicLabels.isNotEmpty())
    }

    override fun setNum(text: String?) {
        tvQuestionNum?.text = text
    }

    override fun setTitle(text: String?) {
        tvQuestionTitle?.text = text
    }

    override fun showExplain(explainContent: String?) {
        this.explainContent = explainContent
        // A null or blank explanation hides the button, so the dialog cannot open empty.
        tvExplain?.visibility = if (explainContent.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    override fun showPlayImg(isShowPlay: Boolean) {
        ivPlay?.visibility = if (isShowPlay) View.VISIBLE else View.GONE
    }

    override fun setModifyStatusTrue() {
        detailAct?.updateModifyStatus()
    }

    override fun showLoadFail() {
        hideProgress()
        tvLoadFail?.visibility = View.VISIBLE
    }

    override fun initStuAnotation(stuAnotation: String) {
        annoteHandWriting?.restoreToImage(stuAnotation)
    }

    override fun initWorkName(workName: String?) {
        tvWorkName?.text = workName
    }

    companion object {
        /**
         * Stores the three values under fixed keys in the arguments, which initPresenter hands to
         * the presenter.
         */
        fun getInstance(isShowAnswer: Boolean, showQuestionId: String?, wrongQuestionId: String?): ErrorQuestionFragment {
            val fragment = ErrorQuestionFragment()
            val bundle = Bundle()
            bundle.putBoolean("key_show_answer", isShowAnswer)
            bundle.putString("key_question_id", showQuestionId)
            bundle.putString("key_wrong_questionId", wrongQuestionId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
