/*
 * Model for proofreading a work. It looks up the work bean, reports whether automatic proofreading
 * matches case, and loads question data asynchronously.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public interface IProofreadWorkModel  {

    WorkList getWorkBean(String workId);

    boolean isAutoProofreadMatchCase() ;

    /**
     * This call yields SelectQuestionBean items, while the two loaders below yield ResourceBean
     * items.
     */
    void initNotProofreadTopic(RequestCallback<ArrayList<SelectQuestionBean>> callback);

    void getNotProofreadTopic(RequestCallback<List<ResourceBean>> callback);

    void getData(RequestCallback<List<ResourceBean>> callback);
}
