/*
 * Serves as a short-lived screen opened from an exam push notification. It clears the exam
 * notification and reads a PushExamBean from the intent extras. It shows DoExamWorkDialog on the
 * last activity that ViewTaskManager tracks, but only while the exam's start is still ahead. The
 * work record comes from DBUtils by studentWorkId, or is built from the push fields when the
 * database has none, and a record flagged deleted ends without a dialog. The page finishes itself
 * on every path.
 */
package com.xh.acldstu.module.other.ui.impl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldstu.R
import com.xh.acldstu.bean.PushExamBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.dialogs.DoExamWorkDialog
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.acldstu.push.PushUtil
import com.pribelio.component.base.manager.ViewTaskManager

/**
 * 消息推送准备考试通知-中间页面
 */
class PushNoticeAct : AppCompatActivity() {

    companion object {
        const val PUSH_WORK = "PUSH_WORK"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_push_notice_layout)
        // The notification is cleared before any check, so it goes away even when the page closes
        // at once.
        PushUtil.clearExamNotify(this)
        val bundle = intent?.extras
        // If the bundle or the PUSH_WORK extra is missing, this gives null and the flow skips
        // straight to finish().
        val pushExamBean = bundle?.get(PUSH_WORK) as PushExamBean?
        if (pushExamBean != null) {
            val currentTime = CalTimeUtil.getCurrentTime()
            //结束时间已过，不能开始考试，直接关闭
            if (pushExamBean.endTime - currentTime <= 0) {
                finish()
                return
            }
            //考试开始时间已过，直接关闭
            if (pushExamBean.startTime - currentTime <= 0) {
                finish()
                return
            }
            var workList = DBUtils.querySingleWorkList(pushExamBean.studentWorkId)
            //第一次推送数据，数据库中没有，用推送数据
            if (workList != null) {
                if (workList.isWorkDelete) {
                    finish()
                    return
                }
            } else {
                // Only these fields are copied from the push, and this record is not saved here.
                workList = WorkList()
                workList.workId = pushExamBean.workId
                workList.studentWorkId = pushExamBean.studentWorkId
                workList.state = pushExamBean.state
                workList.startTime = pushExamBean.startTime
                workList.endTime = pushExamBean.endTime

                workList.subject = pushExamBean.subject
                workList.name = pushExamBean.name
                workList.topicNum = pushExamBean.topicNum
                workList.totalScore = pushExamBean.totalScore
                workList.limitTime = pushExamBean.limitTime
            }
            // The dialog goes on the last tracked activity because this page finishes right after;
            // the cast needs that activity to be an AppCompatActivity.
            val topActivity = ViewTaskManager.instance.getLastActivity()
            if (topActivity != null) {
                DoExamWorkDialog.newInstance(workList, object : DoExamWorkDialog.OnTimeOverListener {
                    override fun onStartExam() {

                    }
                }).show((topActivity as AppCompatActivity).supportFragmentManager)
            }
        }
        // Every path that did not return early reaches this, including a null bean and no tracked
        // activity.
        finish()
    }

}
