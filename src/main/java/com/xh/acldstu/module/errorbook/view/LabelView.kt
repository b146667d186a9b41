/*
 * Shows five label icons inflated from view_error_book_label and maps them to the integer codes 1
 * to 5: star, tag, heart, question and right. setData sets the mode and the starting selection. In
 * edit mode all icons show and each tap toggles its selection. In display mode taps are disabled
 * and only the selected icons stay visible. getLabelStatus reads the current selection states back
 * as a set of codes, so changes made by tapping are collected by calling it afterwards.
 */
package com.xh.acldstu.module.errorbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.xh.acldstu.R

class LabelView : LinearLayout {

    private var mContext: Context? = null
    /**
     * True means edit mode, where all icons are shown and tappable; false means a read-only
     * display of the selected labels only.
     */
    private var mShowUnSelect: Boolean = false

    private var starImg: ImageView? = null
    private var tagImg: ImageView? = null
    private var heartImg: ImageView? = null
    private var questionImg: ImageView? = null
    private var rightImg: ImageView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
        LabelView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        mContext = context
        init()
    }

    /**
     * Order matters here. updateImgStatus first sets visibility for the mode.
     * showDefaultLabelStatus then applies the selections and, in display mode, overrides
     * visibility per icon. Listeners are attached last. Example: setData(false, setOf(2, 5))
     * leaves only tag and right visible, and neither can be tapped.
     */
    fun setData(isShowUnSelect: Boolean, tagSet: Set<Int>?) {
        mShowUnSelect = isShowUnSelect
        updateImgStatus()
        showDefaultLabelStatus(tagSet)
        initOnClickListener()
        invalidate()
    }

    private fun init() {
        // The inflated layout becomes this view's child, and the five icons are looked up inside
        // it, so all later state lives on those icons.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.view_error_book_label, null)
        addView(inflate)
        starImg = inflate.findViewById(R.id.starImg)
        tagImg = inflate.findViewById(R.id.tagImg)
        heartImg = inflate.findViewById(R.id.heartImg)
        questionImg = inflate.findViewById(R.id.questionImg)
        rightImg = inflate.findViewById(R.id.rightImg)
    }

    private fun initOnClickListener() {
        // Each listener flips isSelected on its own icon, and the null fallback treats a missing
        // state as unselected.
        if (mShowUnSelect) {
            starImg?.setOnClickListener {
                starImg?.isSelected = !(starImg?.isSelected ?: false)
            }
            tagImg?.setOnClickListener {
                tagImg?.isSelected = !(tagImg?.isSelected ?: false)
            }
            heartImg?.setOnClickListener {
                heartImg?.isSelected = !(heartImg?.isSelected ?: false)
            }
            questionImg?.setOnClickListener {
                questionImg?.isSelected = !(questionImg?.isSelected ?: false)
            }
            rightImg?.setOnClickListener {
                rightImg?.isSelected = !(rightImg?.isSelected ?: false)
            }
        } else {
            // Removing the listener is not enough, because setOnClickListener had made the icons
            // clickable; isClickable false stops them from taking taps.
            listOf(starImg, tagImg, heartImg, questionImg, rightImg).forEach {
                it?.setOnClickListener(null)
                it?.isClickable = false
            }
        }
    }

    private fun updateImgStatus() {
        if (mShowUnSelect) {
            starImg?.visibility = View.VISIBLE
            tagImg?.visibility = View.VISIBLE
            heartImg?.visibility = View.VISIBLE
            questionImg?.visibility = View.VISIBLE
            rightImg?.visibility = View.VISIBLE
        } else {
            starImg?.visibility = View.GONE
            tagImg?.visibility = View.GONE
            heartImg?.visibility = View.GONE
            questionImg?.visibility = View.GONE
            rightImg?.visibility = View.GONE
        }
    }

    private fun showDefaultLabelStatus(labelStatus: Set<Int>?) {
        // A null set selects nothing, and codes outside 1 to 5 match no icon.
        starImg?.isSelected = labelStatus?.contains(1) ?: false
        tagImg?.isSelected = labelStatus?.contains(2) ?: false
        heartImg?.isSelected = labelStatus?.contains(3) ?: false
        questionImg?.isSelected = labelStatus?.contains(4) ?: false
        rightImg?.isSelected = labelStatus?.contains(5) ?: false

        // In display mode this replaces the all-GONE state left by updateImgStatus, so the
        // selected icons appear again.
        if (!mShowUnSelect) {
            tagImg?.let {
                it.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            }
            heartImg?.let {
                it.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            }
            questionImg?.let {
                it.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            }
            rightImg?.let {
                it.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            }
            starImg?.let {
                it.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            }
        }
    }

    private fun controlViewSelectOrShow(
        view: ImageView?,
        isSelect: Boolean,
        isShow: Boolean
    ) {
        view?.isSelected = isSelect
        view?.let {
            it.visibility = if (starImg?.isSelected == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Builds a new set on each call from the icons' current isSelected states, so it includes taps
     * made in edit mode. With nothing selected the set is empty.
     */
    fun getLabelStatus(): MutableSet<Int> {
        val labelSet = mutableSetOf<Int>()
        if (starImg?.isSelected == true) {
            labelSet.add(1)
        }
        if (tagImg?.isSelected == true) {
            labelSet.add(2)
        }
        if (heartImg?.isSelected == true) {
            labelSet.add(3)
        }
        if (questionImg?.isSelected == true) {
            labelSet.add(4)
        }
        if (rightImg?.isSelected == true) {
            labelSet.add(5)
        }
        return labelSet
    }

}
