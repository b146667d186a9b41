/*
 * Contract for a refreshable list of QTExcellentQuestion entries: the list is set up, filled with
 * data and told when a refresh ends.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface ICorrectShowBoardsListViewV4 extends IBaseActView {

    void onRefreshComplete();

    void initList();

    void setData(List<QTExcellentQuestion> data);
}
