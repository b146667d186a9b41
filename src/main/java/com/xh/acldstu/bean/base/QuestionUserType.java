/*
 * Plain id and name pair with no greenDAO annotations; its id is a primitive long, so it is 0
 * rather than null when unset.
 */
package com.xh.acldstu.bean.base;

/**
 * Table "QuestionUserType" (题目的用户类型字典), read and written by QuestionUserTypeDao.
 */
public class QuestionUserType {
    private long id;
    private String name;

    public QuestionUserType() {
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
