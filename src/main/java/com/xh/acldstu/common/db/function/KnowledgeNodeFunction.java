/*
 * Gives ChangesBean rows, keyed by Long, the BaseFunction operations over the supplied greenDAO
 * DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.ChangesBean;

import org.greenrobot.greendao.AbstractDao;

public class KnowledgeNodeFunction extends BaseFunction<ChangesBean,Long> {
    public KnowledgeNodeFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
