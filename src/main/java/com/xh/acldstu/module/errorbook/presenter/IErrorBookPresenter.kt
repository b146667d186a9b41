/*
 * Contract for the error book list presenter: paged loading and keyword search, each with a
 * load-more flag, multi-select with select-all and batch delete, title and label setup, and
 * single-item deletion by position.
 */
package com.xh.acldstu.module.errorbook.presenter

import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.xhcore.common.base.IBasePresenter

interface IErrorBookPresenter : IBasePresenter {
    fun getData(isLoadMore:Boolean)

    fun getSelectCount() : Int

    fun allSelect(isAllSelect:Boolean)

    fun  deleteSelectItem()

    fun initTitleName()

    fun isAllSelect()

    fun isSearchDelete():Boolean

    fun getLabelData()

    fun dealDeleteItem(pos:Int,bean:ErrorBookQuestion?)

    fun dealSearchData()

    fun getSearchData(keyword:String,isLoadMore:Boolean)
}
