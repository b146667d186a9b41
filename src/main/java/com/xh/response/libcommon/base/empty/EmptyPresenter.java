package com.xh.response.libcommon.base.empty;

import com.pribelio.component.base.baseview.empty.EmptyView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 不做事的 Presenter，给只用 ViewModel 的界面占位
 */
public class EmptyPresenter extends XhBasePresenter<EmptyView> {
}
