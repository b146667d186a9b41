package com.xh.acldlib.widget.linechart;

/**
 * A point of the line chart. Points sort by x, y or the second y value, as the shared compare
 * mode says; the chart sets the mode right before each sort.
 */
public abstract class AbstractData implements Comparable<AbstractData> {

    public enum CompareMode {
        X, Y, SECVALUE
    }

    private static CompareMode compareMode = CompareMode.X;

    public static void setCompareMode(CompareMode mode) {
        compareMode = mode;
    }

    public abstract int getXValue();

    public abstract float getYValue();

    public abstract float getSecYValue();

    public abstract String getYDes();

    public abstract String getXDes();

    public abstract boolean isRedo();

    public abstract int compareX(AbstractData target);

    public abstract int compareY(AbstractData target);

    public abstract int compareSecValue(AbstractData target);

    @Override
    public int compareTo(AbstractData o) {
        switch (compareMode) {
            case Y:
                return compareY(o);
            case SECVALUE:
                return compareSecValue(o);
            case X:
            default:
                return compareX(o);
        }
    }
}
