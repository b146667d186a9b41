package com.xh.questiontype.holder;

/**
 * State of one break position in a section question: its index, whether the student may change
 * it, its status (0 none, 1 right, 2 wrong, 3 marked) and its line colour.
 */
public class SectionClickHolder {
    public int sectionIndex;
    public boolean isCanChange;
    public int sectionStatus;
    public int color;
}
