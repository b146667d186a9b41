/*
 * Gives BadQuestion rows, keyed by Long, the BaseFunction operations over the greenDAO DAO handed
 * in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.BadQuestion;

import org.greenrobot.greendao.AbstractDao;

public class BadQuestionFunction extends BaseFunction<BadQuestion,Long> {
    public BadQuestionFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
