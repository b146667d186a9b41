/*
 * Receives the result changes that question views make in each scene, with one method per scene:
 * student answering (handwriting, keyboard or by subsection), revising, teacher correcting and
 * re-correcting, proofreading, and answer image changes. Each call names the work by workKey and
 * the question by questionId. setWorkId sets a work id apart from the per-call workKey.
 */
package com.pribelio.widget.question.data.write

import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo

/**
 * 功能：写入数据，题目视图在各场景下的数据变化由此保存
 */
interface IWriteData {

    fun onChangeByStuDoing(workKey: String, questionId: String, area: Int, entity: QTResultEntity, systemType: Int)

    /**
     * Takes the whole question instead of one result entity, and the question may be null.
     */
    fun onChangeBySubsectionStuDoing(workKey: String, questionId: String, qtQuestion: QTQuestion?)

    /**
     * The teacher-side methods take the students as a vararg, so a caller may pass none, one or
     * several.
     */
    fun onChangeBySubsectionTchCorrect(workKey: String, questionId: String, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo)

    fun onChangeByStuRevise(workKey: String, questionId: String, area: Int, entity: QTResultEntity)

    fun onChangeByTchCorrect(workKey: String, questionId: String, area: Int, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo)

    fun onChangeByTchCorrectRevise(workKey: String, questionId: String, area: Int, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo)

    fun onChangeByProof(workKey: String, questionId: String, area: Int, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo)

    fun onChangeByShowAnswerImage(workKey: String, questionId: String, area: Int, entity: QTResultEntity)

    fun onChangeAnswerImgMargin(workKey: String, questionId: String, area: Int, entity: QTResultEntity)

    fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity)

    fun onChangeByStuKeyboardDoing(workKey: String, questionId: String, area: Int, entity: QTResultEntity, systemType: Int)

    fun onChangeByRepeatRevise(workKey: String, questionId: String, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo)

    fun setWorkId(workId: String?)
}
