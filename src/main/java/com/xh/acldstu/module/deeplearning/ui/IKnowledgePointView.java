/*
 * Knowledge point view: it shows a point's detail bean with its change rate as text, plus a list
 * of example questions.
 */
package com.xh.acldstu.module.deeplearning.ui;

import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.module.deeplearning.bean.KnowedgePointDetailBean;

import java.util.List;

public interface IKnowledgePointView extends IBaseKnowledgeView {
    void showKnowledgePointData(KnowedgePointDetailBean data, String changesRate);

    void showExampleData(List<QuestionDetailBean> data);
}
