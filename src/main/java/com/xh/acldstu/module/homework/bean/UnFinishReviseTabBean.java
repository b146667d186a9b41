/*
 * Three revise counts (all, unResive and endResive), set through the constructor or setters.
 * Nothing keeps allCount equal to the sum of the other two.
 */
package com.xh.acldstu.module.homework.bean;

public class UnFinishReviseTabBean {
    private long allCount;

    private long unResiveCount;

    private long endResiveCount;

    /**
     * All three parameters are long and positional, in the order all, unResive, endResive, so
     * swapped arguments are not caught.
     */
    public UnFinishReviseTabBean(long allCount, long unResiveCount, long endResiveCount) {
        this.allCount = allCount;
        this.unResiveCount = unResiveCount;
        this.endResiveCount = endResiveCount;
    }

    public long getAllCount() {
        return allCount;
    }

    public void setAllCount(long allCount) {
        this.allCount = allCount;
    }

    public long getUnResiveCount() {
        return unResiveCount;
    }

    public void setUnResiveCount(long unResiveCount) {
        this.unResiveCount = unResiveCount;
    }

    public long getEndResiveCount() {
        return endResiveCount;
    }

    public void setEndResiveCount(long endResiveCount) {
        this.endResiveCount = endResiveCount;
    }
}
