/*
 * Shows the screen for an exam the student was absent from, with the work name as its title and a
 * back button. The presenter is built from the intent extras, and after initWorkData it fills the
 * title through setWorkName. Entering the screen, pressing back and destruction are each logged
 * both to logcat and to LogManager under the presenter's student work id.
 */
package com.xh.acldstu.module.work.ui.impl

import android.view.View

import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.module.work.presenter.impl.SubmitExamAbsentPresenter
import com.xh.acldstu.module.work.ui.ISubmitExamAbsentView
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.log.LogManager

import kotlinx.android.synthetic.main.act_submit_exam_absent.*

class SubmitExamAbsentAct : BaseActivity<ISubmitExamAbsentView, SubmitExamAbsentPresenter>(), ISubmitExamAbsentView, View.OnClickListener {

    companion object {
        /**
         * Extras key for the student work id.
         */
        const val STUDENT_WORK_ID = "studentWorkId"
        private const val TAG = "SubmitExamAbsentAct"
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_submit_exam_absent
    }

    override fun initView() {
        super.initView()
        writeLog("进入缺考缺省界面")
        ivBack.setOnClickListener(this)
        presenter.initWorkData()
    }

    override fun setWorkName(text: String) {
        tvTitle.text = text
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.xh.widget.login.R.id.ivBack -> {
                writeLog("点击返回退出缺考缺省界面")
                onBackPressed()
            }
        }
    }

    private fun writeLog(content: String) {
        // Each entry carries the tag as a prefix, and the same text goes to both log targets.
        val logContent = "TAG=$TAG：$content"
        LogUtils.i(TAG, logContent)
        LogManager.getInstance().write(presenter.studentWorkId, logContent)
    }

    override fun initPresenter(): SubmitExamAbsentPresenter {
        return SubmitExamAbsentPresenter(intent?.extras)
    }

    override fun onDestroy() {
        // The exit entry is written before the base class's onDestroy runs.
        writeLog("退出缺考缺省界面")
        super.onDestroy()
    }
}
