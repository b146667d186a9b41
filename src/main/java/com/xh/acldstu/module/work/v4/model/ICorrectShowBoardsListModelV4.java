/*
 * Single-method model contract that delivers a list of QTExcellentQuestion items through a
 * callback.
 */
package com.xh.acldstu.module.work.v4.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;

import java.util.List;

public interface ICorrectShowBoardsListModelV4 {
        void getData(RequestCallback<List<QTExcellentQuestion>> callback);
}
