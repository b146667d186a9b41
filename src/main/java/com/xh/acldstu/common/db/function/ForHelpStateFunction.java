/*
 * Gives ForHelpStateBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.ForHelpStateBean;

import org.greenrobot.greendao.AbstractDao;

public class ForHelpStateFunction extends BaseFunction<ForHelpStateBean,Long> {
    public ForHelpStateFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
