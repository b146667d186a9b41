/*
 * Gives DoWorkRecordBean rows, keyed by String, the BaseFunction operations over the greenDAO DAO
 * handed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean;

import org.greenrobot.greendao.AbstractDao;

public class DoWorkRecordBeanFunction extends BaseFunction<DoWorkRecordBean,String> {

    public DoWorkRecordBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
