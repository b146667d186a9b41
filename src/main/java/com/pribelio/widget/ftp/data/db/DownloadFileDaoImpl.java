/*
 * Stores and looks up download records through greenDAO, using the DownloadFileBeanDao from the
 * session and the save and query helpers inherited from BaseFtpDao. Each static helper builds a
 * fresh DAO instance, so callers need no instance of their own. Bulk lookups match the Url column
 * and return a map keyed by url.
 */
package com.pribelio.widget.ftp.data.db;

import android.text.TextUtils;

import com.pribelio.widget.ftp.data.bean.DownloadFileBean;
import com.pribelio.widget.ftp.data.db.core.BaseFtpDao;
import com.pribelio.widget.ftp.greendao.DaoSession;
import com.pribelio.widget.ftp.greendao.DownloadFileBeanDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadFileDaoImpl extends BaseFtpDao<DownloadFileBean, String> {

    @Override
    protected AbstractDao<DownloadFileBean, String> getDao(DaoSession daoSession) {
        return daoSession.getDownloadFileBeanDao();
    }

    public static void saveData(DownloadFileBean fileBean) {//保存
        // A null bean is ignored without error.
        if (fileBean == null) {
            return;
        }
        new DownloadFileDaoImpl().save(fileBean);
    }

    public static void saveData(List<DownloadFileBean> fileBeans) {//保存
        if (fileBeans == null || fileBeans.size() <= 0) {
            return;
        }
        new DownloadFileDaoImpl().save(fileBeans);
    }

    public static DownloadFileBean readData(String src) {//读取
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // Looks up one record by its String key; null or empty input gives null without touching
        // the database.
        return new DownloadFileDaoImpl().query(src);
    }

    private static List<DownloadFileBean> readData(Collection<String> paths) {//读取
        if (paths == null || paths.size() <= 0) {
            // Null or empty path collections return null rather than an empty list, and
            // readDataMap treats both cases the same way.
            return null;
        }

        DownloadFileDaoImpl UserDao = new DownloadFileDaoImpl();
        QueryBuilder<DownloadFileBean> builder = UserDao.builder();
        // A null builder from the base class is passed on as a null result.
        if (builder == null) {
            return null;
        }
        return builder.where(DownloadFileBeanDao.Properties.Url.in(paths)).list();
    }

    public static Map<String, DownloadFileBean> readDataMap(Collection<String> paths) {//读取
        List<DownloadFileBean> fileBeans = readData(paths);
        if (fileBeans == null || fileBeans.size() <= 0) {
            // Callers get null, not an empty map, when nothing matches or the input is empty.
            return null;
        }

        Map<String, DownloadFileBean> fileBeanMap = new HashMap<>(fileBeans.size());
        for (DownloadFileBean fileBean : fileBeans) {
            // If several records share a url, the last one in the list replaces the earlier ones.
            fileBeanMap.put(fileBean.getUrl(), fileBean);
        }
        return fileBeanMap;
    }
}
