/*
 * Notification settings for one work and teacher: two int flags that turn on reminders for
 * assignment and for chasing submissions, both 0 unless set.
 */
package com.xh.acldstu.bean;

public class NoticeMsgBean {

    private int noticeSubmit;//老师指派：0默认不提醒，1提醒
    private int noticeDing;//老师催收：0默认不提醒，1提醒
    private String workId;
    /**
     * The teacher id is a long here, while ForHelpStateBean stores its teacherId as an int.
     */
    private long teacherId;

    public int getNoticeSubmit() {
        return noticeSubmit;
    }

    public void setNoticeSubmit(int noticeSubmit) {
        this.noticeSubmit = noticeSubmit;
    }

    public int getNoticeDing() {
        return noticeDing;
    }

    public void setNoticeDing(int noticeDing) {
        this.noticeDing = noticeDing;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
