/*
 * Stores a student's proofreading result on an empty's data bean and logs the change. The bean is
 * saved and a log line is written only when the stored value is null or differs from
 * entity.proofreadResult converted with toInt().
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.EmptyDataDaoImpl

class WriteProof : AbstractWrite() {
    private val tag = WriteProof::class.java.simpleName

    override fun onChangeByProof(workKey: String,
                                 questionId: String,
                                 area: Int,
                                 entity: QTResultEntity,
                                 vararg stuInfoArray: QTStuInfo) {
        val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)

        val stuProof = entity.proofreadResult
        if (empty.getStuProof() == null || empty.getStuProof() != stuProof.toInt()) {
            empty.setStuProof(stuProof.toInt())
            EmptyDataDaoImpl.saveData(empty)
            // The empty index is shown one-based, so an index of 0 is logged as 第【1】空. The proof
            // values are read from the bean after the update.
            val log = ("题目：" + questionId + "，第【" + (empty.getEmptyIndex() + 1) + "】空，"
                    + "校对结果：" + "tchProof：【" + empty.getTchProof() + "】，"
                    + "stuProof：【" + empty.getStuProof() + "】")
            writeLog(workKey, "$tag【onChangeByProof()】保存校对结果：\r\n$log")
        }
    }
}
