/*
 * Holds one photo answer as plain mutable fields. The shorter constructors chain to the
 * six-argument one and leave the strings they omit null. The size has no setters, so it stays as
 * built, while the URL and the three revision or correction strings can be replaced later.
 */
package com.xh.questiontype.bean;

/**
 * One photo answer: its URL (or local path), size in dp and the correction drawn on it.
 */
public class QTPhotoResultEntity {

    private String photoUrl;
    private int photoWidthMdpi;
    private int photoHeightMdpi;
    private String stuReviseData;
    private String tchCorrect;
    private String tchCorrectReviseData;

    /**
     * A photo with no student revision and no teacher correction yet.
     */
    public QTPhotoResultEntity(String photoUrl, int photoWidthMdpi, int photoHeightMdpi) {
        this(photoUrl, photoWidthMdpi, photoHeightMdpi, null, null, null);
    }

    public QTPhotoResultEntity(String photoUrl, int photoWidthMdpi, int photoHeightMdpi, String stuReviseData, String tchCorrect) {
        this(photoUrl, photoWidthMdpi, photoHeightMdpi, stuReviseData, tchCorrect, null);
    }

    /**
     * No argument is checked; null URLs and zero or negative sizes are stored as given.
     */
    public QTPhotoResultEntity(String photoUrl, int photoWidthMdpi, int photoHeightMdpi, String stuReviseData, String tchCorrect, String tchCorrectReviseData) {
        this.photoUrl = photoUrl;
        this.photoWidthMdpi = photoWidthMdpi;
        this.photoHeightMdpi = photoHeightMdpi;
        this.stuReviseData = stuReviseData;
        this.tchCorrect = tchCorrect;
        this.tchCorrectReviseData = tchCorrectReviseData;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getPhotoWidthMdpi() {
        return photoWidthMdpi;
    }

    public int getPhotoHeightMdpi() {
        return photoHeightMdpi;
    }

    public String getStuReviseData() {
        return stuReviseData;
    }

    public void setStuReviseData(String stuReviseData) {
        this.stuReviseData = stuReviseData;
    }

    public String getTchCorrect() {
        return tchCorrect;
    }

    public void setTchCorrect(String tchCorrect) {
        this.tchCorrect = tchCorrect;
    }

    public String getTchCorrectReviseData() {
        return tchCorrectReviseData;
    }

    public void setTchCorrectReviseData(String tchCorrectReviseData) {
        this.tchCorrectReviseData = tchCorrectReviseData;
    }
}
