/*
 * Plain mutable holder that pairs one image's id with its URL; both fields start null and the
 * getters return whatever the setters last stored.
 */
package com.xh.acldstu.module.work.bean;

/**
 * AI作业提交的图片，作为 images 参数发给服务器
 */
public class ImageData {
    private String image_id;
    private String url;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
