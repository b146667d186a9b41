/*
 * Shows a popup that lists menu items vertically, using a layout id set at construction. The list
 * is wired once the base class reports the content view created. Picking an entry runs that item's
 * own click action and then dismisses the popup; the optional dismiss listener runs from
 * onPopupWindowDismiss. Subclasses can add spacing or dividers through getItemDecoration.
 */
package com.xh.photoplus.pop

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.photoplus.R

/**
 * ## 菜单选择弹窗
 * ### 相关方法可重写
 */
open class MenuPopupWindow<T : MenuPopupWindow.MenuItem>(
    context: Context,
    val list: List<T>,
    private val onDismissListener: (() -> Unit)? = null
) : BasePopupWindow(context) {

    init {
        setMLayoutId(R.layout.pp_pop_layout_menu)
    }

    override fun onPopupWindowDismiss() {
        super.onPopupWindowDismiss()
        onDismissListener ?.invoke()
    }

    override fun onPopupWindowViewCreated(contentView: View) {
        super.onPopupWindowViewCreated(contentView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // The default getItemDecoration returns null, so no decoration is added unless a subclass
        // overrides it.
        getItemDecoration(context)?.let {
            recyclerView.addItemDecoration(it)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        // The item's action runs before dismiss, so it executes while the popup is still showing.
        recyclerView.adapter = MenuPopAdapter(list = list, onClickListener = {
            it.onClick()
            dismiss()
        })
    }

    protected open fun getItemDecoration(context: Context): RecyclerView.ItemDecoration? = null

    //子布局内容项
    interface MenuItem {
        val showText: String
        val isSelect: Boolean
        fun onClick()
    }

    //数据
    data class MenuItemSimple(
        val name: String,
        val selectVal: Boolean,
        val click: (() -> Unit)? = null,
    ) : MenuItem {
        override val showText: String get() = name

        override val isSelect: Boolean get() = selectVal

        override fun onClick() {
            click ?.invoke()
        }

    }
}
