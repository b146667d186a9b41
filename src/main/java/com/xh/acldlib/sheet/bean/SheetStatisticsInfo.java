/*
 * Holds a tri-state uncorrected flag, null until set, and an error count starting at 0, and copies
 * itself via Object.clone.
 */
package com.xh.acldlib.sheet.bean;

public class SheetStatisticsInfo implements Cloneable {
    private Boolean isUncorrected = null;
    private int errorCount = 0;

    @Override
    public SheetStatisticsInfo clone() throws CloneNotSupportedException {
        return (SheetStatisticsInfo) super.clone();
    }

    public Boolean isUncorrected() {
        return isUncorrected;
    }

    public void setUncorrected(Boolean uncorrected) {
        isUncorrected = uncorrected;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
