/*
 * Binds one question-number cell in a RecyclerView list. setData picks a branch by the scene
 * value. From the bean's flags, state and wrong rate it fills the number text, tints the rounded
 * background, and shows or hides the optional icon, the star and the rate label. The constructor
 * looks up each child view once and records the number's text size and the visibility of the
 * sub-number row and the mask. setData restores those three first, because a recycled holder may
 * still carry the three-part layout that only the else branch builds for scene 2. Taps on the
 * item, and in that layout on the mask, go to onLiftItemClick with the bean's number and question
 * id.
 */
package com.xh.acldlib.liftview.adapter.holder

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.xh.acldlib.liftview.ClickTextView
import com.xh.acldlib.liftview.LibAnswerStatusEnum
import com.xh.acldlib.liftview.TakeLiftRecyclerView
import com.xh.acldlib.liftview.bean.BaseLiftBean
import com.xh.acldlib.utils.NumberCovert
import com.xh.xhcore.common.base.XhBaseApplication

import java.util.Locale
import kotlin.math.floor

/**
 * 题号数字样式
 */
class NumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Main number label whose text size the scene 2 three-part layout changes, which is why its
     * default size is saved in init.
     */
    private val questionNumber: ClickTextView
    /**
     * Container whose background most scenes cast to GradientDrawable and recolor in place; the
     * cast throws ClassCastException if the background is any other drawable type.
     */
    private val parentNumber: LinearLayout
    /**
     * Row holding sonNumber and threeNumber; only the scene 2 three-part show text makes it
     * visible.
     */
    private val sonsNumber: LinearLayout
    private val mask: View //套题中题号头
    private val sonNumber: ClickTextView
    private val threeNumber: ClickTextView
    /**
     * These three values are read from the inflated layout in init and reapplied at the start of
     * every setData, so a reused holder starts from the layout's defaults.
     */
    private val defaultNumberTextSize: Float
    private val defaultSonsVisibility: Int
    private val defaultMaskVisibility: Int

    /**
     * Label for the rounded percentage or an unmarked notice; depending on the scene it is hidden
     * when the wrong rate is negative.
     */
    private val wrongRate : TextView
    private val icon: TextView
    private val star: ImageView
    /**
     * Set by the owner; while it is null, taps do nothing. It is read when the tap happens rather
     * than at bind time, so it may be assigned after setData.
     */
    var onLiftItemClick: TakeLiftRecyclerView.IOnLiftItemClickListener? = null
    init {
        AppMethodBeat.i(105205)
        questionNumber = itemView.findViewById(R.id.tvQuestionNumber)
        parentNumber = itemView.findViewById(R.id.ll_number)
        sonsNumber = itemView.findViewById(R.id.ll_sons)
        mask = itemView.findViewById(R.id.mask)
        sonNumber = itemView.findViewById(R.id.sonNumber)
        threeNumber = itemView.findViewById(R.id.threeNumber)

        wrongRate = itemView.findViewById(R.id.tvQuestionPercent)
        icon = itemView.findViewById(R.id.icon)
        star = itemView.findViewById(R.id.ivQuestionNumberStar)
        // textSize is in pixels, which is why setData restores it with COMPLEX_UNIT_PX.
        defaultNumberTextSize = questionNumber.textSize
        defaultSonsVisibility = sonsNumber.visibility
        defaultMaskVisibility = mask.visibility
        AppMethodBeat.o(105205)
    }

    /**
     * liftScene selects both the color rules and the number source; any value without its own
     * branch, scene 2 among them, falls to the else branch.
     */
    fun setData(liftBean: BaseLiftBean?, liftScene: Int){
        AppMethodBeat.i(105218)
        // A null or title bean returns before any view is touched, so the holder keeps whatever
        // the previous bind showed.
        if (liftBean == null || liftBean.isTitle()) {
            AppMethodBeat.o(105218)
            return
        }
        // Replaced on each bind so that the lambda captures this bean rather than the bean from an
        // earlier position.
        itemView.setOnClickListener {
            AppMethodBeat.i(105219)
            onLiftItemClick?.onItemClick(liftBean.getNum(), liftBean.getLiftQuestionId())
            AppMethodBeat.o(105219)
        }
        // Undo the scene 2 layout before branching; only that branch changes these views, and
        // without this reset a reused holder would keep the extra row, the mask and the changed
        // number size.
        sonsNumber.visibility = defaultSonsVisibility
        mask.visibility = defaultMaskVisibility
        questionNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultNumberTextSize)
        when(liftScene){
            0 ->{
                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                if (liftBean.isOptional()) icon.visibility = View.VISIBLE else icon.visibility = View.INVISIBLE
                // Uncorrected items are grey; the label reads 未批 unless the wrong rate is
                // negative, in which case it is hidden.
                if (!liftBean.isCorrected()) {
                    questionNumber.setDeepColor(false)
                    drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.qt_color_c6c6c6))
                    if (liftBean.getWrongRate() < 0){
                        wrongRate.visibility = View.INVISIBLE
                    }else {
                        wrongRate.text = "未批"
                        wrongRate.visibility = View.VISIBLE
                    }
                } else {
                    val errorRate = liftBean.getWrongRate()
                    // Rounds the fraction to a whole percent: 0.256 gives 25.6 + 0.5 = 26.1,
                    // floored to 26; 0.125 gives 12.5 + 0.5 = 13.
                    val answerRate : Int = floor((errorRate * 100 + 0.5)).toInt()
                    // At or below the low threshold the background is light green, below the mid
                    // threshold light orange, and anything else orange.
                    if (answerRate <= LibAnswerStatusEnum.BELOW_LOW_PERCENT.value) {
                        drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_light_green))
                        questionNumber.setDeepColor(true)
                    }
                    else if (answerRate < LibAnswerStatusEnum.BELOW_MID_PERCENT.value) {
                        questionNumber.setDeepColor(true)
                        drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_light_orange))
                    }
                    else {
                        drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_color_orange))
                        questionNumber.setDeepColor(true)
                    }
                    // This check runs after the thresholds, so for a negative rate its light
                    // orange replaces whatever color they chose and the label is hidden.
                    if (liftBean.getWrongRate() < 0){
                        wrongRate.visibility = View.INVISIBLE
                        questionNumber.setDeepColor(true)
                        drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_light_orange))
                    }else {
                        wrongRate.visibility = View.VISIBLE
                        wrongRate.text = String.format(Locale.getDefault() ,"%d%%", answerRate)
                    }
                }
                questionNumber.text = liftBean.getStringNum()
                star.visibility = if (liftBean.isShowStar()) View.VISIBLE else View.GONE
            }
            // The current question uses lib_color_2fb389 whatever its state; otherwise state 2 is
            // light green, state 0 grey with light text, and any other state light orange with
            // light text.
            3, 4, 5, 8 ->{
                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                if (liftBean.isOptional()) icon.visibility = View.VISIBLE else icon.visibility = View.INVISIBLE
                if (liftBean.isSelectCurrent()) {  //当前题
                    questionNumber.setDeepColor(true)
                    drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_color_2fb389))
                } else {
                    when(liftBean.getQuestionState()) {
                        2 -> {
                            drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_light_green))
                            questionNumber.setDeepColor(true)
                        }
                        0-> {
                            questionNumber.setDeepColor(false)
                            drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.qt_color_c6c6c6))
                        }
                        else -> {
                            questionNumber.setDeepColor(false)
                            drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_light_orange))
                        }
                    }
                }
                // Only the number source differs: scenes 3 and 4 use the string number, 5 uses
                // sheetNoContinueNum, and 8 uses the string number for workbooks and the integer
                // number otherwise.
                if (liftScene == 3 || liftScene == 4) {
                    questionNumber.text = liftBean.getStringNum()
                }
                else if (liftScene == 5){
                    questionNumber.text = liftBean.sheetNoContinueNum.toString()
                }
                else questionNumber.text = if (liftBean.isWorkBook()) liftBean.getStringNum() else liftBean.getNum().toString()
            }
            6 ->{
                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                if (liftBean.isOptional()) icon.visibility = View.VISIBLE else icon.visibility = View.INVISIBLE
                // Corrected items are light green with white text; the rest use color_line_drivier
                // with light text.
                if (liftBean.isCorrected()){
                    drawable.setColor(ContextCompat.getColor(itemView.context, R.color.lib_light_green))
                    questionNumber.setDeepColor(true)
                    questionNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                }
                else {
                    questionNumber.setDeepColor(false)
                    drawable.setColor(ContextCompat.getColor(itemView.context, R.color.color_line_drivier))
                }
                questionNumber.text = if (liftBean.isWorkBook()) liftBean.getStringNum() else liftBean.getNum().toString()
            }
            9 ->{
                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                if (liftBean.isOptional()) icon.visibility = View.VISIBLE else icon.visibility = View.INVISIBLE
                // Scene 9: states other than 4 and 3 show a grey background with light text.
                if (liftBean.getQuestionState() == 4) {
                    // State 4 also forces white text on the light green; state 3 is orange with
                    // deep text.
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_light_green))
                    questionNumber.setDeepColor(true)
                    questionNumber.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white))
                } else if (liftBean.getQuestionState() == 3) {
                    questionNumber.setDeepColor(true)
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_color_orange))
                } else {
                    questionNumber.setDeepColor(false)
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.qt_color_c6c6c6))
                }
                questionNumber.text = liftBean.getStringNum()
            }
            10 ->{
                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                if (liftBean.isOptional()) icon.visibility = View.VISIBLE else icon.visibility = View.INVISIBLE
                // Scene 10 ignores state and correction, so every item is orange with deep text.
                questionNumber.setDeepColor(true)
                drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_color_orange))
                questionNumber.text = if (liftBean.isWorkBook()) liftBean.getStringNum() else liftBean.getNum().toString()
            }
            11 -> {
                // Scene 11 swaps the background for a drawable resource instead of recoloring it,
                // and leaves the icon, star and rate label as the last bind left them.
                questionNumber.setDeepColor(true)
                questionNumber.text = if (liftBean.isWorkBook()) liftBean.getStringNum() else liftBean.getNum().toString()
                questionNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.alpha_60_black))
                parentNumber.setBackgroundResource(R.drawable.bg_circle_gray)
            }
            12 ->{
                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                if (liftBean.isOptional()) icon.visibility = View.VISIBLE else icon.visibility = View.INVISIBLE
                questionNumber.setDeepColor(true)
                // Text stays deep; only state 2 is light green and every other state is orange.
                if (liftBean.getQuestionState() == 2) {
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_light_green))
                } else {
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_color_orange))
                }
                questionNumber.text = if (liftBean.isWorkBook()) liftBean.getStringNum() else liftBean.getNum().toString()
            }
            13 ->{
                // Scene 13 shows no percentage: uncorrected items are grey with 未批完, corrected
                // ones light green with the label hidden; the icon and star are always hidden.
                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                icon.visibility = View.INVISIBLE
                if (!liftBean.isCorrected()) {
                    questionNumber.setDeepColor(false)
                    drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.qt_color_c6c6c6))
                    wrongRate.text = "未批完"
                    wrongRate.visibility = View.VISIBLE
                } else {
                    drawable.setColor(XhBaseApplication.mContext.resources.getColor(R.color.lib_light_green))
                    questionNumber.setDeepColor(true)
                    wrongRate.visibility = View.INVISIBLE
                }
                questionNumber.text = liftBean.getStringNum()
                star.visibility = View.GONE
            }
            else ->{
                // Scene 2 prefers the show text and falls back to sheetNoContinueNum; other
                // unmatched scenes prefer the show text, then the workbook or integer number.
                if (liftScene == 2) {
                    if (liftBean.getShowText() != null) {
                        val showText = liftBean.getShowText()
                        //题号形如 "大题_小题_序号"
                        if (showText.contains("_")){
                            val strs = showText.split("_")
                            if (strs.size == 3){
                                sonsNumber.visibility = View.VISIBLE
                                mask.visibility = View.VISIBLE
                                questionNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, XhBaseApplication.mContext.resources.getDimension(R.dimen.sp_18))
                                questionNumber.text = strs[0]
                                sonNumber.text = "(${strs[1]})"
                                threeNumber.text = NumberCovert.numberToSpecialRoundSerialNumber(strs[2].toInt())
                                // Sends the same number and id as the item's own click listener,
                                // so a tap on the visible mask does what a tap on the item does.
                                mask.setOnClickListener {
                                    AppMethodBeat.i(105220)
                                    onLiftItemClick?.onItemClick(liftBean.getNum(), liftBean.getLiftQuestionId())
                                    AppMethodBeat.o(105220)
                                }
                            }
                        }
                        else{
                            questionNumber.text = showText
                        }
                    }
                    else questionNumber.text = liftBean.sheetNoContinueNum.toString()
                }
                else if (liftBean.getShowText() != null){
                    questionNumber.text = liftBean.getShowText()
                }
                else questionNumber.text = if (liftBean.isWorkBook()) liftBean.getStringNum() else liftBean.getNum().toString()

                // Unlike most scenes, the else branch sets the star on every path, so a reused
                // holder never keeps a stale star.
                if (liftBean.isShowStar()){
                    star.visibility = View.VISIBLE
                }
                else star.visibility = View.GONE

                val drawable: GradientDrawable = parentNumber.background as GradientDrawable
                if (liftBean.isOptional()) icon.visibility = View.VISIBLE else icon.visibility = View.INVISIBLE
                val errorRate = liftBean.getWrongRate()
                // The negative rate is checked first, so it hides the label (GONE here, not
                // INVISIBLE as in scene 0) and shows grey even for corrected items.
                if (errorRate < 0){
                    wrongRate.visibility = View.GONE
                    questionNumber.setDeepColor(false)
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.qt_color_c6c6c6))
                }
                else if (!liftBean.isCorrected()){//未批
                    questionNumber.setDeepColor(false)
                    drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.qt_color_c6c6c6))
                    wrongRate.visibility = View.VISIBLE
                    wrongRate.text = "未批"
                }
                else{
                    // Same rounding and thresholds as scene 0, but the text is deep in all three
                    // bands and the label is built by concatenation; for example, 0.4 gives 40.5,
                    // floored to 40, shown as 40%.
                    val answerRate : Int = floor((errorRate * 100 + 0.5)).toInt()
                    questionNumber.setDeepColor(true)
                    if (answerRate <= LibAnswerStatusEnum.BELOW_LOW_PERCENT.value) {
                        drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_light_green))
                    }
                    else if (answerRate < LibAnswerStatusEnum.BELOW_MID_PERCENT.value) {
                        drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_light_orange))
                    }
                    else {
                        drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.lib_color_orange))
                    }
                    wrongRate.visibility = View.VISIBLE
                    val percent = answerRate.toString() + "%"
                    wrongRate.text = percent
                }
            }
        }
        AppMethodBeat.o(105218)
    }
}
