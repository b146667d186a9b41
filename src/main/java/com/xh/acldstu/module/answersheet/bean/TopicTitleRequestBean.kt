/*
 * Describes one display title with its starting question number and number mappings, and converts
 * the stored system type code to a sheet question type.
 */
package com.xh.acldstu.module.answersheet.bean

import com.xh.acldlib.sheet.bean.SheetQuestionType
import java.io.Serializable

/**
 * 演草习题显示标题bean
 */
class TopicTitleRequestBean(
    /** 标题题型名称 */
    val titleName: String?,
    /** 标题位置 */
    val index: Int,
    /** 每个标题开始的习题号 */
    val questionStartNum: Int
) : Serializable {


    /** key:考卷题号 value:题目对应的序号 */
    var questionNumMap: HashMap<String, String>? = null

    /** 书籍习题id */
    var questionId: String? = null

    /** 系统题型 */
    var systemType: Int? = null


    /** 习题题号集合 */
    var topicNoSet: Set<Int>? = null

    /**
     * Two titles with equal index share one key.
     */
    fun getKey():String{
        return index.toString()
    }

    /** 系统题型对应的题型，NONE时返回null */
    fun getSheetQuestionType(): SheetQuestionType? {
        // A null systemType skips the lookup, and a code that getType resolves to NONE also yields
        // null.
        return systemType?.let {
            SheetQuestionType.getType(it).run {
                if (this == SheetQuestionType.NONE) {
                    null
                } else {
                    this
                }
            }
        }
    }

}
