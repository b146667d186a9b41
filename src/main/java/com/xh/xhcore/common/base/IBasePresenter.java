package com.xh.xhcore.common.base;

/**
 * Marker of the presenters of the MVP screens.
 */
public interface IBasePresenter {
}
