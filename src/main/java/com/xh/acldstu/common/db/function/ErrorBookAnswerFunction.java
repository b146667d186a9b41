/*
 * Gives ErrorBookAnswerStatusBean rows, keyed by Long, the BaseFunction operations over the
 * greenDAO DAO passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.ErrorBookAnswerStatusBean;

import org.greenrobot.greendao.AbstractDao;

public class ErrorBookAnswerFunction extends BaseFunction<ErrorBookAnswerStatusBean,Long> {
    public ErrorBookAnswerFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
