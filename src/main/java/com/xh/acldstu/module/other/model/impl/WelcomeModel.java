/*
 * Asks XHMicroServer to load the micro-service address list and reports only the outcome to the
 * caller's RequestCallback. Each result is logged under the startup tag.
 */
package com.xh.acldstu.module.other.model.impl;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.other.model.IWelcomeModel;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.pribelio.component.base.utils.LogUtils;

/**
 * @type class
 * @desc desc    启动页Model
 **/

public class WelcomeModel implements IWelcomeModel {
    @Override
    public void getMicroServerInfo(RequestCallback<String> callback) {
        XHMicroServer.getInstance().getMicroServiceIPListWithRESTFul(
                new XHRequestCallBack.HttpCallBack() {
                    @Override
                    public void success(Object o) {
                        LogUtils.INSTANCE.d("启动页==>", "检查微服务成功");
                        // The loaded list is not passed on. The caller gets a fixed message, so it
                        // learns that loading finished but not what was loaded.
                        callback.callbackSuccess("检查微服务成功");
                    }

                    @Override
                    public void failed(int i, String s) {
                        LogUtils.INSTANCE.e("启动页==>", "检查微服务失败 " + " code = " + i + "，msg = " + s);
                        // The server's code and message are passed through unchanged, and the last
                        // argument is a fixed toast text.
                        callback.callbackFail(i, s, getHttpMsg(), "检查微服务失败");
                    }
                });
    }
}
