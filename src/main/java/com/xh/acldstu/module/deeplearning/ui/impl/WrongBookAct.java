/*
 * Screen that shows a vertical list with pull-to-refresh. At start, and again on every pull, it
 * asks a presenter built from the launching Intent to load the page. The presenter then calls
 * onRefreshComplete to hide the spinner. The close icon leaves the screen the same way the back
 * key does.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.OnListItemClickListener;
import com.xh.acldstu.module.deeplearning.adapter.WrongBookAdapter;
import com.xh.acldstu.module.deeplearning.presenter.impl.WrongBookPresenter;
import com.xh.acldstu.module.deeplearning.ui.IWrongBookView;
import com.xh.acldstu.utils.CommonUtil;

import org.jetbrains.annotations.Nullable;

public class WrongBookAct extends BaseActivity<IWrongBookView, WrongBookPresenter> implements IWrongBookView,
        OnListItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String INTENT_SUBJECT = "intentSubject";

    private Context mContext;

    @Bind(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;
    @Bind(R.id.rlvContent)
    RecyclerView rlvContent;

    @Nullable
    private WrongBookAdapter mAdapter = null;

    @Override
    public void initView() {
        super.initView();
        mContext = this;
        // The list and the refresh listener are set up before the first load, so the views are
        // ready by the time the presenter responds.
        initList();
        presenter.onRefreshPage();
    }

    @Override
    public void initList() {
        CommonUtil.configRecyclerView(rlvContent, new LinearLayoutManager(mContext));
        // The activity itself is passed as the item click listener, so taps on rows reach
        // onClickItem.
        rlvContent.setAdapter(mAdapter = new WrongBookAdapter(mContext, this));
        srlRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        presenter.onRefreshPage();
    }

    @Override
    public void onClickItem(int pos, View view) {

    }

    @Override
    public void onRefreshComplete() {
        // Stop the spinner and keep the pull gesture on, so later pulls still reach onRefresh.
        srlRefresh.setRefreshing(false);
    }

    @Override
    public WrongBookPresenter initPresenter() {
        // The presenter receives the launching Intent, so any extras the caller put there are
        // available to it.
        return new WrongBookPresenter(getIntent());
    }

    @OnClick({R.id.ivClose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_wrong_book;
    }
}
