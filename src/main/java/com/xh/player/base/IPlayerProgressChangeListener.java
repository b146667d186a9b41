/*
 * Listener that IPlayerController takes through setPlayerProgressChangeCallBack; progress uses the
 * same millisecond unit as getDuration.
 */
package com.xh.player.base;

/**
 * 播放进度（毫秒）与播放结束
 */
public interface IPlayerProgressChangeListener {
    void onProgressChange(int progress);

    void onPlayComplete();
}
