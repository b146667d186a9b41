/*
 * Pairs an Android Context with a path string; both fields are mutable and non-null.
 */
package com.pribelio.widget.question.bean

import android.content.Context

data class Path(
    var context: Context,
    var path: String
)
