/*
 * Model contract for browsing a work. It loads the work's question beans through a callback,
 * converts beans into display items, and exposes the work record, title and question ids.
 */
package com.xh.acldstu.module.work.v4.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.List;

/**
 * 浏览作业
 */
public interface IBrowseWorkModelV4 {
    List<String> getQuestionIds();//获取题目里面ID

    void getData(RequestCallback<List<ResourceBean>> callback);//获取数据

    String getTitle();//获取标题

    WorkList getWorkBean(String workId);  //获取workbean

    void getLocalData(List<ResourceBean> resourceBeans, RequestCallback<List<ItemEntity>> callback); //获取本地数据
}
