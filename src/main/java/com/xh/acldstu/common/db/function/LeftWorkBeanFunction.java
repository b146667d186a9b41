/*
 * Gives LeftWorkBean rows, keyed by String, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;

import org.greenrobot.greendao.AbstractDao;

public class LeftWorkBeanFunction extends BaseFunction<LeftWorkBean,String> {

    public LeftWorkBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
