/*
 * Shows a list of catalog collections, binding each entry through a catalog holder with the second
 * setData argument set to true.
 */
package com.xh.acldstu.module.errorbook.adapter

import android.content.Context
import android.view.View

import com.xh.acldlib.base.adapter.BaseCustomAdapter
import com.xh.acldstu.module.errorbook.adapter.holder.ErrorBookCatalogHolder
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean

class ErrorBookLeftCatalogAdapter constructor(context: Context, layoutId: Int, dataList: List<ErrorBookDataBean.CollectionsBean>):
        BaseCustomAdapter<ErrorBookDataBean.CollectionsBean, ErrorBookCatalogHolder>(layoutId, dataList.toMutableList(), context) {
    /**
     * 替换集合的方法
     */
    fun replaceData(newData: List<ErrorBookDataBean.CollectionsBean>?) {
        // Clearing comes first, so a null newData leaves the adapter empty; no notify call is made
        // here.
        dataList?.clear()
        newData?.apply {
            dataList?.addAll(this)
        }
    }

    override fun onCreateBaseViewHolder(view: View): ErrorBookCatalogHolder {
        return ErrorBookCatalogHolder(view)
    }

    override fun onBindBaseViewHolder(vh: ErrorBookCatalogHolder, pos: Int, t: ErrorBookDataBean.CollectionsBean?) {
        vh.setData(t, true)
    }
}
