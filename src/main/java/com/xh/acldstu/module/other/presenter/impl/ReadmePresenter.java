package com.xh.acldstu.module.other.presenter.impl;

import android.content.Intent;

import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.module.other.presenter.IReadmePresenter;
import com.xh.acldstu.module.other.ui.IReadmeView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

/**
 * @type class
 * @desc desc    帮助Presenter
 **/

public class ReadmePresenter extends XhBasePresenter<IReadmeView> implements IReadmePresenter {

    private String url;
    private int type;

    public ReadmePresenter(Intent intent) {
        // A missing extra reads as -1, so it ends up in the default branch.
        type = intent.getIntExtra("key_readme_type", -1);

        switch (type) {
            case 0:
                url = "https://helpfiles.example/CA103001/helpInfo/help-student1.html";
                break;
            case 1:
                url = "https://helpfiles.example/CA103001/helpInfo/help-student2.html";
                break;
            // Any type other than 0 or 1 shows a toast and then throws, so a constructed presenter
            // always has a non-null url.
            default:
                ToastHelper.showShort("未知的帮助类型");
                throw new IllegalStateException("未知的帮助类型");
        }

    }

    /**
     * 获取url
     *
     * @return url
     */
    public String getUrl() {
        // the host is the one discovery gives for the path's first segment (CA103001, this app)
        return XHMicroServer.getInstance().getActualUrl(url, null);
    }

    /**
     * 获取页面类型
     *
     * @return 页面类型
     */
    public int getType() {
        return type;
    }
}
