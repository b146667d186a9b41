/*
 * Backs a report screen built from a brush-topic result. The constructor reads the student work
 * id, the BrushTopicBean and the work flag from the intent extras, and takes the subject from the
 * bean. getSourceData pushes the total, right, wrong and remaining-wrong counts to the view.
 * getWeakPointData picks which list to show as weak points according to the subject. get3WeakPoint
 * reads point ids from shared preferences.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;
import com.xh.acldstu.module.deeplearning.model.ISourceReportModel;
import com.xh.acldstu.module.deeplearning.model.impl.SourceReportModelImpl;
import com.xh.acldstu.module.deeplearning.presenter.ISourceReportPresenter;
import com.xh.acldstu.module.deeplearning.ui.ISourceReportView;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对源报告的实现
 */
public class SourceReportPresenterImpl extends BaseKnowledgePresenter<ISourceReportView> implements ISourceReportPresenter {

    /**
     * When extras exist but lack this key, Bundle.getInt returns 0 and replaces the default of 1.
     */
    private int workFlagValue = 1;
    /**
     * Stays DEFAULT when no bean was passed. In that case getWeakPointData shows topic tags.
     */
    private SubjectEnum subjectEnum = SubjectEnum.DEFAULT;


    private final ISourceReportModel model;
    @Nullable
    private BrushTopicBean mBrushTopicBean;
    private String mStudentWorkId;

    public SourceReportPresenterImpl(ISourceReportView sourceReportView, Intent intent) {
        super(sourceReportView, intent);
        model = new SourceReportModelImpl();
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("KEY_STUDENT_WORK_ID")) {
                mStudentWorkId = extras.getString("KEY_STUDENT_WORK_ID");
            }
            mBrushTopicBean = (BrushTopicBean) extras.getSerializable("intentBrushTopic");
            workFlagValue = extras.getInt("student_work_flag");
        }

        if (mBrushTopicBean != null) {
            // Replaces the inherited subjectId with the bean's subject, and subjectEnum is derived
            // from it.
            subjectId = mBrushTopicBean.getSubject();
            subjectEnum = SubjectEnum.valueOf(subjectId);
        }
    }

    @Override
    public List<String> get3WeakPoint() {
        String ids = XHSPUtil.getString("sp_point_ids");
        // For example, "12,34" gives ["12","34"] as a fixed-size list, while "12" gives ["12"]. An
        // empty or missing value gives a one-element list that holds that value.
        if (!TextUtils.isEmpty(ids) && ids.contains(",")) {
            return Arrays.asList(ids.split(","));
        }
        List<String> pointList = new ArrayList<>();
        pointList.add(ids);
        return pointList;
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public void getData() {

    }

    @Override
    protected List<ChangesBean> getRawData() {
        return null;
    }


    @Override
    public void getWeakPointData() {
        if (mBrushTopicBean != null) {
            List<Object> weakList = new ArrayList<>();
            // Mathematics and science show feedback beans, and every other subject shows topic
            // tags. A null source list leaves the list empty, and the view is still called.
            if (subjectEnum == SubjectEnum.MATHEMATICS || subjectEnum == SubjectEnum.SCIENCE) {
                if (mBrushTopicBean.getBrushFeedbackBeans() != null) {
                    weakList.addAll(mBrushTopicBean.getBrushFeedbackBeans());
                }
            } else {
                if (mBrushTopicBean.getTopicTagBeans() != null) {
                    weakList.addAll(mBrushTopicBean.getTopicTagBeans());
                }
            }
            if (mView != null) {
                mView.showWeakPoints(weakList);
            }
        }
    }

    @Override
    public void getSourceData() {
        if (mView != null && mBrushTopicBean != null) {
            // The four counts come straight from the bean. Nothing is shown when the bean is null.
            mView.showSourceData(mBrushTopicBean.getTotalNum(), mBrushTopicBean.getRightNum(), mBrushTopicBean.getWrongNum(), mBrushTopicBean.getWrongTopicRemainNum());

        }
    }

    @Override
    public int getWorkFlag() {
        return workFlagValue;
    }

    @Override
    public BrushTopicBean getBrushBean() {
        // May return null when the intent carried no brush-topic bean.
        return mBrushTopicBean;
    }

}
