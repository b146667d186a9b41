/*
 * Uploads a set of local files to the file server in batches of at most 900 paths, and keeps a
 * per-path record in the local database so that a path with a stored valid URL is not sent again.
 * A caller gets an instance from upload(), chains the setters, then calls startSync or startAsync.
 * startSync takes the next batch from mOrgUrls and loads its database records. It picks the paths
 * that need sending, and startUpload marks them as uploading (state 1) before calling
 * UploadProxy.uploadForBatch. The callback pairs response entries with paths by position and
 * updates both fileBeanMap and the database. It then either calls startSync again for the
 * remaining paths or reports every path-to-URL pair gathered in fileBeanMap.
 */
package com.xh.acldstu.common.file.upload;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.upload.UploadProxy;
import com.xh.acldstu.R;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.greendao.UploadFileBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadMultiBatch {

    private static final String TAG = "LYF_UploadMultiBatch";
    /**
     * Batch cap: with 2000 paths, successive startSync calls take 900, then 900, then the last
     * 200.
     */
    private static final int MAX_URLS = 900;
    /**
     * Paths not yet taken into a batch. startSync replaces it with a tail sub-list view each time
     * it splits off a batch.
     */
    private List<String> mOrgUrls = new ArrayList<>();
    /**
     * Set by startSync. After a batch succeeds, true means startSync runs again instead of
     * reporting success.
     */
    private boolean hasMoreUrls = false;
    private String domain;
    /**
     * The batch currently being processed, a view of the front of mOrgUrls.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Path-to-record map that is never cleared between batches, so the final success map covers
     * every batch of this instance.
     */
    private Map<String, UploadFileBean> fileBeanMap = new HashMap<>();
    private OnSuccessListener onSuccessListener;
    private OnFailedListener onFailedListener;
    private OnProgressListener onProgressListener;
    /**
     * When false, a successful path's database record is reset to state 0 with an empty URL, so a
     * later instance uploads that file again.
     */
    private boolean isSaveOfSuccess = false;

    public UploadMultiBatch setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    /**
     * 是否保存上传成功的URL 上传失败会自动保存
     *
     * @param isSaveOfSuccess true 保存上传成功的URL到本地数据库
     */
    public UploadMultiBatch setSaveOfSuccess(boolean isSaveOfSuccess) {
        this.isSaveOfSuccess = isSaveOfSuccess;
        return this;
    }

    public UploadMultiBatch setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        return this;
    }

    public UploadMultiBatch setOnFailedListener(OnFailedListener onFailedListener) {
        this.onFailedListener = onFailedListener;
        return this;
    }

    public UploadMultiBatch setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Private, so instances come only from the static upload() methods. A null or empty list
     * leaves everything empty, and startSync then reports the "no files to upload" failure through
     * onSuccess.
     */
    private UploadMultiBatch(List<String> list) {
        mOrgUrls.clear();
        this.list.clear();
        fileBeanMap.clear();
        if (list == null || list.size() <= 0) {
            return;
        }
        // Passing through a HashSet removes duplicate paths, but it also drops the caller's order.
        this.list.addAll(new HashSet<>(list));
        //判断文件路径是否存在
        for (int i = this.list.size() - 1; i >= 0; i--) {
            if (!FileUtil.isFileExist(this.list.get(i))) {
                this.list.remove(i);
            }
        }
        mOrgUrls.addAll(this.list);
    }

    /**
     * Null varargs give an empty instance instead of failing in Arrays.asList.
     */
    public static UploadMultiBatch upload(String... urls) {
        if (urls == null) {
            return new UploadMultiBatch(null);
        }
        return new UploadMultiBatch(Arrays.asList(urls));
    }

    public static UploadMultiBatch upload(List<String> list) {
        return new UploadMultiBatch(list);
    }

    /**
     * 最后调用。异步启动上传
     */
    public void startAsync() {
        // startSync runs on a new plain thread, so any listener it calls directly fires on that
        // thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startSync();
            }
        }).start();
    }

    /**
     * 同步上传
     * 此方法需要在子线程执行，否则有主线程等待风险
     */
    public void startSync() {
        // Both connectivity checks run before any batch is split off, so an early return here
        // leaves mOrgUrls untouched.
        if (XhStuApplication.isOffline()) {
            if (onFailedListener != null) {
                onFailedListener.onFailed(ErrorCode.OFFLINE_STATE, "");
            }
            return;
        }
        if (XhStuApplication.networkNotConnected()) {
            if (onFailedListener != null) {
                onFailedListener.onFailed(ErrorCode.NETWORK_NOT_CONNECTED, "");
            }
            return;
        }

        // 每次最多900条
        if (mOrgUrls.size() > MAX_URLS) {
            // Both assignments are sub-list views of the same backing list, not copies.
            list = mOrgUrls.subList(0, MAX_URLS);
            mOrgUrls = mOrgUrls.subList(MAX_URLS, mOrgUrls.size());
            hasMoreUrls = true;
        } else {
            list = mOrgUrls;
            hasMoreUrls = false;
        }

        // dbMap covers only this batch, while fileBeanMap keeps entries from earlier batches.
        final Map<String, UploadFileBean> dbMap = new HashMap<>();
        for (String path : list) {
            // A null placeholder makes a path with no database record still appear in dbMap, where
            // it is treated as never uploaded.
            fileBeanMap.put(path, null);
            dbMap.put(path, null);
        }

        List<UploadFileBean> dbList = DBUtil.getUploadFileBeanService()
                .queryBuilder()
                .where(UploadFileBeanDao.Properties.Path.in(list))
                .list();

        if (dbList != null) {
            for (UploadFileBean bean : dbList) {
                fileBeanMap.put(bean.getPath(), bean);
                dbMap.put(bean.getPath(), bean);
            }
        }

        List<String> upload = new ArrayList<>();
        // HashMap iteration order decides the order of upload. That order is the order sent to the
        // server and the order later used to match response entries.
        for (Map.Entry<String, UploadFileBean> entry : dbMap.entrySet()) {
            UploadFileBean fileBean = entry.getValue();
            if (fileBean == null) { //之前没上传过
                fileBeanMap.put(entry.getKey(), getNewFileBean(entry.getKey()));
                upload.add(entry.getKey());
            } else {
                switch (fileBean.getState()) {
                    // One path still marked as uploading aborts the whole batch: nothing is sent
                    // and no state changes.
                    case 1: //上传中
                        if (onFailedListener != null) {
                            onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, XhStuApplication.getXhApplication().getString(R.string.text_file_uploading));
                        }
                        return;
                    case 2: //上传成功
                        // A stored success with a valid URL is reused without sending. Otherwise
                        // the case falls through to case 0 and the file is uploaded again.
                        if (!TextUtils.isEmpty(fileBean.getUrl()) && FileUtil.checkIsUrl(fileBean.getUrl())) {
                            continue;
                        }
                    case 0: //未上传或上传失败
                        upload.add(entry.getKey());
                        break;
                    // Records with any other state are neither sent nor rejected. Their stored URL
                    // is still checked later in onSuccess.
                    default:
                        break;
                }
            }
        }
        if (upload.size() > 0) {
            startUpload(upload);
        } else {
            // Reached when every path in the batch reuses a stored URL. In that case the result is
            // reported without calling startSync again.
            onSuccess();
        }
    }

    /**
     * Builds the success map from fileBeanMap, so it includes all batches. One invalid URL fails
     * the whole result, and onSuccessListener is not called.
     */
    private void onSuccess() {
        if (onSuccessListener != null) {
            Map<String, String> map = new HashMap<>();
            for (UploadFileBean bean : fileBeanMap.values()) {
                String url = bean.getUrl();
                if (!FileUtil.checkIsUrl(url)) {
                    if (onFailedListener != null) {
                        onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, "上传失败，返回结果中有非法的URL");
                    }
                    return;
                }
                map.put(bean.getPath(), url);
            }
            if (map.size() <= 0) {
                if (onFailedListener != null) {
                    onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, "没有需要上传的文件");
                }
            } else {
                onSuccessListener.onSuccess(map);
            }
        }
        LogUtils.INSTANCE.i(TAG, "批量上传成功!");
    }

    /**
     * Precondition: startSync has put a non-null record for every path into fileBeanMap. Saving
     * state 1 before the request makes a concurrent run on the same path stop at case 1.
     */
    private void startUpload(final List<String> list) {
        List<UploadFileBean> upload = new ArrayList<>();
        for (String path : list) {
            UploadFileBean bean = fileBeanMap.get(path);
            bean.setState(1);
            bean.setModifyTime(System.currentTimeMillis());
            upload.add(bean);
        }
        DBUtil.getUploadFileBeanService().insertOrUpdate(upload);

        String param = CommonUtil.getFileServerParam();
        List<String> tags = new ArrayList<>();
        tags.add("UploadMultiBatch");
        UploadProxy.Companion.uploadForBatch(
                list,
                domain,
                "http://files.example/XHFileServer/file/zip/upload/CA103001",
                param,
                tags,
                new UploadProxy.OnUploadCallback() {
                    // A successful HTTP call is not enough. The body must be a JSON array whose
                    // entries supply url and md5, one entry per uploaded path.
                    @Override
                    public void success(int statusCode, String result) {
                        boolean isOk = false;
                        String tips;
                        if (TextUtils.isEmpty(result)) {
                            isOk = false;
                            tips = "文件上传失败,请联系青松老师（无返回内容）";
                        } else {
                            try {
                                JSONArray jsonArray = new JSONArray(result);
                                List<ZipUploadFilesRes> filesResList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ZipUploadFilesRes filesRes = new ZipUploadFilesRes();
                                    filesRes.setUrl(jsonObject.optString("url"));
                                    filesRes.setMd5(jsonObject.optString("md5"));
                                    filesResList.add(filesRes);
                                }
                                // Pairing is positional, so the i-th response entry belongs to the
                                // i-th path of the list that was sent.
                                if (isUploadSuccess(list, filesResList)) {
                                    tips = "";
                                    isOk = true;
                                    List<UploadFileBean> upload = new ArrayList<>();
                                    for (int i = 0, size = list.size(); i < size; i++) {
                                        String path = list.get(i);
                                        String url = filesResList.get(i).getUrl();
                                        UploadFileBean fileBean = fileBeanMap.get(path);
                                        // The in-memory record always gets the URL and state 2, so
                                        // the success map is complete whatever isSaveOfSuccess
                                        // says. Only the database copy depends on that flag.
                                        fileBean.setUrl(url);
                                        fileBean.setState(2);
                                        fileBean.setModifyTime(System.currentTimeMillis());

                                        // 不保存成功结果时，数据库记录重置为未上传
                                        UploadFileBean bean = new UploadFileBean();
                                        bean.setPath(path);
                                        if (isSaveOfSuccess) {
                                            bean.setUrl(url);
                                            bean.setState(2);
                                        } else {
                                            bean.setUrl("");
                                            bean.setState(0);
                                        }
                                        bean.setModifyTime(System.currentTimeMillis());
                                        upload.add(bean);
                                    }
                                    if (!upload.isEmpty()) {
                                        DBUtil.getUploadFileBeanService().insertOrUpdate(upload);
                                    }
                                } else {
                                    isOk = false;
                                    tips = "文件上传失败,请联系青松老师（返回内容不匹配）";
                                }
                            } catch (JSONException | IllegalStateException e) {
                                LogManager.Companion.getInstance().writeException("批量上传解析JSON失败--> " + result, e);
                                tips = "文件上传失败,请切换网络重试（返回内容解析失败）";
                                isOk = false;
                            } catch (Exception e) {
                                LogManager.Companion.getInstance().writeException("批量上传解析JSON异常--> " + result, e);
                                tips = "文件上传失败,请切换网络重试（返回内容解析失败）";
                                isOk = false;
                            }
                        }
                        if (isOk) {
                            // The next batch re-runs startSync on the callback's thread, which
                            // checks connectivity again. A failure there stops the chain without
                            // reporting success.
                            if (hasMoreUrls) {
                                startSync();
                            } else {
                                onSuccess();
                            }
                        } else {
                            // Any failure puts this batch back to state 0 in the database so it
                            // can be retried. Records from earlier successful batches are left as
                            // they were written.
                            List<UploadFileBean> upload = new ArrayList<>();
                            for (String uploading : list) {
                                UploadFileBean fileBean = fileBeanMap.get(uploading);
                                fileBean.setState(0);
                                fileBean.setModifyTime(System.currentTimeMillis());
                                upload.add(fileBean);
                            }
                            DBUtil.getUploadFileBeanService().insertOrUpdate(upload);
                            if (onFailedListener != null) {
                                onFailedListener.onFailed(statusCode, tips);
                            }
                        }
                    }

                    @Override
                    public void onProgress(int statusCode, double networkSpeed, double fileSize, String s1) {
                        // Returns early when the divisor is zero or negative, which would cause
                        // division by zero. It also returns when fileSize exceeds networkSpeed,
                        // which would give a value above 100. Example: 50 and 200 give
                        // (int)(50*100/200) = 25.
                        if (onProgressListener == null || networkSpeed <= 0 || fileSize > networkSpeed) {
                            return;
                        }
                        int total = (int) (fileSize * 100 / networkSpeed);
                        onProgressListener.onProgress(total, CommonUtil.getSpeed(s1));
                    }

                    @Override
                    public void failed(int statusCode, String error) {
                        // The server's error text is replaced by a message that carries only the
                        // status code.
                        error = String.format(Locale.getDefault(), "文件上传失败!（错误码：%d）", statusCode);
                        List<UploadFileBean> upload = new ArrayList<>();
                        for (String uploading : list) {
                            UploadFileBean fileBean = fileBeanMap.get(uploading);
                            fileBean.setState(0);
                            fileBean.setModifyTime(System.currentTimeMillis());
                            upload.add(fileBean);
                        }
                        // Resets the batch to state 0 in the database, the same reset the
                        // unparseable-response branch does.
                        DBUtil.getUploadFileBeanService().insertOrUpdate(upload);
                        if (onFailedListener != null) {
                            onFailedListener.onFailed(statusCode, error);
                        }
                    }
                }
        );
    }

    /**
     * All conditions must hold: equal non-zero sizes, no empty local path, and every URL non-empty
     * and accepted by FileUtil.checkIsUrl. For example, 3 paths with 2 results fail the size
     * check.
     */
    private boolean isUploadSuccess(List<String> list, List<ZipUploadFilesRes> resList) {
        if (list == null || resList == null || list.size() == 0 || list.size() != resList.size()) {
            return false;
        }

        // 本地地址非空校验
        for (String path : list) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
        }

        // 返回URL容错性校验
        for (ZipUploadFilesRes filesRes : resList) {
            if (TextUtils.isEmpty(filesRes.getUrl()) || !FileUtil.checkIsUrl(filesRes.getUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a fresh state 0 record that is not saved here. startUpload writes it to the database
     * when it marks the record as uploading.
     */
    private UploadFileBean getNewFileBean(String path) {
        UploadFileBean bean = new UploadFileBean();
        bean.setUrl("");
        bean.setPath(path);
        bean.setState(0);
        return bean;
    }

    public interface OnSuccessListener {
        /**
         * 文件上传成功后获取URLS
         *
         * @param map key：本地文件路径 ，value ： 服务器地址
         */
        void onSuccess(Map<String, String> map);
    }

    public interface OnFailedListener {
        /**
         * 批量上传失败
         *
         * @param statusCode 错误码
         * @param error      错误信息 为空不提示
         */
        void onFailed(int statusCode, String error);
    }

    public interface OnProgressListener {
        /**
         * 进度变化
         *
         * @param total   进度 0-100
         * @param netWork 网速 KB/S
         */
        void onProgress(int total, String netWork);
    }

}
