/*
 * Suspending per-tick callback that ignores the tick value and asks the scene to auto-save.
 */
package com.pribelio.widget.question.scene

class AutoSaveAction(private val scene: DoingAutoCorrectScene){

    suspend operator fun invoke(tick: Long) {
        scene.autoSave()
    }

}
