package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.SchoolGradeBean;

import org.greenrobot.greendao.AbstractDao;

/**
 * Typed BaseFunction wrapper for SchoolGradeBean rows (the cached textbook groups of the school); the key type is Long.
 */
public class SchoolGradeBeanFunction extends BaseFunction<SchoolGradeBean, Long> {
    public SchoolGradeBeanFunction(AbstractDao dao) {
        super(dao);
    }
}
