/*
 * Backs a ViewPager with a mutable list: the list setter, both append methods, remove and clear
 * each change the backing list and then call notifyDataSetChanged so the pager re-reads getCount.
 * Building each page is left to the subclass's bindView, and destroyItem casts the returned object
 * to a View and removes it from the container.
 */
package com.xh.acldlib.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class BasePagerAdapter<E>(val context: Context) : PagerAdapter() {
    protected var mList: MutableList<E> = mutableListOf()
    protected var mInflater: LayoutInflater = LayoutInflater.from(context)
    var list: MutableList<E>?
        get() = mList
        set(list) {
            // A null list is ignored, so the items already shown stay in place.
            if (list != null) {
                mList = list
                notifyDataSetChanged()
            }
        }

    fun append(e: E?) {
        if (e != null) {
            mList.add(e)
            notifyDataSetChanged()
        }
    }

    fun append(e: List<E>?) {
        // Null or empty input skips the notify, so no needless refresh happens.
        if (e != null && e.isNotEmpty()) {
            mList.addAll(e)
            notifyDataSetChanged()
        }
    }

    fun remove(position: Int) {
        mList.removeAt(position)
        notifyDataSetChanged()
    }

    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): E? {
        // Out-of-range positions, negatives included, give null instead of throwing, unlike
        // remove, where removeAt throws.
        return if (position >= 0 && position < mList.size) {
            mList[position]
        } else null
    }

    override fun getCount(): Int = mList.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    abstract fun bindView(container: ViewGroup, position: Int): Any

    override fun instantiateItem(container: ViewGroup, position: Int): Any = bindView(container, position)

}
