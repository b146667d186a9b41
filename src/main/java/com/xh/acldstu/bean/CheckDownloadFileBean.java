package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "CheckDownloadFile", read and written by CheckDownloadFileBeanDao.
 */
@Entity(nameInDb = "CheckDownloadFile")
public class CheckDownloadFileBean {
    @Id
    private String filePath;
    private int state;

    public CheckDownloadFileBean() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
