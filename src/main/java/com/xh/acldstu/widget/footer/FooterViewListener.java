/*
 * Callbacks a footer view receives for load-more, network, error, no-more and click states.
 */
package com.xh.acldstu.widget.footer;

import android.view.View;

/**
 * 与recycleView底部刷新相关的操作都定义在此
 */
public interface FooterViewListener {
    void onLoadingMore();

    void onNetChange(boolean isNetConnected);

    void onError(CharSequence errorMsg);

    void onNoMore(CharSequence noMoreMsg);

    void onClickListener(View.OnClickListener loadingMoreClickListener);

    /**
     * A boxed Boolean, so callers can also pass null.
     */
    void onStopClick(Boolean stopClick);
}
