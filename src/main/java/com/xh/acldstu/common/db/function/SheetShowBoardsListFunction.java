/*
 * Gives SheetShowBoardsListBean rows, keyed by Long, the BaseFunction operations over whatever
 * greenDAO DAO the caller passes in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean;

import org.greenrobot.greendao.AbstractDao;

public class SheetShowBoardsListFunction extends BaseFunction<SheetShowBoardsListBean,Long> {
    public SheetShowBoardsListFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
