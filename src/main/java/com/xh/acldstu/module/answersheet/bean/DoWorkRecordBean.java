/*
 * Records a student's work on one question position and adapts it to the SheetWorkData contract.
 * topicNo, index, threeIndex and fourIndex feed the parent's position getters. stuAnswer and
 * stuEmendAnswer serve as reply and revision, and qType picks a SheetQuestionType by ordinal. The
 * photo, auxiliary and recording data are held as JSON strings and parsed again on every getter
 * call, with null returned when the string is empty. getKey joins the work ID and the four indexes
 * into an underscore-separated key.
 */
package com.xh.acldstu.module.answersheet.bean;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.SheetWorkData;
import com.xh.acldlib.sheet.bean.Auxiliary;
import com.xh.acldlib.sheet.bean.SheetPhotoInfo;
import com.xh.acldlib.sheet.bean.SheetQuestionType;
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.text.TextUtils;
import com.xh.xhcore.common.util.JsonUtil;

import java.util.List;

public class DoWorkRecordBean extends SheetWorkData {
    private Long id;//主键
    private String workId;//作业ID
    private int index;//子题序
    private int topicNo;//大题序
    private String stuAnswer;//学生答案
    private String handwritingContent;//学生国标手写
    /**
     * Returned to SheetWorkData callers through getStuRevise.
     */
    private String stuEmendAnswer;
    /**
     * Used as an ordinal into SheetQuestionType.values(). A negative value, or one at or past the
     * number of constants, makes getQuestionType throw ArrayIndexOutOfBoundsException.
     */
    private int qType;//题目类型
    /**
     * JSON array of SheetPhotoInfo, decoded afresh by each getStuPhotoReply call.
     */
    private String photoJson;//答题卡照片信息
    /**
     * JSON object that getAuxiliaryImage decodes to Auxiliary; getAuxiliaryStr returns it raw.
     */
    private String auxiliary;

    /**
     * Both deeper indexes default to 0 and always appear in the key. A record that never sets them
     * therefore ends its key in _0_0.
     */
    private int threeIndex = 0;//组卷套了3层的用这个
    private int fourIndex = 0;//组卷套了4层的用这个

    /**
     * Returned unchanged by getQuestionLevel.
     */
    private int level;
    private String ocrText;//用来标记当前识别出来什么

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTopicNo() {
        return topicNo;
    }

    public void setTopicNo(int topicNo) {
        this.topicNo = topicNo;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getHandwritingContent() {
        return handwritingContent;
    }

    public void setHandwritingContent(String handwritingContent) {
        this.handwritingContent = handwritingContent;
    }

    public String getStuEmendAnswer() {
        return stuEmendAnswer;
    }

    public void setStuEmendAnswer(String stuEmendAnswer) {
        this.stuEmendAnswer = stuEmendAnswer;
    }

    public int getQType() {
        return qType;
    }

    public void setQType(int qType) {
        this.qType = qType;
    }

    /**
     * Maps the parent's sheet question index to topicNo and its son index to index. SheetWorkData
     * callers see topic and sub-question numbers without knowing these field names.
     */
    @Override
    public int getSheetQuestionIndex() {
        return topicNo;
    }

    @Override
    public int getSonQuestionIndex() {
        return index;
    }

    @Override
    public int getThreeQuestionIndex() {
        return threeIndex;
    }

    @Override
    public int getFourQuestionIndex() {
        return fourIndex;
    }

    @Override
    public int getQuestionLevel() {
        return level;
    }

    @Override
    public String getStuReply() {
        return stuAnswer;
    }

    @Override
    public String getStuRevise() {
        return stuEmendAnswer;
    }

    /**
     * Returns null here and in getTchCorrect; this record carries neither a judge result nor a
     * teacher correction.
     */
    @Override
    public JudgeResult getJudgeResult() {
        return null;
    }

    /**
     * Example: qType 0 yields the first declared SheetQuestionType constant. Reordering the enum
     * changes what stored values mean.
     */
    @Override
    public SheetQuestionType getQuestionType() {
        return SheetQuestionType.values()[qType];
    }

    @Override
    public String getTchCorrect() {
        return null;
    }

    public String getPhotoJson() {
        return photoJson;
    }

    public void setPhotoJson(String photoJson) {
        this.photoJson = photoJson;
    }

    public String getAuxiliary() {
        return auxiliary;
    }

    public void setAuxiliary(String auxiliary) {
        this.auxiliary = auxiliary;
    }

    @Override
    public String getAuxiliaryStr() {
        return auxiliary;
    }

    /**
     * Returns null when photoJson is empty per TextUtils.isEmpty. Otherwise a new list is parsed
     * on every call, so edits to the returned list are not written back to photoJson.
     */
    @Override
    public List<SheetPhotoInfo> getStuPhotoReply() {
        if (TextUtils.isEmpty(photoJson)) {
            return null;
        }
        return GlJsonUtil.getJsonToModel(photoJson, new TypeToken<List<SheetPhotoInfo>>() {
        });
    }

    public int getThreeIndex() {
        return threeIndex;
    }

    public void setThreeIndex(int threeIndex) {
        this.threeIndex = threeIndex;
    }

    public int getFourIndex() {
        return fourIndex;
    }

    public void setFourIndex(int fourIndex) {
        this.fourIndex = fourIndex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Example: workId "w1", topicNo 2, index 3 and unset deeper indexes give "w1_2_3_0_0".
     */
    public String getKeyId() {
        return getKey(workId, topicNo, index, threeIndex, fourIndex);
    }

    /**
     * A null workId becomes the text "null" through string concatenation instead of throwing.
     */
    public static String getKey(String workId, int topicNo, int index, int threeIndex, int fourIndex) {
        return workId + "_" + topicNo + "_" + index + "_" + threeIndex + "_" + fourIndex;
    }

    /**
     * Both equals and hashCode delegate unchanged to SheetWorkData, so the pair stays consistent.
     * The key from getKeyId takes no part in them.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Parses with JsonUtil, not the GlJsonUtil used for photos. Returns null when auxiliary is
     * empty per TextUtils.isEmpty.
     */
    @Override
    public Auxiliary getAuxiliaryImage() {
        if (TextUtils.isEmpty(auxiliary)) {
            return null;
        }
        return JsonUtil.parseObject(auxiliary, Auxiliary.class);
    }

    /**
     * The emptiness check runs first, so getQuestionType and its ordinal lookup are skipped for
     * empty answers. Only a RECORDING question has its answer parsed as a SheetRecordingAudioBean
     * JSON object; every other type returns null.
     */
    @Override
    public SheetRecordingAudioBean getRecordingAudioStuAnswerBean() {
        if (TextUtils.isEmpty(stuAnswer)) {
            return null;
        }
        if (getQuestionType() == SheetQuestionType.RECORDING) {
            return JsonUtil.parseObject(stuAnswer, SheetRecordingAudioBean.class);
        } else {
            return null;
        }
    }

    public String getOcrText() {
        return ocrText;
    }

    public void setOcrText(String ocrText) {
        this.ocrText = ocrText;
    }
}
