/*
 * greenDAO entity that keeps one listening record per row, keyed by a student work id and a topic
 * id, with two long counters and a listen-time string. The generated DAO fills and reads it
 * through these getters and setters, and no field is validated or linked to another.
 */
package com.xh.acldstu.module.work.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "ListenTime", read and written by ListenTimeBeanDao.
 */
@Entity(nameInDb = "ListenTime")
public class ListenTimeBean {
    /**
     * Boxed Long so that a row not yet inserted can carry a null key.
     */
    @Id
    private Long id;
    private String studentWorkId;
    private String topicId;
    private long totalTime;
    private long playTime;
    private String listenTime;

    public ListenTimeBean() {
    }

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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getListenTime() {
        return listenTime;
    }

    public void setListenTime(String listenTime) {
        this.listenTime = listenTime;
    }
}
