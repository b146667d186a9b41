/*
 * Serializable holder that pairs a token string with an int count, unHandInNum; both fields are
 * plain getter and setter pairs with no checks.
 */
package com.xh.acldstu.bean;

import java.io.Serializable;

public class ExamTokenBean implements Serializable {

    private static final long serialVersionUID = -2352999374555566568L;

    private String token;
    private int unHandInNum;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUnHandInNum() {
        return unHandInNum;
    }

    public void setUnHandInNum(int unHandInNum) {
        this.unHandInNum = unHandInNum;
    }

}
