/*
 * Gives AnswerSheetBean rows, keyed by String, the BaseFunction operations over whatever greenDAO
 * DAO the caller passes in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.answersheet.bean.AnswerSheetBean;

import org.greenrobot.greendao.AbstractDao;

public class AnswerSheetBeanFunction extends BaseFunction<AnswerSheetBean, String> {
    public AnswerSheetBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
