/*
 * Serves a view pager with pages from a list of fragments and optional tab titles. The list can be
 * replaced at runtime through refreshDatas. Because getItemPosition always answers POSITION_NONE,
 * every change makes the pager rebuild all its pages. Each method is wrapped in AppMethodBeat.i/o
 * trace markers, with o called before every return.
 */
package com.xh.lib.camera

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tencent.matrix.trace.core.AppMethodBeat

class TabAdapter : FragmentStatePagerAdapter {
    var list: List<Fragment> = listOf()
        set(value) {
            // The setter only wraps the assignment in trace markers, so it stores the list as
            // given.
            AppMethodBeat.i(100574)
            field = value
            AppMethodBeat.o(100574)
        }

    var titles: List<String>? = null

    /**
     * With this constructor titles stays null, so getPageTitle returns null for every page.
     */
    constructor(fm: FragmentManager, list: List<Fragment>) : super(fm) {
        AppMethodBeat.i(100573)
        this.list = list
        AppMethodBeat.o(100573)
    }

    /**
     * Delegates first, so list is set before titles.
     */
    constructor(fm: FragmentManager, list: List<Fragment>, titles: List<String>) : this(fm, list) {
        AppMethodBeat.i(100575)
        this.titles = titles
        AppMethodBeat.o(100575)
    }

    override fun getCount(): Int {
        AppMethodBeat.i(100576)
        val count = list.size
        AppMethodBeat.o(100576)
        return count
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(100578)
        val item = list[position]
        AppMethodBeat.o(100578)
        return item
    }

    /**
     * Returning POSITION_NONE for any page makes the pager drop and recreate each page on
     * notifyDataSetChanged, so fragments from an old list are not kept.
     */
    override fun getItemPosition(`object`: Any): Int {
        AppMethodBeat.i(100579)
        AppMethodBeat.o(100579)
        return POSITION_NONE
    }

    /**
     * Titles default to the current ones, so passing only datas keeps the old titles, while
     * passing null clears them.
     */
    fun refreshDatas(datas: List<Fragment>, titles: List<String>? = this.titles) {
        AppMethodBeat.i(100581)
        this.list = datas
        this.titles = titles
        // Runs after both assignments so the pager reads the new list and titles.
        notifyDataSetChanged()
        AppMethodBeat.o(100581)
    }


    override fun getPageTitle(position: Int): CharSequence? {
        AppMethodBeat.i(100583)
        if (this.titles == null) {
            AppMethodBeat.o(100583)
            return null
        } else {
            // Example: with three titles, position 3 returns null instead of throwing.
            if(position >= this.titles!!.size){
                AppMethodBeat.o(100583)
                return null
            }else{
                val sequence = this.titles!![position]
                AppMethodBeat.o(100583)
                return sequence
            }
        }
    }
}
