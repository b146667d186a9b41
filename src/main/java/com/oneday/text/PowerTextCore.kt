package com.oneday.text

import android.content.Context

/**
 * Holds the application context for the rich-text helpers (set when the question library is
 * initialised).
 */
object PowerTextCore {
    lateinit var context: Context
}
