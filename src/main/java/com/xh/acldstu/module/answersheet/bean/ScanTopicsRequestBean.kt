/*
 * Holds one answer-sheet question as a serializable bean. The constructor fixes only the question
 * type; answers, scoring rules and the question's place in a hierarchy of up to four levels are
 * mutable fields filled in after construction.
 */
package com.xh.acldstu.module.answersheet.bean

import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import java.io.Serializable
import java.util.HashMap

data class ScanTopicsRequestBean constructor(
    val systemType: Int,  // 系统用 - 题目类型  SheetQuestionType
) : Serializable {

    var answer: String? = null //定位答案
    var answerPhotos: List<SheetPhotoInfo>? = null //和解析显示答案图片
    var index: Int = 0  //第二级索引
    var threeIndex: Int = 0  //第三级索引
    var fourIndex: Int = 0  //第四级索引
    var level: Int = 0  //题目层级
    var optionNum: Int = 0  //选项个数
    var score: Long = 0L //该题所占分数
    var span: Int = 0  //所占空位数量
    var topicNo: Int = 0  //所属题号
    var height: Int = 0  //item高度

    var showBlankNum: Int = 0

    var emptyStuReplyProof: Int = JudgeResult.NONE.value

    /**
     * Defaults to -1 rather than null; the converters keep a real value only for multiple-choice
     * questions and write -1 for every other type.
     */
    var checkScore:Long? = -1

    var doNot: Boolean = false // 是否不做

    var stuEmendAnswer: String? = null//学生涂改答案
    var auxiliary: String? = null// 答题卡题型标注 客观题：有解析/核准

    var recordingMaxDuration: Long = 60L // 录音单题最大时长,sec

    var questionId: String? = null // 题目Id
    var questionNumMap: HashMap<String, String>? = null // 每个题目 "对应素养"

    //半对得半分
    var halfRules: Int ? = null

    //答错倒扣
    var errorRules: Int? = null

    //倒扣分
    var deductScore: Long? = null
    var unansweredScore: Long? = null

    /**
     * Joins the four position levels into one identity string, e.g. topicNo 3, index 1, threeIndex
     * 0, fourIndex 0 gives "3_1_0_0".
     */
    fun getKey() = "${topicNo}_${index}_${threeIndex}_${fourIndex}"

    companion object {
        private const val serialVersionUID: Long = -52L
    }

}
