/*
 * Binds one answer-sheet question cell: its number, star marker, a colored oval or rounded box,
 * and a percentage or status label. A negative wrongRate selects a fixed status color and hides
 * the label. A non-negative wrongRate is shown as a rounded percent once corrected. rateMode 1
 * shows the wrong rate and mode 2 shows its complement, with the color thresholds mirrored so both
 * modes color a cell alike. The layout's own GradientDrawable is changed in place on each bind.
 */
package com.xh.acldlib.sheet.liftview.holder

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.acldlib.R
import com.xh.acldlib.liftview.LibAnswerStatusEnum
import com.xh.acldlib.sheet.liftview.SheetTakeLifBeanEntity
import com.xh.acldlib.sheet.liftview.SheetTakeLiftView
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import kotlin.math.floor

class SheetNumHolder(itemView: View) : BaseViewHolder(itemView) {
    private val questionNumber: TextView = itemView.findViewById(R.id.tvQuestionNumber)
    private val parentNumber: LinearLayout = itemView.findViewById(R.id.ll_number)
    private val wrongRate: TextView = itemView.findViewById(R.id.tvQuestionPercent)
    private val star: ImageView = itemView.findViewById(R.id.ivQuestionNumberStar)

    /**正确率模式*/
    var rateMode = 1


    fun setData(bean: SheetTakeLifBeanEntity, mCallBack: SheetTakeLiftView.CallBack?) {
        with(bean) {
            val item = liftBean
            // Only non-title beans get a click handler that reports the bean to the callback.
            if (!item.isTitle) {
                itemView.shakeClickNoMsg {
                    mCallBack?.onItem(bean)
                }
            }
            questionNumber.text = getShowNum()

            star.visibility = if (item.isShowStar) View.VISIBLE else View.GONE

            // Assumes the number container's background is a GradientDrawable; any other drawable
            // throws here.
            val background = (parentNumber.background as GradientDrawable).apply {
                // mode 2 shows the correct rate as a rounded rectangle, otherwise an oval
                if (rateMode == 2) {
                    shape = GradientDrawable.RECTANGLE
                    // 12dp converted to pixels for the current screen density.
                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 12f,
                        itemView.context.resources.displayMetrics
                    )
                } else {
                    shape = GradientDrawable.OVAL
                    cornerRadius = 0f
                }

            }
            // In mode 2 the shown value is the correct rate, e.g. wrongRate 0.25 gives showRate
            // 0.75.
            var showRate = if (rateMode == 2) {
                1 - item.wrongRate
            } else {
                item.wrongRate
            }


            // a negative rate encodes the answer state instead of a percentage
            if (item.wrongRate < 0) {
                wrongRate.visibility = View.GONE
                // questionState 2 turns the cell light green whatever the negative value is.
                when (item.questionState) {
                    2 -> {
                        background.setColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.lib_light_green
                            )
                        )

                    }

                    else -> {
                        // For other states, -1.0 gives grey and -2.0 gives orange.
                        if (-1.0 == item.wrongRate) {
                            background.setColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.qt_color_c6c6c6
                                )
                            )
                        } else if (-2.0 == item.wrongRate) {
                            background.setColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.lib_color_orange
                                )
                            )
                        }
                    }
                }

            } else {
                // Uncorrected answers get a grey background and the "未批" label instead of a
                // percent.
                if (!item.isCorrected) {
                    background.setColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.qt_color_c6c6c6
                        )
                    )
                    wrongRate.visibility = View.VISIBLE
                    wrongRate.text = "未批"
                } else {
                    // Rounds half up to a whole percent, e.g. 0.125 gives 12.5 + 0.5 = 13.0, which
                    // floors to 13.
                    val rate = floor(showRate * 100 + 0.5).toInt()
                    val color = when (rateMode) {
                        1 -> {
                            // Wrong rate at or below the low threshold is green, below the mid
                            // threshold light orange, and anything higher orange.
                            if (rate <= LibAnswerStatusEnum.BELOW_LOW_PERCENT.value) {
                                R.color.lib_light_green
                            } else if (rate < LibAnswerStatusEnum.BELOW_MID_PERCENT.value) {
                                R.color.lib_light_orange
                            } else R.color.lib_color_orange
                        }

                        2 -> {
                            // Correct rate c = 100 - w, so c >= 100 - low matches w <= low and c >
                            // 100 - mid matches w < mid. Up to rounding, a cell gets the same
                            // color as in mode 1.
                            if (rate >= 100 - LibAnswerStatusEnum.BELOW_LOW_PERCENT.value) {
                                R.color.lib_light_green
                            } else if (rate > 100 - LibAnswerStatusEnum.BELOW_MID_PERCENT.value) {
                                R.color.lib_light_orange
                            } else R.color.lib_color_orange
                        }

                        else -> R.color.qt_color_c6c6c6
                    }

                    background.setColor(
                        ContextCompat.getColor(
                            itemView.context, color
                        )
                    )
                    wrongRate.visibility = View.VISIBLE
                    wrongRate.text = "$rate%"

                }
            }
        }

    }

}
