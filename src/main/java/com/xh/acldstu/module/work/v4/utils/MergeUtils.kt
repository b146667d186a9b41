/*
 * Merges saved answer results with locally held empty data into one map, using a key built from
 * student work id, question id, empty index and area. The local list drives the output. A local
 * entry with a matching saved result is replaced by an EmptyDataBean built from that result, which
 * takes the local emend state and, when set, the local show-image and revise flags. Saved results
 * with no local counterpart are left out.
 */
package com.xh.acldstu.module.work.v4.utils

import com.xh.acldstu.module.work.bean.ResultV1
import com.xh.acldstu.module.work.v4.bean.EmptyDataBean
import com.pribelio.widget.question.api.IEmptyData

object MergeUtils {
    private fun getKey(
        studentWorkId: String?,
        questionId: String?,
        emptyIndex: Int,
        area: Int
    ): String {
        // Null ids print as "null", so entries with null ids still match each other; ("w1", "q2",
        // 0, 1) gives "w1_q2_0_1".
        return "${studentWorkId}_${questionId}_${emptyIndex}_${area}"
    }

    fun mergeByStuRevise(
        initList: List<ResultV1>?, localList: List<IEmptyData>?
    ): Map<String, IEmptyData> {
        val resultMap = LinkedHashMap<String, IEmptyData>()
        val initMap = LinkedHashMap<String, ResultV1>()
        initList?.forEach {
            val studentWorkId = it.studentWorkId
            val questionId = it.questionId
            // A later result with the same key replaces an earlier one.
            initMap[getKey(studentWorkId, questionId, it.answerIndex, it.area)] = it
        }
        localList?.forEach {
            val key = getKey(it.getStudentWorkId(), it.getQuestionId(), it.getEmptyIndex(), it.getArea())
            val initIt = initMap[key]
            if (initIt != null) {
                val emptyData = EmptyDataBean(initIt)
                emptyData.setEmendState(it.getEmendState())
                // A null flag is not copied, so the bean keeps the value it got from the saved
                // result.
                if (it.isShowImage() != null) {
                    emptyData.setShowImage(it.isShowImage() ?: false)
                }
                if (it.isExistRevise() != null) {
                    emptyData.setExistRevise(it.isExistRevise() ?: false)
                }
                resultMap[key] = emptyData
            } else {
                // The map keeps the order of localList, and a repeated local key keeps only its
                // last entry.
                resultMap[key] = it
            }
        }
        return resultMap
    }
}
