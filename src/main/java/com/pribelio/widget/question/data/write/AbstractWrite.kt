/*
 * Base for the write strategies: every change callback from IWriteData is an empty default, so a
 * subclass overrides only the events it stores. It also gives subclasses shared helpers. One
 * fetches or creates the EmptyDataBean record for a blank through EmptyDataDaoImpl. One changes
 * proof and score on that bean in memory. One appends a log line through LogManager.
 */
package com.pribelio.widget.question.data.write

import android.text.TextUtils
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.log.LogManager
import com.pribelio.widget.question.bean.EmptyDataBean
import com.pribelio.widget.question.db.EmptyDataDaoImpl

/**
 * 功能：写入数据  抽象类 [IWriteData]
 *
 */
open class AbstractWrite : IWriteData {
    /**
     * 获取空数据，不存在时自动创建
     */

    protected fun getEmptyDataBeanOrAutoCreate(
        workKey: String,
        questionId: String,
        area: Int,
        emptyIndex: Int,
    ): EmptyDataBean {
        // Callers pass area before emptyIndex, but the DAO call takes emptyIndex before area, so
        // keep that order when changing either signature.
        return EmptyDataDaoImpl.getEmptyDataBeanOrAutoCreate(workKey, questionId, emptyIndex, area)
    }

    /**
     * 封装过的EmptyData更新方法
     *
     * @param emptyData      需要更新的emptyData
     * @param proof          需要更新的 proof
     * @param correctScore   批改分数文本
     * @param score          批改分数，为 -1 时清空分数
     * @return 有更新时返回更新后的emptyData，没有变化时返回null
     */
    protected fun updateEmptyData(
        emptyData: EmptyDataBean,
        proof: Int,
        correctScore: String?,
        score: Double,
    ): EmptyDataBean? {
        // Only the proof and the score text are compared; the numeric score is written but never
        // compared. For example, with stored proof 1 and text "5", a call with proof 1 and "5"
        // returns null and leaves the bean as it was.
        val oldTchProof = emptyData.getTchProof()
        if (oldTchProof == null || oldTchProof != proof
            || !TextUtils.equals(correctScore, emptyData.getWriteScoreText())
        ) {
            // A stored proof of null always counts as a change, so the first call on a fresh bean
            // always writes.
            emptyData.setTchProof(proof)
            // -1.0 clears the score: a call with proof 2 and score -1.0 stores proof 2 and sets
            // both the score and its text to null.
            if (score != -1.0) {
                emptyData.setWriteScore(score)
                emptyData.setWriteScoreText(correctScore)
            } else {
                emptyData.setWriteScoreText(null)
                emptyData.setWriteScore(null)
            }
            // The same instance comes back changed but not saved, so the caller must persist it.
            return emptyData
        }
        // Null tells the caller nothing changed, so it can skip the DAO write.
        return null
    }

    /**
     * 学生涂答题卡答案
     */
    override fun onChangeByStuDoing(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        systemType: Int,
    ) {

    }

    /**
     * 分段填空学生做题
     */
    override fun onChangeBySubsectionStuDoing(
        workKey: String,
        questionId: String,
        qtQuestion: QTQuestion?,
    ) {

    }

    /**
     * 分段题老师批改
     */
    override fun onChangeBySubsectionTchCorrect(
        workKey: String,
        questionId: String,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo,
    ) {

    }

    /**
     * 学生订正
     */
    override fun onChangeByStuRevise(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
    ) {

    }

    /**
     * 老师端批改
     */
    override fun onChangeByTchCorrect(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo,
    ) {

    }

    /**
     * 老师订正
     */
    override fun onChangeByTchCorrectRevise(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo,
    ) {

    }

    /**
     * 老师校对
     */
    override fun onChangeByProof(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo,
    ) {

    }

    /**
     * 翻看答案
     */
    override fun onChangeByShowAnswerImage(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
    ) {

    }

    /**
     * 回答图片
     */
    override fun onChangeAnswerImgMargin(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
    ) {
    }

    /**
     * 照片答案
     */
    override fun onChangeAnswerPhotoStuReply(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
    ) {

    }

    /**
     * 学生键盘作答
     */
    override fun onChangeByStuKeyboardDoing(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        systemType: Int,
    ) {

    }

    /**
     * 批改错题重做
     */
    override fun onChangeByRepeatRevise(
        workKey: String,
        questionId: String,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo,
    ) {
    }

    /**
     * 保存变化的日志内容
     */
    protected fun writeLog(workKey: String?, content: String) {
        // The log is filed under workKey, which may be null.
        LogManager.getInstance().write(workKey, content)
    }

    /**
     * Default ignores the work id; WriteDoing keeps it for its handwriting saves.
     */
    override fun setWorkId(workId: String?) {
    }
}
