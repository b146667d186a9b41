/*
 * Describes one question of a sheet for display. Subclasses must supply the four position indices
 * and the level, and may override the other getters, which by default report that nothing is
 * present. The position indices become a string key through SheetQuestionBean.getKey, and equality
 * rests on that key.
 */
package com.xh.acldlib.sheet;

import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.bean.Auxiliary;
import com.xh.acldlib.sheet.bean.SheetPhotoInfo;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.xh.acldlib.sheet.bean.SheetQuestionType;
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean;
import com.xh.acldlib.sheet.bean.SheetStatisticsInfo;

import java.util.List;

/**
 * @Description 单个习题的一些数据(数据可能来源于答案，选择题，批改，笔记等)
 */
public abstract class SheetWorkData {
    public abstract int getSheetQuestionIndex();

    public abstract int getSonQuestionIndex();

    public abstract int getThreeQuestionIndex();

    public abstract int getFourQuestionIndex();

    public abstract int getQuestionLevel();

    /** 不为NONE表示单次选择 */
    public SheetQuestionType getQuestionType() {
        return SheetQuestionType.NONE;
    }

    public boolean isShowTotalExhibition() {
        return false;
    }

    /** 公式笔编码 */
    public String getTeacherWriteHand() {
        return null;
    }

    /** 画图数据 */
    public String getAuxiliaryStr() {
        // Unlike the other data getters, the default here is an empty string, not null.
        return "";
    }

    /** 画图图片 */
    public Auxiliary getAuxiliaryImage() {
        return null;
    }

    public List<SheetPhotoInfo> getStuPhotoReply() {
        return null;
    }

    /** 老师答案 */
    public List<SheetPhotoInfo> getTeaAnswerPhotos() {
        return null;
    }

    /** 学生录音答案 */
    public SheetRecordingAudioBean getRecordingAudioStuAnswerBean() {
        return null;
    }

    /** 老师传过来的录音答案 */
    public SheetRecordingAudioBean getRecordingAudioAnswerBean() {
        return null;
    }

    /** 学生修改答案录音 */
    public SheetRecordingAudioBean getRecordingAudioStuReviseBean() {
        return null;
    }

    /** 录音时长 */
    public long getRecordingMaxDuration() {
        // The default limit, 60, used when a subclass supplies none.
        return 60;
    }

    /** 学生大题答案 */
    public String getStuReply() {
        return null;
    }

    public String getStuRevise() {
        return null;
    }

    /** 学生的批改结果 */
    public JudgeResult getJudgeResult() {
        // Returns null here, not NONE, when a subclass supplies no result.
        return null;
    }

    /** 老师批阅的批改结果 */
    public Long getTeacherWriteScore() {
        return null;
    }

    /** 老师标记的未完成拍照证明 */
    public int getNoStuAnswerProof() {
        // Defaults to the code of JudgeResult.NONE, which is 0.
        return JudgeResult.NONE.getValue();
    }

    /** 选择题统计信息 */
    public SheetStatisticsInfo getStatisticsInfo() {
        return null;
    }

    /** 是否显示划线板 */
    public Boolean isShowBoard() {
        return false;
    }

    /** 老师批注 */
    public String getTchCorrect() {
        return null;
    }

    public String getKey() {
        return SheetQuestionBean.getKey(getSheetQuestionIndex(), getSonQuestionIndex(), getThreeQuestionIndex(),
                getFourQuestionIndex());
    }

    public String getKey(boolean isSupportSmallTopic) {
        if (isSupportSmallTopic) {
            return getKey();
        } else {
            // Without small-topic support, every sub-question collapses onto its top-level
            // question's key, with the lower indices set to 0.
            return SheetQuestionBean.getKey(getSheetQuestionIndex(), 0, 0,
                    0);
        }
    }

    @Override
    public int hashCode() {
        // Combines the first three indices: for example, indices 2, 0 and 1 give 3000 + 1000 + 1 =
        // 4001. The fourth index is left out, so questions that differ only there share a hash,
        // and equals still tells them apart by key.
        return (getSheetQuestionIndex() + 1) * 1000 + (getSonQuestionIndex() + 1) * 1000 + getThreeQuestionIndex();
    }

    @Override
    public boolean equals(Object other) {
        // Compares the full keys from getKey(), so two instances at the same position are equal
        // whatever their subclass or other data.
        return (other instanceof SheetWorkData) && ((SheetWorkData) other).getKey().equals(getKey());
    }
}
