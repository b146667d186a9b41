package com.xh.acldstu.bean.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class WorkUseTime {
    @Id
    private String workId;
    private long lastUseTime;

    public WorkUseTime(String workId, long lastUseTime){
        this.workId = workId;
        this.lastUseTime = lastUseTime;
    }

    @Generated(hash = 1021207931)
    public WorkUseTime() {
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

}
