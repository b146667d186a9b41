/*
 * Serializable link between an old question id and its replacement within a work, with flags for
 * showing a reminder dialog and for review. getCurrentShowQuestionId picks which id to display,
 * and it prefers latestOldQuestionId only when the caller's work matches the stored workId.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class OldNewQuestionRealationBean implements Serializable {

    private static final long serialVersionUID = -8068171770238373711L;

    private Long id;
    private String oldQuestionId;
    private String newQuestionId;
    private String latestOldQuestionId;
    private String workId;
    private int showDialog;//弹窗提醒
    private int reviewed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOldQuestionId() {
        return oldQuestionId;
    }

    public void setOldQuestionId(String oldQuestionId) {
        this.oldQuestionId = oldQuestionId;
    }

    public String getNewQuestionId() {
        return newQuestionId;
    }

    public void setNewQuestionId(String newQuestionId) {
        this.newQuestionId = newQuestionId;
    }

    public String getLatestOldQuestionId() {
        return latestOldQuestionId;
    }

    public void setLatestOldQuestionId(String latestOldQuestionId) {
        this.latestOldQuestionId = latestOldQuestionId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(int showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Only showDialog == 1 means display; isReviewed below follows the same pattern for reviewed.
     */
    public boolean isDisplay() {
        return showDialog == 1;
    }

    public int getReviewed() {
        return reviewed;
    }

    public void setReviewed(int reviewed) {
        this.reviewed = reviewed;
    }

    public boolean isReviewed() {
        return reviewed == 1;
    }

    /**
     * Example with workId "w1" and latestOldQuestionId "q9": curWorkId "w1" returns "q9", while
     * curWorkId "w2", or an empty latest id, falls back to oldQuestionId.
     */
    public String getCurrentShowQuestionId(String curWorkId) {
        String oldId = getLatestOldQuestionId(curWorkId);
        if (!TextUtils.isEmpty(oldId)) {
            return oldId;
        } else {
           return oldQuestionId;
        }
    }
    public String getLatestOldQuestionId(String curWorkId) {
        // An empty or null curWorkId never matches, even when workId is also empty, so the result
        // is null.
        if (!TextUtils.isEmpty(curWorkId) && TextUtils.equals(curWorkId, workId)) {
            return latestOldQuestionId;
        }
        return null;
    }
}
