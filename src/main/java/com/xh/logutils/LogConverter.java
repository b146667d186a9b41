/*
 * Parses multi-line log text made of key=value lines into a map. If the text does not fit that
 * shape, or parsing throws, it instead returns a single entry that holds the whole text under the
 * given key. A new pair is split at its first equals sign, so a value may contain more equals
 * signs. A line with no equals sign is a continuation: it is appended to the previous value after
 * a newline.
 */
package com.xh.logutils;

import android.text.TextUtils;

import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.HashMap;

public class LogConverter {

    /**
     * Returns an empty map for null or empty input. For example, "a=1\nurl=x?y=2\nmore" gives a to
     * "1" and url to "x?y=2\nmore".
     */
    static HashMap<String, Object> convertLogInfoToMap(final String logInfo, final String key){
        //带有2个等号的时候，属性与属性值之间可能会有其他的等号
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            //拆分，找到各个属性和属性值
            if (TextUtils.isEmpty(logInfo)) {
                return hashMap;
            } else {
                String[] infoLine = logInfo.split("\n");
                if (infoLine.length == 0) {
                    return hashMap;
                }
                boolean isCanConvert = true;
                // lastKey and stringBuilder track the most recent pair, so that later lines
                // without an equals sign are joined onto its value.
                String lastKey = null;
                StringBuilder stringBuilder = new StringBuilder();
                for (String info : infoLine){
                    if (TextUtils.isEmpty(info)) {
                        continue;
                    } else if (!info.contains("=")) {
                        if (hashMap.size() > 0) { //其他多行属性值
                            stringBuilder.append("\n");
                            stringBuilder.append(info);
                            hashMap.put(lastKey, stringBuilder.toString());
                            continue;
                        } else { //其他单行属性值
                            // A line without an equals sign before any pair has been read means
                            // the text is not in key=value form.
                            isCanConvert = false;
                            break;
                        }
                    } else if (info.startsWith("=")) {
                        //以等号开头
                        isCanConvert = false;
                        break;
                    } else if (info.endsWith("=")) {
                        //以等号结尾
                        int netOneIndex = info.indexOf("=");
                        String preValue = info.substring(0, netOneIndex);
                        String aroValue = info.substring(netOneIndex + 1);
                        hashMap.put(preValue, aroValue);
                        lastKey = preValue;
                        stringBuilder = new StringBuilder(aroValue);
                        continue;
                    }
                    String[] infoItem = info.split("=");
                    if (infoItem.length == 2) {
                        if (TextUtils.isEmpty(infoItem[0]) || TextUtils.isEmpty(infoItem[1])) {
                            continue;
                        }
                        hashMap.put(infoItem[0], infoItem[1]);
                        lastKey = infoItem[0];
                        stringBuilder = new StringBuilder(infoItem[1]);
                    } else {
                        // Three or more parts mean the value itself holds equals signs, so only
                        // the first one separates key from value.
                        int index = info.indexOf("=");
                        String preValue = info.substring(0, index);
                        String aroValue = info.substring(index + 1);
                        hashMap.put(preValue, aroValue);
                        lastKey = preValue;
                        stringBuilder = new StringBuilder(aroValue);
                    }
                }

                if (!isCanConvert) {
                    // The partial map is discarded and the whole input is kept under key.
                    hashMap = new HashMap<String, Object>(){
                        {
                            put(key, logInfo);
                        }
                    };
                }
            }
        } catch (Throwable e) {
            LogUtils.e(LogUtils.getStackTraceString(e));
            hashMap = new HashMap<String, Object>(){
                {
                    put(key, logInfo);
                }
            };
        }
        return hashMap;
    }

}
