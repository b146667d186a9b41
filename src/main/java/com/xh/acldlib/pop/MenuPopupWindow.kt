/*
 * Popup menu that lists MenuItem rows in a vertical RecyclerView, marks the selected row and
 * closes after a row is clicked. The init block picks the popup layout, and
 * onPopupWindowViewCreated then wires up the list. The adapter gets a copy of list, so later
 * changes to the passed list do not show. Subclasses can change the row layout, the divider and
 * the row binding through the open methods. The companion builds menus of MenuItemSimple, whose
 * click action is optional.
 */
package com.xh.acldlib.pop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.acldlib.R
import com.xh.photoplus.pop.BasePopupWindow
import com.xh.xhcore.common.util.DensityUtil
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 菜单选择框
 */
open class MenuPopupWindow<T : MenuPopupWindow.MenuItem>(context: Context, val list: List<T>, val showCount: Int? = null) :
    BasePopupWindow(context) {

    interface MenuItem {
        fun getShowText(): String

        /**
         * 是否选中
         */
        fun isSelect(): Boolean

        /**
         * 當list中某一項被點擊了
         */
        fun onClick()
    }

    init {
        // This layout must contain a RecyclerView with id recycler_view, which
        // onPopupWindowViewCreated looks up.
        setMLayoutId(R.layout.taskrewardstu_pop_menu_1)
    }

    open fun getItemLayout(): Int {
        return R.layout.taskrewardstu_item_pop_menu_def
    }

    override fun onPopupWindowViewCreated(contentView: View) {
        super.onPopupWindowViewCreated(contentView)

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = object : BaseQuickAdapter<T, BaseViewHolder>(getItemLayout(), list.toMutableList()) {
            override fun convert(helper: BaseViewHolder, item: T) {
                covertItem(item, helper)
            }
        }
        // If a subclass returns null, no divider is added.
        getItemDecoration(context)?.apply {
            recyclerView.addItemDecoration(this)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        // Without showCount the list keeps the layout's height. With it, the height is showCount
        // rows of 64dp, so 3 gives 192dp converted to pixels.
        if (showCount != null) {
            recyclerView.layoutParams.height = DensityUtil.dp2px((showCount * 64f))
            // Assigning the params back makes the view apply the changed height.
            recyclerView.layoutParams = recyclerView.layoutParams
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Items that are not a MenuItem are ignored, and the popup stays open.
            if (item !is MenuItem) {
                return@setOnItemClickListener
            }
            item.onClick()
            // The item's action runs before the popup closes.
            dismiss()
        }
    }

    open fun getItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        // Default divider is a 1dp translucent black line with a 10dp margin.
        return HorizontalDividerItemDecoration.Builder(context)
            .color(Color.parseColor("#0F000000")).size(DensityUtil.dp2px(1f)).margin(DensityUtil.dp2px(10f)).build()
    }

    open fun covertItem(item: T, helper: BaseViewHolder) {
        val tvText = helper.getView<TextView>(R.id.tv_item)
        helper.setText(R.id.tv_item, item.getShowText())
        // Setting the selected flag on every bind means a recycled row never keeps an earlier
        // row's selection.
        tvText.isSelected = item.isSelect()
    }

    companion object {
        @JvmStatic
        fun of(context: Context, list: List<MenuItemSimple>): MenuPopupWindow<MenuItemSimple> {
            return of(context, list, null)
        }

        @JvmStatic
        fun of(context: Context, list: List<MenuItemSimple>, showCount: Int? = null): MenuPopupWindow<MenuItemSimple> {
            return MenuPopupWindow(context, list, showCount)
        }
    }

    /**
     * selectVal is fixed when the item is created, so changing the selection needs a new item. A
     * null click only closes the popup.
     */
    data class MenuItemSimple(val name: String, val selectVal: Boolean, val click: (() -> Unit)? = null) : MenuItem {
        override fun getShowText(): String {
            return name
        }

        override fun isSelect(): Boolean {
            return selectVal
        }

        override fun onClick() {
            click?.invoke()
        }
    }
}
