/*
 * Adds the data behind one subject's deep learning view to QuestionModel. brushRecord posts a time
 * range, work ids and a subject to the server. It turns the JSON reply into a BrushRecordBean and
 * stores it locally before handing it to the callback. getDeepWorkList and the record helpers
 * query the local database synchronously on the calling thread, and the stored record is looked up
 * by subject through getBrushRecord.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldstu.R;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordRequestBean;
import com.xh.acldstu.module.deeplearning.model.IDeeplearingSubjectFragmentModel;
import com.xh.acldstu.module.work.model.impl.QuestionModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.xhcore.common.util.XHLog;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DeeplearingSubjectFragmentModel extends QuestionModel implements IDeeplearingSubjectFragmentModel{

    private static final String TAG = "DeeplearingSubjectFragmentModel";

    @Override
    public void brushRecord(final BrushRecordRequestBean requestBean,
                            @NonNull final RequestCallback<BrushRecordBean> callback) {

        // The path embeds the current user's id as a string, and the body carries the four fields
        // read from requestBean.
        String actionIdentify = String.format("/v1/s/wrongQuestions/userId/%s/brushRecord",
                XhStuApplication.getXhApplication().getUserIdStr());
        HTTPRequest.Companion.of(actionIdentify, HTTPRequest.RequestMethod.POST)
                .putParams("startTime", requestBean.getStartTime())
                .putParams("endTime", requestBean.getEndTime())
                .putParams("studentWorkIds", requestBean.getStudentWorkIds())
                .putParams("subject", requestBean.getSubject())
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(@Nullable String parse) {
                        XHLog.d(TAG, "获取错题库的刷题信息成功，parse-->" + parse);
                        // The subject is taken from the request, not from the reply, so the saved
                        // bean is tied to the subject that was asked for.
                        int subject = requestBean.getSubject();
                        BrushRecordBean recordBean = new Gson().fromJson(parse, BrushRecordBean.class);
                        recordBean.setSubject(subject);

                        // keep the local record's id so the stored row is updated
                        BrushRecordBean record = getBrushRecord(subject);
                        // When nothing is stored for this subject, the id parsed from the reply is
                        // kept as is.
                        if(record != null){
                            recordBean.setId(record.getId());
                        }

                        XHLog.d(TAG, "获取错题库的刷题信息成功，bean-->" + recordBean.toString());

                        // Saving happens before the callback, so code reacting to the success
                        // already finds the new record in the database.
                        insertOrUpdateBrushRecord(recordBean);
                        callback.callbackSuccess(recordBean);
                    }

                    @Override
                    public void onFailed(int errCode, @Nullable String errMsg, @Nullable String data) {
                        XHLog.e(TAG, "获取错题库的刷题信息失败", errCode, errMsg);
                        String errStr = XhStuApplication.getXhApplication()
                                .getString(R.string.brush_record_error);

                        // The callback gets the server's code, message and data, plus a localized
                        // fallback message from resources.
                        callback.callbackFail(errCode, errMsg, data, errStr);
                    }
                });
    }

    @Override
    public List<WorkList> getDeepWorkList(SubjectEnum subjectEnum) {

        // Both where calls add conditions that must all hold: work flag 1000, the enum's subject
        // value, and a doWorkType among the seven listed values. The newest createTime comes
        // first.
        List<WorkList> workLists = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.WorkFlag.eq(1000)
                ,WorkListDao.Properties.Subject.eq(subjectEnum.getValue()))
                .where(WorkListDao.Properties.DoWorkType
                        .in(0,
                                10,
                                11,
                                12,
                                13,
                                14,
                                16)
                )
                .orderDesc(WorkListDao.Properties.CreateTime)
                .list();

        return workLists;
    }

    @Override
    public BrushRecordBean getBrushRecord(int subject) {

        // Delegates to DBUtils; the result may be null when nothing is stored, as brushRecord's
        // null check expects.
        return DBUtils.queryBrushRecord(subject);
    }

    @Override
    public void insertOrUpdateBrushRecord(@Nullable BrushRecordBean brushRecordBean) {
        // A null bean is ignored and nothing is written.
        if(brushRecordBean == null)
            return;

        DBUtil.getBrushRecordBeanService().insertOrUpdate(brushRecordBean);
    }


}
