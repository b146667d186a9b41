/*
 * Screen contract for a list of excellent questions, with calls to set up the list, deliver its
 * data and signal that a refresh has finished.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface ICorrectShowBoardsListView extends IBaseActView {
    void setData(List<QTExcellentQuestion> datas);

    void initList();

    void onRefreshComplete();
}
