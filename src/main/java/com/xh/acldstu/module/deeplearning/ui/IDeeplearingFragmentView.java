/*
 * View for the subject pager: it receives the subject list for the ViewPager, switches between the
 * data view and the empty view, and exposes the current subject fragment.
 */
package com.xh.acldstu.module.deeplearning.ui;

import com.xh.acldlib.base.IBaseActView;
import com.xh.acldstu.module.deeplearning.ui.impl.DeeplearingSubjectFragment;
import com.xh.acldstu.module.homework.bean.SubjectInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface IDeeplearingFragmentView extends IBaseActView {

    /**
     * 设置viewpager数据
     */
    void initViewPager(@Nullable List<SubjectInfo> subjectInfos);

    void showDataView();

    void showNothingView();

    /**
     * Both lookups may return null, so callers must check the result before use.
     */
    @Nullable
    DeeplearingSubjectFragment getCurrentFragment();

    @Nullable
    DeeplearingSubjectFragment getCurrentFragment(int index);


}
