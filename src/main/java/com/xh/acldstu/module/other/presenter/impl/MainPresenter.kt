/*
 * Presenter bound to IMainView through XhBasePresenter and IMainPresenter, adding no members of
 * its own.
 */
package com.xh.acldstu.module.other.presenter.impl

import com.xh.acldstu.module.other.presenter.IMainPresenter
import com.xh.acldstu.module.other.ui.IMainView
import com.xh.xhcore.common.base.XhBasePresenter

class MainPresenter: XhBasePresenter<IMainView>(), IMainPresenter
