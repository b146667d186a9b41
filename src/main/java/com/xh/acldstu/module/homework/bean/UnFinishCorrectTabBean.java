/*
 * Four work counts (all, un-ended, ended and other), set together through the constructor and
 * changeable one at a time through setters. Nothing makes allCount equal the sum of the others.
 */
package com.xh.acldstu.module.homework.bean;

public class UnFinishCorrectTabBean {

    private long allCount;
    private long unEndCount;
    private long endCount;
    //其余情况的作业数量的数据
    private long otherCount;

    /**
     * The arguments are positional and all of type long, so swapping two of them compiles
     * silently; the order is all, unEnd, end, other.
     */
    public UnFinishCorrectTabBean(long allCount, long unEndCount, long endCount, long otherCount) {
        this.allCount = allCount;
        this.unEndCount = unEndCount;
        this.endCount = endCount;
        this.otherCount = otherCount;
    }

    public long getAllCount() {
        return allCount;
    }

    public void setAllCount(long allCount) {
        this.allCount = allCount;
    }

    public long getUnEndCount() {
        return unEndCount;
    }

    public void setUnEndCount(long unEndCount) {
        this.unEndCount = unEndCount;
    }

    public long getEndCount() {
        return endCount;
    }

    public void setEndCount(long endCount) {
        this.endCount = endCount;
    }

    public long getOtherCount() {
        return otherCount;
    }

    public void setOtherCount(long otherCount) {
        this.otherCount = otherCount;
    }
}
