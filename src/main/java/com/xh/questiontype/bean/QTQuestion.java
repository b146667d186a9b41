/*
 * Carries a question and how one scene shows it: the entity with content and answers, an optional
 * list of entities, the scene type, the display flags read by the question views, the text size
 * and the image scale. Gson serializes it under its field names, with the two entity fields pinned
 * by @SerializedName. The transient playing and image-loaded flags are left out, so a question
 * read back from JSON starts with them false. The load flags only turn on; no method here turns
 * them off.
 */
package com.xh.questiontype.bean;

import com.google.gson.annotations.SerializedName;
import com.question.format.IQTQuestion;

import java.util.List;

/**
 * A question as the question views show it: display options of the scene plus the question
 * entity (content, the student's answers, statistics). Serialized with Gson under the field
 * names below (the error book stores it as JSON).
 */
public class QTQuestion implements IQTQuestion {

    private boolean isSeekHelp;
    private boolean isAutoProofreadMatchCase = false;
    /**
     * The list and the single entity are separate fields; setting one does not change the other.
     */
    @SerializedName("mQTQuestionEntityList")
    private List<QTQuestionEntity> mQTQuestionEntityList;
    /**
     * Public so that Kotlin callers can also read and write it as {@code qTQuestionEntity}.
     */
    @SerializedName("mQTQuestionEntity")
    public QTQuestionEntity qTQuestionEntity;

    /**
     * QTStemView compares this with AbsSceneFactory.SCENE_DOING to decide whether the student
     * writes on the stem and may grow or shrink its writing area.
     */
    private int sceneType;
    private int clientType;
    private boolean isShowAnswer;
    private boolean isShowExplain;
    private boolean isHideStem;
    private boolean isShowCountdown;
    private boolean isOldStyle;
    private boolean isScoreStyle;
    private boolean isSingleCorrectStrokes;
    /**
     * TextStemView applies this as a pixel size. There is no setter, so only this default or a
     * value read from JSON takes effect.
     */
    private float textSize = 28f;
    private float imgScale = 1f;
    private transient boolean isPlaying;
    private transient boolean isDrawingImgLoadFinished;
    private transient boolean isStemUrlImgLoadFinished;

    public QTQuestionEntity getQTQuestionEntity() {
        return qTQuestionEntity;
    }

    /**
     * Returns the same field as getQTQuestionEntity.
     */
    public QTQuestionEntity getQTQuestionEntity_2() {
        return qTQuestionEntity;
    }

    public void setQTQuestionEntity(QTQuestionEntity entity) {
        this.qTQuestionEntity = entity;
    }

    public List<QTQuestionEntity> getQTQuestionEntityList() {
        return mQTQuestionEntityList;
    }

    public void setQTQuestionEntityList(List<QTQuestionEntity> list) {
        this.mQTQuestionEntityList = list;
    }

    @Override
    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public boolean isSeekHelp() {
        return isSeekHelp;
    }

    public void setSeekHelp(boolean seekHelp) {
        isSeekHelp = seekHelp;
    }

    public boolean isAutoProofreadMatchCase() {
        return isAutoProofreadMatchCase;
    }

    public void setAutoProofreadMatchCase(boolean matchCase) {
        isAutoProofreadMatchCase = matchCase;
    }

    /**
     * The same as isShowAnswer (read as showAnswer from Kotlin).
     */
    public boolean getShowAnswer() {
        return isShowAnswer;
    }

    public boolean isShowAnswer() {
        return isShowAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        isShowAnswer = showAnswer;
    }

    public boolean isShowExplain() {
        return isShowExplain;
    }

    public void setShowExplain(boolean showExplain) {
        isShowExplain = showExplain;
    }

    public boolean isHideStem() {
        return isHideStem;
    }

    public void setHideStem(boolean hideStem) {
        isHideStem = hideStem;
    }

    public boolean isShowCountdown() {
        return isShowCountdown;
    }

    public void setShowCountdown(boolean showCountdown) {
        isShowCountdown = showCountdown;
    }

    public boolean isOldStyle() {
        return isOldStyle;
    }

    public void setOldStyle(boolean oldStyle) {
        isOldStyle = oldStyle;
    }

    public boolean isScoreStyle() {
        return isScoreStyle;
    }

    public void setScoreStyle(boolean scoreStyle) {
        isScoreStyle = scoreStyle;
    }

    public boolean isSingleCorrectStrokes() {
        return isSingleCorrectStrokes;
    }

    public void setSingleCorrectStrokes(boolean singleCorrectStrokes) {
        isSingleCorrectStrokes = singleCorrectStrokes;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getImgScale() {
        return imgScale;
    }

    public void setImgScale(float imgScale) {
        this.imgScale = imgScale;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Called when the drawing (answer) image of the question has been shown.
     */
    public void markDrawingImgLoadFinished() {
        // The flag is set here and never cleared, so a reused question keeps reporting its drawing
        // image as loaded.
        isDrawingImgLoadFinished = true;
    }

    /**
     * Called when the images of the stem have been shown.
     */
    public void markStemUrlImgLoadFinished() {
        // Like the drawing flag, this one is set here and never cleared.
        isStemUrlImgLoadFinished = true;
    }

    public boolean isStemUrlImgLoadFinished() {
        return isStemUrlImgLoadFinished;
    }

    public boolean isDrawingImgLoadFinished() {
        return isDrawingImgLoadFinished;
    }
}
