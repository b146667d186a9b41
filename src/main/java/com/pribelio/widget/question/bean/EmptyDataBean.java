/*
 * Holds the state of one question entry in a student's work, identified by student work id,
 * question id, empty index and area. Alongside these it keeps proof flags, scores, revise flags,
 * answer-image placement and photo replies. It implements IEmptyData, and a copy constructor
 * rebuilds a bean from any IEmptyData, turning its nullable Boolean flags into primitives. The
 * manual score setters reset scoreType to 0, which makes isAiScore false. As an ITransform its key
 * is the student work id, while getEmptyKey builds a combined key through EmptyDataDaoImpl from
 * the four identifying fields.
 */
package com.pribelio.widget.question.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.utils.ITransform;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;

import java.util.List;

public class EmptyDataBean implements IEmptyData, ITransform<String> {
    private Long id;
    /**
     * Starts as an empty string rather than null, so a default-constructed bean gives non-null ids
     * to getTransformKey and getEmptyKey unless a setter passes null.
     */
    private String studentWorkId = "";
    private String questionId = "";
    private int emptyIndex;
    private int area;
    private boolean showImage;
    private Boolean existDoing;
    private Boolean existRevise;
    private Integer tchProof;
    private Integer stuProof;
    private long modifyTime = System.currentTimeMillis();
    private Double writeScore;
    private String writeScoreText;
    private Boolean isShowBoard;
    private int emendState;
    private boolean reviseState;
    private boolean localRestState;
    private Integer answerImgLeftMargin;
    private Integer answerImgTopMargin;
    private Float answerImgScale;
    private List<PhotoResultBean> photoStuReply;
    private String aiKeyboardContent;
    /**
     * Holds -1 until setTchScore is called. The copy constructor never sets it, so copies also
     * start at -1.
     */
    private double tchScore = -1;
    private String tchCorrectScore = "";
    private byte tchProofreadResult;
    private long lastTopicScore;
    /**
     * The value 1 marks an AI score for isAiScore; setTchProof, setWriteScore and
     * setWriteScoreText set it back to 0.
     */
    private int scoreType;
    private ScoreTypeExtBean scoreTypeExtBean;

    public EmptyDataBean() {
        AppMethodBeat.i(89415);
        AppMethodBeat.o(89415);
    }

    /**
     * id stays null, modifyTime is the construction time, and every other field keeps its default.
     */
    public EmptyDataBean(String studentWorkId, String questionId, int emptyIndex, int area) {
        AppMethodBeat.i(89410);
        this.studentWorkId = studentWorkId;
        this.questionId = questionId;
        this.emptyIndex = emptyIndex;
        this.area = area;
        AppMethodBeat.o(89410);
    }

    /**
     * Copies the identifying fields and most of the state from any IEmptyData. id,
     * aiKeyboardContent and the teacher score fields are not taken over, so tchScore stays -1 and
     * modifyTime is the copy's own construction time.
     */
    public EmptyDataBean(IEmptyData emptyData) {
        AppMethodBeat.i(89414);
        studentWorkId = emptyData.getStudentWorkId();
        questionId = emptyData.getQuestionId();
        emptyIndex = emptyData.getEmptyIndex();
        // For example, a source area of 5 matches no case, and area keeps its default 0.
        int theArea = emptyData.getArea();
        // only the known area values 1..3 are taken over
        switch (theArea) {
            case 1:
                area = 1;
                break;
            case 2:
                area = 2;
                break;
            case 3:
                area = 3;
                break;
        }
        Boolean theShowImage = emptyData.isShowImage();
        // A null source flag becomes false, because the target field is primitive.
        showImage = theShowImage != null && theShowImage;
        existDoing = emptyData.isExistDoing();
        existRevise = emptyData.isExistRevise();
        tchProof = emptyData.getTchProof();
        stuProof = emptyData.getStuProof();
        writeScore = emptyData.getWriteScore();
        writeScoreText = emptyData.getWriteScoreText();
        isShowBoard = emptyData.isShowBoard();
        emendState = emptyData.getEmendState();
        Boolean theReviseState = emptyData.isRestRevise();
        reviseState = theReviseState != null && theReviseState;
        Boolean theLocalRestState = emptyData.isLocalRevise();
        localRestState = theLocalRestState != null && theLocalRestState;
        answerImgLeftMargin = emptyData.getAnswerImgLeftMargin();
        answerImgTopMargin = emptyData.getAnswerImgTopMargin();
        answerImgScale = emptyData.getAnswerImgScale();
        // No copy is made here; the list reference the source returns is stored directly.
        photoStuReply = emptyData.getPhotoStuReply();
        // scoreType and scoreTypeExtBean are not part of IEmptyData, so only an EmptyDataBean
        // source supplies them; from any other source they stay 0 and null. The ext bean is shared
        // by reference.
        if (emptyData instanceof EmptyDataBean) {
            EmptyDataBean bean = (EmptyDataBean) emptyData;
            scoreTypeExtBean = bean.scoreTypeExtBean;
            scoreType = bean.getScoreType();
        }
        lastTopicScore = emptyData.getLastTopicScore();
        AppMethodBeat.o(89414);
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getEmptyIndex() {
        return emptyIndex;
    }

    @Override
    public int getArea() {
        return area;
    }

    @Override
    public Boolean isShowImage() {
        AppMethodBeat.i(89416);
        // Boxes the primitive field, so this never returns null even though the interface type
        // allows it.
        Boolean aBoolean = showImage;
        AppMethodBeat.o(89416);
        return aBoolean;
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setEmptyIndex(int emptyIndex) {
        this.emptyIndex = emptyIndex;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public boolean getShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setExistDoing(Boolean existDoing) {
        this.existDoing = existDoing;
    }

    public void setExistRevise(Boolean existRevise) {
        this.existRevise = existRevise;
    }

    public void setTchProof(Integer tchProof) {
        AppMethodBeat.i(89417);
        this.tchProof = tchProof;
        // Setting a teacher proof value marks the score as non-AI by resetting scoreType, even
        // when the argument is null.
        setScoreType(0);
        AppMethodBeat.o(89417);
    }

    public void setStuProof(Integer stuProof) {
        this.stuProof = stuProof;
    }

    @Override
    public Boolean isExistDoing() {
        return existDoing;
    }

    @Override
    public Boolean isExistRevise() {
        return existRevise;
    }

    @Override
    public Integer getTchProof() {
        return tchProof;
    }

    @Override
    public Integer getStuProof() {
        return stuProof;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Boolean getExistDoing() {
        return existDoing;
    }

    public Boolean getExistRevise() {
        return existRevise;
    }

    @Override
    public String getWriteScoreText() {
        return writeScoreText;
    }

    @Override
    public Double getWriteScore() {
        return writeScore;
    }

    public void setWriteScore(Double writeScore) {
        AppMethodBeat.i(89422);
        // Performs the same scoreType reset as setTchProof, so isAiScore turns false once a
        // written score is set.
        setScoreType(0);
        this.writeScore = writeScore;
        AppMethodBeat.o(89422);
    }

    public void setWriteScoreText(String writeScoreText) {
        AppMethodBeat.i(89423);
        setScoreType(0);
        this.writeScoreText = writeScoreText;
        AppMethodBeat.o(89423);
    }

    @Override
    public String getTransformKey() {
        return getTransformKeyValue();
    }

    /**
     * The student work id alone is the transform key, so beans with the same studentWorkId share a
     * key whatever their question, index or area.
     */
    public String getTransformKeyValue() {
        return studentWorkId;
    }

    public void setShowBoard(Boolean showBoard) {
        isShowBoard = showBoard;
    }

    @Override
    public Boolean isShowBoard() {
        return isShowBoard;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(89424);
        // Only the ids, index, area, flags, proofs, modify time and teacher score fields are
        // printed; written scores, margins, photos and score type are left out.
        String s = "EmptyDataBean{" +
                "id=" + id +
                ", studentWorkId='" + studentWorkId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", emptyIndex=" + emptyIndex +
                ", area=" + area +
                ", showImage=" + showImage +
                ", existDoing=" + existDoing +
                ", existRevise=" + existRevise +
                ", tchProof=" + tchProof +
                ", stuProof=" + stuProof +
                ", modifyTime=" + modifyTime +
                ", tchScore=" + tchScore +
                ", tchCorrectScore=" + tchCorrectScore +
                ", tchProofreadResult=" + tchProofreadResult +
                '}';
        AppMethodBeat.o(89424);
        return s;
    }

    public boolean isReviseState() {
        return reviseState;
    }

    public void setReviseState(boolean reviseState) {
        this.reviseState = reviseState;
    }

    public boolean getReviseState() {
        return reviseState;
    }

    @Override
    public Boolean isRestRevise() {
        AppMethodBeat.i(89425);
        // Reports reviseState, the same value that isReviseState and getReviseState return, boxed
        // so it is never null.
        Boolean aBoolean = reviseState;
        AppMethodBeat.o(89425);
        return aBoolean;
    }

    @Override
    public int getEmendState() {
        return emendState;
    }

    public void setEmendState(int emendState) {
        this.emendState = emendState;
    }

    public boolean isLocalRestState() {
        return localRestState;
    }

    public void setLocalRestState(boolean localRestState) {
        this.localRestState = localRestState;
    }

    @Override
    public Boolean isLocalRevise() {
        AppMethodBeat.i(89431);
        // Reports localRestState, boxed so it is never null, the same value as isLocalRestState
        // and getLocalRestState.
        Boolean aBoolean = localRestState;
        AppMethodBeat.o(89431);
        return aBoolean;
    }

    public boolean getLocalRestState() {
        return localRestState;
    }

    @Override
    public Integer getAnswerImgLeftMargin() {
        return answerImgLeftMargin;
    }

    public void setAnswerImgLeftMargin(Integer answerImgLeftMargin) {
        this.answerImgLeftMargin = answerImgLeftMargin;
    }

    public Boolean getShowBoard() {
        return isShowBoard;
    }

    @Override
    public Integer getAnswerImgTopMargin() {
        return answerImgTopMargin;
    }

    public void setAnswerImgTopMargin(Integer answerImgTopMargin) {
        this.answerImgTopMargin = answerImgTopMargin;
    }

    @Override
    public Float getAnswerImgScale() {
        return answerImgScale;
    }

    public void setAnswerImgScale(Float answerImgScale) {
        this.answerImgScale = answerImgScale;
    }

    @Override
    public List<PhotoResultBean> getPhotoStuReply() {
        return photoStuReply;
    }

    public void setPhotoStuReply(List<PhotoResultBean> photoStuReply) {
        this.photoStuReply = photoStuReply;
    }

    @Override
    public String getAiKeyboardContent() {
        return aiKeyboardContent;
    }

    public void setAiKeyboardContent(String aiKeyboardContent) {
        this.aiKeyboardContent = aiKeyboardContent;
    }

    public String getEmptyKey() {
        AppMethodBeat.i(89438);
        // The key depends on all four identifying fields, so changing any of them through a setter
        // changes the key; its format is defined by EmptyDataDaoImpl.
        String key = EmptyDataDaoImpl.getKey(studentWorkId, questionId, emptyIndex, area);
        AppMethodBeat.o(89438);
        return key;
    }

    public double getTchScore() {
        return tchScore;
    }

    public void setTchScore(double tchScore) {
        this.tchScore = tchScore;
    }

    public String getTchCorrectScore() {
        return tchCorrectScore;
    }

    public void setTchCorrectScore(String tchCorrectScore) {
        this.tchCorrectScore = tchCorrectScore;
    }

    public byte getTchProofreadResult() {
        return tchProofreadResult;
    }

    public void setTchProofreadResult(byte tchProofreadResult) {
        this.tchProofreadResult = tchProofreadResult;
    }

    public void setLastTopicScore(long lastTopicScore) {
        this.lastTopicScore = lastTopicScore;
    }

    @Override
    public long getLastTopicScore() {
        return lastTopicScore;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getScoreType() {
        return scoreType;
    }

    public boolean isAiScore() {
        // Only scoreType 1 counts as AI; 0 and every other value do not.
        return scoreType == 1;
    }

    public ScoreTypeExtBean getScoreTypeExtBean() {
        return scoreTypeExtBean;
    }

    public void setScoreTypeExtBean(ScoreTypeExtBean scoreTypeExtBean) {
        this.scoreTypeExtBean = scoreTypeExtBean;
    }
}
