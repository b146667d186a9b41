/*
 * Builds its children in code: a SwipeRefreshLayout wrapping a RecyclerView on top, and a footer
 * TextView below it. Pull gestures and scroll stops are forwarded to the OnLoadListener. Footer
 * visibility is recomputed after every scroll step, scroll stop, complete and onNoMore call, and
 * depends on the mHasFooter flag as well as the scroll position.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * 下拉时回调 onRefresh，列表滑到底部停下时回调 onLoadMore；complete() 结束刷新。
 * 底部提示条由 onNoMore 设置文字，onClickListener / onStopClick 控制它能否点击，
 * 只在列表滑到底部时显示。
 */
public class SwipeRecyclerView extends LinearLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private OnLoadListener mListener;
    /**
     * Becomes true on the first onNoMore call, and no method sets it back to false.
     */
    private boolean mHasFooter = false;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the refresh area all the height the footer leaves.
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; for example, density 2.0 gives 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshLayout.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires on every stop at the bottom outside a refresh, so a list shorter than the
                // view asks for more after each stop, and those repeats reach the listener.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtEnd()
                        && !mRefreshLayout.isRefreshing() && mListener != null) {
                    mListener.onLoadMore();
                }
                updateFooter();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The footer is rechecked on each scroll step, so it appears as soon as the bottom
                // is reached.
                updateFooter();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新状态
     */
    public void complete() {
        mRefreshLayout.setRefreshing(false);
        // Rechecks the footer against the current scroll position, since the list may have
        // changed.
        updateFooter();
    }

    /**
     * 底部提示条显示 text
     */
    public void onNoMore(String text) {
        mHasFooter = true;
        mFooter.setText(text);
        updateFooter();
    }

    /**
     * 点击底部提示条时回调 listener
     */
    public void onClickListener(View.OnClickListener listener) {
        mFooter.setOnClickListener(listener);
        mFooter.setClickable(true);
    }

    /**
     * clickable 为 false 时底部提示条不再响应点击
     */
    public void onStopClick(boolean clickable) {
        // onStopClick(true) only makes the footer clickable again; a listener removed by false has
        // to be set again with onClickListener.
        if (!clickable) {
            mFooter.setOnClickListener(null);
        }
        mFooter.setClickable(clickable);
    }

    private boolean isAtEnd() {
        // Also true for an empty list, or for one shorter than the view.
        return !mRecyclerView.canScrollVertically(1);
    }

    private void updateFooter() {
        mFooter.setVisibility(mHasFooter && isAtEnd() ? VISIBLE : GONE);
    }
}
