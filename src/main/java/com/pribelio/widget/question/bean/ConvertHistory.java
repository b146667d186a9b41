/*
 * Plain bean that pairs a work key with a path and a modification time in milliseconds.
 */
package com.pribelio.widget.question.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ConvertHistory {
    private String workKey;
    private String path;
    /**
     * Defaults to the wall-clock time at construction, so a new record is stamped without calling
     * setModifyTime.
     */
    private long modifyTime = System.currentTimeMillis();

    public ConvertHistory() {
        AppMethodBeat.i(91893);
        AppMethodBeat.o(91893);
    }

    public String getWorkKey() {
        return workKey;
    }

    public void setWorkKey(String workKey) {
        this.workKey = workKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
