/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager2. The page count is the list
 * size, and each position maps to the list element at that index.
 */
package com.pribelio.component.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.tencent.matrix.trace.core.AppMethodBeat

class TabAdapter<T : Fragment>(
    private val fragmentsList: List<T>,
    fm: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fm, lifecycle) {
    init {
        AppMethodBeat.i(32071)
        AppMethodBeat.o(32071)
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(32073)
        val size = fragmentsList.size
        AppMethodBeat.o(32073)
        return size
    }

    override fun createFragment(position: Int): Fragment {
        AppMethodBeat.i(32075)
        // Returns the stored instance rather than a new one; an index outside the list throws.
        val fragment = fragmentsList[position]
        AppMethodBeat.o(32075)
        return fragment
    }
}
