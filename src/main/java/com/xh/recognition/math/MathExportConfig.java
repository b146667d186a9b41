/*
 * Holds the settings LatexExporter reads on each run: the folder for the LaTeX image, the image
 * resolution, and whether an image is saved at all. Values stay mutable after construction and are
 * read when the export actually runs.
 */
package com.xh.recognition.math;

public class MathExportConfig {


    private String mLatexImgParentDir;
    /**
     * -1 means the exporter sets no resolution parameter.
     */
    private int mExportImgResolution = -1;
    /**
     * On by default, so both shorter constructors produce configurations that save an image.
     */
    private boolean exportLatexImg = true;

    /**
     * Leaves resolution at -1 and image export on.
     */
    public MathExportConfig(String mLatexImgParentDir) {
        this.mLatexImgParentDir = mLatexImgParentDir;
    }


    /**
     * Image export stays on. Pass -1 to keep the engine's resolution.
     */
    public MathExportConfig(String mLatexImgParentDir, int mExportImgResolution) {
        this.mLatexImgParentDir = mLatexImgParentDir;
        this.mExportImgResolution = mExportImgResolution;
    }

    /**
     * With false, the folder and resolution are kept but ignored by the exporter.
     */
    public MathExportConfig(String mLatexImgParentDir, int mExportImgResolution, boolean exportLatexImg) {
        this.mLatexImgParentDir = mLatexImgParentDir;
        this.mExportImgResolution = mExportImgResolution;
        this.exportLatexImg = exportLatexImg;
    }


    public String getLatexImgParentDir() {
        return mLatexImgParentDir;
    }

    public void setLatexImgParentDir(String latexImgParentDir) {
        this.mLatexImgParentDir = latexImgParentDir;
    }


    public int getExportImgResolution() {
        return mExportImgResolution;
    }

    public void setExportImgResolution(int exportImgResolution) {
        mExportImgResolution = exportImgResolution;
    }

    public boolean isExportLatexImg() {
        return exportLatexImg;
    }

    public void setExportLatexImg(boolean exportLatexImg) {
        this.exportLatexImg = exportLatexImg;
    }

    @Override
    public String toString() {
        // Lists all three fields, for example MathExportConfig{mLatexImgParentDir='dir',
        // mExportImgResolution=-1, exportLatexImg=true}.
        return "MathExportConfig{" +
                "mLatexImgParentDir='" + mLatexImgParentDir + '\'' +
                ", mExportImgResolution=" + mExportImgResolution +
                ", exportLatexImg=" + exportLatexImg +
                '}';
    }
}
