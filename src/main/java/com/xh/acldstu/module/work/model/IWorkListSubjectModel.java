/*
 * Pages one subject's works: fetchWorkData takes a refresh flag, page index and page size, and the
 * three counts are read synchronously.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IWorkListSubjectModel {

  void fetchWorkData(boolean isRefresh, int pageIndex, int pageSize, RequestCallback<List<WorkList>> callback);

  long getWorkCount();

  long getUndoCount();

  long getTotalCount();
}
