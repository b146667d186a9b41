/*
 * Pages through day fragments while keeping at most five WorkViewListFragment instances, each
 * chosen by position modulo REAL_SIZE and told its real position through updateArguments.
 * destroyItem keeps a fragment alive while its day is still within the offscreen limit, and
 * getItemPosition makes every page rebuild when the data changes.
 */
package com.xh.acldstu.module.work.template

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.ViewGroup

/**
 * 实际复用的 Fragment 数量
 */
private const val REAL_SIZE = 5

open class WorkViewListPagerAdapter (fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragmentMap = mutableMapOf<Int, WorkViewListFragment>()

    /**
     * Position 3657 uses slot 2 (3657 mod 5); the fragment in that slot is created once and then
     * reused for every position that shares the slot.
     */
    override fun getItem(position: Int): WorkViewListFragment {
        val realCount = position % REAL_SIZE
        var fragment = fragmentMap[realCount]
        if (fragment == null) {
            fragment = WorkViewListFragment.newInstance()
            fragmentMap[realCount] = fragment
        }
        return fragment
    }

    override fun getCount(): Int {
        return 4018
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realCount = position % REAL_SIZE
        // super is keyed by slot rather than by position, so FragmentStatePagerAdapter only ever
        // sees five items; the real position is then written into the fragment.
        val fragment = super.instantiateItem(container, realCount) as WorkViewListFragment
        fragment.updateArguments(position)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val viewPager = container as ViewPager
        val fragment = obj as WorkViewListFragment

        // Uses the fragment's own mDayPosition, which instantiateItem may have reset for another
        // position in the same slot. With currentItem 100, mDayPosition 98 and offscreenPageLimit
        // 1, the gap of 2 exceeds the limit, so the fragment is destroyed.
        if (Math.abs(viewPager.currentItem - fragment.mDayPosition) > viewPager.offscreenPageLimit) {
            super.destroyItem(container, position % REAL_SIZE, fragment)
        } else {
            // 处理切换到日历当前的位置，可以正常加载数据
            fragment.doLazyWork("WorkViewListPagerAdapter，destroyItem")
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
