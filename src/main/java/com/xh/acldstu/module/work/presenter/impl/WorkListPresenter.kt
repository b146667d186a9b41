/*
 * Loads the student's homework lists and turns them into display items for a work-list view. Each
 * loadData overload asks workListModel for WorkList records. When isToday is set and the app is
 * online, the date-based loads also fetch a hint text. asyncPackageData builds the items on Task's
 * executor: a TYPE_SPACE spacer, then the TYPE_LIST rows, then, when there is a hint, a trailing
 * TYPE_MORE_TEXT item. The callback-based load records in WorkListDataManager.showWorkTipsForToday
 * whether that hint item was shown. The date-only load pushes the items straight to mView, and
 * both date loads hand the fetched lists to downloadWork.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.xh.acldlib.base.Task
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.bean.WorkHintBean
import com.xh.acldstu.module.work.model.IWorkCalendarListModel
import com.xh.acldstu.module.work.model.impl.WorkCalendarListModel
import com.xh.acldstu.module.work.presenter.IWorkListPresenter
import com.xh.acldstu.module.work.template.WorkListDataManager
import com.xh.acldstu.module.work.ui.IWorkListView
import org.joda.time.DateTime

private const val TAG = "WorkListPresenter"

class WorkListPresenter : BaseWorkListPresenter<IWorkListView>(), IWorkListPresenter {
    /**
     * Source of the work lists by date or by student work id, and of the hint text.
     */
    internal val workListModel: IWorkCalendarListModel = WorkCalendarListModel()
    /**
     * Gates the hint request. It is read again when packaging finishes, so the value at that
     * moment decides whether the hint item is appended.
     */
    var isToday: Boolean = false

    override fun onDownloadRefreshItem(downloadUrl: String?) {

    }

    /**
     * Wraps each record as a TYPE_LIST item with isSelected cleared. This path adds no leading
     * spacer and no hint, and it calls back directly rather than through asyncPackageData. A null
     * result yields an empty list.
     */
    override fun loadData(studentWorkId: String, dateTime: DateTime, callback: RequestCallback<MutableList<ItemEntity>?>) {
        workListModel.getWorkListOfWorkId(dateTime, studentWorkId, object : RequestCallback<List<WorkList>?>() {
            override fun onSuccess(workListBeanList: List<WorkList>?) {
                val list = ArrayList<ItemEntity>()
                workListBeanList?.let {
                    for (workList in it) {
                        workList.isSelected = false
                        list.add(ItemEntity(ItemEntity.Type.TYPE_LIST, workList))
                    }
                }

                callback.callbackSuccess(list)
            }
        })
    }

    /**
     * lastTime is passed through to the model unchanged. Unlike the date-only overload, this path
     * requests the hint even when the fetched list is empty, so an empty day with a hint yields
     * just [TYPE_MORE_TEXT].
     */
    override fun loadData(dateTime: DateTime, lastTime: Long, callback: RequestCallback<MutableList<ItemEntity>?>) {

        workListModel.getWorkListOfDate(dateTime, lastTime, object : RequestCallback<List<WorkList>?>() {
            override fun onSuccess(workLists: List<WorkList>?) {
                //如果是网络链接
                if (isToday && !XhStuApplication.networkNotConnected() && !XhStuApplication.isOffline()) {
                    // A failed hint request still delivers the packaged list, only without the
                    // hint item.
                    workListModel.getWorksHint(object : RequestCallback<WorkHintBean?>() {
                        override fun onSuccess(workHint: WorkHintBean?) {
                            if (workHint == null) {
                                // No hint at all, so the tips flag is cleared before packaging.
                                WorkListDataManager.showWorkTipsForToday = false
                                asyncPackageData(workLists, callback)
                            } else {
                                val hintContent = workHint.hint
                                asyncPackageData(workLists, object : RequestCallback<MutableList<ItemEntity>?>() {
                                    override fun onSuccess(list: MutableList<ItemEntity>?) {
                                        // The flag is reset first and set to true only when an
                                        // item is actually appended, e.g. two works plus a hint
                                        // give [SPACE, LIST, LIST, MORE_TEXT] and true.
                                        WorkListDataManager.showWorkTipsForToday = false
                                        if (isToday) {
                                            if (!(list == null || hintContent.isNullOrBlank())) {
                                                WorkListDataManager.showWorkTipsForToday = true
                                                list.add(ItemEntity(ItemEntity.Type.TYPE_MORE_TEXT, hintContent))
                                            }
                                        }

                                        callback.callbackSuccess(list)
                                    }
                                })
                            }
                        }

                        override fun onFail(messages: Array<String>) {
                            asyncPackageData(workLists, callback)
                        }
                    })

                } else {
                    // Offline, not today, or no network: the tips flag is cleared and no hint is
                    // fetched.
                    WorkListDataManager.showWorkTipsForToday = false
                    asyncPackageData(workLists, callback)

                }
                // 预下载作业
                downloadWork(XhStuApplication.getXhApplication(), workLists)

            }
        })
    }

    /**
     * Same hint logic as the callback overload, but starts from lastTime 0 and delivers the result
     * to mView through getWorkData.
     */
    override fun loadData(dateTime: DateTime) {
        workListModel.getWorkListOfDate(dateTime, 0, object : RequestCallback<List<WorkList>?>() {
            override fun onSuccess(workLists: List<WorkList>?) {
                if (isToday && !XhStuApplication.networkNotConnected() && !XhStuApplication.isOffline()) {
                    // An empty day skips the hint request entirely, so no hint item can appear on
                    // an empty list here.
                    if (Utils.isListEmpty(workLists)) {
                        getWorkData(workLists)
                    } else {
                        workListModel.getWorksHint(object : RequestCallback<WorkHintBean?>() {
                            override fun onSuccess(workHint: WorkHintBean?) {
                                if (workHint == null) {
                                    getWorkData(workLists)
                                } else
                                    getWorkData(workLists, workHint.hint)
                            }

                            override fun onFail(messages: Array<String>) {
                                getWorkData(workLists)
                            }
                        })
                    }
                } else
                    getWorkData(workLists)

                // 预下载作业
                downloadWork(XhStuApplication.getXhApplication(), workLists)
            }
        })
    }

    /**
     * Shows the packaged list without a hint, after hiding the progress indicator.
     */
    internal fun getWorkData(workLists: List<WorkList>?) {
        asyncPackageData(workLists, object : RequestCallback<MutableList<ItemEntity>?>() {
            override fun onSuccess(itemEntities: MutableList<ItemEntity>?) {
                mView?.hideProgress()
                mView?.setData(itemEntities)

            }
        })
    }

    /**
     * Appends the hint after the packaged rows only if isToday is still true and the hint is not
     * blank. It does not touch showWorkTipsForToday.
     */
    internal fun getWorkData(workLists: List<WorkList>?, hintContent: String?) {
        asyncPackageData(workLists, object : RequestCallback<MutableList<ItemEntity>?>() {
            override fun onSuccess(list: MutableList<ItemEntity>?) {
                if (isToday) {
                    if (!(list == null || hintContent.isNullOrBlank())) {
                        list.add(ItemEntity(ItemEntity.Type.TYPE_MORE_TEXT, hintContent))
                    }
                }

                mView?.hideProgress()
                mView?.setData(list)

            }
        })
    }

    /**
     * Builds the item list inside a Runnable handed to Task's executor, and the callback receives
     * the list from inside that runnable. Each WorkList's isSelected is reset to false as a side
     * effect.
     */
    internal fun asyncPackageData(workLists: List<WorkList>?, callback: RequestCallback<MutableList<ItemEntity>?>) {
        val task = Runnable {
            val list = ArrayList<ItemEntity>()
            // The spacer is added only for a non-empty list, so null or empty input gives an empty
            // list, e.g. three works give [SPACE, LIST, LIST, LIST].
            if (!Utils.isListEmpty(workLists)) {
                list.add(ItemEntity(ItemEntity.Type.TYPE_SPACE, ""))
            }

            workLists?.let {
                for (workList in it) {
                    workList.isSelected = false
                    list.add(ItemEntity(ItemEntity.Type.TYPE_LIST, workList))
                }
            }

            callback.callbackSuccess(list)
        }
        Task.getInstance().executor(task)
    }
}
