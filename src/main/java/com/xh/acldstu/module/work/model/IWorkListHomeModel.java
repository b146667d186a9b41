/*
 * Loads the home work data asynchronously and reports a per-subject count of further works
 * synchronously.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.homework.bean.HomeWorksBean;

public interface IWorkListHomeModel {

  void getWorkData(RequestCallback<HomeWorksBean> callback);

  long getMoreWorkTotalCount(int pSubjectId);
}
