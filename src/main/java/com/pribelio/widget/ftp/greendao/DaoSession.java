/*
 * Gives each session its own pair of FTP DAOs. The constructor clones each table's DaoConfig from
 * the DaoMaster map so that every session gets its own identity scope, builds the DAOs on those
 * clones, and registers them by entity class for the generic AbstractDaoSession methods. clear
 * empties both identity caches. The getters return the same DAO instances for the whole life of
 * the session.
 */
package com.pribelio.widget.ftp.greendao;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.ftp.data.bean.DownloadFileBean;
import com.pribelio.widget.ftp.data.bean.UploadFileBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig downloadFileBeanDaoConfig;
    private final DaoConfig uploadFileBeanDaoConfig;
    private final DownloadFileBeanDao downloadFileBeanDao;
    private final UploadFileBeanDao uploadFileBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        AppMethodBeat.i(14823);
        // Cloning keeps this session's entity cache apart from other sessions made by the same
        // DaoMaster. If the map lacked this DAO, get would return null and clone would throw
        // NullPointerException.
        this.downloadFileBeanDaoConfig = daoConfigMap.get(DownloadFileBeanDao.class).clone();
        this.downloadFileBeanDaoConfig.initIdentityScope(type);
        this.uploadFileBeanDaoConfig = daoConfigMap.get(UploadFileBeanDao.class).clone();
        this.uploadFileBeanDaoConfig.initIdentityScope(type);
        this.downloadFileBeanDao = new DownloadFileBeanDao(this.downloadFileBeanDaoConfig, this);
        this.uploadFileBeanDao = new UploadFileBeanDao(this.uploadFileBeanDaoConfig, this);
        // Registration lets generic session calls such as insert or load find the right DAO from
        // the entity's class.
        this.registerDao(DownloadFileBean.class, this.downloadFileBeanDao);
        this.registerDao(UploadFileBean.class, this.uploadFileBeanDao);
        AppMethodBeat.o(14823);
    }

    /**
     * Drops only the cached entities and leaves database rows untouched, so later loads build
     * fresh objects.
     */
    public void clear() {
        AppMethodBeat.i(14825);
        this.downloadFileBeanDaoConfig.clearIdentityScope();
        this.uploadFileBeanDaoConfig.clearIdentityScope();
        AppMethodBeat.o(14825);
    }

    public DownloadFileBeanDao getDownloadFileBeanDao() {
        return this.downloadFileBeanDao;
    }

    public UploadFileBeanDao getUploadFileBeanDao() {
        return this.uploadFileBeanDao;
    }
}
