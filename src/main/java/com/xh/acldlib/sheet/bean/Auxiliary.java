/*
 * Holds picture settings as a plain serializable value: a picture resource string with its width
 * and height, plus a left margin, top margin and scale for an answer image, each read and written
 * only through its getter and setter.
 */
package com.xh.acldlib.sheet.bean;

import java.io.Serializable;

public class Auxiliary implements Serializable {
    /**
     * Fixing the serial version keeps previously serialized instances readable as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 3439821721745335396L;
    private String pictureResource;
    private int pictureHeight;
    private int pictureWidth;
    /**
     * Both margins start at -1 and the scale at 1.0F, while the picture size fields start at 0
     * until a setter runs.
     */
    private int answerImgLeftMargin = -1;
    private int answerImgTopMargin = -1;
    private float answerImgScale = 1.0F;

    public String getPictureResource() {
        return pictureResource;
    }

    public void setPictureResource(String pictureResource) {
        this.pictureResource = pictureResource;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public int getAnswerImgLeftMargin() {
        return answerImgLeftMargin;
    }

    public void setAnswerImgLeftMargin(int answerImgLeftMargin) {
        this.answerImgLeftMargin = answerImgLeftMargin;
    }

    public int getAnswerImgTopMargin() {
        return answerImgTopMargin;
    }

    public void setAnswerImgTopMargin(int answerImgTopMargin) {
        this.answerImgTopMargin = answerImgTopMargin;
    }

    public float getAnswerImgScale() {
        return answerImgScale;
    }

    public void setAnswerImgScale(float answerImgScale) {
        this.answerImgScale = answerImgScale;
    }
}
