/*
 * Gives DownloadFileBean rows, keyed by String, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.common.file.download.DownloadFileBean;

import org.greenrobot.greendao.AbstractDao;

public class DownloadFileBeanFunction extends BaseFunction<DownloadFileBean, String> {
    public DownloadFileBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
