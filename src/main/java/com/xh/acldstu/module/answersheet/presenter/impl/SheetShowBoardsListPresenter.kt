/*
 * Fetches the show-boards list for one question of a work and pushes it into an
 * ISheetShowBoardsListView. getShowBoards checks workId, builds a SheetShowBoardsListModel from
 * the constructor values and passes it a callback that hides the view's progress and then either
 * delivers the list or forwards the failure messages.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean
import com.xh.acldstu.module.answersheet.model.impl.SheetShowBoardsListModel
import com.xh.acldstu.module.answersheet.presenter.ISheetShowBoardsListPresenter
import com.xh.acldstu.module.answersheet.ui.ISheetShowBoardsListView
import com.xh.xhcore.common.base.XhBasePresenter

class SheetShowBoardsListPresenter(val isExam :Boolean,  val studentWorkId: String,  val workId: String?, val topicNo: Int, val index: Int, val threeIndex : Int, val isSupportSmallTopic :Boolean, val niming :Boolean,  val questionType: SheetQuestionType
)
    : XhBasePresenter<ISheetShowBoardsListView>(), ISheetShowBoardsListPresenter {
    override fun getShowBoards() {
        // A null or blank workId stops the request before any model is built, and progress is
        // hidden so the view does not keep waiting.
        if(workId.isNullOrBlank()){
            mView?.hideProgress()
            mView?.showToast("答题卡优展workId不能为空")
            return
        }
        // Small-topic indices are only sent when supported, otherwise -1
        var qzId = -1
        var question = -1
        if(isSupportSmallTopic){
            qzId = index
            question = threeIndex
        }
        // workId is smart-cast to non-null by the check above; with small-topic support, index 2
        // and threeIndex 1 are sent as qzId 2 and question 1.
        SheetShowBoardsListModel(isExam, workId, studentWorkId, topicNo, qzId, question).getSheetShowBoards(object : RequestCallback<List<SheetShowBoardsListBean>>() {
            // The list goes to setData as a mutable copy.
            override fun onSuccess(t: List<SheetShowBoardsListBean>) {
                mView?.onRefreshComplete()
                mView?.hideProgress()
                mView?.setData(t.toMutableList())
            }

            // On failure the refresh is not marked complete; only progress is hidden before the
            // messages are spread into requestFailed.
            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }
}
