/*
 * Builds and sends multipart uploads through a chain of setters ended by request(), which runs
 * uploadAll either on a two-thread pool or on the caller's thread. uploadAll sends one file
 * directly, or first packs every path of localPaths into one temporary zip and sends that. upload
 * builds the POST, applies the JSON params and the timeouts, checks the reply envelope and reports
 * through failed or the callback's success. ProgressBody streams the file and reports progress for
 * each chunk. Set everything before request(), since the worker reads the fields while it runs.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.archi.ThreadUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.xh.config.RequestJsonParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Uploads files to the file server over OkHttp, each as a multipart POST of the file (with the
 * headers and timeout of the JSON params, see RequestJsonParams, and the OSS feature names as
 * "aliyunExtraPath"). A domain, when set, replaces the
 * url's scheme and host, its folder put before the url's path. The answer is the envelope whose
 * data is the uploaded file's url; each file reports success(its index, url) or the failure.
 * Asynchronous uploads run on a worker thread and call back on the main thread unless told not to.
 */
public class XHUploadProxy {

    private static final String TAG = "XHUploadProxy";
    /**
     * One shared client; an upload with a timeout derives its own client from it with newBuilder,
     * which shares the connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * At most two asynchronous uploads run at once across all instances; further request() calls
     * wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private String domain;
    private String url;
    private String localPath;
    /**
     * When non-null this wins over localPath: all of these paths are zipped and sent as one
     * upload.
     */
    private String[] localPaths;
    private String requestJsonParams;
    private List<String> aliyunExtraPath;
    /**
     * Only matters for asynchronous requests, since every callback passes isAsync &&
     * exchangeToMainThread to ThreadUtil.
     */
    private boolean exchangeToMainThread = true;
    private boolean isAsync = true;
    private long timeout_2;
    private XHRequestCallBack.XHUploadCallBack callback;

    public static XHUploadProxy createOkHttp() {
        return new XHUploadProxy();
    }

    public String getDomain() {
        return domain;
    }

    public XHUploadProxy setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public XHUploadProxy setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getLocalPath() {
        return localPath;
    }

    public XHUploadProxy setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String[] getLocalPaths() {
        return localPaths;
    }

    public XHUploadProxy setLocalPaths(String[] localPaths) {
        this.localPaths = localPaths;
        return this;
    }

    public String getRequestJsonParams() {
        return requestJsonParams;
    }

    public XHUploadProxy setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
        return this;
    }

    public List<String> getAliyunExtraPath() {
        return aliyunExtraPath;
    }

    public XHUploadProxy setAliyunExtraPath(List<String> aliyunExtraPath) {
        this.aliyunExtraPath = aliyunExtraPath;
        return this;
    }

    public boolean isExchangeToMainThread() {
        return exchangeToMainThread;
    }

    public boolean getExchangeToMainThread() {
        return exchangeToMainThread;
    }

    public XHUploadProxy setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return this;
    }

    public XHUploadProxy setIsAsync(boolean isAsync) {
        this.isAsync = isAsync;
        return this;
    }

    public long getTimeout_2() {
        return timeout_2;
    }

    /** Timeout of each file's upload in milliseconds; 0 keeps OkHttp's defaults. */
    public XHUploadProxy setTimeout_2(long timeout) {
        this.timeout_2 = timeout;
        return this;
    }

    public XHRequestCallBack.XHUploadCallBack getCallback() {
        return callback;
    }

    public XHUploadProxy setCallback(XHRequestCallBack.XHUploadCallBack callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // In synchronous mode the caller is blocked until the upload and its reply are done.
        if (isAsync) {
            EXECUTOR.execute(this::uploadAll);
        } else {
            uploadAll();
        }
    }

    private void uploadAll() {
        // Single-file case with reqId 0; an empty or missing localPath ends in failed(-1) inside
        // upload.
        if (localPaths == null) {
            upload(0, localPath);
            return;
        }
        // a batch goes up as one zip of its files (file/zip/upload), answered as [{url, md5}] in their order
        File zip = null;
        try {
            zip = File.createTempFile("batch", ".zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (int i = 0; i < localPaths.length; i++) {
                    File file = new File(localPaths[i]);
                    // The index prefix keeps the entries distinct and in order, e.g. two paths
                    // ending in a.jpg become 0_a.jpg and 1_a.jpg; a duplicate entry name would
                    // make ZipOutputStream throw.
                    out.putNextEntry(new ZipEntry(i + "_" + file.getName()));
                    try (BufferedSource in = Okio.buffer(Okio.source(file))) {
                        // Each file is read whole into memory before it is written; a missing file
                        // throws IOException, which fails the whole batch.
                        out.write(in.readByteArray());
                    }
                }
            }
            // The upload runs inside the try, so the zip still exists while it is sent and is
            // deleted in finally only afterwards; the batch reports as reqId 0.
            upload(0, zip.getPath());
        } catch (IOException e) {
            failed(-1, "上传失败: " + e.getMessage());
        } finally {
            // Also removes a partly written zip when packing failed.
            if (zip != null) zip.delete();
        }
    }

    private String targetUrl() {
        // without a domain, the file server's address comes from the micro-service discovery
        return XHMicroServer.getInstance().getActualUrl(url, domain);
    }

    private void upload(int reqId, String path) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        // A null, empty or missing path, or one naming a directory, fails with code -1 before any
        // request is built.
        if (file == null || !file.isFile()) {
            failed(-1, "上传文件不存在: " + path);
            return;
        }
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (aliyunExtraPath != null && !aliyunExtraPath.isEmpty()) {
                // The feature names are joined with slashes, e.g. ["a","b"] gives "a/b"; the part
                // is left out when the list is null or empty.
                body.addFormDataPart("aliyunExtraPath", TextUtils.join("/", aliyunExtraPath));
            }
            body.addFormDataPart("file", file.getName(), new ProgressBody(file, reqId));
            Request.Builder builder = new Request.Builder().url(targetUrl()).post(body.build());
            // Must run before builder.build() because it works on the builder; its returned
            // timeout is the fallback used on the next line.
            long paramsTimeout = RequestJsonParams.apply(requestJsonParams, builder);
            // A positive timeout_2 wins, e.g. timeout_2 = 0 with params giving 30000 sets 30 s for
            // call, write and read; when both are ≤ 0 the shared CLIENT is used unchanged.
            long timeout = timeout_2 > 0 ? timeout_2 : paramsTimeout;
            OkHttpClient client = timeout > 0 ? CLIENT.newBuilder()
                    .callTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).build() : CLIENT;
            Request request = builder.build();
            try (Response response = client.newCall(request).execute()) {
                // The body is read before the status check, and a null body counts as empty text.
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    failed(response.code(), response.message());
                    return;
                }
                // Non-JSON text, or an envelope without "code", throws here and is caught below as
                // failed(-1).
                JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
                int code = envelope.get("code").getAsInt();
                // Both 0 and 200 count as success; any other code reports the envelope's message,
                // or "" when it is absent or JSON null.
                if (code != 0 && code != 200) {
                    JsonElement message = envelope.get("message");
                    failed(code, message == null || message.isJsonNull() ? "" : message.getAsString());
                    return;
                }
                JsonElement data = envelope.get("data");
                // A single upload takes the array's first element (null for an empty array), while
                // a batch keeps the whole array.
                if (data != null && data.isJsonArray() && localPaths == null) {
                    JsonArray array = data.getAsJsonArray();
                    data = array.size() > 0 ? array.get(0) : null;
                }
                // A primitive gives its string value and an object or array its JSON text, so a
                // batch reply reaches success as the text of its whole array.
                final String fileUrl = data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                ThreadUtil.toMainThread(isAsync && exchangeToMainThread, () -> {
                    if (callback != null) {
                        callback.success(reqId, fileUrl);
                    }
                });
            }
        } catch (Exception e) {
            // Network, timeout and parse errors all end here and reach the callback as code -1.
            LogUtils.e(TAG, "upload " + path + " failed: " + e);
            failed(-1, "上传失败: " + e.getMessage());
        }
    }

    private void failed(int code, String msg) {
        // With no callback set the result is dropped.
        ThreadUtil.toMainThread(isAsync && exchangeToMainThread, () -> {
            if (callback != null) {
                callback.failed(code, msg);
            }
        });
    }

    /** The file's bytes, reporting how many went out. */
    private final class ProgressBody extends RequestBody {
        private final File file;
        private final int reqId;

        ProgressBody(File file, int reqId) {
            this.file = file;
            this.reqId = reqId;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The size is read once, so progress is measured against the size at the start.
            long total = file.length();
            long now = 0;
            try (Source source = Okio.source(file)) {
                long read;
                // Each read moves at most 8192 bytes straight into the sink's buffer and flush
                // pushes them out, so a 20000-byte file reports at least three times, the last
                // with 20000.
                while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                    sink.flush();
                    now += read;
                    // A final copy for the lambda, handed to onProgress as a double.
                    final double n = now;
                    ThreadUtil.toMainThread(isAsync && exchangeToMainThread, () -> {
                        if (callback != null) {
                            callback.onProgress(reqId, total, n, requestJsonParams);
                        }
                    });
                }
            }
        }
    }
}
