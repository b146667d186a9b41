/*
 * Drives the old-work screen: paged loading of archived works, a two-step archive action, and
 * opening or restoring a single old work. Paging uses minCreateTime as a cursor. Refresh clears it
 * so that 0 is sent, and each non-empty page stores its smallest createTime for the next load.
 * fetchData and the archive flow share isRequest, so a list load and an archive cannot overlap;
 * the archive holds the flag until markOldWorks ends. getWorkInfo and restoreWork ignore that
 * flag. A successful archive posts MarkOldWorkEvent on the default EventBus and asks the view to
 * refresh.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.content.Context
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.text.TextUtils
import com.xh.acldstu.R
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.eventbus.MarkOldWorkEvent
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.bean.OldWorkArchiveBean
import com.xh.acldstu.module.work.model.IOldWorkModel
import com.xh.acldstu.module.work.model.impl.OldWorkModel
import com.xh.acldstu.module.work.presenter.IOldWorkPresenter
import com.xh.acldstu.module.work.ui.IOldWorkView
import org.greenrobot.eventbus.EventBus

class OldWorkPresenter(private val context: Context) : BaseWorkListPresenter<IOldWorkView>(), IOldWorkPresenter {

    private val model: IOldWorkModel = OldWorkModel()
    /**
     * Cursor for paging; null means start from the newest and is sent as 0L.
     */
    private var minCreateTime: Long? = null
    /**
     * Shared by fetchData, onOldWorkArchive and markOldWorks; a call made while it is set returns
     * without doing anything.
     */
    private var isRequest = false

    override fun onRefresh() {
        minCreateTime = null
        fetchData(true)
    }

    override fun onLoadMore() {
        fetchData(false)
    }

    /**
     * isRefresh decides whether the page replaces the list and whether it gets the work count and
     * the header item.
     */
    private fun fetchData(isRefresh: Boolean) {
        if (isRequest) {
            return
        }
        isRequest = true
        val lastTime = minCreateTime ?: 0L
        val userId = XhStuApplication.getXhApplication().userId_2
        val schoolId = XhStuApplication.getXhApplication().schoolIdOfApp
        model.getOldWork(userId, schoolId, lastTime, object : RequestCallback<OldWorkArchiveBean?>() {
            override fun onSuccess(bean: OldWorkArchiveBean?) {
                mView?.hideProgress()
                mView?.onRefreshComplete()
                val workLists = bean?.studentWorkExams
                // The header is added only on a refresh that returned works, so an empty first
                // page yields an empty itemList.
                val isEmpty = workLists.isNullOrEmpty()
                val itemList = mutableListOf<ItemEntity>()
                if (isRefresh) {
                    //设置旧作业数量
                    mView?.setWorkCount(bean?.workCount ?: 0L)
                    //顶部的标题
                    if (!isEmpty) {
                        itemList.add(ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, context.getString(R.string.old_work_text_tips)))
                    }
                }
                if (!workLists.isNullOrEmpty()) {
                    // Sorts newest first, so the last element has the smallest createTime. For
                    // example, createTimes 5, 9, 7 become 9, 7, 5 and the cursor becomes 5.
                    val newList = workLists.sortedWith { workReportBean, otherClassInBean ->
                        return@sortedWith compareValues(otherClassInBean.createTime, workReportBean.createTime)
                    }
                    val minWorkBean = newList.lastOrNull()
                    // An empty page leaves the cursor unchanged, so the next load sends the same
                    // value again.
                    minCreateTime = minWorkBean?.createTime ?: 0L
                    newList.forEach {
                        itemList.add(ItemEntity(ItemEntity.Type.TYPE_LIST, it))
                    }
                }
                // Called even when itemList is empty, so the view learns that the page produced
                // nothing.
                mView?.setWorkListData(isRefresh, itemList)
                isRequest = false
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.onRefreshComplete()
                mView?.requestFailed(*messages)
                isRequest = false
            }

        })
    }

    override fun onDownloadRefreshItem(downloadUrl: String?) {
        mView?.onRefreshItem(downloadUrl)
    }

    /**
     * Step one asks the server to archive; a non-empty result continues in markOldWorks, and
     * isRequest stays set across both steps.
     */
    override fun onOldWorkArchive() {
        if (isRequest) {
            return
        }
        isRequest = true
        mView?.showProgress("归档中")
        val userId = XhStuApplication.getXhApplication().userId_2
        val schoolId = XhStuApplication.getXhApplication().schoolIdOfApp
        model.onOldWorkArchive(userId, schoolId, object : RequestCallback<String?>() {
            override fun onSuccess(studentWorkIds: String?) {
                // A null, empty or "0" response means nothing was archived, and the flow ends
                // here.
                if (studentWorkIds.isNullOrEmpty() || TextUtils.equals("0", studentWorkIds)) {
                    mView?.hideProgress()
                    mView?.showToast("没有需要归档的作业")
                    isRequest = false
                } else {
                    // The progress is not hidden here, because markOldWorks shows its own progress
                    // next.
                    markOldWorks(userId)
                }
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.requestFailed(*messages)
                isRequest = false
            }

        })
    }

    /**
     * Both outcomes end the archive flow and refresh the view. The failure toast differs from the
     * success toast because the server-side archive has already completed.
     */
    private fun markOldWorks(userId: Long) {
        mView?.showProgress("处理旧作业中")
        model.getOldStudentWorkIds(userId, object : RequestCallback<String?>() {
            override fun onSuccess(t: String?) {
                mView?.hideProgress()
                mView?.showToast("旧作业归档成功")
                //发送EventBus
                EventBus.getDefault().post(MarkOldWorkEvent())
                // Cleared before refresh(); if the view's refresh leads to onRefresh, fetchData
                // would otherwise return early on the guard.
                isRequest = false
                mView?.refresh()
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.showToast("旧作业归档成功，但本地作业标记失败")
                isRequest = false
                mView?.refresh()
            }

        })
    }

    /**
     * No guard and no progress of its own. A null workList is ignored silently; a non-null one
     * goes to the base class's downloadContentOrJumpNoReload.
     */
    override fun getWorkInfo(studentWorkId: String, workMode: Int) {
        val userId = XhStuApplication.getXhApplication().userId_2
        model.getOldWorkInfo(userId, studentWorkId, workMode, object : RequestCallback<WorkList?>() {
            override fun onSuccess(workList: WorkList?) {
                if (workList != null) {
                    downloadContentOrJumpNoReload(context, workList)
                }
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }

        })
    }

    /**
     * block runs only after a successful restore, once the progress has been hidden; on failure
     * only the error messages reach the view.
     */
    override fun restoreWork(studentWorkId: String, workMode: Int, block: () -> Unit) {
        val userId = XhStuApplication.getXhApplication().userId_2
        model.restoreWork(userId, studentWorkId, workMode, object : RequestCallback<String?>() {
            override fun onSuccess(t: String?) {
                mView?.hideProgress()
                block()
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }

        })
    }

}
