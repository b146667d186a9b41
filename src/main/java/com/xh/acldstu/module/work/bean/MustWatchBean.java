package com.xh.acldstu.module.work.bean;

/**
 * Table "MUST_WATCH_BEAN": a lecture a work asks the student to watch for one question; state 1
 * once watched. Read and written by MustWatchBeanDao.
 */
public class MustWatchBean {
    private Long id;
    private String workId;
    private String lectureId;
    private String questionId;
    private int state;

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

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
