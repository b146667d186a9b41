/*
 * Presenter contract for the initial load, for updating relations from a set of question ids, and
 * for setting a filter.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.acldlib.questionfilter.ErrorRateRangeEnum;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.Set;

public interface IWrongTiKuPresenter extends IBasePresenter {

    void initData();

    void updateOldNewRelation(Set<String> relatedQuestionIds);

    /**
     * Filters by a set of question-type ints and a set of ErrorRateRangeEnum ranges.
     */
    void setFilterType(Set<Integer> questionTypes, Set<ErrorRateRangeEnum> errorRateRangeEnums);

}
