/*
 * Wraps one exhibition-board answer as an IQTQuestion whose scene type is always 14, whatever data
 * it carries. The outer class only carries the data object, and the nested QTExcellentData holds
 * the name, result, handwriting strings, photos and the question picture's size and placement as
 * plain mutable fields. All of a board item's variable content lives in that data object.
 */
package com.xh.questiontype.bean.scenebean;

import com.question.format.IQTQuestion;
import com.xh.questiontype.bean.QTPhotoResultEntity;

import java.util.List;

/**
 * A student's answer shown on the exhibition board (scene type 14).
 */
public class QTExcellentQuestion implements IQTQuestion {

    /** Scene type of the exhibition board. */
    public static final int SCENE_TYPE_EXHIBITION = 14;

    /**
     * Final, so the wrapper keeps one data object for its whole life, although that object's own
     * fields can still be changed through its setters.
     */
    private final QTExcellentData excellentData;

    /**
     * No null check is made, so getExcellentData returns null if null was passed in.
     */
    public QTExcellentQuestion(QTExcellentData excellentData) {
        this.excellentData = excellentData;
    }

    public QTExcellentData getExcellentData() {
        return excellentData;
    }

    @Override
    public int getSceneType() {
        // Returns the constant and never consults excellentData, so code that sorts questions by
        // scene type treats every instance alike.
        return SCENE_TYPE_EXHIBITION;
    }

    /**
     * What the board shows of one answer: the student's name, result, handwriting and photos,
     * the teacher's correction strokes and the question picture with its placement.
     */
    public static class QTExcellentData {
        private String stuName;
        /**
         * A byte like QTResultEntity.proofreadResult, but no method here ties it to those
         * constants; it is stored as given.
         */
        private byte answerResultType;
        private String stuHandwriting;
        private String teacherHandwriting;
        /**
         * Stored and returned as given, without the URL checks and deduplication that
         * QTResultEntity.addPhotoStuReply applies.
         */
        private List<QTPhotoResultEntity> photoStuReply;
        /**
         * Defaults to false, so the picture stays hidden until setShowPicture(true) is called.
         */
        private boolean showPicture;
        private String pictureResource;
        private int pictureWidth;
        private int pictureHeight;
        /**
         * Defaults to 1f. Unlike QTResultEntity, this class has no flag recording whether the
         * scale has been changed.
         */
        private float answerImgScale = 1f;
        /**
         * Both margins are plain ints that default to 0. Copying them from QTResultEntity's
         * Integer margins while those are still null would throw a NullPointerException on
         * unboxing, so that null case needs a chosen value.
         */
        private int answerImgLeftMargin;
        private int answerImgTopMargin;

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public byte getAnswerResultType() {
            return answerResultType;
        }

        public void setAnswerResultType(byte answerResultType) {
            this.answerResultType = answerResultType;
        }

        public String getStuHandwriting() {
            return stuHandwriting;
        }

        public void setStuHandwriting(String stuHandwriting) {
            this.stuHandwriting = stuHandwriting;
        }

        public String getTeacherHandwriting() {
            return teacherHandwriting;
        }

        public void setTeacherHandwriting(String teacherHandwriting) {
            this.teacherHandwriting = teacherHandwriting;
        }

        public List<QTPhotoResultEntity> getPhotoStuReply() {
            return photoStuReply;
        }

        public void setPhotoStuReply(List<QTPhotoResultEntity> photoStuReply) {
            this.photoStuReply = photoStuReply;
        }

        public boolean isShowPicture() {
            return showPicture;
        }

        public void setShowPicture(boolean showPicture) {
            this.showPicture = showPicture;
        }

        public String getPictureResource() {
            return pictureResource;
        }

        public void setPictureResource(String pictureResource) {
            this.pictureResource = pictureResource;
        }

        public int getPictureWidth() {
            return pictureWidth;
        }

        public void setPictureWidth(int pictureWidth) {
            this.pictureWidth = pictureWidth;
        }

        public int getPictureHeight() {
            return pictureHeight;
        }

        public void setPictureHeight(int pictureHeight) {
            this.pictureHeight = pictureHeight;
        }

        public float getAnswerImgScale() {
            return answerImgScale;
        }

        public void setAnswerImgScale(float answerImgScale) {
            this.answerImgScale = answerImgScale;
        }

        public int getAnswerImgLeftMargin() {
            return answerImgLeftMargin;
        }

        public void setAnswerImgLeftMargin(int answerImgLeftMargin) {
            this.answerImgLeftMargin = answerImgLeftMargin;
        }

        public int getAnswerImgTopMargin() {
            return answerImgTopMargin;
        }

        public void setAnswerImgTopMargin(int answerImgTopMargin) {
            this.answerImgTopMargin = answerImgTopMargin;
        }
    }
}
