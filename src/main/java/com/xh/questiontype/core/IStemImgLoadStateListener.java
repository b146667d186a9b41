package com.xh.questiontype.core;

/**
 * Told how loading the stem's images goes: 0 loading, 1 all loaded, 2 one failed.
 */
public interface IStemImgLoadStateListener {
    int STATE_LOADING = 0;
    int STATE_FINISHED = 1;
    int STATE_FAILED = 2;

    void onImgLoadStateChanged(int imgLoadState);
}
