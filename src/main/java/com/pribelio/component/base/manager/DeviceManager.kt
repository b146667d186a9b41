/*
 * Reports whether the running device is one of three brand-and-model pairs, each check requiring
 * exact, case-sensitive matches of both Build.BRAND and Build.MODEL.
 */
package com.pribelio.component.base.manager

import android.os.Build

import com.tencent.matrix.trace.core.AppMethodBeat

object DeviceManager {

    /**
     * samsung SM-P615C
     */
    fun isSMP615C(): Boolean {
        // AppMethodBeat.i and AppMethodBeat.o share one id per method, bracketing the check for
        // tracing.
        AppMethodBeat.i(26051)
        val isDevice = Build.BRAND == "samsung" && Build.MODEL == "SM-P615C"
        AppMethodBeat.o(26051)
        return isDevice
    }

    /**
     * HUAWEI BZT-W09
     */
    fun isBZTW09(): Boolean {
        AppMethodBeat.i(26052)
        val isDevice = Build.BRAND == "HUAWEI" && Build.MODEL == "BZT-W09"
        AppMethodBeat.o(26052)
        return isDevice
    }

    /**
     * samsung SM-P200
     */
    fun isSMP200(): Boolean {
        AppMethodBeat.i(26054)
        val isDevice = Build.BRAND == "samsung" && Build.MODEL == "SM-P200"
        AppMethodBeat.o(26054)
        return isDevice
    }
}
