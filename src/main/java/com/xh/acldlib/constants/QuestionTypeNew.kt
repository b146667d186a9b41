package com.xh.acldlib.constants

/**
 * 题目类型 最新
 * 301、资料阅读（原阅读理解）
 * 302、文言文翻译（原文言文阅读）
 * 401、完形(学生端)
 * 402、词汇运用(原词选句填)
 * 403、理性填空
 * 404、词形填空
 * 405、任务型阅读
 * 406、主客观混合题
 * 407、提示词填空
 *
 * 701、完形或阅读(单篇)
 *
 * 501、作文
 * 502、纠错
 */
object QuestionTypeNew {
    //阅读
    const val TEST_EXPLOR = 301

    //文言文翻译
    const val TRANSLATE = 302

    //完形
    const val CLOZE_TEST = 401

    //词汇运用
    const val WORD_USE = 402

    //理性填空
    const val RATIONAL_CLOZE = 403

    //词形填空
    const val WORD_SPELL = 404

    //任务型阅读
    const val TASK_READ = 405

    //主客观混合题
    const val SUBJECT_MIXTURE = 406

    //提示词填空
    const val HINT_FILL = 407

    //完形
    const val CLOZE_TEST_FOR_READ = 701

    //作文
    const val WRITING = 501

    //纠错
    const val ERROR_ESSAY = 502

}
