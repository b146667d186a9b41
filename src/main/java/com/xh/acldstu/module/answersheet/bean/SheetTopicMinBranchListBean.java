/*
 * Holds one annotation entry for a question position. The entry includes the topic, index and
 * third-level index, its proof number, and the student answer and teacher correction text with
 * their paths. It also carries the handwriting strings, answer photos and an auxiliary string.
 * SheetShowBoardsListBean converts lists of it to and from JSON with Gson, so field names here
 * become that JSON's keys.
 */
package com.xh.acldstu.module.answersheet.bean;

import com.xh.acldlib.sheet.bean.SheetPhotoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 条幅集合类 (答题页用)
 */
public class SheetTopicMinBranchListBean implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     * Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 2082152036131260820L;
    private int topicNo;//大题序
    private int index;//题序
    private int threeIndex;//三级小题序
    private int proof;//条幅（批注）编号
    private String stuAnswer;//学生答案
    private String teaCorrect;//老师订正对错
    private String stuAnswerPath;//条幅路径
    private String teaCorrectPath;//订正路径

    private String stuHw;//学生手写国标
    private String tchHw;//老师手写国标

    /**
     * Stored by reference and null until set. Unlike in DoWorkRecordBean, photos are kept as
     * objects here rather than as a JSON string.
     */
    private List<SheetPhotoInfo> answerPhotos;

    /**
     * Raw string; this class never parses it.
     */
    private String auxiliary;

    public int getTopicNo() {
        return topicNo;
    }

    public void setTopicNo(int topicNo) {
        this.topicNo = topicNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getThreeIndex() {
        return threeIndex;
    }

    public void setThreeIndex(int threeIndex) {
        this.threeIndex = threeIndex;
    }

    public int getProof() {
        return proof;
    }

    public void setProof(int proof) {
        this.proof = proof;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getTeaCorrect() {
        return teaCorrect;
    }

    public void setTeaCorrect(String teaCorrect) {
        this.teaCorrect = teaCorrect;
    }

    public String getStuAnswerPath() {
        return stuAnswerPath;
    }

    public void setStuAnswerPath(String stuAnswerPath) {
        this.stuAnswerPath = stuAnswerPath;
    }

    public String getTeaCorrectPath() {
        return teaCorrectPath;
    }

    public void setTeaCorrectPath(String teaCorrectPath) {
        this.teaCorrectPath = teaCorrectPath;
    }

    public String getStuHw() {
        return stuHw;
    }

    public void setStuHw(String stuHw) {
        this.stuHw = stuHw;
    }

    public String getTchHw() {
        return tchHw;
    }

    public void setTchHw(String tchHw) {
        this.tchHw = tchHw;
    }

    public List<SheetPhotoInfo> getAnswerPhotos() {
        return answerPhotos;
    }

    public void setAnswerPhotos(List<SheetPhotoInfo> answerPhotos) {
        this.answerPhotos = answerPhotos;
    }

    public String getAuxiliary() {
        return auxiliary;
    }

    public void setAuxiliary(String auxiliary) {
        this.auxiliary = auxiliary;
    }

    /**
     * Leaves out proof, so every entry of one question shares a key. Example: topicNo 3, index 1,
     * threeIndex 2 gives "3_1_2".
     */
    public String getKey() {
        return getKey(topicNo, index, threeIndex);
    }

    /**
     * Same format as SheetShowBoardsListBean.getKey, so an entry's key equals that of the list
     * record for the same position.
     */
    public static String getKey(int topicNo, int index, int threeIndex) {
        return topicNo + "_" + index + "_" + threeIndex;
    }
}
