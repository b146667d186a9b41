/*
 * Holds a title, a number and a list of ItemEntity rows, all fixed by the constructor, since no
 * setters exist.
 */
package com.xh.acldstu.module.homework.bean;

import com.xh.acldstu.bean.ItemEntity;

import java.util.List;

public class PaperLookWorkResponse {

    /**
     * 相应对应的标题
     */
    private String title;

    /**
     * num is taken as given and is not derived from list.size().
     */
    private int num;

    /**
     * 模块答题情况列表
     */
    private List<ItemEntity> list;

    public PaperLookWorkResponse(String title, int num, List<ItemEntity> list) {
        this.title = title;
        this.num = num;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }


    public int getNum() {
        return num;
    }

    public List<ItemEntity> getList() {
        return list;
    }
}
