/*
 * Gives SheetShowBoardsBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsBean;

import org.greenrobot.greendao.AbstractDao;

public class SheetShowBoardsFunction extends BaseFunction<SheetShowBoardsBean, Long> {
    public SheetShowBoardsFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
