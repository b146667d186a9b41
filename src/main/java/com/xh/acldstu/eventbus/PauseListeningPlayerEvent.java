package com.xh.acldstu.eventbus;

/**
 * <pre>
 *     desc   : 当 录音播放器开始播放声音时
 * </pre>
 */


public class PauseListeningPlayerEvent {
}
