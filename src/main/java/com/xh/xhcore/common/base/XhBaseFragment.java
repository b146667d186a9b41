package com.xh.xhcore.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * MVP fragment: the presenter from initPresenter() is created and attached in onCreate and
 * detached in onDestroy; then getBundleData() reads the arguments. Subclasses inflate layoutId() into mRootView and set up views in
 * initView().
 */
public abstract class XhBaseFragment<V, T extends XhBasePresenter<V>> extends Fragment implements IBaseView {

    protected T presenter;

    protected View mRootView;

    protected abstract T initPresenter();

    protected abstract int layoutId();

    protected abstract void initView();

    protected void getBundleData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach((V) this);
        }
        getBundleData();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
