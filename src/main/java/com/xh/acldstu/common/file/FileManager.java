/*
 * Static entry point for file transfers and their local bookkeeping. The download and upload
 * methods only delegate to the matching DownloadSingle, DownloadMultiQueue, DownloadMultiBatch and
 * upload classes. The other methods read and rewrite DownloadFileBean and UploadFileBean rows
 * through the DBUtil services, using a numeric state. init moves every row at state 1 back to 0,
 * the reset and delete methods write 0, and getPathByUrl only trusts a download row at state 2.
 * Every method brackets its body with an AppMethodBeat.i/o pair that shares one id, and o is
 * called before each return.
 */
package com.xh.acldstu.common.file;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.CheckDownloadFileBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.download.DownloadFileBean;
import com.xh.acldstu.common.file.download.DownloadMultiBatch;
import com.xh.acldstu.common.file.download.DownloadMultiQueue;
import com.xh.acldstu.common.file.download.DownloadSingle;
import com.xh.acldstu.common.file.upload.UploadFileBean;
import com.xh.acldstu.common.file.upload.UploadMultiBatch;
import com.xh.acldstu.common.file.upload.UploadMultiQueue;
import com.xh.acldstu.common.file.upload.UploadSingle;
import com.xh.acldstu.greendao.DownloadFileBeanDao;
import com.xh.acldstu.greendao.UploadFileBeanDao;
import com.pribelio.widget.ftp.utils.DataValid;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 文件管理器
 */
public class FileManager {

    /**
     * 下载单个文件
     *
     * @param url url
     * @return {@link DownloadSingle}
     */
    public static DownloadSingle downloadSingle(String url) {
        // The result is held in a local so that AppMethodBeat.o runs before the return; the same
        // pattern is used for every delegating method below.
        AppMethodBeat.i(5209);
        DownloadSingle result = DownloadSingle.download(url);
        AppMethodBeat.o(5209);
        return result;
    }

    /**
     * 下载多个文件 串行
     *
     * @param urls urls
     * @return {@link DownloadMultiQueue}
     */
    public static DownloadMultiQueue downloadMultiQueue(String... urls) {
        AppMethodBeat.i(5214);
        // The varargs array is passed as is; the List overload below reaches the same class
        // through its own download(List) overload.
        DownloadMultiQueue result = DownloadMultiQueue.download(urls);
        AppMethodBeat.o(5214);
        return result;
    }

    /**
     * 下载多个文件 串行
     *
     * @param urls urls
     * @return {@link DownloadMultiQueue}
     */
    public static DownloadMultiQueue downloadMultiQueue(List<String> urls) {
        AppMethodBeat.i(5215);
        DownloadMultiQueue result = DownloadMultiQueue.download(urls);
        AppMethodBeat.o(5215);
        return result;
    }

    /**
     * 下载多个文件 并行
     *
     * @param urls urls
     * @return {@link DownloadMultiBatch}
     */
    public static DownloadMultiBatch downloadMultiBatch(String... urls) {
        AppMethodBeat.i(5216);
        DownloadMultiBatch result = DownloadMultiBatch.download(urls);
        AppMethodBeat.o(5216);
        return result;
    }

    /**
     * 下载多个文件 并行
     *
     * @param urls urls
     * @return {@link DownloadMultiBatch}
     */
    public static DownloadMultiBatch downloadMultiBatch(Collection<String> urls) {
        AppMethodBeat.i(5217);
        // Unlike the serial variant, this overload accepts any Collection, so a Set of urls works
        // here too.
        DownloadMultiBatch result = DownloadMultiBatch.download(urls);
        AppMethodBeat.o(5217);
        return result;
    }

    /**
     * 上传单个文件
     *
     * @param path 路径
     * @return {@link UploadSingle}
     */
    public static UploadSingle uploadSingle(String path) {
        AppMethodBeat.i(5220);
        UploadSingle result = UploadSingle.upload(path);
        AppMethodBeat.o(5220);
        return result;
    }

    /**
     * 上传多个文件  串行
     *
     * @param paths 路径
     * @return {@link UploadMultiQueue}
     */
    public static UploadMultiQueue uploadMultiQueue(String... paths) {
        AppMethodBeat.i(5222);
        // Serial upload of the given paths; the List overload below goes through
        // UploadMultiQueue.upload(List) instead.
        UploadMultiQueue result = UploadMultiQueue.upload(paths);
        AppMethodBeat.o(5222);
        return result;
    }

    /**
     * 上传多个文件 串行
     *
     * @param paths 路径
     * @return {@link UploadMultiQueue}
     */
    public static UploadMultiQueue uploadMultiQueue(List<String> paths) {
        AppMethodBeat.i(5224);
        UploadMultiQueue result = UploadMultiQueue.upload(paths);
        AppMethodBeat.o(5224);
        return result;
    }

    /**
     * 上传多个文件 并行
     *
     * @param paths 路径
     * @return {@link UploadMultiBatch}
     */
    public static UploadMultiBatch uploadMultiBatch(String... paths) {
        AppMethodBeat.i(5227);
        // Parallel upload of the given paths; as with downloads, the batch class is the parallel
        // one and the queue class is the serial one.
        UploadMultiBatch result = UploadMultiBatch.upload(paths);
        AppMethodBeat.o(5227);
        return result;
    }

    /**
     * 上传多个文件  并行
     *
     * @param paths 路径
     * @return {@link UploadMultiBatch}
     */
    public static UploadMultiBatch uploadMultiBatch(List<String> paths) {
        AppMethodBeat.i(5228);
        UploadMultiBatch result = UploadMultiBatch.upload(paths);
        AppMethodBeat.o(5228);
        return result;
    }

    /**
     * Judges a finished batch by its result containers rather than by rows in the database.
     */
    public static boolean isAllSuccess(Map<String, String> success, List<String> failure) {
        AppMethodBeat.i(5230);
        // The result is true only when success has at least one entry and failure is null or
        // empty. For example, success {a→b} with a null failure list gives true, while an empty
        // success map with an empty failure list gives false, so an empty batch never counts as
        // success.
        boolean isAllSuccess = success != null && success.size() > 0 && (failure == null || failure.size() <= 0);
        AppMethodBeat.o(5230);
        return isAllSuccess;
    }

    /**
     * 初始化
     */
    public static void init() {
        AppMethodBeat.i(5232);
        // 下载
        QueryBuilder<DownloadFileBean> download = DBUtil.getDownloadFileBeanService().queryBuilder();
        List<DownloadFileBean> downloadFiles = download
                .where(DownloadFileBeanDao.Properties.State.eq(1))
                .list();
        // A null or empty result skips the write, so a clean table costs only the query.
        if (downloadFiles != null && downloadFiles.size() > 0) {
            for (DownloadFileBean download1 : downloadFiles) {
                download1.setState(0);
                // currentTimeMillis is read once per row, so rows in one batch can get timestamps
                // a few milliseconds apart.
                download1.setModifyTime(System.currentTimeMillis());
            }
            // All changed rows are written in a single insertOrUpdate call rather than one call
            // per row.
            DBUtil.getDownloadFileBeanService().insertOrUpdate(downloadFiles);
        }

        // 上传
        QueryBuilder<UploadFileBean> upload = DBUtil.getUploadFileBeanService().queryBuilder();
        List<UploadFileBean> uploadFiles = upload
                .where(UploadFileBeanDao.Properties.State.eq(1))
                .list();
        if (uploadFiles != null && uploadFiles.size() > 0) {
            for (UploadFileBean upload1 : uploadFiles) {
                upload1.setState(0);
                upload1.setModifyTime(System.currentTimeMillis());
            }
            DBUtil.getUploadFileBeanService().insertOrUpdate(uploadFiles);
        }
        AppMethodBeat.o(5232);
    }

    /**
     * 设置文件状态为需要 更新
     *
     * @param path 路径
     */
    public static void setFileStatusToUpdate(String path) {
        AppMethodBeat.i(5235);
        // Returns without touching the database when the path is empty or the file no longer
        // exists on disk, so the row for a missing file keeps its state.
        if (TextUtils.isEmpty(path) || !FileUtil.isFileExist(path)) {
            AppMethodBeat.o(5235);
            return;
        }
        // Looks up the upload row using the path as the query argument; if there is no row,
        // nothing is created.
        UploadFileBean uploadFileBean = DBUtil.getUploadFileBeanService().query(path);
        if (uploadFileBean != null) {
            uploadFileBean.setState(0);
            uploadFileBean.setModifyTime(System.currentTimeMillis());
            DBUtil.getUploadFileBeanService().insertOrUpdate(uploadFileBean);
        }
        AppMethodBeat.o(5235);
    }

    /**
     * 设置文件状态为需要 更新
     *
     * @param paths paths
     */
    public static void setFileStatusToUpdate(List<String> paths) {
        AppMethodBeat.i(5239);
        // A null or empty list returns early. Unlike the single-path overload, this one does not
        // check that the files exist.
        if (paths == null || paths.size() <= 0) {
            AppMethodBeat.o(5239);
            return;
        }
        // A single query with Path IN paths finds the rows. Paths with no row are ignored, and a
        // path listed twice still matches its row only once.
        List<UploadFileBean> uploadFileBeans = DBUtil.getUploadFileBeanService()
                .queryBuilder()
                .where(UploadFileBeanDao.Properties.Path.in(paths))
                .list();
        if (uploadFileBeans != null && uploadFileBeans.size() > 0) {
            for (UploadFileBean upload : uploadFileBeans) {
                upload.setState(0);
                upload.setModifyTime(System.currentTimeMillis());
            }
            DBUtil.getUploadFileBeanService().insertOrUpdate(uploadFileBeans);
        }
        AppMethodBeat.o(5239);
    }

    /**
     * 根据url获取本地路径
     *
     * @param url url
     * @return path
     */
    public static String getPathByUrl(String url) {
        AppMethodBeat.i(5245);
        // An empty url gives null rather than being echoed back like other unresolved input at the
        // end.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(5245);
            return null;
        }
        DownloadFileBean downloadFileBean = DBUtil.getDownloadFileBeanService().query(url);
        if (downloadFileBean != null) {
            // Only a row at state 2 whose file is still on disk yields a local path; any other
            // state falls through to the url check.
            if (downloadFileBean.getState() == 2) {
                if (FileUtil.isFileExist(downloadFileBean.getPath())) {
                    String path = downloadFileBean.getPath();
                    AppMethodBeat.o(5245);
                    return path;
                } else {
                    // The row is at state 2 but its file is gone, so the row is deleted and the
                    // method falls through. Later calls then skip this branch.
                    DBUtil.getDownloadFileBeanService().delete(downloadFileBean);
                }
            }
        }
        // With no usable local file, an input for which checkUrl returns true yields null, and any
        // other input comes back unchanged.
        if (DataValid.INSTANCE.checkUrl(url)) {
            AppMethodBeat.o(5245);
            return null;
        }
        AppMethodBeat.o(5245);
        return url;
    }

    /**
     * 删除文件
     *
     * @param url url
     */
    public static void deleteFile(String url) {
        AppMethodBeat.i(5247);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(5247);
            return;
        }
        // Nothing happens when no download row exists for the url, even if a file sits on disk.
        DownloadFileBean downloadFileBean = DBUtil.getDownloadFileBeanService().query(url);
        if (downloadFileBean != null) {
            String path = downloadFileBean.getPath();
            // deleteFile is called before the emptiness check, so it may receive an empty or null
            // path.
            FileUtil.deleteFile(path);
            if (!TextUtils.isEmpty(path)) {
                // The check record is matched by filePath alone, so only that field is set on the
                // bean passed to delete.
                CheckDownloadFileBean bean = new CheckDownloadFileBean();
                bean.setFilePath(path);
                DBUtil.getCheckDownloadFileService().delete(bean);
            }
            // The row is kept but reset to state 0 with an empty path, so getPathByUrl no longer
            // returns a local path for this url.
            downloadFileBean.setState(0);
            downloadFileBean.setPath("");
            downloadFileBean.setModifyTime(System.currentTimeMillis());
            DBUtil.getDownloadFileBeanService().insertOrUpdate(downloadFileBean);
        }
        AppMethodBeat.o(5247);
    }

    /**
     * Appends str to the caller's list only when that file exists; path must be non-null whenever
     * str names an existing file.
     */
    public static void setPath(List<String> path, String str) {
        AppMethodBeat.i(5250);
        if (FileUtil.isFileExist(str)) {
            path.add(str);
        }
        AppMethodBeat.o(5250);

    }
}
