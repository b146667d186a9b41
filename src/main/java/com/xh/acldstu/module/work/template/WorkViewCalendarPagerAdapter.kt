/*
 * Feeds a ViewPager a fixed 574 week pages while keeping at most five WorkViewCalendarFragment
 * instances, one for each position modulo 5. instantiateItem points a reused fragment at the
 * requested position. destroyItem removes a fragment only when its week lies beyond the offscreen
 * limit from the current page; otherwise it rebinds the fragment's data.
 */
package com.xh.acldstu.module.work.template

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.ViewGroup

/**
 * Number of fragment slots; positions 3, 8 and 13 share slot 3.
 */
private const val REAL_SIZE = 5
open class WorkViewCalendarPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragmentMap = mutableMapOf<Int, WorkViewCalendarFragment>()
    /**
     * The first use of a slot creates the fragment for the position that triggered it. Later
     * positions in that slot get the same fragment and rely on instantiateItem to update it.
     */
    override fun getItem(position: Int): WorkViewCalendarFragment {
        val index = position % REAL_SIZE
        val fragment = fragmentMap[index]
        var weekCardFragment: WorkViewCalendarFragment
        if (fragment == null) {
            weekCardFragment = WorkViewCalendarFragment.newInstance(position)
            fragmentMap[index] = weekCardFragment
        } else {
            weekCardFragment = fragment
        }
        return weekCardFragment
    }

    /**
     * Ids repeat every five positions, so FragmentPagerAdapter finds the existing fragment of a
     * slot by its tag instead of creating another.
     */
    override fun getItemId(position: Int): Long {
        val realIndex = position % REAL_SIZE
        return super.getItemId(realIndex)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as WorkViewCalendarFragment
        // Retargets the possibly reused fragment to this position before the pager shows it.
        fragment.updateArguments(position)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val viewPager = container as ViewPager
        val fragment = obj as WorkViewCalendarFragment
        // Distance in pages between the fragment's current week and the page being shown.
        val mOffset = fragment.mWeekPosition - viewPager.currentItem
        if (Math.abs(mOffset) > viewPager.offscreenPageLimit) {
            super.destroyItem(container, position % REAL_SIZE, fragment)
        } else {
            fragment.doLazyWork("WorkViewCalendarPagerAdapter，destroyItem")
        }
    }

    override fun getCount(): Int {
        return 574
    }

    /**
     * POSITION_NONE makes the pager re-instantiate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
