/*
 * Callbacks the error book list presenter drives on its screen: title and catalog setup, paged
 * list data with a total count and next-page flag, refresh completion, select-all and edit-mode
 * state, and updates after a delete.
 */
package com.xh.acldstu.module.errorbook.ui

import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.pribelio.component.base.baseview.IBaseActView

interface IErrorBookView : IBaseActView{

    fun initTitle(titleName:String)

    fun initLeftCatalog(collections:List<ErrorBookDataBean.CollectionsBean>?)

    fun setData(errorBookListData: List<ErrorBookQuestion>?, isLoadMore: Boolean,allCount:Long,isHaveNext:Boolean)

    fun getCurMinCreateTime():Long

    fun onRefrshComplete()

    fun filterSelected(selected:Boolean)

    fun onRefreshAllSelectView(isAllSelect:Boolean)

    fun updateAfterDelete()

    fun getAllQuestonIds() :MutableSet<String>


    fun onRefreshModifyView(isModify:Boolean)

    fun onRefreshModifyData(isModify:Boolean)

    fun updateSelectDeleteCount()


}
