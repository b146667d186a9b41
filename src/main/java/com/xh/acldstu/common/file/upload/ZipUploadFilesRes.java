package com.xh.acldstu.common.file.upload;

/**
 * One entry of the file server's answer to a zip upload: the uploaded file's url and md5.
 */
public class ZipUploadFilesRes {
    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
