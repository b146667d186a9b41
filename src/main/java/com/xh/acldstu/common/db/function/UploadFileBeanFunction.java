/*
 * Gives UploadFileBean rows, keyed by String, the BaseFunction operations over whatever greenDAO
 * DAO the caller passes in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.common.file.upload.UploadFileBean;

import org.greenrobot.greendao.AbstractDao;

/**
 * 描述：  待上传和上传失败的列表
 */
public class UploadFileBeanFunction extends BaseFunction<UploadFileBean,String> {
    public UploadFileBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
