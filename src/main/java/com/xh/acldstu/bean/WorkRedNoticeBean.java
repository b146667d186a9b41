/*
 * Serializable holder for two unread annotation counts, with a toString that prints both fields.
 */
package com.xh.acldstu.bean;

import java.io.Serializable;

public class WorkRedNoticeBean implements Serializable {

    /**
     * Fixed version ID so serialized copies stay readable after compatible class changes.
     */
    private static final long serialVersionUID = -3663000907947941476L;

    /**
     * 未查看的总作批注数
     */
    private int noSee;
    /**
     * 未查看的学情批注
     */
    private int noHindIn;

    public int getNoSee() {
        return noSee;
    }

    public void setNoSee(int noSee) {
        this.noSee = noSee;
    }

    public int getNoHindIn() {
        return noHindIn;
    }

    public void setNoHindIn(int noHindIn) {
        this.noHindIn = noHindIn;
    }

    /**
     * Prints both counts, for example WorkRedNoticeBean{noSee=3, noHindIn=1}.
     */
    @Override
    public String toString() {
        return "WorkRedNoticeBean{" +
                "noSee=" + noSee +
                ", noHindIn=" + noHindIn +
                '}';
    }
}
