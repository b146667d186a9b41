/*
 * A base presenter contract with one extra request, fetching show boards.
 */
package com.xh.acldstu.module.answersheet.presenter

import com.xh.xhcore.common.base.IBasePresenter

interface ISheetShowBoardsListPresenter : IBasePresenter {

    fun getShowBoards()
}
