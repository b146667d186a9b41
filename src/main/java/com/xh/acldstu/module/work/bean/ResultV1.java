/*
 * One answer area on a paper sheet, holding ids, the student's answer, scores, correction state
 * and layout data for an answer image. It implements IJudgeResult by mapping that interface onto
 * its own fields: topicId is the question id, num is the answer index, and existDoing tells
 * whether the question is done. The judge result combines the two proof fields, and the teacher's
 * value takes precedence. getHandWriteScore always returns null here, while the handwriting score
 * is held separately in writeScore.
 */
package com.xh.acldstu.module.work.bean;

import com.xh.acldlib.score.IJudgeResult;
import com.xh.acldlib.score.JudgeResult;
import com.pribelio.component.base.bean.PhotoResultBean;

import java.util.List;

/**
 * 稿纸区域的作答结果
 */
public class ResultV1 implements IJudgeResult {

    private Long id;
    /**
     * The String ids and stuDoing start as empty strings rather than null. They are null only if a
     * setter is given null.
     */
    private String studentWorkId = "";//作品id
    private String topicId = "";//做题ID
    private String stuDoing = "";
    /**
     * Boxed, so null means no score has been set.
     */
    private Double writeScore;
    private String writeScoreText; // 主观题打分结果
    private Float answerImgScale; // 作答配图缩放比例
    private int emendState; //订正状态
    private boolean existDoing = false; //是否存在编辑内容
    private boolean existRevise = false; // 是否存在订正内容

    private boolean showImage;

    private long score;
    private int num;
    private int area;
    private int studentProof;
    /**
     * Both proof fields start at 0, so an unset result is resolved from getType(0) in
     * getJudgeResult.
     */
    private int teacherProof;
    private int hasReEmend; // 老师审查 订正状态 1:要订正


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getStudentProof() {
        return studentProof;
    }

    public void setStudentProof(int studentProof) {
        this.studentProof = studentProof;
    }

    public int getTeacherProof() {
        return teacherProof;
    }

    public void setTeacherProof(int teacherProof) {
        this.teacherProof = teacherProof;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * Returns the same field as isShowImage. The two accessors always agree.
     */
    public boolean getShowImage() {
        return showImage;
    }

    public String getStuDoing() {
        return stuDoing;
    }

    public void setStuDoing(String stuDoing) {
        this.stuDoing = stuDoing;
    }

    public boolean getExistDoing() {
        return existDoing;
    }

    public void setExistDoing(boolean existDoing) {
        this.existDoing = existDoing;
    }

    public boolean getExistRevise() {
        return existRevise;
    }

    public void setExistRevise(boolean existRevise) {
        this.existRevise = existRevise;
    }


    // 老师批阅结果优先，没有时取学生自判结果
    @Override
    public JudgeResult getJudgeResult() {
        // The student's value is used only when the teacher value maps to NONE. Any other teacher
        // result is returned without reading studentProof.
        JudgeResult result = JudgeResult.Companion.getType(teacherProof);
        if (result == JudgeResult.NONE) {
            return JudgeResult.Companion.getType(studentProof);
        }
        return result;
    }

    @Override
    public String getQuestionId() {
        return topicId;
    }

    @Override
    public int getAnswerIndex() {
        return num;
    }

    @Override
    public Boolean isDone() {
        // Autoboxed from the primitive field, so the result is never null.
        return existDoing;
    }

    @Override
    public Long getHandWriteScore() {
        // Always null, whatever writeScore holds.
        return null;
    }

    public Double getWriteScore() {
        return writeScore;
    }

    public void setWriteScore(Double writeScore) {
        this.writeScore = writeScore;
    }

    public String getWriteScoreText() {
        return writeScoreText;
    }

    public void setWriteScoreText(String writeScoreText) {
        this.writeScoreText = writeScoreText;
    }

    public int getEmendState() {
        return emendState;
    }

    public void setEmendState(int emendState) {
        this.emendState = emendState;
    }

    public int getHasReEmend() {
        return hasReEmend;
    }

    public void setHasReEmend(int hasReEmend) {
        this.hasReEmend = hasReEmend;
    }

    /**
     * True only when hasReEmend is exactly 1. Every other value, including the default 0, gives
     * false.
     */
    public boolean isResetRevise() {
        return hasReEmend == 1;
    }

    /**
     * These fields are declared down here but are ordinary instance fields like the ones above.
     * All three stay null until set.
     */
    private Integer answerImgLeftMargin; // 作答配图左边距
    private Integer answerImgTopMargin;
    private List<PhotoResultBean> photoStuReply;

    public Integer getAnswerImgLeftMargin() {
        return answerImgLeftMargin;
    }

    public void setAnswerImgLeftMargin(Integer answerImgLeftMargin) {
        this.answerImgLeftMargin = answerImgLeftMargin;
    }

    public Integer getAnswerImgTopMargin() {
        return answerImgTopMargin;
    }

    public void setAnswerImgTopMargin(Integer answerImgTopMargin) {
        this.answerImgTopMargin = answerImgTopMargin;
    }

    public Float getAnswerImgScale() {
        return answerImgScale;
    }

    public void setAnswerImgScale(Float answerImgScale) {
        this.answerImgScale = answerImgScale;
    }

    public List<PhotoResultBean> getPhotoStuReply() {
        return photoStuReply;
    }

    public void setPhotoStuReply(List<PhotoResultBean> photoStuReply) {
        this.photoStuReply = photoStuReply;
    }
}
