/*
 * Builds the class-wide marking summary for a choice question: a header with the wrong-plus-blank
 * total, one tappable option per letter with a student count, and a detail area filled on tap.
 * initChoiceCorrectLayout reads the statistics and the standard answer, then creates each option
 * view and wires its click listener, while jointCSA formats one answer group into a spannable
 * line. All click listeners share the arrow SparseArray and the detail container, so each tap
 * clears the previous detail and moves the arrow. Single- and multi-choice questions differ in how
 * counts are computed and in which groups a tap shows.
 */
package com.pribelio.widget.question.scene.factor

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.questiontype.bean.QTQuestionEntity
import com.xh.questiontype.correct.QTStuInfo
import com.xh.questiontype.factor.QTCorrectFactor
import com.xh.questiontype.other.CustomBackgroundSpan
import com.xh.questiontype.other.QTSpannableStringBuilder
import com.xh.questiontype.utils.QTCorrectUtils
import com.xh.questiontype.utils.QTQuestionUtils
import com.xh.xhcore.common.util.DensityUtil
import com.xh.xhcore.common.util.JsonUtil
import com.pribelio.widget.question.R
import com.pribelio.widget.question.utils.StuInfoExtra

import java.util.Locale

/**
 * 选择题批改统计布局
 */
object QTCorrectFactorNew {

    /**
     * Header templates filled by String.format with a student count, e.g. 4 gives "对 4 人".
     */
    private const val RIGHT_FORMAT = "对 %d 人"
    private const val HALF_RIGHT_FORMAT = "半对 %d 人"
    private const val WRONG_FORMAT = "错 %d 人"

    /**
     * 拼接答案、人数及学生名单
     */
    private fun jointCSA(ssb: QTSpannableStringBuilder, bgColor: Int, answer: String, stuInfoList: List<QTStuInfo>) {
        // Appends one line: the space-padded answer under a CustomBackgroundSpan built from
        // bgColor and 4dp in pixels, the group size followed by 人：, then the formatted student
        // list and a newline; e.g. answer AB with 3 students starts " AB    3人：".
        val span = CustomBackgroundSpan(bgColor, DensityUtil.dp2px(4f))
        ssb.append(" $answer ", span).append("   ")
            .append(stuInfoList.size.toString())
            .append("人：")
        QTCorrectUtils.formatStuInfoListBuilder(ssb, stuInfoList, true).append("\n")
    }

    /**
     * 初始化批改列表
     *
     * @param rootLayout 批改布局父布局
     * @param questionEntity 题目实体
     * @param wrongMap   答错学生集合，按所选答案分组
     * @param rightList   答对学生列表
     * @param blankList   空着不写的学生列表
     */
    fun initChoiceCorrectLayout(
        rootLayout: ViewGroup,
        questionEntity: QTQuestionEntity,
        wrongMap: Map<String, MutableList<QTStuInfo>>,
        halfRightMap: Map<String, MutableList<QTStuInfo>>,
        rightList: List<QTStuInfo>,
        blankList: List<QTStuInfo>
    ) {
        // Without statistics nothing is inflated and rootLayout is left unchanged.
        val statistics = QTQuestionUtils.getStatisticsData(questionEntity, 0) ?: return
        val context = rootLayout.context
        val resources = context.resources
        // Inflating with rootLayout as root attaches the group to it, so the lookups below search
        // within rootLayout.
        val layout = View.inflate(context, R.layout.qt_item_correct_all_choice_group, rootLayout)
        val numTv = layout.findViewById<TextView>(R.id.qt_question_num_tv)
        val wrongNumTv = layout.findViewById<TextView>(R.id.qt_choice_wrong_num_tv)
        val lineView = layout.findViewById<View>(R.id.lineView)
        val arrowIv = layout.findViewById<ImageView>(R.id.qt_multi_option_arrow_iv)
        //选项容器
        val choiceGroup = layout.findViewById<LinearLayout>(R.id.qt_choice_group)
        //选项点击事件，答案详情容器
        val detailLl = layout.findViewById<LinearLayout>(R.id.qt_detail_ll)
        numTv.visibility = View.GONE
        arrowIv.visibility = View.GONE
        // The header counts blanks as wrong, e.g. 5 wrong answers and 2 blanks show 7.
        wrongNumTv.text = (statistics.wrongAnswerCount + statistics.blankCount).toString()
        //标准答案内容
        val answerFileList = questionEntity.getQuestionContent().getAnswerFileList()
        // All answer contents are joined into one string, e.g. parts A and C give AC; single
        // choice compares it whole, multi choice checks containment.
        var content = StringBuilder()
        answerFileList.forEach {
            content.append(it.answerContent)
        }
        val contentStr = content.toString()
        // The option count comes from the first answer entry, so answerFileList must not be empty.
        val options = answerFileList[0]
        //arrow索引集合
        val arrowArrays: SparseArray<ImageView> = SparseArray()
        //是否是多选
        val multiChoice = QTQuestionUtils.isMultiChoice(answerFileList)
        //选项数
        val optionNum = options.optionsNum

        val pressedTextColor = resources.getColor(R.color.qt_color_ffffff)
        val defaultTextColor = resources.getColor(R.color.qt_color_bbbbbb)
        val pressedBgColor = resources.getColor(R.color.qt_color_d8d8d8)
        for (i in 0 until optionNum) {
            val optionView = View.inflate(context, R.layout.qt_item_choice_option, null)
            val optionTv = optionView.findViewById<TextView>(R.id.qt_choice_option_tv)
            val optionStuNumTv = optionView.findViewById<TextView>(R.id.qt_choice_num_tv)
            val optionArrowIv = optionView.findViewById<ImageView>(R.id.qt_option_arrow_iv)
            // The letter's char code serves as both the arrow map key and the view tag, so a click
            // maps the tapped view back to its letter and arrow; option 0 is A, option 2 is C.
            val asciiCode = ('A' + i).code
            arrowArrays.put(asciiCode, optionArrowIv)
            val choiceType = ('A' + i).toString()
            optionArrowIv.visibility = View.GONE
            if (multiChoice) {
                //设置数量
                optionStuNumTv.visibility = View.VISIBLE
                // In multi choice a student counts toward every letter in their parsed stuDoing,
                // across the wrong, half-right and right groups; blank students are not counted,
                // and a missing extra or stuDoing counts as not chosen. A student who picked AB
                // adds one to both A and B.
                var allStuNum = 0
                //错误
                wrongMap.forEach {
                    it.value.forEach { info ->
                        val record = JsonUtil.parseObject(info.extra?.toString() ?: "", StuInfoExtra::class.java)
                        if (record?.stuDoing?.contains(choiceType) == true) {
                            allStuNum++
                        }
                    }
                }
                //半对
                halfRightMap.forEach {
                    it.value.forEach { info ->
                        val record= JsonUtil.parseObject(info.extra?.toString()?:"",StuInfoExtra::class.java)
                        if (record?.stuDoing?.contains(choiceType)==true) {
                            allStuNum++
                        }
                    }
                }
                //正确
                rightList.forEach {
                    val record = JsonUtil.parseObject(it.extra?.toString()?:"",StuInfoExtra::class.java)
                    if (record?.stuDoing?.contains(choiceType)==true){
                        allStuNum++
                    }
                }
                optionStuNumTv.text = allStuNum.toString()
            } else {
                optionStuNumTv.visibility = View.VISIBLE
                // In single choice the letter equal to the whole answer shows the right-list size;
                // any other letter shows its wrongMap group size, or 0 if no one chose it.
                val numList = if (choiceType == contentStr) rightList else wrongMap[choiceType]
                val num = numList?.size ?: 0
                optionStuNumTv.text = "$num"
            }
            optionTv.text = choiceType
            optionView.tag = asciiCode

            //如果答案包含这个选项
            if (contentStr.contains(choiceType)) {
                optionTv.setBackgroundResource(R.mipmap.qt_ic_homework_options_pressed)
                optionTv.setTextColor(pressedTextColor)
            } else {
                optionTv.setBackgroundResource(R.mipmap.qt_ic_homework_options_default)
                optionTv.setTextColor(defaultTextColor)
            }
            //点击选项事件
            optionView.setOnClickListener {
                // Clearing detailLl first makes each tap replace the previous detail instead of
                // appending to it.
                lineView.visibility = View.VISIBLE
                detailLl.removeAllViews()
                val originTag: Int = it.tag as Int
                val key = originTag.toChar().toString()
                // Only the tapped option's arrow is shown, and every other arrow is hidden.
                for (i in 0 until arrowArrays.size()) {
                    val tag: Int = arrowArrays.keyAt(i)
                    val curArrow=arrowArrays[tag]
                    if (tag==originTag) {
                        curArrow.visibility= View.VISIBLE
                    } else {
                        curArrow.visibility = View.GONE
                    }
                }
                if (multiChoice) {
                    //多选
                    val ssb = QTSpannableStringBuilder()
                    // A letter inside the correct answer shows the right group plus any half-right
                    // groups; any other letter shows the same wrong section, whichever wrong
                    // letter was tapped.
                    if (contentStr.contains(key)) {
                        // "正确"
                        jointCSA(ssb, pressedBgColor, contentStr, rightList)
                        val rightStr = String.format(Locale.CHINA, RIGHT_FORMAT, rightList.size)
                        // halfRightNum counts answer groups while halfRightD counts students, e.g.
                        // groups of 2 and 1 give 2 and 3, and the header reads 半对 3 人.
                        val halfRightNum = halfRightMap.size
                        var halfRightD = 0
                        halfRightMap.forEach {
                            halfRightD += it.value.size
                        }
                        detailLl.addView(QTCorrectFactor.createCorrectInfoView(context, rightStr, ssb))
                        if (halfRightNum > 0) {
                            // "半对"
                            val ssb2 = QTSpannableStringBuilder()
                            halfRightMap.forEach {
                                jointCSA(ssb2, pressedBgColor, it.key, it.value)
                            }
                            val halfRightStr = String.format(Locale.CHINA, HALF_RIGHT_FORMAT, halfRightD)
                            detailLl.addView(QTCorrectFactor.createCorrectInfoView(context, halfRightStr, ssb2))
                        }
                    } else {
                        //错误
                        var wrongStuNum = 0
                        // The blank line is written first even when blankList is empty, and the
                        // total adds every wrong group to the blanks.
                        jointCSA(ssb, pressedBgColor, "空", blankList)
                        wrongStuNum = blankList.size
                        for ((key, stuInfoList) in wrongMap) {
                            jointCSA(ssb, pressedBgColor, key, stuInfoList)
                            wrongStuNum += stuInfoList.size
                        }
                        val str = String.format(Locale.CHINA, WRONG_FORMAT, wrongStuNum)
                        detailLl.addView(QTCorrectFactor.createCorrectInfoView(context, str, ssb))
                    }
                } else {
                    //单选
                    val ssb = QTSpannableStringBuilder()
                    // Single choice compares the tapped letter with the whole answer string.
                    if (contentStr == key) {
                        //"对"
                        jointCSA(ssb, pressedBgColor, contentStr, rightList)
                        val str = String.format(Locale.CHINA, RIGHT_FORMAT, rightList.size)
                        detailLl.addView(QTCorrectFactor.createCorrectInfoView(context, str, ssb))
                    } else {
                        //错
                        jointCSA(ssb, pressedBgColor, "空", blankList)
                        // Same wrong section as multi choice: blanks first, then each wrongMap
                        // group, with one summed header count.
                        var wrongStuNum = blankList.size
                        for ((key, stuInfoList) in wrongMap) {
                            jointCSA(ssb, pressedBgColor, key, stuInfoList)
                            wrongStuNum += stuInfoList.size
                        }
                        val str = String.format(Locale.CHINA, WRONG_FORMAT, wrongStuNum)
                        detailLl.addView(QTCorrectFactor.createCorrectInfoView(context, str, ssb))
                    }
                }
            }
            //添加到选项容器中
            choiceGroup.addView(optionView)
        }
    }

}
