/*
 * Holds one subject's brush result: right, wrong and total counts, a percent score, the remaining
 * wrong count, and two detail lists. Both list setters sort the given list in place in ascending
 * order before storing it, so readers see the entries with the smallest values first. Because the
 * caller's own list is reordered, any other holder of that list sees the new order too.
 */
package com.xh.acldstu.module.deeplearning.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrushTopicBean implements Serializable {
    private static final long serialVersionUID = -9215859906756811950L;
    private int subject;
    private int rightNum;
    private int wrongNum; // 错题数量 ，计算 错题统计
    private int totalNum;
    private double score; // 百分数
    private int wrongTopicRemainNum;

    private List<BrushTopicTagBean> topicTagBeans;

    private List<BrushFeedbackBean> brushFeedbackBeans;

    public List<BrushFeedbackBean> getBrushFeedbackBeans() {
        return brushFeedbackBeans;
    }

    public void setBrushFeedbackBeans(List<BrushFeedbackBean> brushFeedbackBeans) {
        // Sorts in place in ascending order of mastery change, so the biggest drop comes first;
        // deltas of +5, -15 and 0 end up as -15, 0, +5. A null list throws NullPointerException.
        Collections.sort(brushFeedbackBeans, new Comparator<BrushFeedbackBean>() {
            @Override
            public int compare(BrushFeedbackBean o1, BrushFeedbackBean o2) {
                int value1 = o1.getMastery() - o1.getOldMastery();
                int value2 = o2.getMastery() - o2.getOldMastery();
                return value1 - value2;
            }
        });

        this.brushFeedbackBeans = brushFeedbackBeans;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getWrongTopicRemainNum() {
        return wrongTopicRemainNum;
    }

    public void setWrongTopicRemainNum(int wrongTopicRemainNum) {
        this.wrongTopicRemainNum = wrongTopicRemainNum;
    }

    public List<BrushTopicTagBean> getTopicTagBeans() {
        return topicTagBeans;
    }

    public void setTopicTagBeans(List<BrushTopicTagBean> topicTagBeans) {
        // Ascending by wrong count, so the tag with the fewest wrong questions comes first; counts
        // of 7, 2 and 4 end up as 2, 4, 7. A null list throws NullPointerException.
        Collections.sort(topicTagBeans, new Comparator<BrushTopicTagBean>() {
            @Override
            public int compare(BrushTopicTagBean o1, BrushTopicTagBean o2) {
                return o1.getWrongTopicNum() - o2.getWrongTopicNum();
            }
        });
        this.topicTagBeans = topicTagBeans;
    }

    @Override
    public String toString() {
        // The string leaves out brushFeedbackBeans.
        return "BrushTopicBean{" +
                "subject=" + subject +
                ", rightNum=" + rightNum +
                ", wrongNum=" + wrongNum +
                ", totalNum=" + totalNum +
                ", score=" + score +
                ", wrongTopicRemainNum=" + wrongTopicRemainNum +
                ", topicTagBeans=" + topicTagBeans +
                '}';
    }
}
