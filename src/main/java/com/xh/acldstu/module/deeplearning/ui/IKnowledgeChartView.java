/*
 * View for the knowledge chart screen: school and grade labels, a map of selectable items, radar
 * chart points, and change details tied to a point id.
 */
package com.xh.acldstu.module.deeplearning.ui;

import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.SelectItemBean;
import com.xh.acldstu.module.deeplearning.widget.RadarBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IKnowledgeChartView extends IBaseKnowledgeView {

    void showschoolGradeStr(String schoolText, String gradeText);

    void showKnowledgeData(List<RadarBean> list);

    void showDetailData(ArrayList<ChangesBean> data,String pointId);

    void showSchoolGrade(Map<SelectItemBean,List<SelectItemBean>> data);
}
