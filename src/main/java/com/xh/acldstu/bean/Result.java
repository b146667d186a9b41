/*
 * Plain record of one question's result within a student's work, identified by id, studentWorkId
 * and topicId. It holds a score, integer flag fields and four strings for the student's work and
 * revision and the teacher's correction and revision. It has only accessors and no derived logic.
 */
package com.xh.acldstu.bean;

public class Result {
    /**
     * Boxed Long, so it stays null until setId assigns it, unlike the primitive fields, which
     * start at zero.
     */
    private  Long id;
    private String studentWorkId = ""; // 作业ID
    private String topicId = "";// 题目ID
    private int num;// 题号
    private long score; // 分数
    /**
     * The int flags area, studentProof and teacherProof are stored as given; nothing here limits
     * them to particular values.
     */
    private int area;// 是否划分区域
    private int studentProof;// 是否需要学生验证
    private int teacherProof;// 是否需要老师订正
    private boolean showImage; // 是否显示图片（扫描件）
    private int inputType; // 输入类型
    /**
     * The four work strings default to empty strings, so their getters return non-null values
     * unless a setter is given null.
     */
    private String stuDoing ="";
    private String stuRevise = "";
    private String tchCorrect = "";
    private String tchRevise = "";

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getStudentProof() {
        return studentProof;
    }

    public void setStudentProof(int studentProof) {
        this.studentProof = studentProof;
    }

    public int getTeacherProof() {
        return teacherProof;
    }

    public void setTeacherProof(int teacherProof) {
        this.teacherProof = teacherProof;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * Returns the same field as isShowImage, so both names always agree.
     */
    public boolean getShowImage() {
        return this.showImage;
    }

    public int getInputType() {
        return this.inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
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
