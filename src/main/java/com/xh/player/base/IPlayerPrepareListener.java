/*
 * Listener that IPlayerController takes through setPlayerPrepareCallBack to follow media loading.
 */
package com.xh.player.base;

/**
 * 播放器准备（加载媒体）的开始与完成
 */
public interface IPlayerPrepareListener {
    void onPrepareStart();

    void onPrepareComplete();
}
