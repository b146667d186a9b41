/*
 * Contract for unfinished works: a direct page read by offset, a direct total count, and a
 * callback query by type and work type.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IUnFinishFrgModel {
    List<WorkList> queryUnFinishWorkForOffset(int offSet);
    long getTotalByType();
    void queryUnFinishWorkByWorkId(String type, int workType, RequestCallback<List<WorkList>> callback);
}
