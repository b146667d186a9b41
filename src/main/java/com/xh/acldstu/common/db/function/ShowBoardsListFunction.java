/*
 * Gives ShowBoardsListBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.ShowBoardsListBean;

import org.greenrobot.greendao.AbstractDao;

public class ShowBoardsListFunction extends BaseFunction<ShowBoardsListBean,Long> {
    public ShowBoardsListFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
