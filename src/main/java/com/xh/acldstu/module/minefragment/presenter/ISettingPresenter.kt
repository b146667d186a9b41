/*
 * Presenter contract for the settings screen, adding nothing beyond IBasePresenter.
 */
package com.xh.acldstu.module.minefragment.presenter

import com.xh.xhcore.common.base.IBasePresenter

interface ISettingPresenter : IBasePresenter {
}
