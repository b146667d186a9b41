/*
 * Stateless callback that stores true under pp_recognize_manual_guide_key in shared preferences
 * whenever it is invoked. Repeated calls write the same value.
 */
package com.xh.photoplus.ui

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.util.SharePreferencesUtil

internal object ManualGuideShown : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(106605)
        markShown()
        AppMethodBeat.o(106605)
    }

    private fun markShown() {
        AppMethodBeat.i(106604)
        SharePreferencesUtil.put("pp_recognize_manual_guide_key", true)
        AppMethodBeat.o(106604)
    }
}
