/*
 * Shows a student's result screen for one piece of work. It builds its presenter from the
 * launching intent, and initView styles the text, wires the clicks and asks the presenter to load
 * the data. The IWorkResultView methods then fill in the name, greeting, score or grade, ranking,
 * time used and which parts are visible. The AI button asks the presenter to upload for AI
 * marking, and showDialog tells the student that marking is still in progress.
 */
package com.xh.acldstu.module.work.ui.impl

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.work.presenter.impl.WorkResultPresenter
import com.xh.acldstu.module.work.ui.IWorkResultView
import com.xh.acldstu.utils.CommonUtil
import com.xh.questiontype.ext.ViewExt
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class WorkResultAct : BaseActivity<IWorkResultView, WorkResultPresenter>(), IWorkResultView, View.OnClickListener {

    companion object {

        const val KEY_STUDENT_WORK_ID = "StudentWorkId"

        const val KEY_WORK_VERSION = "WorkVersion"
    }

    override fun initPresenter() = createPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar background uses the result-screen image, set right after the base
        // activity is created.
        setStatusBar(R.mipmap.ic_work_result_bar_bg)
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tvViewWork).setOnClickListener(this)

        // The name and greeting share one serif bold face, and both halves of a split score use
        // the same numeric face so they match.
        val tfName: Typeface = FontProvider.getTypeface(FontType.SERIF_BOLD)
        findViewById<TextView>(R.id.tvName).typeface = tfName
        findViewById<TextView>(R.id.tvGreetings).typeface = tfName

        val tfCustomNum: Typeface = FontProvider.getTypeface(FontType.DIN_MEDIUM)
        findViewById<TextView>(R.id.tvScore).typeface = tfCustomNum
        findViewById<TextView>(R.id.tvScoreEnd).typeface = tfCustomNum

        // 获取数据
        presenter?.getData()
        findViewById<TextView>(R.id.tv_ai).shakeClickNoMsg {
            (presenter as WorkResultPresenter).uploadAi()
        }
    }

    private fun setStatusBar(imgResId: Int) {
        // statusBar() is called while tintManager is still null, before the tint resource is
        // applied to it.
        if (tintManager == null) {
            statusBar()
        }
        tintManager.setStatusBarTintResource(imgResId)
    }

    /**
     * 设置学生姓名
     */
    override fun setStudentName(name: String) {
        findViewById<TextView>(R.id.tvName).text = name
    }

    override fun setGreetingsText(text: String) {
        findViewById<TextView>(R.id.tvGreetings).text = text
    }

    override fun setChaHuaImage(statusImg: Int) {
        findViewById<ImageView>(R.id.ivChaHua).setImageResource(statusImg)
    }

    override fun showCorrected(show: Boolean) {
        // The corrected block and the not-corrected image are toggled opposite each other, so
        // exactly one of the two is visible.
        if (show) {
            findViewById<LinearLayout>(R.id.llCorrected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivNotCorrect).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llCorrected).visibility = View.GONE
            findViewById<ImageView>(R.id.ivNotCorrect).visibility = View.VISIBLE
        }
    }

    /**
     * 得分
     */
    override fun setScore(strScore: String) {
        // Numeric mode: the score layout is shown and the grade text is hidden, the reverse of
        // setScoreOrScoreGrade.
        with(ViewExt) {
            findViewById<LinearLayout>(R.id.llScoreView)?.visible()
            findViewById<TextView>(R.id.tvScoreGrade)?.gone()
        }
        findViewById<TextView>(R.id.tvScoreTitle)?.text = getString(R.string.self_correct_score)
        // The regex "\\." splits on a literal dot. "92.5" gives ["92","5"], so tvScore shows "92"
        // and tvScoreEnd shows ".5". "95" gives one part, which is shown whole. An empty string
        // gives an empty array, and the method returns with the score text left unchanged. "1.2.3"
        // shows only "1" and ".2".
        val ss = TextUtils.split(strScore, "\\.")
        if ((ss?.size ?: 0) == 0) return
        if (ss != null && ss.size == 1) {
            // 没有小数点的 分数
            findViewById<TextView>(R.id.tvScore).text = strScore
        } else {
            findViewById<TextView>(R.id.tvScore).text = ss?.get(0)
            findViewById<TextView>(R.id.tvScoreEnd).text = "." + ss?.get(1)
        }
    }

    override fun setScoreOrScoreGrade(scoreGrade: String?) {
        // Grade mode swaps the visibility of the same two views and the title, so only the most
        // recent call of the two is shown.
        with(ViewExt) {
            findViewById<LinearLayout>(R.id.llScoreView)?.gone()
            findViewById<TextView>(R.id.tvScoreGrade)?.visible()
        }
        findViewById<TextView>(R.id.tvScoreTitle)?.text =
            getString(R.string.self_correct_score_grade)
        findViewById<TextView>(R.id.tvScoreGrade)?.text = scoreGrade
    }

    override fun setWorkName(workName: String) {
        findViewById<TextView>(R.id.tvWorkName).text = workName
    }

    override fun setWorkInfo(info: String) {
        findViewById<TextView>(R.id.tvWorkInfo).text = info
    }

    override fun setRankingInfo(currentRanking: Int, totalCorrected: Int) {
        // A ranking of zero or less shows "第*名". For example, (3, 20) gives "第3名" and
        // "上交排名(已交20)".
        val strCurrentRanking = StringBuilder()
            .append("第").append(if (currentRanking > 0) currentRanking else "*")
            .append("名").toString()
        val strTotalCorrected = StringBuilder()
            .append("上交排名(已交").append(totalCorrected).append(")").toString()
        findViewById<TextView>(R.id.tvRanking).text = strCurrentRanking
        findViewById<TextView>(R.id.tvSubmitRanking).text = strTotalCorrected
    }

    override fun setUseTime(text: String) {
        findViewById<TextView>(R.id.tvUseTime).text = text
    }

    override fun showViewWork(show: Boolean) {
        // INVISIBLE keeps the button's layout space when it is hidden, while showButton uses gone
        // and frees the space.
        findViewById<TextView>(R.id.tvViewWork).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun showButton(show: Boolean) {
        with(ViewExt) {
            if (show) findViewById<TextView>(R.id.tv_ai).visible() else findViewById<TextView>(R.id.tv_ai).gone()
        }
    }

    override fun showDialog() {
        // Posted with runOnUiThread, so this can be called from a non-UI thread.
        runOnUiThread { CommonUtil.showNoTitlePostiveTipDialog(this, "AI正在批改中，请稍后查看", R.string.I_got_it, R.color.color_14c49b, true, null) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
            R.id.tvViewWork -> {
                // A null or empty work id shows a toast instead of navigating. Otherwise the
                // submit-work screen opens with the id, true and the presenter's workVersion.
                val studentWorkId = presenter?.studentWorkId ?: ""
                if (!TextUtils.isEmpty(studentWorkId)) RouteManager.toSubmitWork(
                    this, studentWorkId, true,
                    (presenter as WorkResultPresenter).workVersion
                )
                else showToast("学生作业id为空，请重试")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Writes a log entry keyed by the work id each time the screen resumes, not only on first
        // creation.
        LogManager.getInstance().write(
            presenter?.studentWorkId,
            "进入成绩单界面"
        )
    }

    private fun createPresenter(): WorkResultPresenter {
        // The presenter gets the whole launching intent to read its own inputs from.
        return WorkResultPresenter(intent)
    }

    override fun getLayoutResId() = R.layout.act_work_result
}
