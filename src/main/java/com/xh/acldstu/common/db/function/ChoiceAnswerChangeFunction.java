/*
 * Gives ChoiceAnswerRecordBean rows, keyed by Long, the BaseFunction operations over the greenDAO
 * DAO passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;

import org.greenrobot.greendao.AbstractDao;

public class ChoiceAnswerChangeFunction extends BaseFunction<ChoiceAnswerRecordBean,Long> {
    public ChoiceAnswerChangeFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
