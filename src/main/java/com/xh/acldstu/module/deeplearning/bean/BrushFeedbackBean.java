/*
 * Holds one knowledge point's current and previous mastery rates. Both rates are stored as
 * fractions and read back as whole percents. WeakPointAdapter displays the difference between the
 * two percents, and BrushTopicBean sorts lists of these beans by that same difference.
 */
package com.xh.acldstu.module.deeplearning.bean;

import java.io.Serializable;

public class BrushFeedbackBean implements Serializable {
    private static final long serialVersionUID = 4406281659534384217L;
    /** 巩固率， 即分析报告接口中单个学情的掌握率 */
    private float mastery;
    private String name;
    private String nodeId;

    /**
     * Uses the same fractional scale as mastery, and getOldMastery converts it the same way.
     */
    private float oldMastery; // 老的正确率


    /**
     * The rates are fractions like the report's mastery (0.86); the getters scale them to percent.
     */
    public BrushFeedbackBean(float mastery, String name, String nodeId, float oldMastery) {
        this.mastery = mastery;
        this.name = name;
        this.nodeId = nodeId;
        this.oldMastery = oldMastery;
    }

    public int getMastery() {
        // The int cast truncates toward zero, so 0.867f becomes 86 rather than 87.
        return (int) (mastery * 100);
    }

    public void setMastery(float mastery) {
        this.mastery = mastery;
    }

    public int getOldMastery() {
        return (int) (oldMastery * 100);
    }

    public void setOldMastery(float oldMastery) {
        this.oldMastery = oldMastery;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
