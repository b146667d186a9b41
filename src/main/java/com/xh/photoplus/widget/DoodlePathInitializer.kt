/*
 * Supplies a new IMGDoodlePath with its mode already set to IMGMode.DOODLE, so callers do not have
 * to set it.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.core.IMGDoodlePath
import com.xh.photoplus.core.IMGMode

object DoodlePathInitializer : () -> IMGDoodlePath {
    override fun invoke() = IMGDoodlePath().apply {
        mode = IMGMode.DOODLE
    }
}
