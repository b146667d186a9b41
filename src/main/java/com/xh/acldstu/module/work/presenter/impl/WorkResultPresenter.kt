/*
 * Drives a homework result screen for one student work. It reads the work id and version from the
 * launching Intent and fetches the result through workResultModel. setWorkResult then fills the
 * view: the student name, a greeting and picture chosen by hand-in order, the score or an
 * uncorrected state, a work summary line, the ranking, the time used, and whether the work can be
 * viewed. uploadAi separately sends the work for AI scoring and updates the view when the upload
 * flow emits.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.content.Intent
import com.xh.acldstu.R
import com.pribelio.widget.question.ai.AiScoreHandleHelper
import com.xh.acldstu.common.db.DBUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.bean.WorkResultBean
import com.xh.acldstu.module.work.model.IWorkResultModel
import com.xh.acldstu.module.work.model.impl.WorkResultModel
import com.xh.acldstu.module.work.presenter.IWorkResultPresenter
import com.xh.acldstu.module.work.ui.IWorkResultView
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.TimeUtil
import com.xh.xhcore.common.base.XhBasePresenter
import java.util.Locale

class WorkResultPresenter(intent: Intent?) : XhBasePresenter<IWorkResultView>(), IWorkResultPresenter {

    /**
     * A missing Intent or extra falls back to an empty id and to version 0.
     */
    val studentWorkId: String = intent?.getStringExtra("StudentWorkId") ?: ""
    val workVersion: Int = intent?.getIntExtra("WorkVersion",0) ?:0
    private val workResultModel: IWorkResultModel = WorkResultModel()


    /**
     * The student name is set from the application first, so it shows while loading. setWorkResult
     * may later replace it with the name in the result.
     */
    override fun getData() {
        mView?.showProgress("加载中")
        mView?.apply {
            var userName = XhStuApplication.getXhApplication().userName
            setStudentName(userName)
        }
        workResultModel.getWorkResultData(studentWorkId, object : RequestCallback<WorkResultBean?>() {
            override fun onSuccess(t: WorkResultBean?) {
                mView?.hideProgress()
                setWorkResult(t)
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * Every bean field has a default, so a null bean still renders: a TURN_IN_FAST greeting, an
     * uncorrected state, "0题，总分100分", ranking 0 and zero time used.
     */
    private fun setWorkResult(bean: WorkResultBean?) {
        mView?.apply {
            val userName = bean?.userName ?: XhStuApplication.getXhApplication().userName
            setStudentName(userName)
        }
        val score = bean?.score
        val orderType = bean?.handInPercent
        // handInPercent 1–5 picks a greeting. Any other value or null falls back to TURN_IN_FAST.
        val wge = when (orderType) {
            1 -> WorkGreetingsEnum.TURN_IN_SUPER_FAST
            2 -> WorkGreetingsEnum.TURN_IN_TOO_FAST
            3 -> WorkGreetingsEnum.TURN_IN_FAST
            4 -> WorkGreetingsEnum.TURN_IN_SLOW
            5 -> WorkGreetingsEnum.TURN_IN_SLOWEST_LATE
            else -> WorkGreetingsEnum.TURN_IN_FAST
        }
        var text = wge.text
        // Only the late greeting has a %s placeholder. It is filled with the formatted lateTime,
        // e.g. 7200 seconds give "你迟交了2小时！".
        if (wge == WorkGreetingsEnum.TURN_IN_SLOWEST_LATE) {
            val lateTime = bean?.lateTime ?: 0L
            val timeString = secToHourOrMinute(lateTime)
            text = java.lang.String.format(Locale.CHINA, text, timeString)
        }
        mView?.setGreetingsText(text)
        mView?.setChaHuaImage(wge.statusImg)

        // The default of 100 feeds both the score formatting and the summary line.
        val totalScore = bean?.totalScore ?: 100
        if (score == null) {
            mView?.showCorrected(false)
        } else {
            val scoreString = CommonUtil.formatScore(score, false, totalScore)
            mView?.showCorrected(true)
            mView?.setScore(scoreString)
        }
        val checkState = bean?.checkState?:0
        //本次作业
        var workInfoText = "${bean?.topicNum ?: 0}" + "题，"
        workInfoText += "总分" + "$totalScore" + "分"
        val limitTime = bean?.limitTime ?: 0
        // The time limit is appended only when positive, e.g. 10 topics, total 100 and limit 30
        // give "10题，总分100分，限时30分钟".
        if (limitTime > 0) {
            workInfoText += "，限时$limitTime" + "分钟"
        }

        val ranking = bean?.ranking ?: 0  // 等级
        val handIn = bean?.handIn ?: 0  //提交人次
        val costTime = bean?.costTime ?: 0L
        val useTimeString = TimeUtil.secToTime(costTime)
        val acticalName = bean?.name ?:""
        mView?.setWorkName(acticalName)
        mView?.setWorkInfo(workInfoText)
        mView?.setRankingInfo(ranking,handIn)
        mView?.setUseTime(useTimeString)
        // The view-work entry is shown only when checkState is exactly 1. A null checkState counts
        // as 0.
        mView?.showViewWork(checkState == 1)

    }
    /**
     * text is the greeting shown to the student, and statusImg is the picture passed to
     * setChaHuaImage.
     */
    enum class WorkGreetingsEnum(val value: Int, val text: String, val statusImg: Int){
        TURN_IN_SUPER_FAST(10,"手速惊人小天才！",R.mipmap.ic_chahua1),
        TURN_IN_TOO_FAST(30, "哇！做得真快！",R.mipmap.ic_chahua2),
        TURN_IN_FAST(80, "努力学习的你辛苦啦！",R.mipmap.ic_chahua3),
        TURN_IN_SLOW(100, "啊！终于写完了！",R.mipmap.ic_chahua4),
        TURN_IN_SLOWEST_LATE(101, "你迟交了%s！",R.mipmap.ic_chahua5)

    }
    /**
     * Input is in seconds. Zero or negative gives "0分钟", under an hour gives whole minutes (e.g.
     * 300 gives "5分钟"), and otherwise whole hours up to 24 hours.
     */
    private fun secToHourOrMinute(time: Long) : String{
        val str:String = when{
            time<=0->"0分钟"
            time/60 <60->"${time/60}分钟"
            // Beyond 24 hours the value is given in whole days. For example, 90000 seconds is 25
            // hours, which gives "1天", while 86400 seconds gives "24小时".
            time/60/60>0->{
                if(time/(60*60)<=24)
                    "${time/60/60}小时"
                else
                    "${time/(60*60*24)}天"
            }
            time/60%60>0->"${time/60%60}分钟"
            else->""
        }
        return str
    }

    /**
     * 交给AI批阅：成功后隐藏AI按钮并提示，失败时只关闭进度
     */
    fun uploadAi() {
        mView?.showProgress("")
        // The work id comes from the locally stored work list record for this studentWorkId, and
        // falls back to an empty string when no record is found.
        val workId = DBUtil.getWorkListService().query(studentWorkId)?.workId.orEmpty()
        // The upload flow is collected in MainScope, so the view calls inside collect and catch
        // happen on the main dispatcher.
        MainScope().launch {
            AiScoreHandleHelper.uploadAi(studentWorkId, workId)
                .catch { mView?.hideProgress() }
                .collect {
                    mView?.hideProgress()
                    mView?.showButton(false)
                    mView?.showDialog()
                }
        }
    }
}
