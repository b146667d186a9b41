/*
 * Loads the QTExcellentQuestion items that CorrectShowBoardsListViewHolder binds, delivering them
 * asynchronously through a RequestCallback.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;

import java.util.List;

public interface ICorrectShowBoardsListModel {

    void getData(RequestCallback<List<QTExcellentQuestion>> callback);
}
