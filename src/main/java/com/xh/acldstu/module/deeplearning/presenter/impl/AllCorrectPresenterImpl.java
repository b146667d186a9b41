/*
 * Presenter for the all-correct result screen, fed entirely by its launch intent. The
 * BrushTopicBean extra supplies the subject and the counts that getDoWorkResult shows. Weak points
 * come from the comma list that BaseKnowledgePresenter last saved to shared preferences, not from
 * raw mastery data, so the inherited getWeakData reuses those points.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;
import com.xh.acldstu.module.deeplearning.presenter.IAllCorrectPresenter;
import com.xh.acldstu.module.deeplearning.ui.IAllCorrectView;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  全对界面
 */
public class AllCorrectPresenterImpl extends BaseKnowledgePresenter<IAllCorrectView> implements IAllCorrectPresenter {
    private final BrushTopicBean mBrushTopicBean;
    private final String studentWorkId;
    private int workFlagValue;

    public AllCorrectPresenterImpl(IAllCorrectView view, Intent intent) {
        super(view, intent);
        studentWorkId = intent.getStringExtra("KEY_STUDENT_WORK_ID");
        // Falls back to 1000 when the intent has no student_work_flag extra.
        workFlagValue = intent.getIntExtra("student_work_flag", 1000);
        // The intent must carry a BrushTopicBean under intentBrushTopic, since its subject is read
        // at once; that subject replaces the one the base constructor read from intentSubject.
        mBrushTopicBean = (BrushTopicBean) intent.getSerializableExtra("intentBrushTopic");
        subjectId = mBrushTopicBean.getSubject();
    }

    /**
     * No raw mastery data here; get3WeakPoint is overridden below, so the base ranking never runs
     * for this screen.
     */
    @Override
    protected List<ChangesBean> getRawData() {
        return null;
    }

    /**
     * Splits the stored string on commas: a,b,c gives three ids, and a value without a comma gives
     * a one-element list holding it unchanged. The list from Arrays.asList has a fixed size.
     */
    @Override
    public List<String> get3WeakPoint() {
        String str = XHSPUtil.getString("sp_point_ids");
        if (!TextUtils.isEmpty(str) && str.contains(",")) {
            return Arrays.asList(str.split(","));
        } else {
            List<String> strings = new ArrayList<>();
            strings.add(str);
            return strings;
        }
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public void getDoWorkResult() {
        if (mView != null) {
            mView.showSourceData(mBrushTopicBean.getTotalNum(), mBrushTopicBean.getRightNum(), mBrushTopicBean.getWrongNum(), mBrushTopicBean.getWrongTopicRemainNum());
        }
    }

    @Override
    public int getSubjectId() {
        return mBrushTopicBean.getSubject();
    }


    public int getWorkFlagValue() {
        return workFlagValue;
    }
}
