/*
 * greenDAO entity that names one wrong-answer reason type by a numeric id.
 */
package com.xh.acldstu.module.work.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "WrongReasonType", read and written by WrongReasonTypeDao.
 */
@Entity(nameInDb = "WrongReasonType")
public class WrongReasonType {
    /**
     * A primitive long key cannot be null, so a row's key is whatever setId stored, or 0 if it was
     * never set.
     */
    @Id
    private long id;
    private String name;

    public WrongReasonType() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
