/*
 * greenDAO entity recording one download. The remote url is the primary key, so each url has at
 * most one row, which maps it to a local path, a state code and a modification time.
 */
package com.xh.acldstu.common.file.download;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "DOWNLOAD_FILE_BEAN", read and written by DownloadFileBeanDao.
 */
@Entity(nameInDb = "DOWNLOAD_FILE_BEAN")
public class DownloadFileBean {
    /**
     * A String key gives one row per url, and its value comes from the caller instead of being
     * generated.
     */
    @Id
    private String url;
    private String path;
    private int state;
    private long modifyTime;

    public DownloadFileBean() {
    }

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
