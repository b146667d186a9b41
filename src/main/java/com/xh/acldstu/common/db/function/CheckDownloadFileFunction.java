/*
 * Gives CheckDownloadFileBean rows, keyed by String, the BaseFunction operations over the greenDAO
 * DAO handed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.CheckDownloadFileBean;

import org.greenrobot.greendao.AbstractDao;

public class CheckDownloadFileFunction extends BaseFunction<CheckDownloadFileBean, String> {
    public CheckDownloadFileFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
