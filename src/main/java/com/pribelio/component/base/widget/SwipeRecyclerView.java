/*
 * Builds its own children: a SwipeRefreshLayout wrapping a RecyclerView that takes the remaining
 * height, then a footer TextView below it. Three fields follow one load at a time. loadingMore
 * marks a page load, countBeforeLoad is the item count when that load began, and hasMore decides
 * whether another load can start. complete() ends each refresh or page load and reads the
 * adapter's count again; until then no further page load starts. The adapter, layout manager and
 * animator calls pass straight to the RecyclerView.
 */
package com.pribelio.component.base.widget;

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
 * A RecyclerView under a pull-to-refresh, with paging: pulling down calls onRefresh; reaching the
 * bottom (with auto load-more on) calls onLoadMore while more pages may follow. The list owner
 * calls complete() when a load has been handed to the adapter. A page that comes back shorter
 * than the page size (header rows, setHeadSize, not counted), or adds nothing, means no more.
 * With setShowtext(true) a line below the list says whether more can be loaded; with auto
 * load-more off, a tap on it clicks this view, whose click listener loads the next page.
 */
public class SwipeRecyclerView extends LinearLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footer;
    private OnLoadListener onLoadListener;
    private boolean autoLoadMore = true;
    private boolean showText;
    private int pageSize = 10;
    /**
     * Leading adapter rows that itemCount leaves out of the data count.
     */
    private int headSize;
    private boolean loadingMore;
    private boolean hasMore = true;
    /**
     * Data row count when the current page load began; complete compares the new count against it.
     */
    private int countBeforeLoad;

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = Math.round(10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only in manual mode while pages remain. It marks the load as started, then
                // runs this view's own click listener rather than onLoadMore. That listener must
                // load the page and then call complete().
                if (!autoLoadMore && hasMore) {
                    loadingMore = true;
                    countBeforeLoad = itemCount();
                    performClick();
                }
            }
        });
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging, so complete later judges hasMore by the full count.
                hasMore = true;
                loadingMore = false;
                if (onLoadListener != null) {
                    onLoadListener.onRefresh();
                } else {
                    // With no listener nothing would end the spinner, so it is stopped at once.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Fires only on downward scrolls, in auto mode, once the list cannot scroll
                // further down.
                if (dy > 0 && autoLoadMore && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // These guards keep the many scroll events at the bottom to a single load, and keep loads
        // from starting during a refresh.
        if (onLoadListener == null || loadingMore || !hasMore || refreshLayout.isRefreshing()) {
            return;
        }
        loadingMore = true;
        countBeforeLoad = itemCount();
        onLoadListener.onLoadMore();
    }

    private int itemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Clamped at 0, so a header count above the adapter's count never gives a negative value.
        return adapter == null ? 0 : Math.max(0, adapter.getItemCount() - headSize);
    }

    /** Ends the refresh or the page load in progress and works out whether more pages follow. */
    public void complete() {
        int count = itemCount();
        // Example with pageSize 10 and 20 rows before the load: 30 after adds 10 and keeps paging
        // open. 25 after adds only 5 and ends it, and 20 after adds nothing and ends it as well.
        if (loadingMore) {
            hasMore = count > countBeforeLoad && (count - countBeforeLoad) >= pageSize;
        } else {
            // After a refresh, the whole count is the first page: 10 rows keep paging open, 7 end
            // it.
            hasMore = count >= pageSize;
        }
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        updateFooter(count);
    }

    private void updateFooter(int count) {
        // The footer is hidden when text is off or the list is empty, whatever hasMore says.
        if (!showText || count == 0) {
            footer.setVisibility(GONE);
            return;
        }
        footer.setVisibility(VISIBLE);
        if (!hasMore) {
            footer.setText("没有更多了");
        } else {
            footer.setText(autoLoadMore ? "上拉加载更多" : "点击加载更多");
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setShowtext(boolean showText) {
        this.showText = showText;
        updateFooter(itemCount());
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setHeadSize(int headSize) {
        this.headSize = headSize;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return recyclerView.getItemAnimator();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        // A superclass constructor may call this override from XML attributes before recyclerView
        // is assigned, hence the null check.
        if (recyclerView != null) {
            recyclerView.setClipToPadding(clipToPadding);
        }
    }
}
