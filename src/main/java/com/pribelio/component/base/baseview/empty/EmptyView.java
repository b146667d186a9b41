package com.pribelio.component.base.baseview.empty;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 不需要专门视图接口的界面
 */
public interface EmptyView extends IBaseView {
}
