package com.xh.acldlib.bean;

/**
 * Whether a work is handed back to be done again (the work's redo value).
 */
public enum RedoState {
    NORMAL(0),
    REDO(1);

    private final int redoState;

    RedoState(int redoState) {
        this.redoState = redoState;
    }

    public int getRedoState() {
        return redoState;
    }
}
