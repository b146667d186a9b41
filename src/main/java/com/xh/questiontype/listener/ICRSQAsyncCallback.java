package com.xh.questiontype.listener;

import java.util.List;

/**
 * Results of the correct-revise-single-question work: the flattened rows of the list.
 */
public interface ICRSQAsyncCallback {
    void onInitData(List<?> items);

    void onRefreshData(List<?> items);

    void onLoadMoreData(List<?> items);
}
