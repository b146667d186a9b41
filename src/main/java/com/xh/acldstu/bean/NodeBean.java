package com.xh.acldstu.bean;

/**
 * A knowledge point as the knowledge detail tree shows it: its text, its mastery (the percent the
 * row's progress shows), its id and its parent's id.
 */
public class NodeBean {
    private String content;
    private float percent;
    private String id;
    private String parentId;

    public NodeBean(String content, float percent, String id, String parentId) {
        this.content = content;
        this.percent = percent;
        this.id = id;
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public float getPercent() {
        return percent;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }
}
