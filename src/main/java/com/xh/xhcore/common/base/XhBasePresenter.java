package com.xh.xhcore.common.base;

/**
 * Presenter of an MVP screen. The screen attaches itself after initPresenter() and detaches when it
 * is destroyed, so mView is null before attach and after detach.
 */
public abstract class XhBasePresenter<V> implements IBasePresenter {

    public V mView;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }
}
