/*
 * Setters configure a download, then request() runs download() on a shared pool of three threads
 * or on the caller's thread. download() checks the address and path, then takes the batch branch
 * whenever batchDownloadUrl is set, so url is ignored for a batch. Both branches build their
 * request, let client() pick the timeout, stream the body through copy(), and report through
 * success() or failed(). Any exception thrown along the way becomes one failed(-1, ...) call.
 * Progress, success and failure all follow the same thread rule.
 */
package com.xh.xhcore.common.http.strategy.okhttp.download;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.archi.ThreadUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.xh.config.RequestJsonParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A download over OkHttp, with the headers and timeout of its JSON params (see RequestJsonParams;
 * a timeout set on the download wins). A single url is fetched into savePath (a folder takes the url's file
 * name) through a temporary file, so a failed download leaves no partial file. A batch posts the
 * urls as {"urls":[...]} to the batch url and unpacks the zip it answers into the save
 * folder. Asynchronous downloads run on a worker thread and call back on the main thread unless
 * told not to.
 */
public class DownloadOkHttp<T extends XHRequestCallBack.XHDownloadCallBack> {

    private static final String TAG = "DownloadOkHttp";
    /**
     * One client is shared by every instance; client() derives a per-request copy from it only
     * when a timeout applies.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * At most three asynchronous downloads run at once across all instances; further ones wait in
     * the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Each read fills at most this many bytes, so a 1 MiB body takes at least 128 reads, each
     * followed by a progress call when progress is on.
     */
    private static final int BUFFER = 8192;

    private String url;
    private String savePath;
    /**
     * When non-empty, this selects batch mode, and savePath is then the folder the answer is
     * unpacked into.
     */
    private String batchDownloadUrl;
    private String[] urls;
    private String requestJsonParams;
    private boolean isAsync = true;
    /**
     * Callbacks move to the main thread only when both isAsync and this flag are true; a
     * synchronous download always calls back on the calling thread.
     */
    private boolean exchangeToMainThread = true;
    /**
     * Milliseconds; any value above 0 overrides the timeout taken from requestJsonParams.
     */
    private long timeout;
    private T callback;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setBatchDownloadUrl(String batchDownloadUrl) {
        this.batchDownloadUrl = batchDownloadUrl;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public void setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
    }

    public void setIsAsync(boolean isAsync) {
        this.isAsync = isAsync;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setCallback(T callback) {
        this.callback = callback;
    }

    /**
     * In the synchronous case every callback has already run by the time this returns.
     */
    public void request() {
        if (isAsync) {
            EXECUTOR.execute(this::download);
        } else {
            download();
        }
    }

    /**
     * Applies the JSON params' headers to the builder as a side effect, so it must run before
     * builder.build(). Example: params {"timeout":120} give 120000 ms, but with setTimeout(30000)
     * the client uses 30000 ms for both call and read; with neither, the shared client keeps
     * OkHttp's defaults.
     */
    private OkHttpClient client(Request.Builder builder) {
        long paramsTimeout = RequestJsonParams.apply(requestJsonParams, builder);
        long t = timeout > 0 ? timeout : paramsTimeout;
        return t > 0 ? CLIENT.newBuilder().callTimeout(t, TimeUnit.MILLISECONDS)
                .readTimeout(t, TimeUnit.MILLISECONDS).build() : CLIENT;
    }

    private void download() {
        // Batch mode depends only on batchDownloadUrl; urls may be null, which sends an empty
        // list.
        boolean batch = !TextUtils.isEmpty(batchDownloadUrl);
        if (TextUtils.isEmpty(batch ? batchDownloadUrl : url) || TextUtils.isEmpty(savePath)) {
            failed(-1, "下载地址或保存路径为空");
            return;
        }
        try {
            if (batch) {
                downloadBatch();
            } else {
                downloadSingle();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "download failed: " + e);
            failed(-1, "下载失败: " + e.getMessage());
        }
    }

    private void downloadSingle() throws IOException {
        File target = new File(savePath);
        // A path counts as a folder if it already is one or ends with the separator. Example:
        // savePath "/sdcard/dl/" and a url ending in "/b.apk?v=3" give /sdcard/dl/b.apk, with the
        // query cut off.
        if (target.isDirectory() || savePath.endsWith(File.separator)) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            target = new File(savePath, query == -1 ? name : name.substring(0, query));
        }
        File parent = target.getParentFile();
        // The parent is created first so that FileOutputStream can open the temp file beside the
        // target.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            failed(-1, "无法创建目录 " + parent);
            return;
        }
        // The body goes to the target's path plus ".tmp" and is only renamed at the end, so an
        // existing target stays intact until the download is complete.
        File temp = new File(target.getPath() + ".tmp");
        Request.Builder builder = new Request.Builder().url(url);
        try (Response response = client(builder).newCall(builder.build()).execute()) {
            // An HTTP error status is reported with its own code and message, not -1; no temp file
            // exists yet at this point.
            if (!response.isSuccessful() || response.body() == null) {
                failed(response.code(), response.message());
                return;
            }
            ResponseBody body = response.body();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                // contentLength() is -1 when the server sends no length, and copy() then reports
                // no progress.
                copy(in, out, body.contentLength());
            }
        } catch (IOException e) {
            // The partial temp file is removed before the exception goes on to download(), which
            // turns it into failed(-1, ...).
            temp.delete();
            throw e;
        }
        // This evaluates as (exists && !delete) || !renameTo: an old file that cannot be deleted
        // fails without trying the rename; otherwise the rename itself must succeed.
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            temp.delete();
            failed(-1, "无法保存文件 " + target);
            return;
        }
        success(target.getPath());
    }

    private void downloadBatch() throws IOException {
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        if (urls != null) {
            for (String u : urls) {
                list.add(u);
            }
        }
        // The urls keep their array order, e.g. {"urls":["a","b"]}.
        body.add("urls", list);
        // the file server's address comes from the micro-service discovery, as for uploads
        Request.Builder builder = new Request.Builder().url(XHMicroServer.getInstance().getActualUrl(batchDownloadUrl, null))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        File dir = new File(savePath);
        try (Response response = client(builder).newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                failed(response.code(), response.message());
                return;
            }
            // The folder is created only after a successful response, so a failed request creates
            // nothing.
            if (!dir.exists() && !dir.mkdirs()) {
                failed(-1, "无法创建目录 " + dir);
                return;
            }
            // The trailing separator stops a sibling such as /data/out2 from passing the prefix
            // test for /data/out.
            String canonicalDir = dir.getCanonicalPath() + File.separator;
            try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    // Resolving each entry canonically catches names such as ../x that would land
                    // outside the folder; such an entry aborts the whole batch with an
                    // IOException.
                    if (!out.getCanonicalPath().startsWith(canonicalDir)) {
                        throw new IOException("zip entry outside the folder: " + entry.getName());
                    }
                    // Directory entries only create folders; file entries also create their
                    // parents, since a zip need not list a directory before its files.
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        // copy() reads the ZipInputStream only up to the end of the current entry.
                        // getSize() is -1 when the entry header does not record it, which turns
                        // progress off for that entry; totals are per entry, not for the batch.
                        copy(zip, os, entry.getSize());
                    }
                }
            }
        }
        // Success reports the folder, not the individual files.
        success(dir.getPath());
    }

    /**
     * Progress is reported after each chunk as onProgress(0, total, bytesSoFar,
     * requestJsonParams). n copies now into a final local because the lambda may run later on the
     * main thread, after now has moved on.
     */
    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[BUFFER];
        long now = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            now += read;
            if (callback != null && total > 0) {
                final double n = now;
                ThreadUtil.toMainThread(isAsync && exchangeToMainThread,
                        () -> callback.onProgress(0, total, n, requestJsonParams));
            }
        }
    }

    private void success(String path) {
        if (callback != null) {
            ThreadUtil.toMainThread(isAsync && exchangeToMainThread, () -> callback.success(path));
        }
    }

    /**
     * Both this and success() do nothing without a callback; under the thread rule they either
     * post to the main thread or run in place.
     */
    private void failed(int code, String msg) {
        if (callback != null) {
            ThreadUtil.toMainThread(isAsync && exchangeToMainThread, () -> callback.failed(code, msg));
        }
    }
}
