/*
 * Supplies subjects in two ways: a list fetched asynchronously and a default list returned
 * synchronously.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.homework.bean.SubjectInfo;

import java.util.List;

public interface IWorkListOldModel {

  void getSubjectList(RequestCallback<List<SubjectInfo>> callback);

  List<SubjectInfo> getDefaultSubjects();
}
