/*
 * Callback to play a question's videos, passed as a set so each URI appears once.
 */
package com.xh.acldstu.module.work.listener;

import java.util.Set;

public interface OnPlayVideoListener {

    void onPlayVideo(String questionId, Set<String> videoUriSet);
}
