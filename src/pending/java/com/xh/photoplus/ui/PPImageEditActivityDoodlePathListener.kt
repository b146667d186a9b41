/*
 * When the editing view invokes it, this asks the edit screen to refresh whether cover undo is
 * enabled.
 */
package com.xh.photoplus.ui

/**
 * Doodle path listener
 */
internal class PPImageEditActivityDoodlePathListener(
    private val activity: PPImageEditActivity4
) : () -> Unit {
    override fun invoke() {
        activity.updateCoverUndoEnable()
    }
}
