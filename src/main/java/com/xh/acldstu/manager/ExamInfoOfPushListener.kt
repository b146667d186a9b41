/*
 * Supplies exam callbacks for the push flow: start downloads content or jumps, delete refreshes
 * the work list by event, and time-over triggers the manager's absent handling.
 */
package com.xh.acldstu.manager

import android.content.Context
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.eventbus.RefreshWorkListEvent
import com.xh.acldstu.module.work.presenter.impl.DownloadWorkPresenter
import org.greenrobot.eventbus.EventBus

/**
 * @description 推送中提供考试回调
 * @param context
 * @param workList 当前考试的信息
 */
internal class ExamInfoOfPushListener(private var context: Context, private var workList: WorkList?):
    DoExamWorkManager.OnExamCallbackImpl() {

    /**
     * 开始考试
     * @param work
     */
    override fun onStartExam(work: WorkList) {
        DownloadWorkPresenter().downloadContentOrJump(context, workList)
    }

    /**
     * 弹窗中删除作业回调
     * @param workList
     */
    override fun onDeleteExam(workList: WorkList) {
        // Only an event is posted; subscribers of RefreshWorkListEvent handle the refresh.
        EventBus.getDefault().post(RefreshWorkListEvent())
    }

    /**
     * 时间到回调
     * @param work
     */
    override fun onExamOverTime(work: WorkList) {
        // ExamOverTimeCallback only posts RefreshWorkListEvent on success, so the list updates
        // after the exam is handled as absent.
        DoExamWorkManager.getInstance().onClickAbsentWork(context,false,work,ExamOverTimeCallback())

    }

}
