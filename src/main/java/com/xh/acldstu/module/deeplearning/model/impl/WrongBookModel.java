/*
 * Implements IWrongBookModel around a SubjectEnum fixed at construction; getData returns without
 * reading the subject or calling its callback.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.deeplearning.model.IWrongBookModel;

public class WrongBookModel implements IWrongBookModel {
    private final SubjectEnum mSubjectEnum;

    public WrongBookModel(SubjectEnum data) {
        mSubjectEnum = data;
    }

    @Override
    public void getData(@NonNull final RequestCallback<ItemEntity> callback) {

    }
}
