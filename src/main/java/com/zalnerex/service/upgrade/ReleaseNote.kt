/*
 * Holds one release note's version code, reminder marker and url; only a reminded value of 1 means
 * remind.
 */
package com.zalnerex.service.upgrade

// 最新版本信息
data class ReleaseNote(
    var versionCode: Int,
    var reminded: Int,
    val url: String
) {
    fun shouldRemind(): Boolean = reminded == 1
}
