/*
 * Holds the handwriting of one region of a question: four separate handwriting strings plus the
 * ids that place them. getKey joins the work id, question id, area and blank number with
 * underscores. The static form lets callers build the same key without an instance.
 */
package com.xh.acldstu.module.work.bean;

/**
 * 一道题某个区域的笔迹数据包，area：1 题干，2 答题空，3 订正区；num 为空的序号。
 * 以 getKey 为键存成 json 文件。
 */
public class DataPacketBean {
    private String studentWorkId;
    private String topicId;
    private int area;
    private int num;
    private String stuDoing;
    private String stuRevise;
    private String tchCorrect;
    private String tchRevise;

    /**
     * Example: studentWorkId s1, topicId t9, area 2 and num 3 give s1_t9_2_3. A null id is written
     * into the key as the text null.
     */
    public static String getKey(String studentWorkId, String topicId, int area, int num) {
        return studentWorkId + "_" + topicId + "_" + area + "_" + num;
    }

    /**
     * Built from this instance's fields, so it equals the static key for the same four values.
     */
    public String getKey() {
        return getKey(studentWorkId, topicId, area, num);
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

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getStuDoing() {
        return stuDoing;
    }

    public void setStuDoing(String stuDoing) {
        this.stuDoing = stuDoing;
    }

    public String getStuRevise() {
        return stuRevise;
    }

    public void setStuRevise(String stuRevise) {
        this.stuRevise = stuRevise;
    }

    public String getTchCorrect() {
        return tchCorrect;
    }

    public void setTchCorrect(String tchCorrect) {
        this.tchCorrect = tchCorrect;
    }

    public String getTchRevise() {
        return tchRevise;
    }

    public void setTchRevise(String tchRevise) {
        this.tchRevise = tchRevise;
    }
}
