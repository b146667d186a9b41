/*
 * Binds one question's score to an EditText flanked by two ImageView buttons.
 * setAnswerQuestionListener starts it: it installs an input filter built from the converted max,
 * writes scorePerQuestion with the load flag set, and gives each button a click listener. A click
 * reads the text through getScore, hands it to AddAndSubtractUtil with the formatted step, min and
 * max, and writes the result back through setQuestionScoreText, which always ends by calling
 * block.
 */
package com.xh.acldlib.sheet.holder

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.xh.acldlib.inputfilter.NumberDecimalInputFilter
import com.xh.acldlib.score.Convert
import com.xh.acldlib.utils.AddAndSubtractUtil
import com.xh.acldlib.utils.NumberUtil

class HolidayScoreViewHelper(
    private val scorePerQuestion: Long,
    min: Long,
    private val max: Long,
    step: Long,
    private val  etQuestionScore: EditText?,
    private val  ivJianScore: ImageView?,
    private val  ivJiaScore: ImageView?,
    private val block:(isLoad: Boolean)-> Unit
) {


    /**
     * Bounds and step go through Convert.format once here; max is also kept raw for the input
     * filter.
     */
    private val minScore: Long = Convert.format(min)

    private val maxScore: Long = Convert.format(max)

    private val stepScore: Long = Convert.format(step)

    fun setAnswerQuestionListener() {
        val makeScoreToOrginDouble = Convert.makeScoreToOrginDouble(max)
        // toInt truncates the converted max, so the filter gets only its whole part.
        etQuestionScore?.filters = arrayOf(
            NumberDecimalInputFilter(
                1,
                makeScoreToOrginDouble.toInt()
            )
        )
        setQuestionScoreText(scorePerQuestion,true)

        ivJianScore?.setOnClickListener(ScoreClickListener())
        ivJiaScore?.setOnClickListener(ScoreClickListener())
    }

    /**
     * isDefaultLoad defaults to false, so click updates report false to block while the write in
     * setAnswerQuestionListener reports true.
     */
    fun setQuestionScoreText(score: Long,isDefaultLoad: Boolean=false) {
        val format = Convert.format(score)
        val doubleValue=  NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(Convert.makeScoreToOrginDouble(format)))
        etQuestionScore?.setText(doubleValue)
        etQuestionScore?.text?.length?.let {
            etQuestionScore?.setSelection(it)
        }
        block.invoke(isDefaultLoad)
    }


    private inner class ScoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (etQuestionScore?.text != null) {
                var score = getScore()
                when (v?.id) {
                    // This branch passes 2 and the ivJiaScore branch passes 1; a null button has a
                    // null id, which never matches v's id.
                    ivJianScore?.id -> {
                        score = AddAndSubtractUtil.addAndSubtractAction(score, stepScore, minScore, maxScore, 2)
                        setQuestionScoreText(score)
                    }
                    ivJiaScore?.id -> {
                        score = AddAndSubtractUtil.addAndSubtractAction(score, stepScore, minScore, maxScore, 1)
                        setQuestionScoreText(score)
                    }
                }
            }
        }
    }

    /**
     * 分数为空时返回0
     */
    fun getScore(): Long {
        val string = etQuestionScore?.text?.trim().toString()
        // Blank or whitespace-only text is read as 0.
        val parseDouble = if (TextUtils.isEmpty(string)) {
            "0"
        } else {
            string
        }.toDouble()
        return Convert.makeScore(parseDouble)
    }
}
