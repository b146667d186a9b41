/*
 * Declares fragment lifecycle callbacks an observer can receive beyond the base observer contract.
 * Each has an empty default, so implementers override only the ones they use.
 */
package com.xh.view.base.outlifecycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.matrix.trace.core.AppMethodBeat

interface OutLifecycleFragmentObserver : OutLifecycleObserver {
    /*-------生命周期-------*/
    fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(48734)
        AppMethodBeat.o(48734)
    }

    /**
     * The default returns null, which supplies no view of its own.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(48733)
        AppMethodBeat.o(48733)
        return null
    }

    fun onHiddenChanged(hidden: Boolean) {
        AppMethodBeat.i(48739)
        AppMethodBeat.o(48739)
    }

    fun onDestroyView() {
        AppMethodBeat.i(48743)
        AppMethodBeat.o(48743)
    }


    /**
     * Carries the fragment's user-visibility flag; the default ignores it.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        AppMethodBeat.i(48737)
        AppMethodBeat.o(48737)
    }
}
