/*
 * Builds one REST call to the address XHMicroServer resolves for the homework service and unwraps
 * the server's reply envelope. A request comes from of and is filled by putParams or setParams,
 * with an optional per-call timeout. sendRequest then builds the OkHttp Request through url and
 * buildRequest and enqueues it on the shared client. A bad address, a transport error, a
 * non-success code or an unreadable reply all end in onFailed. Once a body has been read, deliver
 * alone decides between success and failure.
 */
package com.xh.acldlib.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.http.XHMicroServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * REST request to the homework API (micro-service SA103001, resolved by XHMicroServer).
 * GET sends the params as query parameters; the other methods send them as a JSON body.
 * The server answers {"code":0,"message":"ok","success":true,"data":...}: code 0 or 200 hands
 * data (as JSON text, or the plain string) to ICallback.onSuccess; any other code, an HTTP error
 * or a network error goes to ICallback.onFailed. Callbacks run on the HTTP worker thread.
 */
public class HTTPRequest {

    public static final String SERVER_CODE = "SA103001";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all requests, so they reuse one connection pool and dispatcher. Per-request
     * timeouts build a derived client from it rather than replacing it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public HTTPRequest of(String path, RequestMethod method) {
            return new HTTPRequest(path, method);
        }
    }

    /**
     * Delegates to Companion.of; both entry points give a fresh request.
     */
    public static HTTPRequest of(String path, RequestMethod method) {
        return Companion.of(path, method);
    }

    public enum RequestMethod {
        GET, POST, PUT, PATCH, DELETE
    }

    public interface ICallback {
        void onSuccess(String str);

        void onFailed(int code, String msg, String httpMsg);
    }

    private final String path;
    private final RequestMethod method;
    /**
     * Insertion-ordered, so GET query parameters appear in the order they were put. For non-GET
     * calls the map is ignored once setParams has set a body.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Object body;
    /** seconds; 0 keeps the client's defaults */
    private int timeOut;

    private HTTPRequest(String path, RequestMethod method) {
        this.path = path;
        this.method = method;
    }

    /** The request is always sent off the calling thread. */
    public HTTPRequest async() {
        // Returns the same request unchanged; the enqueue in sendRequest already runs every call
        // asynchronously.
        return this;
    }

    public HTTPRequest putParams(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** The whole body: a String is sent as it is, anything else as its Gson JSON. */
    public HTTPRequest setParams(Object params) {
        this.body = params;
        return this;
    }

    /** Timeout in seconds for this request. */
    public HTTPRequest setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    String url() {
        String host = XHMicroServer.getInstance().getActualIp(SERVER_CODE);
        if (host == null) {
            host = "";
        }
        if (host.endsWith("/") && path.startsWith("/")) {
            host = host.substring(0, host.length() - 1);
        } else if (!host.endsWith("/") && !path.startsWith("/")) {
            host = host + "/";
        }
        return host + path;
    }

    Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.parse(url());
        if (httpUrl == null) {
            // Thrown as a RuntimeException so that sendRequest reports it through onFailed.
            throw new IllegalArgumentException("bad url: " + url());
        }
        Request.Builder builder = new Request.Builder();
        if (method == RequestMethod.GET) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are skipped rather than sent as the text "null". Every other value
                // goes through String.valueOf.
                if (e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        String json;
        // Chooses the body for non-GET calls: a String body is sent verbatim and any other body as
        // Gson JSON. Only when there is no body is the params map sent, for example {"page":1}.
        if (body instanceof String) {
            json = (String) body;
        } else if (body != null) {
            json = new Gson().toJson(body);
        } else {
            json = new Gson().toJson(params);
        }
        return builder.url(httpUrl).method(method.name(), RequestBody.create(JSON, json)).build();
    }

    public void sendRequest(final ICallback callback) {
        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onFailed(ErrorCode.LOCAL_TOAST, "请求地址错误", e.getMessage());
            }
            return;
        }
        // A timeOut above zero sets all three timeouts to it on a derived client. Zero or a
        // negative value keeps 15 seconds for connect and 30 for read and write.
        OkHttpClient client = CLIENT;
        if (timeOut > 0) {
            client = CLIENT.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NETWORK_NOT_CONNECTED, "网络请求失败", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    ResponseBody responseBody = response.body();
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailed(ErrorCode.NETWORK_NOT_CONNECTED, "网络请求失败", String.valueOf(e.getMessage()));
                    }
                    return;
                } finally {
                    // Closed in finally so the connection is released on both paths. code and
                    // message can still be read after the close.
                    response.close();
                }
                if (callback != null) {
                    deliver(response.code(), response.message(), text, callback);
                }
            }
        });
    }

    /** Reads the envelope and answers the callback. */
    static void deliver(int httpCode, String httpMessage, String text, ICallback callback) {
        JsonObject envelope = null;
        // Any parse failure, including empty text, leaves envelope null and falls through to the
        // HTTP status check.
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                envelope = element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        // Without a usable code, the HTTP status decides. A non-2xx status is reported with its
        // own code and message, and a 2xx status as a JSON error. When a code is present, the
        // envelope decides even on a non-2xx status.
        if (envelope == null || !envelope.has("code") || !envelope.get("code").isJsonPrimitive()) {
            if (httpCode < 200 || httpCode >= 300) {
                callback.onFailed(httpCode, httpMessage, text);
            } else {
                callback.onFailed(ErrorCode.JSON_EXCEPTION, ErrorCode.getValue(ErrorCode.JSON_EXCEPTION), text);
            }
            return;
        }
        int code;
        try {
            // getAsInt also accepts a numeric string such as "0". Text that is not a number throws
            // and becomes a JSON error.
            code = envelope.get("code").getAsInt();
        } catch (RuntimeException e) {
            callback.onFailed(ErrorCode.JSON_EXCEPTION, ErrorCode.getValue(ErrorCode.JSON_EXCEPTION), text);
            return;
        }
        JsonElement message = envelope.get("message");
        String msg = message == null || message.isJsonNull() ? "" : message.getAsString();
        // Both 0 and 200 count as success. For example, {"code":401,"message":"x"} calls
        // onFailed(401, "x", text).
        if (code != 0 && code != 200) {
            callback.onFailed(code, msg, text);
            return;
        }
        JsonElement data = envelope.get("data");
        // Missing or null data gives onSuccess(null). A JSON string is passed unquoted, so
        // {"data":"abc"} gives abc. Numbers, booleans, objects and arrays are passed as compact
        // JSON text such as {"a":1}.
        if (data == null || data.isJsonNull()) {
            callback.onSuccess(null);
        } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            callback.onSuccess(data.getAsString());
        } else {
            callback.onSuccess(data.toString());
        }
    }
}
