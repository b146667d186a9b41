package com.pribelio.widget.question.scene.worker

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 异步笔画数据 Key 帮助类
 * 职责：生成唯一 Key
 */
object AsyncStrokeHelper {

    /**
     * 生成笔画数据唯一 Key
     * 格式：stroke_{题目ID}_{序号}
     */
    fun getStrokeUniqueKey(questionId: String, index: Int): String {
        // "q1" with index 3 gives "stroke_q1_3"; o() runs after the string is built.
        AppMethodBeat.i(96706)
        return "stroke_${questionId}_$index".apply {
            AppMethodBeat.o(96706)
        }
    }

}
