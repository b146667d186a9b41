/*
 * A clickable text span that forwards clicks to the listener it was given. Its text size is read
 * from the application's resources on every draw, so the application instance must already exist
 * when the span is drawn.
 */
package com.xh.acldstu.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.xh.acldstu.R
import com.xh.acldstu.module.XhStuApplication

class LookQuestionClickSpan(private val clickListener: View.OnClickListener, private val textColor: Int) : ClickableSpan() {

    /**
     * Draws the text without underline, in textColor and at the sp_18 size.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false //去除下划线
        ds.color = textColor
        ds.textSize = XhStuApplication.getXhApplication().resources.getDimension(R.dimen.sp_18)
    }

    override fun onClick(widget: View) {
        clickListener.onClick(widget)
    }
}
