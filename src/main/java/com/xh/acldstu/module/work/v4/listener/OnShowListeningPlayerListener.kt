package com.xh.acldstu.module.work.v4.listener

/**
* 听说模式听力播放
 * @param topicId 当前试题ID
 * @param listeningUrl 音频播放路径
* */
interface OnShowListeningPlayerListener {
    /**
     * listeningUrl is nullable, so implementations must handle a missing audio path.
     */
    fun onShowListeningPlayer(topicId:String,listeningUrl:String?)
}
