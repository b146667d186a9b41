/*
 * Plain data holder that ties a work id and its work key to a version tag, with a numeric id.
 * Every field may be null and is set through its setter.
 */
package com.xh.acldstu.module.work.v4.bean;

public class WorkKeyVersionTagBean {
    private Long id;
    private String workKey; //作业类型
    private String versionTag;
    private String workId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWorkKey() {
        return workKey;
    }

    public void setWorkKey(String workKey) {
        this.workKey = workKey;
    }

    public String getVersionTag() {
        return versionTag;
    }

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * Builds a readable string for logging. The string fields are wrapped in single quotes, and
     * null fields print as null.
     */
    @Override
    public String toString() {
        return "WorkKeyVersionTagBean{" +
                "id=" + id +
                ", workKey='" + workKey + '\'' +
                ", versionTag='" + versionTag + '\'' +
                ", workId='" + workId + '\'' +
                '}';
    }
}
