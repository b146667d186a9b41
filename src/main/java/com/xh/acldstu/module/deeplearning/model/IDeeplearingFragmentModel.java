/*
 * Contract for reading the list of subjects; the result may be null, as its annotation allows.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.Nullable;

import com.xh.acldstu.module.homework.bean.SubjectInfo;

import java.util.List;

public interface IDeeplearingFragmentModel {
    @Nullable
    List<SubjectInfo> getAllSubjecs();
}
