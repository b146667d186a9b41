/*
 * Settings presenter with no logic of its own beyond what XhBasePresenter provides.
 */
package com.xh.acldstu.module.minefragment.presenter.impl

import com.xh.acldstu.module.minefragment.presenter.ISettingPresenter
import com.xh.acldstu.module.minefragment.ui.ISettingView
import com.xh.xhcore.common.base.XhBasePresenter

class SettingPresenter : XhBasePresenter<ISettingView>(), ISettingPresenter {

}
