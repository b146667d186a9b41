/*
 * Drives the screen that uploads an old-version student work. The constructor needs a non-empty
 * student work id in the intent extras and throws otherwise; it caches the topic id list, a model
 * and the work list row for that id. loadData sets the title from the database row and asks the
 * model for the item list. submit uploads through the model, guarded by the isRequest flag, then
 * records the resulting work state and broadcasts it over EventBus; on success it routes to the
 * result screen. getPlayMultiple and the result routing read the cached work list row and fall
 * back to defaults when it was not found.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.model.ISubmitWorkOldModel;
import com.xh.acldstu.module.homework.model.impl.SubmitWorkOldModel;
import com.xh.acldstu.module.homework.presenter.ISubmitWorkOldPresenter;
import com.xh.acldstu.module.homework.ui.ISubmitWorkOldView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubmitWorkOldPresenter extends XhBasePresenter<ISubmitWorkOldView> implements ISubmitWorkOldPresenter {
    /**
     * Blocks a second upload while one is in flight; submit sets it, and only the success and
     * failure callbacks clear it.
     */
    private boolean isRequest = false;
    private final WorkList mWorkList;
    private ISubmitWorkOldModel model;
    private String studentWorkId;
    /**
     * May be null when the extra is absent; it is passed unchanged to the model for both listing
     * and submitting.
     */
    private List<String> topicIds;

    public SubmitWorkOldPresenter(Intent intent) {
        AppMethodBeat.i(781);
        // Unlike the other presenters here, a missing id is fatal: construction throws
        // NullPointerException rather than leaving the fields null.
        if (intent == null || intent.getExtras() == null) {
            NullPointerException nullPointerException = new NullPointerException("上传作业界面传递过来的学生ID为NULL");
            AppMethodBeat.o(781);
            throw nullPointerException;
        }
        this.studentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
        if (TextUtils.isEmpty(this.studentWorkId)) {
            NullPointerException nullPointerException2 = new NullPointerException("上传作业界面传递过来的学生ID为NULL");
            AppMethodBeat.o(781);
            throw nullPointerException2;
        }
        this.topicIds = intent.getExtras().getStringArrayList("KEY_TOPIC_IDS");
        this.model = new SubmitWorkOldModel();
        // Queried once at construction, so later changes to the row are not seen by submit or
        // getPlayMultiple.
        this.mWorkList = DBUtil.getWorkListService().query(this.studentWorkId);
        LogManager.Companion.getInstance().write(this.studentWorkId, "进入待上交界面");
        AppMethodBeat.o(781);
    }

    public void loadData() {
        AppMethodBeat.i(835);
        if (this.mView == null) {
            AppMethodBeat.o(835);
            return;
        }
        this.mView.showProgress("加载中");
        // The title is read fresh from the database here rather than from mWorkList; a missing row
        // or name gives an empty title.
        WorkList workList = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.StudentWorkId.eq(this.studentWorkId)).unique();
        ISubmitWorkOldView view = this.mView;
        String str = "";
        if (!(workList == null || workList.getName() == null)) {
            str = workList.getName();
        }
        view.setTitle(str);
        this.model.getList(this.studentWorkId, this.topicIds, new RequestCallback<List<ItemEntity>>() {
            protected void onSuccess(List<ItemEntity> list) {
                AppMethodBeat.i(773);
                if (SubmitWorkOldPresenter.this.mView != null) {
                    SubmitWorkOldPresenter.this.mView.hideProgress();
                    SubmitWorkOldPresenter.this.mView.setDataList(list);
                }
                AppMethodBeat.o(773);
            }

            protected void onFail(String[] s) {
                AppMethodBeat.i(775);
                if (SubmitWorkOldPresenter.this.mView != null) {
                    SubmitWorkOldPresenter.this.mView.hideProgress();
                    SubmitWorkOldPresenter.this.mView.requestFailed(s);
                }
                AppMethodBeat.o(775);
            }
        });
        AppMethodBeat.o(835);
    }

    public String getStudentWorkId() {
        return this.studentWorkId;
    }

    /**
     * Returns null when there is no model or id, or when the model finds no work bean for the id.
     */
    public String getWorkId() {
        AppMethodBeat.i(838);
        if (this.model == null || TextUtils.isEmpty(this.studentWorkId)) {
            AppMethodBeat.o(838);
            return null;
        }
        WorkList bean = this.model.getWorkBean(this.studentWorkId);
        if (bean == null) {
            AppMethodBeat.o(838);
            return null;
        }
        String workId = bean.getWorkId();
        AppMethodBeat.o(838);
        return workId;
    }

    /**
     * synchronized together with isRequest: repeated calls while an upload is pending return at
     * once, without logging or showing progress.
     */
    public synchronized void submit() {
        AppMethodBeat.i(843);
        if (this.isRequest) {
            AppMethodBeat.o(843);
        } else {
            this.isRequest = true;
            LogManager.Companion.getInstance().write(this.studentWorkId, "上交界面点击上交按钮");
            if (this.mView != null) {
                this.mView.showProgress("上传中");
            }
            // During the upload the model's progress callback drives the three-argument
            // showProgress, replacing the plain progress message.
            this.model.submit(this.studentWorkId, this.topicIds, new RequestCallback<String>() {
                protected void onProgress(int progress, String allProgress) {
                    AppMethodBeat.i(842);
                    if (SubmitWorkOldPresenter.this.mView != null) {
                        SubmitWorkOldPresenter.this.mView.showProgress(allProgress, progress, 11);
                    }
                    AppMethodBeat.o(842);
                }

                protected void onSuccess(String s) {
                    AppMethodBeat.i(783);
                    // The flag is cleared first, so a later submit is possible even when the view
                    // is gone.
                    SubmitWorkOldPresenter.this.isRequest = false;
                    // 15: work submitted
                    CommonUtil.setCurrentDoWorkType(SubmitWorkOldPresenter.this.studentWorkId, 15);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.WORK_STATE_CHANGE, Integer.valueOf(15)));
                    if (SubmitWorkOldPresenter.this.mView != null) {
                        SubmitWorkOldPresenter.this.mView.showToast(s);
                        SubmitWorkOldPresenter.this.mView.hideProgress();
                        // Routing and finishing need an Activity; a view of any other type only
                        // gets the toast and the hidden progress.
                        if (SubmitWorkOldPresenter.this.mView instanceof Activity) {
                            ISubmitWorkOldView view = SubmitWorkOldPresenter.this.mView;
                            String studentWorkId = SubmitWorkOldPresenter.this.studentWorkId;
                            // -1 is passed as the work version when no row was cached at
                            // construction.
                            int workVersion = SubmitWorkOldPresenter.this.mWorkList == null ? -1 : SubmitWorkOldPresenter.this.mWorkList.getWorkVersion();
                            RouteManager.toWorkResultAct((Activity) view, studentWorkId, workVersion);
                            ((Activity) SubmitWorkOldPresenter.this.mView).finish();
                        }
                    }
                    AppMethodBeat.o(783);
                }

                protected void onFail(String[] err) {
                    AppMethodBeat.i(977);
                    // Cleared so the user can retry after a failure.
                    SubmitWorkOldPresenter.this.isRequest = false;
                    // 14: submission failed
                    CommonUtil.setCurrentDoWorkType(SubmitWorkOldPresenter.this.studentWorkId, 14);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.WORK_STATE_CHANGE, Integer.valueOf(14)));
                    if (SubmitWorkOldPresenter.this.mView != null) {
                        SubmitWorkOldPresenter.this.mView.hideProgress();
                        SubmitWorkOldPresenter.this.mView.requestFailed(err);
                    }
                    AppMethodBeat.o(977);
                }
            });
            AppMethodBeat.o(843);
        }
    }

    public float getPlayMultiple() {
        AppMethodBeat.i(844);
        // Defaults to 1.0 when no work row was cached.
        float multiple = this.mWorkList == null ? 1.0f : this.mWorkList.getMultiple();
        AppMethodBeat.o(844);
        return multiple;
    }
}
