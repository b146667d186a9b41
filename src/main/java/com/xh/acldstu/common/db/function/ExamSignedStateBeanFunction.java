/*
 * Gives ExamSignedStateBean rows, keyed by String, the BaseFunction operations over whatever
 * greenDAO DAO the caller passes in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.ExamSignedStateBean;

import org.greenrobot.greendao.AbstractDao;

/**
 * 考试的签到状态
 */
public class ExamSignedStateBeanFunction extends BaseFunction<ExamSignedStateBean,String> {
    public ExamSignedStateBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
