package com.xh.photoplus.ui

import com.xh.photoplus.util.SharePreferencesUtil

/**
 * Marks the manual recognize guide as shown
 */
internal object PPImageEditActivityManualGuideSeen : () -> Unit {
    /**
     * Stores true under the guide key; SharedPreferences keeps it across launches.
     */
    override fun invoke() {
        SharePreferencesUtil.put("pp_recognize_manual_guide_key", true)
    }
}
