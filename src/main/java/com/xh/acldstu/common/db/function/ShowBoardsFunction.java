/*
 * Gives ShowBoardsBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;

import org.greenrobot.greendao.AbstractDao;

public class ShowBoardsFunction extends BaseFunction<ShowBoardsBean,Long> {

    public ShowBoardsFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
