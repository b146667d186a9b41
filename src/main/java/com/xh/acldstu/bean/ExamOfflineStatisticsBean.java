/*
 * Plain record of a nullable Long id, a student work id, an exam id and a content URL, with
 * getters and setters only and no logic of its own.
 */
package com.xh.acldstu.bean;

/**
 * 考试 离线 对本地试卷包是否进行统计
 */
public class ExamOfflineStatisticsBean {

    private Long id;
    private String studentWorkId;
    private String examId;
    private String contentUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
