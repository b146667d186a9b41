package com.xh.acldstu.base;

/**
 * Receives the current topic's page URL when a stem image is tapped.
 */
public interface OnStemImgClickListener {
    /**
     * 题干内的图片 单击事件
     * @param topicUrl 当前题目的网页地址
     */
    void onStemImgClick(String topicUrl);
}
