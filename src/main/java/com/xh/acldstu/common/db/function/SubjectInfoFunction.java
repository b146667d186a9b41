/*
 * Gives SubjectInfo rows, keyed by Long, the BaseFunction operations over the greenDAO DAO handed
 * in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.homework.bean.SubjectInfo;

import org.greenrobot.greendao.AbstractDao;

public class SubjectInfoFunction extends BaseFunction<SubjectInfo,Long> {

    public SubjectInfoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
