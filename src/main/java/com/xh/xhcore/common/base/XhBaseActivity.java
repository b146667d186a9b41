package com.xh.xhcore.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * MVP activity: creates its presenter with initPresenter(), attaches itself as the presenter's view,
 * sets the layout of getLayoutResId() and then calls initView(). The presenter is detached in
 * onDestroy.
 */
public abstract class XhBaseActivity<V, T extends XhBasePresenter<V>> extends AppCompatActivity {

    public T presenter;

    /** Made in the new version's layout (TextViewAdaptationUtil's flag as it opened). */
    private boolean newVersion;

    protected abstract T initPresenter();

    protected abstract int getLayoutResId();

    protected abstract void initView();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        newVersion = TextViewAdaptationUtil.isNoteCreatedNewVersion();
        DensityUtil.onActivityConfigChange(this);
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach((V) this);
        }
        setXHContentView();
        initView();
    }

    protected void setXHContentView() {
        setContentView(getLayoutResId());
    }

    /** The display metrics are shared: back on this screen, its own version's adaptation again. */
    @Override
    protected void onResume() {
        super.onResume();
        TextViewAdaptationUtil.setIsNewVersion(newVersion);
        DensityUtil.onActivityConfigChange(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
