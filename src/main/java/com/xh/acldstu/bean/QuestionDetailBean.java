/*
 * Carries the detail of one question as a flat record: ids, type codes, score and error
 * statistics, display state, and each content item (stem, explanation, listening, drawing) in both
 * a remote and a local form. Besides the accessors, three methods derive values:
 * isShowSelectSonQuestion from questionSystemType, isEncrypt from encrypt, and getAllQuestionIds.
 * That last one combines this question's id with the comma-separated sonQuestionIds. Nothing is
 * loaded from storage here, and every value arrives through the setters.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.utils.TopicUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class QuestionDetailBean {
    /**
     * Defaults to an empty string, so getAllQuestionIds adds a non-null id unless a setter is
     * given null.
     */
    private String questionId = "";//: 题目ID
    private int isErrorQuestion;//: 该题目是否存在错题本中
    private String errorQuestionStr;//: 错题本名字
    /**
     * Set independently of isErrorQuestion; nothing in this class keeps the two flags consistent.
     */
    private boolean isExist;
    private int checkType;//: 0.不验证 1.验证
    private int deleteType;
    private String drawingUrl;
    /**
     * Each local field pairs with drawingUrl, explainContent, listeningUrl or stemContent. Each
     * has its own setter, and none is derived from its remote counterpart here.
     */
    private String localDrawingUrl;
    private String explainContent;//: 讲解
    private String localExplainContent;
    private int explainContentType;// 0-文本 1-图片
    private String listeningUrl;//: 听力
    private String localListeningUrl;
    private int lockInputType;//: 输入类型
    private String parentQuestionId;//: 父ID
    /**
     * A value of 7 or 9 turns on isShowSelectSonQuestion, which in turn lets getAllQuestionIds
     * include sub-question ids.
     */
    private int questionSystemType;
    private int questionUserType;
    /**
     * Read by getAllQuestionIds, which splits on commas without trimming, so "a, b" yields the ids
     * "a" and " b".
     */
    private String sonQuestionIds;//: ID,分割
    private String stemContent;//: 题目内容
    private int stemContentType;// 0-文本 1-图片
    private String tagCodes;
    private int verifyStatus;// 勾选验证状态
    private int totalScores;//: 分数
    private int errorRate;//: 错误率
    private int difficulty;//: 题目难度 //1入门 2中级 3高级
    private String systemCatalogId;
    /**
     * Written by both setEncrypt and setIsEncrypt, and read by isEncrypt.
     */
    private int encrypt;   //0-无加密 1-有加密
    private int questionIndex;//题目索引
    private int layoutType;  //题型布局
    private int questionNumber; //当前题号
    private boolean parentShowSelectSon; //父是否显示选择子题
    private boolean bottomLineVisible; //是否显示底部分割线
    private int subjectId;// 学科ID
    private int existsLecture;//是否有讲解  0 没有 1 有
    private String otherFieldStr; //拓展字段
    /**
     * Stored as received from the setter; no other method in this class reads or changes it.
     */
    private long saveLocalTime;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public String getDrawingUrl() {
        return drawingUrl;
    }

    public void setDrawingUrl(String drawingUrl) {
        this.drawingUrl = drawingUrl;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public int getExplainContentType() {
        return explainContentType;
    }

    public void setExplainContentType(int explainContentType) {
        this.explainContentType = explainContentType;
    }

    public String getListeningUrl() {
        return listeningUrl;
    }

    public void setListeningUrl(String listeningUrl) {
        this.listeningUrl = listeningUrl;
    }

    public String getLocalDrawingUrl() {
        return localDrawingUrl;
    }

    public void setLocalDrawingUrl(String localDrawingUrl) {
        this.localDrawingUrl = localDrawingUrl;
    }

    public String getLocalExplainContent() {
        return localExplainContent;
    }

    public void setLocalExplainContent(String localExplainContent) {
        this.localExplainContent = localExplainContent;
    }

    public String getLocalListeningUrl() {
        return localListeningUrl;
    }

    public void setLocalListeningUrl(String localListeningUrl) {
        this.localListeningUrl = localListeningUrl;
    }

    public String getLocalStemContent() {
        return localStemContent;
    }

    public void setLocalStemContent(String localStemContent) {
        this.localStemContent = localStemContent;
    }

    /**
     * Declared after its accessors, which Java allows; it is the local counterpart of stemContent
     * like the other local fields.
     */
    private String localStemContent;

    public int getLockInputType() {
        return lockInputType;
    }

    public void setLockInputType(int lockInputType) {
        this.lockInputType = lockInputType;
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public void setParentQuestionId(String parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public int getQuestionSystemType() {
        return questionSystemType;
    }

    public void setQuestionSystemType(int questionSystemType) {
        this.questionSystemType = questionSystemType;
    }

    public int getQuestionUserType() {
        return questionUserType;
    }

    public void setQuestionUserType(int questionUserType) {
        this.questionUserType = questionUserType;
    }

    public String getSonQuestionIds() {
        return sonQuestionIds;
    }

    public void setSonQuestionIds(String sonQuestionIds) {
        this.sonQuestionIds = sonQuestionIds;
    }

    public String getStemContent() {
        return stemContent;
    }

    public void setStemContent(String stemContent) {
        this.stemContent = stemContent;
    }

    public int getStemContentType() {
        return stemContentType;
    }

    public void setStemContentType(int stemContentType) {
        this.stemContentType = stemContentType;
    }

    public String getTagCodes() {
        return tagCodes;
    }

    public void setTagCodes(String tagCodes) {
        this.tagCodes = tagCodes;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getTotalScores() {
        return totalScores;
    }

    public void setTotalScores(int totalScores) {
        this.totalScores = totalScores;
    }

    public int getErrorRate() {
        return errorRate;
    }

    public void setErrorRate(int errorRate) {
        this.errorRate = errorRate;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public String getSystemCatalogId() {
        return systemCatalogId;
    }

    public void setSystemCatalogId(String systemCatalogId) {
        this.systemCatalogId = systemCatalogId;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * The name QuestionModel sets the encrypt flag under (as on QuestionPoolContentInfo).
     */
    public void setIsEncrypt(int isEncrypt) {
        // Has the same effect as setEncrypt: the value is stored unchanged, so only 1 makes
        // isEncrypt true.
        this.encrypt = isEncrypt;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    /**
     * Kept as an int rather than a boolean, unlike isExist, so any integer the setter receives is
     * stored as is.
     */
    public int getIsErrorQuestion() {
        return isErrorQuestion;
    }

    public void setIsErrorQuestion(int isErrorQuestion) {
        this.isErrorQuestion = isErrorQuestion;
    }

    public String getErrorQuestionStr() {
        return errorQuestionStr;
    }

    public void setErrorQuestionStr(String errorQuestionStr) {
        this.errorQuestionStr = errorQuestionStr;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public boolean isParentShowSelectSon() {
        return parentShowSelectSon;
    }

    public void setParentShowSelectSon(boolean parentShowSelectSon) {
        this.parentShowSelectSon = parentShowSelectSon;
    }

    public boolean isBottomLineVisible() {
        return bottomLineVisible;
    }

    public void setBottomLineVisible(boolean bottomLineVisible) {
        this.bottomLineVisible = bottomLineVisible;
    }

    public long getSaveLocalTime() {
        return saveLocalTime;
    }

    public void setSaveLocalTime(long saveLocalTime) {
        this.saveLocalTime = saveLocalTime;
    }

    /**
     * Same rule as QuestionBean.isShowSelectSonQuestion, but read from questionSystemType.
     */
    public boolean isShowSelectSonQuestion() {
        return questionSystemType == 7 || questionSystemType == 9;
    }

    /**
     * Always includes this questionId. The ids in sonQuestionIds are added only when three checks
     * pass: the type allows choosing sub-questions, TopicUtils treats layoutType as a
     * child-question layout, and the string is non-empty. Example: id "q" with sonQuestionIds
     * "a,b,a" gives {q, a, b}, since the set drops the repeat.
     */
    public Set<String> getAllQuestionIds() {
        AppMethodBeat.i(405);
        Set hashSet = new HashSet();
        hashSet.add(questionId);
        if (isShowSelectSonQuestion() && TopicUtils.isChildQuestionLayout(layoutType) && !TextUtils.isEmpty(sonQuestionIds)) {
            // Unlike QuestionBean, which reads loaded child objects, this takes the ids straight
            // from the stored string, so no database access happens.
            hashSet.addAll(Arrays.asList(this.sonQuestionIds.split(",")));
        }
        AppMethodBeat.o(405);
        return hashSet;
    }

    /**
     * True only when encrypt equals 1; every other value counts as not encrypted.
     */
    public boolean isEncrypt() {
        return encrypt == 1 ? true : false;
    }

    public int getExistsLecture() {
        return existsLecture;
    }

    public void setExistsLecture(int existsLecture) {
        this.existsLecture = existsLecture;
    }


    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getOtherFieldStr() {
        return otherFieldStr;
    }

    public void setOtherFieldStr(String otherFieldStr) {
        this.otherFieldStr = otherFieldStr;
    }
}
