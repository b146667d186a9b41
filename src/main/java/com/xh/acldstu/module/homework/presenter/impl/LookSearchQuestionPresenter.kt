/*
 * Backs the screen for a question found by search. getQuestionBean loads the question by topic id
 * and renders the first result with its children. downloadJump fetches the owning work through
 * LookSearchQuestionModel and, if the work is neither closed nor deleted, hands it to the
 * inherited downloadContentOrJump. Each request shows progress before the call and hides it on
 * success and failure alike. mView is always read nullably, so callbacks arriving with no view
 * attached do nothing.
 */
package com.xh.acldstu.module.homework.presenter.impl

import android.content.Context
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.module.homework.bean.SearchQuestionBean
import com.xh.acldstu.module.homework.model.impl.LookSearchQuestionModel
import com.xh.acldstu.module.homework.presenter.ILookSearchQuestionPresenter
import com.xh.acldstu.module.homework.ui.ILookSearchQuestionView
import com.xh.acldstu.module.work.presenter.impl.BaseWorkListPresenter

class LookSearchQuestionPresenter :
    BaseWorkListPresenter<ILookSearchQuestionView>(),
    ILookSearchQuestionPresenter {
    private val model = LookSearchQuestionModel()

    override fun getQuestionBean(topicId: String) {
        mView?.showProgress("加载中", true)
        CommonModel.getQuestionById(0, mutableListOf(topicId), object :
            RequestCallback<List<QuestionBean>?>() {
            override fun onSuccess(list: List<QuestionBean>?) {
                mView?.hideProgress()
                if (list.isNullOrEmpty()) {
                    mView?.showToast("获取题目失败")
                } else {
                    // Only the first question is rendered; any further entries in the response are
                    // ignored.
                    val bean = list[0]
                    mView?.renderQuestion(bean, bean.child)
                }
            }

            override fun onFail(messages: Array<String>) {
                // The base handling runs before the view is told about the failure.
                super.onFail(messages)
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }

    override fun downloadJump(context: Context, bean: SearchQuestionBean?) {
        getSingleWork(context, bean)
    }

    private fun getSingleWork(context: Context, bean: SearchQuestionBean?) {
        mView?.showProgress("下载中", true)
        model.getSingleWork(bean?.workId, object : RequestCallback<WorkList?>() {
            override fun onSuccess(data: WorkList?) {
                mView?.hideProgress()
                // A null WorkList ends silently once progress is hidden.
                data?.apply {
                    when {
                        // openState is checked before state, so a work that is both closed and
                        // deleted reports as closed.
                        openState == 2 -> {
                            mView?.showToast("该作业已关闭")
                        }
                        state == 2 -> {
                            mView?.showToast("该作业已删除")
                        }
                        else -> {
                            downloadContentOrJump(context, data, bean?.topicId)
                        }
                    }
                }
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * Overridden with no body, so download refresh notifications are ignored here.
     */
    override fun onDownloadRefreshItem(downloadUrl: String?) {
    }
}
