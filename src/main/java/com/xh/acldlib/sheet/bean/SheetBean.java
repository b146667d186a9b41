/*
 * Models a whole answer sheet: its column count, question and title lists, input options, extra
 * edit-area data, answer path, scan version and flags. Only the column, question and title fields
 * carry Gson expose annotations, so toString emits JSON of just those three under the keys column,
 * question and title. The constructor stamps the scan version from SheetVersion, and
 * supportCorrectionSmallTopic asks SheetVersion about that stored version.
 */
package com.xh.acldlib.sheet.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.xh.acldlib.utils.SheetVersion;

import java.util.List;

/**
 * 大题的集合
 */
public class SheetBean {

    private String sheetId;
    /**
     * The serialized name matches the field name for column, but the two lists are renamed, so
     * JSON uses question and title instead of questionBeen and titleBeen.
     */
    @SerializedName("column")
    @Expose
    private int column;
    @SerializedName("question")
    @Expose
    private List<SheetQuestionBean> questionBeen;
    @SerializedName("title")
    @Expose
    private List<SheetTitleBean> titleBeen;
    private int keyboardType;
    private boolean ignoreCase = false;
    private int inputAssociate;
    private int inputLock;
    /**
     * 编辑区信息
     */
    private SheetExtDataDto extData;
    private String answerPath;
    private int scanVersion;
    private boolean isHolidayWork;
    /*听写类型的试题*/
    private boolean listenWrite;
    /*解析*/
    private List<SheetParsingBean> sheetParsing;

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public String getAnswerPath() {
        return answerPath;
    }

    public void setAnswerPath(String answerPath) {
        this.answerPath = answerPath;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public List<SheetTitleBean> getTitleBeen() {
        return titleBeen;
    }

    public void setTitleBeen(List<SheetTitleBean> titleBeen) {
        this.titleBeen = titleBeen;
    }

    public SheetExtDataDto getExtData() {
        return extData;
    }

    public void setExtData(SheetExtDataDto extData) {
        this.extData = extData;
    }

    public List<SheetQuestionBean> getQuestionBeen() {
        return questionBeen;
    }

    public void setQuestionBeen(List<SheetQuestionBean> questionBeen) {
        this.questionBeen = questionBeen;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public int getInputAssociate() {
        return inputAssociate;
    }

    public void setInputAssociate(int inputAssociate) {
        this.inputAssociate = inputAssociate;
    }

    public int getInputLock() {
        return inputLock;
    }

    public void setInputLock(int inputLock) {
        this.inputLock = inputLock;
    }

    /**
     * Every new instance starts with the version returned by SheetVersion.getSheetNewVersion(),
     * and an object built this way keeps that version until setScanVersion is called.
     */
    public SheetBean() {
        scanVersion = SheetVersion.getSheetNewVersion();
    }

    public int getScanVersion() {
        return scanVersion;
    }

    public void setScanVersion(int scanVersion) {
        this.scanVersion = scanVersion;
    }

    public boolean isHolidayWork() {
        return isHolidayWork;
    }

    public void setHolidayWork(boolean holidayWork) {
        isHolidayWork = holidayWork;
    }


    /**
     * The answer depends on the stored scan version, so calling setScanVersion before this changes
     * the result.
     */
    public boolean supportCorrectionSmallTopic() {
        return SheetVersion.supportCorrectionSmallTopic(getScanVersion());
    }

    public List<SheetParsingBean> getSheetParsing() {
        return sheetParsing;
    }

    public void setSheetParsing(List<SheetParsingBean> sheetParsing) {
        this.sheetParsing = sheetParsing;
    }

    public boolean isListenWrite() {
        return listenWrite;
    }

    /**
     * Returns the same field as isListenWrite; both accessor forms exist side by side.
     */
    public boolean getListenWrite() {
        return listenWrite;
    }

    public void setListenWrite(boolean listenWrite) {
        this.listenWrite = listenWrite;
    }

    /**
     * A new Gson is built per call with fields lacking Expose excluded, so sheetId, extData, the
     * flags and the parsing list never appear in this string.
     */
    @Override
    public String toString() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }
}
