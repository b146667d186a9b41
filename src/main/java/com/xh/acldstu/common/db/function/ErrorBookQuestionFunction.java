/*
 * Gives ErrorBookQuestion rows, keyed by String, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion;

import org.greenrobot.greendao.AbstractDao;

public class ErrorBookQuestionFunction extends BaseFunction<ErrorBookQuestion,String>{

    public ErrorBookQuestionFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
