/*
 * Handles one push broadcast whose action string is also the key of its extra. It reads the JSON
 * text from that extra, parses it with Gson into a WrapPushNoticeBean, and passes the message type
 * and payload to PushUtil.pushDataProcessing.
 */
package com.xh.acldstu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.acldlib.utils.LogUtils;
import com.xh.acldstu.bean.WrapPushNoticeBean;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or context ends the call before anything is read, so later steps can use
        // both without checks.
        if (intent == null || context == null)
            return;

        String action = intent.getAction();

        if ("com.xh.push.message.trans.com.xh.acldstu".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                //交透数据获取.
                String strJsonMsg = bundle.getString("com.xh.push.message.trans.com.xh.acldstu");
                LogUtils.INSTANCE.d(PushReceiver.class, "接收到推送的数据，strJsonMsg-->" + strJsonMsg);
                Gson gson = new Gson();
                // Gson returns null for a null or empty string, so a missing extra stops at the
                // null check below.
                WrapPushNoticeBean wrapPushNoticeBean = gson.fromJson(strJsonMsg, WrapPushNoticeBean.class);
                if (wrapPushNoticeBean != null) {
                    String strContent = wrapPushNoticeBean.getPayload();
                    // Only a non-empty payload is forwarded, so a notice that carries just a
                    // message type is dropped.
                    if (!TextUtils.isEmpty(strContent)) {
                        PushUtil.pushDataProcessing(context, wrapPushNoticeBean.getMsgType(), strContent);
                    }
                }
            }
        }
    }


}
