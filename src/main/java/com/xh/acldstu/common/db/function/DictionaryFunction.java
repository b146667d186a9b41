/*
 * Gives DictionaryBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * handed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.other.bean.DictionaryBean;

import org.greenrobot.greendao.AbstractDao;

public class DictionaryFunction extends BaseFunction<DictionaryBean, Long> {

    public DictionaryFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
