/*
 * Work home list presenter that inherits list behaviour and leaves download refresh callbacks
 * empty.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.xh.acldstu.module.work.ui.IWorkHomeListView

/**
 * @ Description: DownLoadWorkPresenter
 */
class DownloadWorkPresenter:BaseWorkListPresenter<IWorkHomeListView?>(){

    override fun onDownloadRefreshItem(downloadUrl: String) {
    }
}
