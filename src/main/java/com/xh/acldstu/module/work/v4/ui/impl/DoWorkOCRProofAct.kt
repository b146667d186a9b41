/*
 * Shows the stored OCR proofreading result for one student work as one tab per question, so the
 * student can check it before handing in. The result is loaded lazily by the work id passed
 * through openForResult, and a missing result toasts and closes the screen. Each tab is a
 * DoWorkOCRProofFragment whose AiScoreReq is looked up through getData, and enableButton counts
 * calls down to unlock submit. Back and submit save the result through DoWorkAiOCRProofHelper,
 * while retake clears it along with saved photo replies and returns RESULT_RETAKE.
 */
package com.xh.acldstu.module.work.v4.ui.impl

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.google.android.material.tabs.TabLayoutMediator
import com.xh.acldlib.base.DefPresenter
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.module.work.v4.helper.DoWorkAiOCRProofHelper
import com.xh.acldstu.test.ocr.OCRProofTestAct
import com.xh.acldstu.utils.CommonUtil
import com.xh.photoplus.ext.onClick
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.adapter.TabAdapter
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.component.base.dialogs.BaseTipDialog
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.ai.bean.AiScoreReq
import com.pribelio.widget.question.bean.EmptyDataBean
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import kotlinx.android.synthetic.main.act_do_work_ocr_proof.*

class DoWorkOCRProofAct : BaseActivity<IBaseActView, XhBasePresenter<IBaseActView>>() ,IBaseActView, DoWorkAiOCRProofHelper.Controller {

    companion object {
        private const val EXT_StudentWorkId = "StudentWorkId"
        private const val EXT_SubjectId = "SubjectId"
        const val RESULT_RETAKE = Activity.RESULT_FIRST_USER

        /**
         * The caller receives RESULT_OK after submit or RESULT_RETAKE after retake under this
         * requestCode. Back sets no result, so the caller sees RESULT_CANCELED.
         */
        fun openForResult(context: Activity, mStudentWorkId: String, subjectId: Int, requestCode: Int) {
            val intent = Intent(context, DoWorkOCRProofAct::class.java)
            intent.putExtra(EXT_StudentWorkId, mStudentWorkId)
            intent.putExtra(EXT_SubjectId, subjectId)
            context.startActivityForResult(intent, requestCode)
        }

    }


    private var tabLayoutMediator: TabLayoutMediator? = null


    // Null when the extra is absent; later uses fall back to an empty id or apply !! on it.
    private val mStudentWorkId by lazy { intent?.getStringExtra(EXT_StudentWorkId) }

    // Yields 3 both when the extra is missing and when the intent is null.
    private val subjectId by lazy { intent?.getIntExtra(EXT_SubjectId,3)?:3 }

    // number of fragments still loading before submit is enabled
    private var size = 1

    // Read once on first access and kept for the activity's lifetime. getData hands out elements
    // of this same list, so saveData persists whatever state those objects hold when it runs.
    private val proofResult by lazy {
        DoWorkAiOCRProofHelper.getOCRProofResult(mStudentWorkId ?: "")
    }

    private val ivRetakePic : ImageView by lazy {
        findViewById(R.id.iv_retake_pic)
    }

    override fun initPresenter(): XhBasePresenter<IBaseActView>? {
        return createPresenter()
    }

    fun createPresenter(): DefPresenter? {
        return DefPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_do_work_ocr_proof
    }

    override fun initView() {
        super.initView()
        initListener()
        // This first access triggers the lazy load, and a null result ends the screen before any
        // tab is built.
        if (proofResult == null) {
            toast("参数异常")
            finish()
            return
        }
        setUpView(proofResult!!)
    }

    private fun initListener() {
        findViewById<View>(com.xh.widget.login.R.id.ivBack)?.setOnClickListener {
            saveData()
            finish()
        }
        findViewById<View>(R.id.tv_submit)?.setOnClickListener {
            onSubmit()
        }
        // Submit starts disabled and only enableButton turns it on.
        findViewById<View>(R.id.tv_submit)?.isEnabled = false
        ivRetakePic.onClick {
            // Retaking discards the stored OCR result and every saved photo reply for this work,
            // then hands RESULT_RETAKE back: the hand-in screen below closes and opens do-work.
            DoWorkAiOCRProofHelper.clearOCRProofResult(mStudentWorkId!!)
            val oldData: List<EmptyDataBean>? = EmptyDataDaoImpl.readData(mStudentWorkId)
            // Replies are cleared in place and written back only when stored data exists, so an
            // empty list causes no write.
            if (oldData != null && !oldData.isEmpty()) {
                for (data in oldData) {
                    data.setPhotoStuReply(null)
                }
                EmptyDataDaoImpl.saveData(oldData)
            }
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 11)
            setResult(RESULT_RETAKE)
            finish()
        }
    }

    // Enables submit only on the call that brings size to exactly zero. For example, three tabs
    // set size to 3 and the third call enables it. Further calls push the count negative and
    // change nothing.
    fun enableButton(){
        size--
        if (size == 0){
            findViewById<View>(R.id.tv_submit)?.isEnabled = true
        }
    }

    private fun initDebugTest() {
        findViewById<View>(R.id.bnt_ocr_test)?.apply {
            show(true)
            shakeClickNoMsg {
                // Uses the current page's AiScoreReq and falls back to page 0 when the pager is
                // absent; does nothing if no element exists there.
                val bean = proofResult?.result?.get(vp_main?.currentItem?:0)?:return@shakeClickNoMsg
                OCRProofTestAct.open(this@DoWorkOCRProofAct,bean)
            }
        }
    }

    // Saves first so edits persist even when the incomplete-recognition dialog stops the submit.
    // When complete, clickSubmit runs, then the result is saved again and the screen closes with
    // RESULT_OK.
    private fun onSubmit(){
        saveData()
        proofResult?.apply {
            if (!isComplete()){
                BaseTipDialog.newInstance(this@DoWorkOCRProofAct)
                    .setMainBodyTextString("题目还在识别中，请核对结果后再上交")
                    .setPositiveText("我知道了")
                    .setPositiveButtonTextColor(R.color.green_light)
                    .setShowType(5)
                    .setOutsideCancel(false)
                    .showDialog()
                return
            } else {
                clickSubmit()
            }
            saveData()
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    private fun setUpView(result: DoWorkAiOCRProofHelper. OCRProofResult) {
        initTab(result)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    private fun initTab(result: DoWorkAiOCRProofHelper. OCRProofResult) {
        val tabLayout = tab_main ?: return
        val viewPager = vp_main ?: return
        // Swiping is off, so pages change only through tab taps.
        viewPager.isUserInputEnabled = false
        val list = result.result
        val fragmentList = list.map { DoWorkOCRProofFragment.newInstance(it.topicId, it.topicNo, subjectId) }
        viewPager.adapter = TabAdapter<DoWorkOCRProofFragment>(fragmentList, supportFragmentManager, lifecycle)
        // Keeps every question page alive off screen instead of recreating it.
        viewPager.offscreenPageLimit = list.size
        // Resets the counter to the question count. For example, 4 questions need 4 enableButton
        // calls before submit unlocks.
        size = list.size
        // Detaches any earlier mediator so two mediators never drive the same TabLayout.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, true, false) { tab, i ->
            tab.text = "第${list[i].topicIndex}题"
            tab.customView = LayoutInflater.from(tabLayout.context).inflate(R.layout.tab_ocr_proof_question, null, false)
        }
        tabLayoutMediator?.attach()
        // With a single question the tab strip is hidden and only the page shows.
        if(list.size==1){
            tabLayout.gone()
        }
    }

    override fun saveData() {
        proofResult?.let {
            DoWorkAiOCRProofHelper.saveOCRProofResult(mStudentWorkId ?: "", it)
        }
    }

    // Matches on both topicId and topicNo. Returns null when nothing matches or no result was
    // loaded.
    override fun getData(topicId: String?, topicNo: Int): AiScoreReq? {
        return proofResult?.result?.firstOrNull {
            it.topicId == topicId && it.topicNo == topicNo
        }
    }


}
