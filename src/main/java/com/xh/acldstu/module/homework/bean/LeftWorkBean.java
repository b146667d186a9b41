/*
 * Record for one homework or exam entry. It holds the topic id strings, open, work and delete
 * states, counts, update and create times, and the fields used for month-tag grouping, plus a
 * position. Only two methods hold logic: getMinTopicIds never returns null, and isExam reads
 * workMode.
 */
package com.xh.acldstu.module.homework.bean;

public class LeftWorkBean {

    /**
     * A boxed Long, so the key can be null before it is assigned.
     */
    private Long id;//主键id

    /**
     * 题目id，分号分割
     */
    private String topicIds;

    /**
     * 开启答案解析状态
     */
    private int openState;

    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 作业名字
     */
    private String name;

    /**
     * The student-side work id is a String, independent of the numeric id above.
     */
    private String studentWorkId;

    /**
     * 作业状态，0未做 - 1正在做
     */
    private int state;
    /**
     * updateTime is a raw long, just like createTime.
     */
    private long updateTime;
    /**
     * 题目数量
     */
    private int topicNum;

    /**
     * 是否删除 0正常状态 1:删除过
     */
    private int workFlag;

    /**
     * 科目编码
     */
    private int subject;

    /**
     * 是否被删除{0:有  1:没有}
     */
    private int isChecked;

    /**
     * Free-text tag string; nothing in this class sets or checks it.
     */
    private String timeBelongTag;//时间标签

    /**
     * 是否显示区间标签
     */
    private int isMonthTag;

    /**
     * 区间月份标签
     */
    private String monthTagString;

    /**
     * Answer:正确答案  Parent:部分正确 Deriver:全部正确
     */
    private String tagMonthState;

    /**
     * Plain int storage with no bounds; this class never computes it.
     */
    private int position;

    /**
     * May hold null, but the getter below turns that into an empty string.
     */
    private String minTopicIds;

    /**
     * 作业模式，2 为考试
     */
    private int workMode;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getWorkFlag() {
        return workFlag;
    }

    public void setWorkFlag(int workFlag) {
        this.workFlag = workFlag;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getTimeBelongTag() {
        return timeBelongTag;
    }

    public void setTimeBelongTag(String timeBelongTag) {
        this.timeBelongTag = timeBelongTag;
    }

    public int getIsMonthTag() {
        return isMonthTag;
    }

    public void setIsMonthTag(int isMonthTag) {
        this.isMonthTag = isMonthTag;
    }

    public String getMonthTagString() {
        return monthTagString;
    }

    public void setMonthTagString(String monthTagString) {
        this.monthTagString = monthTagString;
    }

    public String getTagMonthState() {
        return tagMonthState;
    }

    public void setTagMonthState(String tagMonthState) {
        this.tagMonthState = tagMonthState;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMinTopicIds() {
        // Null becomes "", so callers can split or concatenate without a null check; a stored ""
        // is returned unchanged.
        if (minTopicIds==null){
            return "";
        }
        return minTopicIds;
    }

    public void setMinTopicIds(String minTopicIds) {
        this.minTopicIds = minTopicIds;
    }


    /**
     * True only when workMode is exactly 2; an unset workMode (0) or any other value gives false.
     */
    public boolean isExam(){
        return workMode== 2;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }
}
