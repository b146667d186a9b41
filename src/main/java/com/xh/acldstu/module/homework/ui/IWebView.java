/*
 * Lets a presenter set the URL to load and the title of a web page screen.
 */
package com.xh.acldstu.module.homework.ui;

import com.pribelio.component.base.baseview.IBaseActView;

public interface IWebView extends IBaseActView{
    void setWebUrl(String url);

    void setTitle(String title);
}
