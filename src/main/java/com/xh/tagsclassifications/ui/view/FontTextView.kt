package com.xh.tagsclassifications.ui.view

import android.content.Context
import android.util.AttributeSet

/**
 * The tags library's text view: the component FontTextView (typeface modes and underline).
 */
class FontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.pribelio.component.base.widget.FontTextView(context, attrs)
