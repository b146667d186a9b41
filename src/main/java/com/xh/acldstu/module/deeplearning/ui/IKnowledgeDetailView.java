/*
 * Knowledge detail view: it lists change entries and opens a knowledge point for a grade id.
 */
package com.xh.acldstu.module.deeplearning.ui;

import com.xh.acldstu.bean.ChangesBean;

import java.util.List;

public interface IKnowledgeDetailView extends IBaseKnowledgeView {
    void showKnowledgeData(List<ChangesBean> data);

    void toKnowledgePoint(String gradeId);
}
