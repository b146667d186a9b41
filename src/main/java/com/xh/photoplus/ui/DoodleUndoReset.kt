package com.xh.photoplus.ui

import com.tencent.matrix.trace.core.AppMethodBeat

/** Refreshes the cover-undo enabled state when the doodle paths change. */
internal class DoodleUndoReset(
    private val editActivity: PPImageEditActivity2,
) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(106610)
        clearUndo()
        AppMethodBeat.o(106610)
    }

    /**
     * Despite the name, this clears nothing; it only re-evaluates whether cover undo is enabled.
     */
    private fun clearUndo() {
        AppMethodBeat.i(106608)
        editActivity.updateCoverUndoEnable()
        AppMethodBeat.o(106608)
    }
}
