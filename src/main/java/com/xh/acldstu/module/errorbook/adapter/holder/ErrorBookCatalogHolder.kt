/*
 * Binds one error-book catalog entry into a list row: the three views are looked up once when the
 * holder is created, and setData fills them from a collection's name and allNum. The isSelect flag
 * drives the image's selected state and the color of both texts, so it must be passed on every
 * bind for a recycled row to show the right highlight.
 */
package com.xh.acldstu.module.errorbook.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.xh.acldlib.base.adapter.baseholder.BaseCustomHolder
import com.xh.acldstu.R
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean

class ErrorBookCatalogHolder(val view: View) : BaseCustomHolder(view) {

    private val catalogImg: ImageView?
    private val catalogText: TextView?
    private val catalogNum: TextView?

    init {
        // findViewById returns null when the layout lacks the id, which is why every later use of
        // these fields is null-safe.
        catalogImg = view.findViewById(R.id.catalogImg)
        catalogText = view.findViewById(R.id.catalogText)
        catalogNum = view.findViewById(R.id.catalogNum)
    }

    fun setData(collectionBean: ErrorBookDataBean.CollectionsBean?, isSelect: Boolean) {
        catalogImg?.isSelected = isSelect
        catalogText?.text = collectionBean?.name
        catalogNum?.text = collectionBean?.allNum.toString()
        if (isSelect) {
            catalogText?.setTextColor(view.context?.resources?.getColor(R.color.color_2FB08B)
                    ?: R.color.color_2FB08B)
            catalogNum?.setTextColor(view.context?.resources?.getColor(R.color.color_2FB08B)
                    ?: R.color.color_2FB08B)
        } else {
            catalogText?.setTextColor(view.context?.resources?.getColor(R.color.colorPrimary)
                    ?: R.color.colorPrimary)
            catalogNum?.setTextColor(view.context?.resources?.getColor(R.color.colorPrimary)
                    ?: R.color.colorPrimary)
        }
    }
}
