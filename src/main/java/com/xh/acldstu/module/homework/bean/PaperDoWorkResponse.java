/*
 * Plain holder for the ungraded paper-homework page: title, question count, state, hand-in count,
 * the first student's name and a rank. Each field has a getter and a setter, and the class has no
 * other logic.
 */
package com.xh.acldstu.module.homework.bean;

/**
 * 纸质作业未批改页的数据: 标题, 题数, 状态, 交作业人数, 第一名和名次
 */
public class PaperDoWorkResponse {

    private String title;

    /**
     * The number of questions in the work.
     */
    private int num;

    /**
     * 纸质作业状态, 见 WorkList.getPaperWorkState
     */
    private int state;

    /**
     * The number of students who have handed the work in.
     */
    private int handInNum;

    /**
     * The name of the first-placed student, kept apart from rank; the class does not relate the
     * two.
     */
    private String firstName;

    private int rank;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getHandInNum() {
        return handInNum;
    }

    public void setHandInNum(int handInNum) {
        this.handInNum = handInNum;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
