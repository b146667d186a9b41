/*
 * Wraps a single WorkList list, which stays null until setList is called.
 */
package com.xh.acldstu.module.homework.bean;

import com.xh.acldstu.bean.WorkList;

import java.util.List;

public class UnFinishRepBean {

    private List<WorkList> list;

    public List<WorkList> getList() {
        return list;
    }

    public void setList(List<WorkList> list) {
        this.list = list;
    }
}
