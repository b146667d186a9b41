/*
 * Shows one attachment slot inflated from view_attach: an add button when there is no attachment,
 * or the attachment's name and icon when there is one. setData switches between the two states and
 * sends both kinds of user action to one callback. That callback gets null from the add button and
 * the attachment from a long press.
 */
package com.xh.acldlib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.bean.AttachData
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class AttachView : LinearLayout {
    private val tvName: TextView
    private val ivIcon: ImageView
    private val ivAdd: ImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        removeAllViews()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_attach, null, false)
        tvName = view.findViewById(R.id.tvName)
        ivIcon = view.findViewById(R.id.ivIcon)
        ivAdd = view.findViewById(R.id.ivAdd)
        addView(view)
    }

    fun setData(attachment: AttachData?, block: ((AttachData?) -> Unit)? = null) {
        if (attachment == null) {
            ViewExt.gone(tvName)
            ViewExt.gone(ivIcon)
            ViewExt.visible(ivAdd)
            setOnLongClickListener(null)
            ivAdd.shakeClickNoMsg {
                block?.invoke(attachment)
            }
        } else {
            ViewExt.visible(tvName)
            ViewExt.visible(ivIcon)
            ViewExt.gone(ivAdd)
            tvName.text = attachment.resourceName ?: ""
            setOnLongClickListener {
                block?.invoke(attachment)
                return@setOnLongClickListener true
            }
        }
    }
}
