/*
 * Binds BaseFunction to WrongReasonType records with Long keys; the constructor only hands the
 * given greenDAO DAO to BaseFunction.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.WrongReasonType;

import org.greenrobot.greendao.AbstractDao;

public class WrongReasonTypeFunction extends BaseFunction<WrongReasonType, Long> {
    public WrongReasonTypeFunction(AbstractDao dao) {
        super(dao);
    }
}
