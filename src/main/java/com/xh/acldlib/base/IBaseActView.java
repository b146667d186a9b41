package com.xh.acldlib.base;

/**
 * The view contract of the app's screens: the component library's IBaseActView (progress, toasts,
 * request failures), which the base activities and fragments implement.
 */
public interface IBaseActView extends com.pribelio.component.base.baseview.IBaseActView {
}
