/*
 * Wraps the list of knowledge-node changes for a tree. The list starts empty, though the setter
 * can replace it with null.
 */
package com.xh.acldstu.module.deeplearning.bean;

import com.xh.acldstu.bean.ChangesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识树：某年级、教材版本、学科下的全部知识节点
 */
public class TreeNodes {
    private List<ChangesBean> changes = new ArrayList<>();

    public List<ChangesBean> getChanges() {
        return changes;
    }

    public void setChanges(List<ChangesBean> changes) {
        this.changes = changes;
    }
}
