/*
 * Carries one entry of a question pool as read from a work package. It holds identity and
 * parent/child links, stem, explanation and listening content with local counterparts, type and
 * status codes, scores, catalog data, numbering and display flags. Nearly every member is a plain
 * field accessor: isAutoCheck and isTitleOrContent derive booleans from the type codes,
 * getUserTypeName looks a name up in the database, and toString renders fields for logs. ParseUtil
 * copies questionNumber into oriQuestionNumber while reading a package and skips entries whose
 * isTitle is 1 unless titles are shown.
 */
package com.xh.acldstu.module.homework.solve;

import com.xh.acldstu.bean.base.QuestionUserType;
import com.xh.acldstu.common.db.DBUtil;

import java.io.Serializable;

/**
 * Every instance field is a String or a primitive, so default Java serialization covers the whole
 * object without custom hooks.
 */
public class QuestionPoolContentInfo implements Serializable {
    /**
     * Fixing the version id lets earlier serialized instances deserialize after compatible
     * changes, and changing it makes those forms unreadable.
     */
    private static final long serialVersionUID = -7911030903764328555L;

    /**
     * ParseUtil matches properties and answers to this entry by comparing question ids with
     * TextUtils.equals, so a null id matches only null ids.
     */
    private String questionId;
    private int checkType;
    private int deleteType;
    private String drawingUrl;
    private String explainContent;
    private int explainContentType;
    private String lectureIds;
    private String listeningUrl;
    /**
     * The local fields are stored apart from their counterparts above, and no accessor here falls
     * back from one to the other, so each must be read on its own.
     */
    private String localDrawingUrl;
    private String localExplainContent;
    private String localListeningUrl;
    private String localStemContent;
    private int lockInputType;
    /**
     * Parent and child links are held as plain strings, and this class never splits or resolves
     * them.
     */
    private String parentQuestionId;
    /**
     * Read by isAutoCheck, which decides from this code rather than from checkType.
     */
    private int questionSystemType;
    /**
     * Stored as an int, but getUserTypeName uses it as a long database key.
     */
    private int questionUserType;
    private String sonQuestionIds;
    private String stemContent;
    private int stemContentType;
    private String tagCodes;
    private int verifyStatus;
    private String systemCatalogId;
    /**
     * Held as a long, the same type QuestionAnswer uses for its score.
     */
    private long totalScores;
    private int errorRate;
    private int difficulty;
    /**
     * Only the value 1 counts as a title, both in isTitleOrContent and in ParseUtil's filter; any
     * other value, including the default 0, is treated as a normal entry.
     */
    private int isTitle;
    private String titleId;
    private String catalogId;
    private String questionNumber;
    /**
     * ParseUtil sets this from questionNumber for every entry read from JSON, so questionNumber
     * can change later while this keeps the value as read.
     */
    private String oriQuestionNumber;

    /**
     * Defaults to 0 and is only stored and returned here, with no derived use inside this class.
     */
    private int position;

    public String getSystemCatalogId() {
        return systemCatalogId;
    }

    public void setSystemCatalogId(String systemCatalogId) {
        this.systemCatalogId = systemCatalogId;
    }

    public long getTotalScores() {
        return totalScores;
    }

    public void setTotalScores(long totalScores) {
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

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getOriQuestionNumber() {
        return oriQuestionNumber;
    }

    public void setOriQuestionNumber(String oriQuestionNumber) {
        this.oriQuestionNumber = oriQuestionNumber;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCheckType() {
        return checkType;
    }
    public boolean isAutoCheck(){
        // True for questionSystemType 1, 2, 4 or 10 and false for any other value (3 gives false,
        // for example); checkType plays no part.
        return questionSystemType==1 || questionSystemType==2
                || questionSystemType==4 || questionSystemType==10;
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

    public String getLectureIds() {
        return lectureIds;
    }

    public void setLectureIds(String lectureIds) {
        this.lectureIds = lectureIds;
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

    /**
     * Runs a database lookup on every call, widening the int type code to a long key
     * (questionUserType 7 queries key 7). Nothing is cached, so calls inside a loop repeat the
     * query.
     */
    public String getUserTypeName() {
        QuestionUserType qutesitonUserType = DBUtil.getQuestionUserTypeService().query((long)questionUserType);
        if (qutesitonUserType != null) {
            return qutesitonUserType.getName();
        }else{
            // A missing row gives an empty string rather than null, so callers can show the result
            // directly.
            return "";
        }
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

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Defaults to 1 rather than 0, so an entry whose layout type is never set reads as 1.
     */
    private int questionLayoutType = 1;


    public int getQuestionLayoutType() {
        return questionLayoutType;
    }

    public void setQuestionLayoutType(int questionLayoutType) {
        this.questionLayoutType = questionLayoutType;
    }

    /**
     * Stored as an int flag and printed by toString; this class does no decoding based on it.
     */
    private int isEncrypt;
    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    //记录科目
    private int subject;
    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    /**
     * Starts false and changes only through setOptional.
     */
    private boolean optional = false; //自选题

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    /**
     * Uses the same test as ParseUtil's title filter: true only when isTitle is exactly 1.
     */
    public boolean isTitleOrContent() {
        return isTitle == 1;
    }

    //扩展字段
    private String otherFieldStr;
    public String getOtherFieldStr(){
        return otherFieldStr;
    }
    public void setOtherFieldStr(String otherFieldStr){
        this.otherFieldStr = otherFieldStr;
    }

    private String content;
    public String getContent(){
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }

    // 听力文本
    private String listeningText;
    public String getListeningText(){
        return listeningText;
    }
    public void setListeningText(String listeningText) {
        this.listeningText = listeningText;
    }

    @Override
    public String toString() {
        // Prints every instance field except content and listeningText. String values appear
        // inside single quotes, and a null one prints as 'null'.
        return "QuestionPoolContentInfo{" +
                "questionId='" + questionId + '\'' +
                ", checkType=" + checkType +
                ", deleteType=" + deleteType +
                ", drawingUrl='" + drawingUrl + '\'' +
                ", explainContent='" + explainContent + '\'' +
                ", explainContentType=" + explainContentType +
                ", lectureIds='" + lectureIds + '\'' +
                ", listeningUrl='" + listeningUrl + '\'' +
                ", localDrawingUrl='" + localDrawingUrl + '\'' +
                ", localExplainContent='" + localExplainContent + '\'' +
                ", localListeningUrl='" + localListeningUrl + '\'' +
                ", localStemContent='" + localStemContent + '\'' +
                ", lockInputType=" + lockInputType +
                ", parentQuestionId='" + parentQuestionId + '\'' +
                ", questionSystemType=" + questionSystemType +
                ", questionUserType=" + questionUserType +
                ", sonQuestionIds='" + sonQuestionIds + '\'' +
                ", stemContent='" + stemContent + '\'' +
                ", stemContentType=" + stemContentType +
                ", tagCodes='" + tagCodes + '\'' +
                ", verifyStatus=" + verifyStatus +
                ", systemCatalogId='" + systemCatalogId + '\'' +
                ", totalScores=" + totalScores +
                ", errorRate=" + errorRate +
                ", difficulty=" + difficulty +
                ", isTitle=" + isTitle +
                ", titleId='" + titleId + '\'' +
                ", catalogId='" + catalogId + '\'' +
                ", questionNumber='" + questionNumber + '\'' +
                ", oriQuestionNumber='" + oriQuestionNumber + '\'' +
                ", position=" + position +
                ", questionLayoutType=" + questionLayoutType +
                ", isEncrypt=" + isEncrypt +
                ", subject=" + subject +
                ", optional=" + optional +
                ", otherFieldStr='" + otherFieldStr + '\'' +
                '}';
    }

}
