package com.xh.questiontype.correct;


/**
 * A student in the teacher's correcting lists; extra carries the caller's own data (student work id...).
 */
public class QTStuInfo {

    private long stuId;
    private String stuName;
    private Object extra;

    public QTStuInfo(long stuId, String stuName, Object extra) {
        this.stuId = stuId;
        this.stuName = stuName;
        this.extra = extra;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

}
