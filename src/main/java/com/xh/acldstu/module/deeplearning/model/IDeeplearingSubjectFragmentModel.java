/*
 * Contract for the per-subject model. It adds four operations to IQuestionModel: a server request
 * for brush record data, a local query for deep work lists by subject, and reading and saving a
 * subject's stored brush record. The request's result comes back only through its callback.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordRequestBean;
import com.xh.acldstu.module.work.model.IQuestionModel;

import java.util.List;

public interface IDeeplearingSubjectFragmentModel extends IQuestionModel {
    /**
     * 获取错题库的刷题信息
     */

    void brushRecord(BrushRecordRequestBean requestBean,
                     @NonNull RequestCallback<BrushRecordBean> callback );

    List<WorkList> getDeepWorkList(SubjectEnum subjectEnum);

    BrushRecordBean getBrushRecord(int subject);

    void insertOrUpdateBrushRecord(@Nullable BrushRecordBean bean);


}
