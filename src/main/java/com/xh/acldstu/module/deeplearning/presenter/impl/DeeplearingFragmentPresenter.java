/*
 * Home-screen presenter for deep learning that loads the subject list from its model into the
 * view's pager and remembers the selected subject in shared preferences. The preference key
 * includes the current user id string, so each user on the device keeps their own choice.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.model.IDeeplearingFragmentModel;
import com.xh.acldstu.module.deeplearning.model.impl.DeeplearingFragmentModel;
import com.xh.acldstu.module.deeplearning.presenter.IDeeplearingFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDeeplearingFragmentView;
import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.List;

/**
 * 深度学习首页
 */
public class DeeplearingFragmentPresenter extends XhBasePresenter<IDeeplearingFragmentView> implements IDeeplearingFragmentPresenter {
    private final IDeeplearingFragmentModel mDeeplearingFragmentModel;

    public DeeplearingFragmentPresenter() {
        mDeeplearingFragmentModel = new DeeplearingFragmentModel();
    }

    @Override
    public void initSubjects() {
        List<SubjectInfo> subjectInfos =  mDeeplearingFragmentModel.getAllSubjecs();
        // If no view is attached when this runs, the loaded subjects are dropped.
        if (mView != null) {
            mView.initViewPager(subjectInfos);
        }
    }

    @Override
    public void saveSubject(int subjectId) {
        XHSPUtil.put(getDeeplearingKey(), subjectId);
    }

    @Override
    public int getSubjectId() {
        // Returns SubjectEnum.DEFAULT's value until saveSubject has stored one for this user.
        return XHSPUtil.get(getDeeplearingKey(),SubjectEnum.DEFAULT.getValue()).intValue();
    }

    private String getDeeplearingKey() {
        // The key is built on each call, so a change of signed-in user switches to that user's
        // key.
        return  "deeplearingSubject_" + XhStuApplication.getXhApplication().getUserIdStr();
    }
}
