/*
 * Presenter for IBaseActView that adds nothing to BasePresenter.
 */
package com.xh.acldlib.base

import com.pribelio.component.base.baseview.IBaseActView

class DefPresenter : BasePresenter<IBaseActView>() {

}
