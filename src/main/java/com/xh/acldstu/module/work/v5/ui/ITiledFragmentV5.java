package com.xh.acldstu.module.work.v5.ui;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;
import java.util.Map;

/**
 * setWorkBookOffline must be called before answering on read-only or unlisted papers, since the
 * canvas has to be opened first.
 */
public interface ITiledFragmentV5 extends IBaseActView {
    /**
     * The list and its UpdatedQuestionBean map, keyed by String, arrive in one call, so the view
     * never sees one without the other.
     */
    void updateListData(List<ItemEntity> data,  Map<String, UpdatedQuestionBean> map);

    List<ItemEntity> getChildData();
    /**
      * @Title: setNeedOptional
      * @Description: setNeedOptional 设置选择题
      * @param needAllOptional
      */
    void setNeedOptional(boolean needAllOptional);
    /**
         * @param isReadOnly      是否为只读题卷
         * @param isPaperUnearned 判断是否收录该试卷
         * @Title: setWorkBookOffline
         * @Description: setWorkBookOffline 只读题卷及未收录的试卷作答前务必开启画布
         * @return: void
    */
    void setWorkBookOffline(boolean isReadOnly, boolean isPaperUnearned);
}
