/*
 * Gives GradeSubjectVersion rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.other.bean.GradeSubjectVersion;

import org.greenrobot.greendao.AbstractDao;

public class GradeSubjectVersionFunction extends BaseFunction<GradeSubjectVersion, Long> {
    public GradeSubjectVersionFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
