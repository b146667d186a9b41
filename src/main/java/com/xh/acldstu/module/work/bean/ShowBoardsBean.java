/*
 * Serializable link from a work and student work to one topic, together with a board number and a
 * sub-question number. It has plain accessors only, and nothing checks its values.
 */
package com.xh.acldstu.module.work.bean;

import java.io.Serializable;

public class ShowBoardsBean implements Serializable {

    /**
     * Fixed so that serialized instances still read back after fields are added. Changing it makes
     * earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 1853061273497984421L;

    private Long id;
    /**
     * workId and studentWorkId start as empty strings, but topicId starts as null, so callers
     * reading topicId must allow for null.
     */
    private String workId = ""; //关联的作品id
    private String studentWorkId = ""; //关联的学习作品id
    private String topicId ; //题目id

    private int showBoardNum; //副稿编号
    private int topicBranchNo; //小题编号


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

    public int getShowBoardNum() {
        return showBoardNum;
    }

    public void setShowBoardNum(int showBoardNum) {
        this.showBoardNum = showBoardNum;
    }

    public int getTopicBranchNo() {
        return topicBranchNo;
    }

    public void setTopicBranchNo(int topicBranchNo) {
        this.topicBranchNo = topicBranchNo;
    }


    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
