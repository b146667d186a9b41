/*
 * Reads every stored SubjectInfo row from the local database, with no filter, sorted ascending by
 * its Index property.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.Nullable;

import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.SubjectInfoDao;
import com.xh.acldstu.module.deeplearning.model.IDeeplearingFragmentModel;
import com.xh.acldstu.module.homework.bean.SubjectInfo;

import java.util.List;

public class DeeplearingFragmentModel implements IDeeplearingFragmentModel{

    @Nullable
    @Override
    public List<SubjectInfo> getAllSubjecs() {
        // The query runs synchronously on the calling thread.
        return DBUtil.getSubjectInfoService().queryBuilder().orderAsc(SubjectInfoDao.Properties.Index).
                list();
    }
}
