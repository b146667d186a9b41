/*
 * Shows the OCR proofreading screen for one question. In initView it asks the host context (when
 * that context is a DoWorkAiOCRProofHelper.Controller) for an AiScoreReq, using the topic id and
 * number from the arguments, and hands that request to DoWorkOCRProofQuestionHelper to load. The
 * helper reports back through the Call overrides. startLoadOcr and endLoadOcr toggle a loading
 * overlay that plays a GIF. onOcrSuccess and onOcrError first hide the result container's
 * children, then set the scroll area to half the content height, then show an empty, error or
 * success panel. Instances should come from newInstance so the argument keys exist.
 */
package com.xh.acldstu.module.work.v4.ui.impl

import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.base.DefPresenter
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.module.work.v4.helper.DoWorkAiOCRProofHelper
import com.xh.acldstu.module.work.v4.helper.DoWorkOCRProofQuestionHelper
import com.xh.acldstu.module.work.v4.widget.AiOCRImageView
import com.xh.questiontype.widget.ScrollHeaderLayout
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.component.base.widget.FontTextView
import com.pribelio.component.base.widget.flowlayout.FlowLayout
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.ai.bean.AiScoreReq

class DoWorkOCRProofFragment : BaseFragment<IBaseActView, XhBasePresenter<IBaseActView>>(), IBaseActView, DoWorkOCRProofQuestionHelper.Call {
    /**
     * Stays null when no request could be obtained, so every later call through it does nothing.
     */
    var helper: DoWorkOCRProofQuestionHelper? = null

    override fun initPresenter(): XhBasePresenter<IBaseActView> {
        return createPresenter()
    }

    /**
     * Each lookup runs once, on first access, and its result is cached. Reading any of these
     * before mRootView is set caches null for good.
     */
    private val contentView: View? by lazy {
        mRootView?.findViewById<View>(R.id.ll_content)
    }
    private val mNestedScrollView: NestedScrollView? by lazy {
        mRootView?.findViewById<NestedScrollView>(R.id.nestedScrollView)
    }
    private val stuAnswerIv: AiOCRImageView? by lazy {
        mRootView?.findViewById<AiOCRImageView>(R.id.iv_stu_answer)
    }
    private val scrollLayout: ScrollHeaderLayout? by lazy {
        mRootView?.findViewById<ScrollHeaderLayout>(R.id.qt_scroll_layout)
    }
    private val flowLayout: FlowLayout? by lazy {
        mRootView?.findViewById<FlowLayout>(R.id.flowLayout)
    }

    private val ocrLoadingView: View? by lazy {
        mRootView?.findViewById<View>(R.id.v_ocr_loading)
    }
    private val ocrLoadingIv: ImageView? by lazy {
        mRootView?.findViewById<ImageView>(R.id.v_ocr_iv)
    }
    private val tvRefresh: FontTextView? by lazy {
        mRootView?.findViewById<FontTextView>(R.id.tv_refresh)
    }

    /**
     * Null when the host context is not a Controller; a missing topic number falls back to 0.
     */
    private val aiScoreReq by lazy {
        controller?.getData(arguments?.getString(EXT_topicId), arguments?.getInt(EXT_topicNo) ?: 0)
    }

    fun createPresenter(): DefPresenter {
        return DefPresenter()
    }

    override fun getBundleData() {

    }

    override fun layoutId(): Int {
        return R.layout.fragment_do_work_ocr_proof
    }

    override fun initView() {
        super.initView()
        val aiScoreReq = aiScoreReq
        if (aiScoreReq != null) {
            // The subject id falls back to 3 when the argument is absent or there are no
            // arguments.
            aiScoreReq.aiScoreOrc?.subjectId = arguments?.getInt(EXT_subjectId, 3) ?: 3
            // The image is bound to the scroll view before loading starts, so it is attached when
            // the helper fills it through picView.
            stuAnswerIv?.bindScrollView(mNestedScrollView)

            helper = DoWorkOCRProofQuestionHelper(aiScoreReq)
            helper?.bindCall(this, presenter as BasePresenter<*>)
            helper?.load()
        }

        tvRefresh?.shakeClickNoMsg {
            // A tempNum of 0, 1 or 2 lets the retry proceed; 3 or more shows the limit toast and
            // stops.
            val count: Int = this.aiScoreReq?.aiScoreOrc?.tempNum ?: 0
            if (count > 2) {
                toast("重试失败，每题最多重试2次")
                return@shakeClickNoMsg
            }
            // The previous OCR result and both temp fields are cleared before load runs again.
            this.aiScoreReq?.aiScoreOrc?.ocrResult = null
            this.aiScoreReq?.aiScoreOrc?.ocrResultReplaceTemp = null
            this.aiScoreReq?.aiScoreOrc?.ocrProofResultTemp = null
            helper?.load()
        }
    }

    /**
     * Evaluated on every access, so it is null while the fragment is detached or when the host
     * does not implement Controller.
     */
    private val controller: DoWorkAiOCRProofHelper.Controller? get() = context as? DoWorkAiOCRProofHelper.Controller

    private fun initScrollContentHeight() {
        val view = contentView ?: return
        // Posting waits until the content view has been laid out, so its height is measured; for
        // example, a 1200 px content view gives the scroll layout's parent 600 px.
        view.post {
            val height: Int = view.height
            setScrollLayoutHeight(height / 2)
        }
    }

    private fun setScrollLayoutHeight(height: Int) {
        val scrollLayout: ScrollHeaderLayout = scrollLayout ?: return
        // The parent is cast without a null check, so this throws if the scroll layout is not
        // attached to a parent.
        val parent = scrollLayout.parent as ViewGroup
        parent.let {
            val layoutParams = it.layoutParams
            layoutParams.height = height
            it.layoutParams = layoutParams
        }
    }

    override val picView: AiOCRImageView?
        get() = stuAnswerIv

    override fun startLoadOcr() {
        ocrLoadingView?.show(true)
        startLoading()
    }

    override fun endLoadOcr() {
        ocrLoadingView?.gone()
        stopLoading()
    }

    override fun onOcrSuccess(req: AiScoreReq) {
        // The data is saved before any panels change. Both posted blocks queue on contentView, so
        // the height change runs before the result panel appears.
        reqSaveData()
        hideAll()
        initScrollContentHeight()
        scrollLayout?.show(true)
        val contentView: View = contentView ?: return
        contentView.post {
            // An empty OCR result still enables the host's button, the same as the success path.
            if (req.isEmptyOCR()) {
                showResultEmpty()
                (activity as? DoWorkOCRProofAct)?.enableButton()
            } else {
                showResultSuccess(req)
            }
        }

    }

    override fun onOcrError() {
        hideAll()
        initScrollContentHeight()
        val contentView: View = contentView ?: return
        contentView.post {
            // The retry tap here calls reload, while the refresh button clears fields and calls
            // load.
            mRootView?.let { root ->
                root.findViewById<View>(R.id.v_ocr_result_error)?.show(true)
                root.findViewById<TextView>(R.id.tv_error_msg)?.text = "识别失败，"
                root.findViewById<View>(R.id.tv_retry)?.let { tvRetry ->
                    tvRetry.show(true)
                    tvRetry.shakeClickNoMsg {
                        helper?.reload()
                    }
                }
            }
        }
    }

    override fun reqSaveData() {
        controller?.saveData()
    }

    override fun onShow(msg: String) {
        toast(msg)
    }

    override fun notifyData(req:AiScoreReq) {
        showResultSuccess(req)
    }

    private fun hideAll() {
        // Hides every direct child of the result container, so each outcome starts from a blank
        // area.
        mRootView?.findViewById<ViewGroup>(R.id.v_ocr_result)?.let { viewGroup ->
            viewGroup.children.forEach {
                it.gone()
            }
        }
    }

    private fun showResultEmpty() {
        mRootView?.let { root ->
            root.findViewById<View>(R.id.v_ocr_result_error)?.show(true)
            root.findViewById<TextView>(R.id.tv_error_msg)?.text = "未识别到有效内容，请认真答题"
            // With an empty result the retry link is hidden, unlike the error panel.
            root.findViewById<View>(R.id.tv_retry)?.gone()
        }
    }

    private fun showResultSuccess(req: AiScoreReq) {
        mRootView?.findViewById<View>(R.id.v_ocr_result_success)?.show(true)
        val flowLayout = flowLayout ?: return
        // The outer post waits for the flow layout to be laid out, and the delay adds another 200
        // ms before the helper fills it. The host's button is enabled only after the data has been
        // added.
        flowLayout.post {
            flowLayout.postDelayed({
                helper?.loadDataToView(flowLayout.context, flowLayout)
                (activity as? DoWorkOCRProofAct)?.enableButton()
            }, 200)
        }
    }

    private fun startLoading() {
        // Any running animation is stopped first so repeated starts don't stack. The GIF is loaded
        // with disk caching disabled.
        stopLoading()
        val target = this.ocrLoadingIv ?: return
        val context: Context = target.context
        Glide.with(context).load(R.drawable.scan_ai_loading).asGif().override(Int.MIN_VALUE, Int.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.NONE).into(target)
    }

    private fun stopLoading() {
        val ocrLoadingView: ImageView = ocrLoadingIv ?: return
        (ocrLoadingView.drawable as? Animatable)?.stop()
        ocrLoadingView.setImageDrawable(null)
    }

    companion object {
        private const val EXT_topicId = "EXT_topicId"
        private const val EXT_topicNo = "EXT_topicNo"
        private const val EXT_subjectId = "EXT_subjectId"
        /**
         * Packs the three values under the keys that initView and aiScoreReq read back.
         */
        fun newInstance(topicId: String, topicNo: Int, subjectId: Int): DoWorkOCRProofFragment {
            val answerAiOCRCorrectFragment = DoWorkOCRProofFragment()
            val bundle = Bundle()
            bundle.putString(EXT_topicId, topicId)
            bundle.putInt(EXT_topicNo, topicNo)
            bundle.putInt(EXT_subjectId, subjectId)
            answerAiOCRCorrectFragment.arguments = bundle
            return answerAiOCRCorrectFragment
        }
    }
}
