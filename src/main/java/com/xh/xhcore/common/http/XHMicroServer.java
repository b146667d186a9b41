package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * Micro-service code to base address. The server list is loaded from the first discovery URL of
 * the logged-in user (microRestfulArray); its data is an array of
 * {"severType":code,"microServerList":[{"protocol","domainOrIp","dirLocation"}]}, each entry
 * giving protocol://domainOrIp[/dirLocation]. Until a code is in the loaded list, the app
 * config's default map answers for it.
 */
public final class XHMicroServer {

    private static final String TAG = "XHMicroServer";
    private static final XHMicroServer INSTANCE = new XHMicroServer();

    private final Map<String, List<String>> servers = new ConcurrentHashMap<>();

    private XHMicroServer() {
    }

    public static XHMicroServer getInstance() {
        return INSTANCE;
    }

    /** Loads the server list; the callback gets the list's JSON text or the failure. */
    public void getMicroServiceIPListWithRESTFul(final XHRequestCallBack.HttpCallBack<String> callback) {
        CPVDUser user = CPVDUserData.getUser(XhBaseApplication.mContext);
        String[] restful = user == null ? null : user.getMicroRestfulArray();
        if (restful == null || restful.length == 0 || TextUtils.isEmpty(restful[0])) {
            callback.failed(-1, "没有微服务地址，请重新登录");
            return;
        }
        JsonArray serverTypes = new JsonArray();
        for (String code : XHAppConfigProxy.getInstance().getMicroServerDefaultMap().keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("serverType", code);
            item.addProperty("version", 0);
            serverTypes.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("serverTypes", serverTypes);
        XHRequestProxy.createOkHttp()
                .setUrl(restful[0])
                .setMethod("POST")
                .setRequestBody(body.toString())
                .setCallback(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String data) {
                        try {
                            load(data);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "server list unreadable: " + e);
                            callback.failed(-2, "微服务列表解析失败");
                            return;
                        }
                        callback.success(data);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        callback.setHttpMsg(getHttpMsg());
                        callback.failed(code, msg);
                    }
                })
                .request();
    }

    /** Takes in a server list (the JSON array described above). */
    void load(String data) {
        JsonArray array = JsonParser.parseString(data).getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            String code = string(item, "severType");
            JsonElement list = item.get("microServerList");
            if (TextUtils.isEmpty(code) || list == null || !list.isJsonArray()) {
                continue;
            }
            List<String> addresses = new ArrayList<>();
            for (JsonElement server : list.getAsJsonArray()) {
                JsonObject s = server.getAsJsonObject();
                String protocol = string(s, "protocol").toLowerCase();
                String address = (TextUtils.isEmpty(protocol) ? "http" : protocol) + "://" + string(s, "domainOrIp");
                String dir = string(s, "dirLocation");
                addresses.add(TextUtils.isEmpty(dir) ? address : address + "/" + dir);
            }
            if (!addresses.isEmpty()) {
                servers.put(code, addresses);
            }
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public String getActualIp(String code) {
        return getActualIp(code, 0);
    }

    /** The index-th address of the code (the last one when there are fewer). */
    public String getActualIp(String code, int index) {
        List<String> addresses = code == null ? null : servers.get(code);
        if (addresses != null && !addresses.isEmpty()) {
            return addresses.get(Math.max(0, Math.min(index, addresses.size() - 1)));
        }
        return code == null ? null : XHAppConfigProxy.getInstance().getMicroServerDefaultMap().get(code);
    }

    /**
     * The url on the given domain, or without one on the address that discovery gives for the
     * url's first path segment (a service code, e.g. XHFileServer); as it is when neither is known.
     */
    public String getActualUrl(String url, String domain) {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (TextUtils.isEmpty(domain)) {
            domain = getActualIp(httpUrl.pathSegments().get(0));
        }
        if (TextUtils.isEmpty(domain)) {
            return httpUrl.toString();
        }
        HttpUrl base = HttpUrl.get(domain);
        String dir = base.encodedPath();
        if (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath(dir + httpUrl.encodedPath()).build().toString();
    }

    public ServerUrl getServerUrl(String code) {
        return new ServerUrl(getActualIp(code));
    }

    /** A code's base address. */
    public static final class ServerUrl {
        private final String url;

        ServerUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
