/*
 * greenDAO entity recording one upload, laid out like DownloadFileBean with the roles reversed.
 * The local path is the primary key, and url holds where the file ended up, alongside a state code
 * and a modification time.
 */
package com.xh.acldstu.common.file.upload;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "UPLOAD_FILE_BEAN", read and written by UploadFileBeanDao.
 */
@Entity(nameInDb = "UPLOAD_FILE_BEAN")
public class UploadFileBean {
    /**
     * Keyed by path, so each local file has at most one row.
     */
    @Id
    private String path;
    private String url;
    private int state;
    private long modifyTime;

    public UploadFileBean() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
