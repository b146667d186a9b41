/*
 * Holds the database file name and the list of DAO classes that FtpDbServiceImpl's upgrade and
 * downgrade handlers pass to DbVersionHelper.update.
 */
package com.pribelio.widget.ftp.data.db.core;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.ftp.greendao.DownloadFileBeanDao;
import com.pribelio.widget.ftp.greendao.UploadFileBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库配置类
 */
class DbConfig {
    /** 数据库名称 */
    static final String DB_NAME = "yzy_ftp.db";
    /** 所有Dao集合，用于数据库升级 */
    static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLAZZ;

    static {
        AppMethodBeat.i(14510);
        // A DAO left out of this list is not handed to DbVersionHelper.update when the schema
        // version changes.
        DAO_CLAZZ = new ArrayList<>();
        DAO_CLAZZ.add(DownloadFileBeanDao.class);
        DAO_CLAZZ.add(UploadFileBeanDao.class);
        AppMethodBeat.o(14510);
    }
}
