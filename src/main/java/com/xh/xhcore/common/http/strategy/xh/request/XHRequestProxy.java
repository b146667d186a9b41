/*
 * Chained setters build a request, and request() turns the fields into an OkHttp Request in
 * buildRequest(), picks a client in client(), and sends the request with enqueue() or execute().
 * Every answer goes through handleResponse(), which records the status, reads and closes the body,
 * and sorts the outcome into deliverSuccess() or deliverFailed(). deliverSuccess() converts the
 * data into the type the callback's class declares, via dataType() and convert(), and reports a
 * conversion error as code -2. The callback is linked back to this proxy and receives the HTTP
 * status line and, on errors, the raw body.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.archi.ThreadUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An HTTP request of the app's servers over OkHttp. The answer is the envelope
 * {"code":0,"message":"ok","success":true,"data":...}: code 0 or 200 hands data to the callback,
 * any other code fails with that code and message; an HTTP error status fails with the status and
 * a network error with -1. An answer that is no envelope is handed over whole. Asynchronous
 * requests (the default) call back on the main thread unless told not to; synchronous ones call
 * back on the calling thread before request() returns.
 */
public class XHRequestProxy {

    private static final String TAG = "XHRequestProxy";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * client() returns this shared client unchanged when neither a timeout nor interceptors are
     * set, otherwise a copy built from it.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private String url;
    /**
     * Always upper-case; GET and HEAD never carry a body.
     */
    private String method = "GET";
    private boolean isAsync = true;
    private boolean exchangeToMainThread = true;
    private boolean gzip;
    private boolean verifyResponseSign;
    private long timeout;
    private Object requestBody;
    private List<Interceptor> interceptors;
    /**
     * These maps keep insertion order, and a later value for the same key replaces the earlier
     * one.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    /**
     * One tag per class, attached to the OkHttp Request so that interceptors can read it with
     * request.tag(type).
     */
    private final Map<Class<?>, Object> tags = new LinkedHashMap<>();
    private XHRequestCallBack.HttpCallBack<?> callback;
    /**
     * Written when a response arrives and before its body is read, so it is set even if reading
     * the body fails.
     */
    private int responseStatusCode;

    public static XHRequestProxy createOkHttp() {
        return new XHRequestProxy();
    }

    public XHRequestProxy setUrl(String url) {
        this.url = url;
        return this;
    }

    public XHRequestProxy setMethod(String method) {
        // Example: "post" is stored as POST; null falls back to GET.
        this.method = method == null ? "GET" : method.toUpperCase();
        return this;
    }

    public XHRequestProxy setIsAsync(boolean isAsync) {
        this.isAsync = isAsync;
        return this;
    }

    public XHRequestProxy setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return this;
    }

    public XHRequestProxy setHeaders(Map<String, ?> headers) {
        if (headers != null) {
            for (Map.Entry<String, ?> e : headers.entrySet()) {
                // Entries with a null key or value are skipped; other values are stored through
                // String.valueOf, so 5 becomes "5".
                if (e.getKey() != null && e.getValue() != null) {
                    this.headers.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return this;
    }

    public XHRequestProxy addQueryParam(String key, String value) {
        queryParams.put(key, value);
        return this;
    }

    /** The body: a String is sent as it is, anything else as its JSON. */
    public XHRequestProxy setRequestBody(Object requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public XHRequestProxy setRequestBody_4(Object requestBody) {
        return setRequestBody(requestBody);
    }

    /**
     * Compression happens in buildRequest(), which also adds Content-Encoding: gzip, and only when
     * a body is built there.
     */
    public XHRequestProxy gzipRequestBody() {
        gzip = true;
        return this;
    }

    /** Whole-call timeout in milliseconds; 0 keeps OkHttp's defaults. */
    public XHRequestProxy setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public XHRequestProxy setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
        return this;
    }

    public XHRequestProxy needVerifyResponseSign() {
        verifyResponseSign = true;
        return this;
    }

    /**
     * A second tag of the same class replaces the first.
     */
    public <T> XHRequestProxy tag(Class<T> type, T tag) {
        tags.put(type, tag);
        return this;
    }

    public XHRequestProxy setCallback(XHRequestCallBack.HttpCallBack<?> callback) {
        this.callback = callback;
        return this;
    }

    /** HTTP status of the answer, 0 before it came. */
    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public void request() {
        if (callback != null) {
            // This is set before anything can fail, so in every outcome the callback can reach
            // this proxy, e.g. for getResponseStatusCode().
            callback.xhBaseRequestProxy = this;
        }
        final Request request;
        try {
            // A malformed url (HttpUrl.get throws) or a failing body serialisation ends here with
            // code -1, and no request is sent.
            request = buildRequest();
        } catch (Exception e) {
            deliverFailed(-1, "请求参数错误: " + e.getMessage(), null);
            return;
        }
        Call call = client().newCall(request);
        // When async, OkHttp's dispatcher thread runs handleResponse(), and the thread rule then
        // posts callbacks to the main thread; when sync, everything runs on the caller's thread.
        if (isAsync) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onNetworkError(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handleResponse(response);
                }
            });
        } else {
            try {
                handleResponse(call.execute());
            } catch (IOException e) {
                onNetworkError(e);
            }
        }
    }

    private OkHttpClient client() {
        // Example: a timeout of 15000 sets call, read and write timeouts of 15 s on a copy;
        // interceptors are added as application interceptors in list order.
        if (timeout <= 0 && (interceptors == null || interceptors.isEmpty())) {
            return CLIENT;
        }
        OkHttpClient.Builder builder = CLIENT.newBuilder();
        if (timeout > 0) {
            builder.callTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        }
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    private Request buildRequest() throws IOException {
        HttpUrl httpUrl = HttpUrl.get(url);
        // Query params are appended to any already in the url, not merged: a url with ?a=1 plus
        // addQueryParam("a", "2") gives ?a=1&a=2.
        if (!queryParams.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // header() replaces, so each configured header is sent with exactly one value.
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<Class<?>, Object> e : tags.entrySet()) {
            tagRequest(builder, e.getKey(), e.getValue());
        }
        RequestBody body = null;
        // A body is built when one is set or when the method is neither GET nor HEAD; a POST
        // without a body therefore sends an empty one, since OkHttp requires a body for POST.
        if (requestBody != null || !"GET".equals(method) && !"HEAD".equals(method)) {
            String text = requestBody == null ? "" : requestBody instanceof String
                    ? (String) requestBody : GSON.toJson(requestBody);
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Try-with-resources closes the gzip stream before toByteArray(), and closing
                // writes the gzip trailer; reading the bytes earlier would give a truncated
                // stream.
                try (GZIPOutputStream out = new GZIPOutputStream(bos)) {
                    out.write(bytes);
                }
                bytes = bos.toByteArray();
                builder.header("Content-Encoding", "gzip");
            }
            body = RequestBody.create(JSON, bytes);
        }
        // GET and HEAD get a null body whatever was built, because OkHttp rejects a body for them.
        return builder.method(method, "GET".equals(method) || "HEAD".equals(method) ? null : body).build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void tagRequest(Request.Builder builder, Class<T> type, Object tag) {
        builder.tag(type, (T) tag);
    }

    private void onNetworkError(IOException e) {
        LogUtils.e(TAG, "request " + url + " failed: " + e);
        // Network errors carry -1, with the exception text as the HTTP message.
        deliverFailed(-1, "网络异常，请检查网络后重试", e.toString());
    }

    private void handleResponse(Response response) {
        String body;
        try {
            // The status is stored first, and the finally block closes the response even after
            // string() fails.
            responseStatusCode = response.code();
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            onNetworkError(e);
            return;
        } finally {
            response.close();
        }
        // For example "404 Not Found"; it is passed to the callback as its HTTP message.
        String httpMsg = response.code() + " " + response.message();
        if (!response.isSuccessful()) {
            if (callback != null) {
                callback.businessErrorMsg = body;
            }
            // An empty reason phrase, as with HTTP/2, falls back to the status line.
            deliverFailed(response.code(), TextUtils.isEmpty(response.message()) ? httpMsg : response.message(), httpMsg);
            return;
        }
        JsonObject envelope = null;
        try {
            JsonElement element = JsonParser.parseString(body);
            // Only a JSON object with a code field counts as an envelope; a JSON array, an object
            // without code, or non-JSON text is handed over whole.
            if (element.isJsonObject() && element.getAsJsonObject().has("code")) {
                envelope = element.getAsJsonObject();
            }
        } catch (Exception ignored) {
            // not JSON: handed over whole
        }
        if (envelope == null) {
            // The raw text is wrapped as a JSON string, so convert() gives a String callback the
            // text unchanged: a body [1,2] arrives as "[1,2]". A typed callback must accept a JSON
            // string, or conversion fails with -2.
            deliverSuccess(body == null ? null : new com.google.gson.JsonPrimitive(body), httpMsg);
            return;
        }
        // Example: {"code":200,"data":{...}} succeeds with data, and {"code":401,"message":"x"}
        // fails with 401 and "x"; a missing data field gives the callback null.
        int code = envelope.get("code").getAsInt();
        if (code == 0 || code == 200) {
            deliverSuccess(envelope.get("data"), httpMsg);
        } else {
            JsonElement message = envelope.get("message");
            if (callback != null) {
                callback.businessErrorMsg = body;
            }
            // A missing or null message becomes an empty string.
            deliverFailed(code, message == null || message.isJsonNull() ? "" : message.getAsString(), httpMsg);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliverSuccess(JsonElement data, String httpMsg) {
        // The raw type lets the converted Object be passed to success(); the local keeps the
        // lambda on the callback set at this moment.
        final XHRequestCallBack.HttpCallBack cb = callback;
        if (cb == null) {
            return;
        }
        // Set before conversion, so a -2 failure still carries the status line.
        cb.setHttpMsg(httpMsg);
        final Object result;
        try {
            // Conversion runs on the delivering thread, not on the main thread.
            result = convert(data, dataType(cb.getClass()));
        } catch (Exception e) {
            deliverFailed(-2, "数据解析错误: " + e.getMessage(), httpMsg);
            return;
        }
        ThreadUtil.toMainThread(isAsync && exchangeToMainThread, () -> cb.success(result));
    }

    private void deliverFailed(int code, String msg, String httpMsg) {
        final XHRequestCallBack.HttpCallBack<?> cb = callback;
        if (cb == null) {
            return;
        }
        // A null httpMsg, as for bad parameters, leaves the callback's previous HTTP message in
        // place.
        if (httpMsg != null) {
            cb.setHttpMsg(httpMsg);
        }
        ThreadUtil.toMainThread(isAsync && exchangeToMainThread, () -> cb.failed(code, msg));
    }

    /** A String (or an untyped callback) gets the data's JSON text, a JSON string its value. */
    static Object convert(JsonElement data, Type type) {
        // A JSON null and a missing field both give null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == null || type == String.class || type == Object.class) {
            // Example: data "abc" gives abc, and data {"id":1} gives the text {"id":1}.
            return data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() ? data.getAsString() : data.toString();
        }
        // Gson maps the element onto the declared type; a ParameterizedType such as List<User>
        // keeps its element type.
        return GSON.fromJson(data, type);
    }

    /** The T of HttpCallBack<T> as the callback's class fixes it, null when it is left open. */
    static Type dataType(Class<?> clazz) {
        // The walk starts at the callback's own class. For class A extends
        // BaseXHHttpCallback<User>, A's generic superclass yields User at once.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // Only the first type argument is read. Type variables and wildcards are skipped,
                // so a class that only passes its T on lets the walk go on to its own superclass.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        // A null type makes convert() hand over the data as text.
        return null;
    }
}
