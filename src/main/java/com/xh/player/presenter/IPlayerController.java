/*
 * Playback contract: load a course with initCourse, then start, start at a millisecond offset,
 * pause or change speed, while listeners set here report loading, progress ticks, completion and
 * gestures on the view.
 */
package com.xh.player.presenter;

import com.alexvasilkov.gestures.GestureController;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;

/**
 * 播放控制
 */
public interface IPlayerController {

    /** 加载课程（媒体路径或 url） */
    void initCourse(String path);

    /** 时长（毫秒），未准备好时为 0 */
    int getDuration();

    void startPlayer();

    /** 从 progress 毫秒处播放 */
    void startPlayer(int progress);

    void pausePlayer();

    void setSpeed(float speed);

    void setPlayerPrepareCallBack(IPlayerPrepareListener listener);

    void setPlayerProgressChangeCallBack(IPlayerProgressChangeListener listener);

    void setOnGestureListener(GestureController.OnGestureListener listener);
}
