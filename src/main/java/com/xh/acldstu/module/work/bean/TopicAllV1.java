/*
 * greenDAO entity that stores one row per topic of a work, pairing the work id and topic id with a
 * URL and a local path string. Rows are built with the no-arg constructor and the setters, and
 * nothing ties url to path or checks either one.
 */
package com.xh.acldstu.module.work.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "TopicAll_V1", read and written by TopicAllV1Dao.
 */
@Entity(nameInDb = "TopicAll_V1")
public class TopicAllV1 {
    /**
     * Nullable Long key, which stays null until the row is stored.
     */
    @Id
    private Long id;
    private String workId;
    private String topicId;
    private String url;
    private String path;

    public TopicAllV1() {
    }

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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
