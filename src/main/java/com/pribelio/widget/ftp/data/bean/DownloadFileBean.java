/*
 * Plain record of one download: its source, local file, FtpState, progress, last error and last
 * change time. The accessors do no checks, so callers keep state, progress and error fields
 * consistent with each other.
 */
package com.pribelio.widget.ftp.data.bean;

import com.pribelio.widget.ftp.constants.FtpState;

/**
 * 下载记录，以下载地址为主键（表 DownloadFileBean）
 */
public class DownloadFileBean {

    /**
     * The row key, so a new download of the same URL refers to the same record.
     */
    private String url;
    private String path;
    /**
     * Starts as null, not PREPARE; FtpState.getType gives PREPARE only when mapping a stored code.
     */
    private FtpState state;
    private int progress;
    /**
     * Stays 0 until a failure is recorded.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Starts at 0 until a time is set.
     */
    private long modifyTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public FtpState getState() {
        return state;
    }

    public void setState(FtpState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
