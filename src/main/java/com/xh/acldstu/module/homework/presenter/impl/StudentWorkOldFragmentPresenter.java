/*
 * Fetches lecture material for one question of an old-version work and hands it to the view's help
 * popup. The lookup key is the resource's question id, or its first child's when it has children.
 * The view shows progress during the request, and the popup opens on both success and failure,
 * with a null list on failure.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.lecture.LectureNewUtils;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.presenter.IStudentWorkOldFragmentPresenter;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IStudentWorkOldFragmentView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.Collections;
import java.util.List;

public class StudentWorkOldFragmentPresenter extends XhBasePresenter<IStudentWorkOldFragmentView> implements IStudentWorkOldFragmentPresenter {
    public void getWorkLectureInfos(final ResourceBean workResource) {
        AppMethodBeat.i(754);
        String questionId = workResource.getmQuestionInfo().getQuestionId();
        // The teacher id comes from the application's current work list; the school id is turned
        // into a string by concatenating it with an empty string.
        long teacherId = XhStuApplication.getXhApplication().getWorkList().getTeacherId();
        String schoolId = XhStuApplication.getXhApplication().getSchoolIdOfApp() + "";
        // For composite questions the lecture is looked up by the first child question
        if (!(workResource.getChildList() == null || workResource.getChildList().size() <= 0)) {
            // Only the first child is used, so lectures tied to other children are not requested.
            questionId = workResource.getChildList().get(0).getmQuestionInfo().getQuestionId();
        }
        if (this.mView != null) {
            this.mView.showProgress("加载中");
        }
        // Single-id request; the popup later receives workResource itself, not the child used for
        // the lookup.
        LectureNewUtils.getInstance().getLectureByQuestionIds(Collections.singletonList(questionId), teacherId, schoolId, 1, 1, new RequestCallback<List<LectureBean>>() {
            public void onSuccess(List<LectureBean> list) {
                AppMethodBeat.i(851);
                super.onSuccess(list);
                if (StudentWorkOldFragmentPresenter.this.mView != null) {
                    StudentWorkOldFragmentPresenter.this.mView.hideProgress();
                    StudentWorkOldFragmentPresenter.this.mView.showHelpPop(workResource, list);
                }
                AppMethodBeat.o(851);
            }

            protected void onFail(String[] s) {
                AppMethodBeat.i(852);
                super.onFail(s);
                if (StudentWorkOldFragmentPresenter.this.mView != null) {
                    StudentWorkOldFragmentPresenter.this.mView.hideProgress();
                    StudentWorkOldFragmentPresenter.this.mView.requestFailed(s);
                    // The popup still opens after a failure, with null lectures, once the error
                    // has been reported.
                    StudentWorkOldFragmentPresenter.this.mView.showHelpPop(workResource, null);
                }
                AppMethodBeat.o(852);
            }
        });
        AppMethodBeat.o(754);
    }
}
