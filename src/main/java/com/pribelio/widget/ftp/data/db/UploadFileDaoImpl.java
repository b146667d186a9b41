/*
 * Stores, looks up and prunes upload records through greenDAO, using the UploadFileBeanDao from
 * the session and the save, query, builder and delete helpers inherited from BaseFtpDao. Each
 * static helper creates its own DAO instance. Records can be read by key, by url or in bulk by
 * local path. Records whose modify time is at or before a one-week or two-week cutoff can be
 * deleted.
 */
package com.pribelio.widget.ftp.data.db;

import android.text.TextUtils;

import com.xh.photoplus.util.Utils;
import com.pribelio.widget.ftp.data.bean.UploadFileBean;
import com.pribelio.widget.ftp.data.db.core.BaseFtpDao;
import com.pribelio.widget.ftp.greendao.DaoSession;
import com.pribelio.widget.ftp.greendao.UploadFileBeanDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class UploadFileDaoImpl extends BaseFtpDao<UploadFileBean, String> {
    @Override
    protected AbstractDao<UploadFileBean, String> getDao(DaoSession daoSession) {
        return daoSession.getUploadFileBeanDao();
    }

    public static void saveData(UploadFileBean fileBean) {//保存
        if (fileBean == null) {
            return;
        }
        new UploadFileDaoImpl().save(fileBean);
    }

    public static void saveData(List<UploadFileBean> fileBeans) {//保存
        if (fileBeans == null || fileBeans.size() <= 0) {
            return;
        }
        new UploadFileDaoImpl().save(fileBeans);
    }

    public static UploadFileBean readData(String src) {//读取
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // Looks up one record by its String key; null or empty input gives null without a query.
        return new UploadFileDaoImpl().query(src);
    }

    public static UploadFileBean readDataByUrl(String url) {//读取
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // greenDAO's unique returns null when no row has this url and expects at most one matching
        // row.
        return new UploadFileDaoImpl().builder().where(UploadFileBeanDao.Properties.Url.eq(url)).unique();
    }

    public static void clearOneWeekAgo() {
        // The cutoff is now minus 604,800,000 ms, so ModifyTime must be in epoch milliseconds for
        // this comparison to hold; records at or before the cutoff are removed.
        Long oneWeekAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        List<UploadFileBean> beans = new UploadFileDaoImpl().builder()
                .where(UploadFileBeanDao.Properties.ModifyTime.le(oneWeekAgo))
                .list();
        // The delete runs only when the query found at least one record.
        if (!Utils.isListEmpty(beans)) {
            new UploadFileDaoImpl().delete(beans);
        }
    }

    public static void clearTwoWeekAgo() {
        // The same pruning with a 1,209,600,000 ms (14-day) cutoff, which still fits in int
        // arithmetic before widening.
        Long oneWeekAgo = System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000;
        List<UploadFileBean> beans = new UploadFileDaoImpl().builder()
                .where(UploadFileBeanDao.Properties.ModifyTime.le(oneWeekAgo))
                .list();
        if (!Utils.isListEmpty(beans)) {
            new UploadFileDaoImpl().delete(beans);
        }
    }

    private static List<UploadFileBean> readData(Collection<String> paths) {//读取
        if (paths == null || paths.size() <= 0) {
            return null;
        }

        // Unlike the download lookup, this query matches the Path column rather than Url.
        return new UploadFileDaoImpl().builder()
                .where(UploadFileBeanDao.Properties.Path.in(paths))
                .list();
    }

    public static Map<String, UploadFileBean> readDataMap(Collection<String> paths) {//读取
        List<UploadFileBean> fileBeans = readData(paths);
        if (fileBeans == null || fileBeans.size() <= 0) {
            // Null, not an empty map, when nothing matches or the input is empty.
            return null;
        }

        Map<String, UploadFileBean> fileBeanMap = new HashMap<>(fileBeans.size());
        for (UploadFileBean fileBean : fileBeans) {
            // The map is keyed by local path, and for a duplicate path the last record in the list
            // wins.
            fileBeanMap.put(fileBean.getPath(), fileBean);
        }
        return fileBeanMap;
    }
}
