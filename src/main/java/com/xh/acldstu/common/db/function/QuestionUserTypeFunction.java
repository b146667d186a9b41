/*
 * Gives QuestionUserType rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.base.QuestionUserType;

import org.greenrobot.greendao.AbstractDao;

public class QuestionUserTypeFunction extends BaseFunction<QuestionUserType, Long> {
    public QuestionUserTypeFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
