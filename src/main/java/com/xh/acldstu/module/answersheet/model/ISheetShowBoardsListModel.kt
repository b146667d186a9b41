/*
 * Contract for loading the list of sheet show boards through a request callback.
 */
package com.xh.acldstu.module.answersheet.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean

interface ISheetShowBoardsListModel {
    fun getSheetShowBoards(callback: RequestCallback<List<SheetShowBoardsListBean>>)
}
