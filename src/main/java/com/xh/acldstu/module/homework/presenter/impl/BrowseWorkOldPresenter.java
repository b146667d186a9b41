/*
 * Backs the browse view. The constructor takes a required student work id and an optional topic id
 * list from the Intent extras. onLoad then looks up the matching WorkList row in the local
 * database to set the title, and asks BrowseWorkOldModel for the ItemEntity list, which goes to
 * the view along with any failure. Every view call checks mView first, because it may be null by
 * the time a callback returns.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.homework.model.IBrowseWorkOldModel;
import com.xh.acldstu.module.homework.model.impl.BrowseWorkOldModel;
import com.xh.acldstu.module.homework.presenter.IBrowseWorkOldPresenter;
import com.xh.acldstu.module.homework.ui.IBrowseWorkOldView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class BrowseWorkOldPresenter extends XhBasePresenter<IBrowseWorkOldView> implements IBrowseWorkOldPresenter {

    private String studentWorkId;
    private IBrowseWorkOldModel model;
    private List<String> topicIds;

    public BrowseWorkOldPresenter(Intent intent) {
        // studentWorkId is assigned inside the condition. A missing Intent, missing extras, or a
        // null or empty id all throw, so every later method can rely on a non-empty id; topicIds
        // may still be null when the extra is absent.
        if (intent == null || intent.getExtras() == null || TextUtils.isEmpty(studentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID"))) {
            throw new NullPointerException("上传作业界面传递过来的学生ID为NULL");
        } else {
            topicIds = intent.getExtras().getStringArrayList("KEY_TOPIC_IDS");
            model = new BrowseWorkOldModel();
        }
    }

    @Override
    public void onLoad() {
        if (mView == null) return;
        // greenDAO's unique() returns null when no row matches, and the title then falls back to
        // an empty string rather than passing null to the view.
        WorkList workList = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId))
                .unique();
        mView.setTitle(workList != null && workList.getName() != null ? workList.getName() : "");
        // The remote load runs even when no local row was found, since it needs only the id and
        // topic list.
        getStudentWork(studentWorkId, topicIds);
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    /**
     * This method is not part of IBrowseWorkOldPresenter. It repeats the same database lookup on
     * every call and returns null when no WorkList row has this student work id.
     */
    public String getWorkId() {
        WorkList workList = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId))
                .unique();
        if (workList == null) return null;
        return workList.getWorkId();
    }

    /**
     * 获取学生作业信息
     */
    private void getStudentWork(String studentWorkId, List<String> topicIds) {
        if (mView == null) return;
        // The progress indicator shown here is hidden in both the success and the failure
        // callback, so it never stays on after a response.
        mView.showProgress("加载中");
        model.getStudentWork(studentWorkId, topicIds, new RequestCallback<List<ItemEntity>>() {
            @Override
            protected void onSuccess(List<ItemEntity> itemEntities) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.setDataList(itemEntities);
                }
            }

            @Override
            protected void onFail(String[] str) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(str);
                }
            }
        });
    }
}
