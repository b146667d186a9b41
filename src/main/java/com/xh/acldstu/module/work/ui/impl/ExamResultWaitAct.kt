/*
 * Activity for the page shown after an exam is handed in, while the results wait to be published.
 * The presenter is built from the launching intent. initView then asks the presenter to load the
 * work data and sets up the back and tv_ai click handlers, and the tv_ai handler calls uploadAi.
 * The presenter calls back into setWorkName, showButton and showDialog, and each resume writes an
 * entry log against the presenter's studentWorkId.
 */
package com.xh.acldstu.module.work.ui.impl

import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.module.work.presenter.impl.ExamResultWaitPresenter
import com.xh.acldstu.module.work.ui.IExamResultWaitView
import com.xh.acldstu.utils.CommonUtil
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import kotlinx.android.synthetic.main.act_exam_result_wait.*

/**
 * desc   : 考试上交后，等待公布结果页面
 */
class ExamResultWaitAct : BaseActivity<IExamResultWaitView, ExamResultWaitPresenter>(), IExamResultWaitView {

    // Intent extra key for the student work id, and the presenter receives the whole intent.
    companion object {
        const val KEY_STUDENT_WORK_ID = "KeyStudentWorkId"
    }

    override fun initPresenter(): ExamResultWaitPresenter {
        return ExamResultWaitPresenter(intent)
    }

    override fun initView() {
        (presenter as ExamResultWaitPresenter).initWorkData()
        ivBack.shakeClickNoMsg {
            onBackPressed()
        }
        tv_ai.shakeClickNoMsg {
            (presenter as ExamResultWaitPresenter).uploadAi()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_exam_result_wait
    }

    override fun setWorkName(workName: String) {
        tvWorkName.text = workName
    }

    override fun showButton(show: Boolean) {
        if (show){
            tv_ai.visible()
        }else{
            tv_ai.gone()
        }
    }

    override fun showDialog() {
        // The dialog is posted to the UI thread, so callers may request it from any thread.
        runOnUiThread {
            CommonUtil.showNoTitlePostiveTipDialog(
                this,
                "AI正在批改中，请稍后查看",
                R.string.I_got_it,
                R.color.color_14c49b,
                true,
                null
            )
        }
    }

    override fun onResume() {
        super.onResume()
        LogManager.getInstance().write(
            presenter?.studentWorkId,
            "进入考试上交后等待公布结果界面"
        )
    }
}
