/*
 * Contract for loading weak point data for one id and subject, returned as a list through the
 * callback.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.WeakPointBean;

import java.util.List;

public interface ISourceReportModel {

    void getWeakPointData(String id, int subjectId,
                          @NonNull RequestCallback<List<WeakPointBean>> callback);

}
