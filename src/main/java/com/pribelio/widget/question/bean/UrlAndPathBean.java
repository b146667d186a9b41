package com.pribelio.widget.question.bean;

/**
 * A downloaded file: its url and the local path it was saved to (greenDAO table).
 */
public class UrlAndPathBean {

    private long id;
    private String url;
    private String path;

    public UrlAndPathBean() {
    }

    public UrlAndPathBean(long id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
