/*
 * Holds the position of one question on a student's answer sheet and a boxed id, as a Serializable
 * bean with plain accessors. The position is the work ID, student work ID, topic, index and
 * third-level index.
 */
package com.xh.acldstu.module.answersheet.bean;

import java.io.Serializable;

/**
 * 数据库管理表
 */
public class SheetShowBoardsBean implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     * Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 6439584348741085586L;

    /**
     * Boxed, so null until assigned.
     */
    private Long id;//主键
    /**
     * Both string IDs start empty rather than null, but the setters accept null and store it.
     */
    private String workId = "";//作业ID
    private String studentWorkId = "";//学生答题卡主键ID
    private int topicNo;//大题序
    private int index;//题序
    private int threeIndex;//三级小题序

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

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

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
}
