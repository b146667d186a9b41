package com.xh.acldlib.sheet.bean;

import java.io.Serializable;

/**
 * A photo answer of a sheet question: local path or url, the shown size, and the width and height
 * of the area it was laid out for (used to scale it on other screens).
 */
public class SheetPhotoInfo implements Serializable {
    private String path;
    private int imgWidth;
    private int imgHeight;
    private int screenWidth;
    private int screenHeight;

    public SheetPhotoInfo() {
    }

    public SheetPhotoInfo(String path, int imgWidth, int imgHeight, int screenWidth, int screenHeight) {
        this.path = path;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
