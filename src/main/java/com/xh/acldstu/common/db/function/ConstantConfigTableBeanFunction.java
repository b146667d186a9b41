/*
 * Gives ConstantConfigTableBean rows, keyed by Long, the BaseFunction operations over the greenDAO
 * DAO handed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.ConstantConfigTableBean;

import org.greenrobot.greendao.AbstractDao;

public class ConstantConfigTableBeanFunction extends BaseFunction<ConstantConfigTableBean,Long> {
    public ConstantConfigTableBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
