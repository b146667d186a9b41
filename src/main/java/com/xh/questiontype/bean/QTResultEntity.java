/*
 * Holds the state of one answer area, covering the student's reply, the proofread result, the
 * score, the teacher's correction and revise strings, and how the answer image is placed and
 * scaled. Most members are plain accessors. Two methods carry logic: setAnswerImgScale records
 * whether the scale has ever been changed, and addPhotoStuReply creates the photo list on first
 * use and refuses photos without a URL or with a URL already in the list. Several fields start at
 * non-zero defaults, so a freshly built entity does not read as all zeros.
 */
package com.xh.questiontype.bean;

/**
 * The student's answer to one answer area of a question (choice letters, fill-in text, handwriting
 * strokes, photos) with its proofread result (1 right, 2 wrong, 3 half right, 0 not judged) and
 * the teacher's correction. Field names are the JSON names.
 */
public class QTResultEntity {

    /**
     * Values of proofreadResult and sectionProofreadResult; these are bytes to match the field
     * type, so comparisons need no casts.
     */
    public static final byte PROOFREAD_NONE = 0;
    public static final byte PROOFREAD_RIGHT = 1;
    public static final byte PROOFREAD_WRONG = 2;
    public static final byte PROOFREAD_HALF_RIGHT = 3;

    private int index;
    /**
     * -1 until set, so an answer that is not split into sections can be told apart from one at
     * section 0.
     */
    private int sectionIndex = -1;
    private int inputType;
    private String stuReply;
    /**
     * Starts at 0, which equals PROOFREAD_NONE, so a new entity reads as not judged.
     */
    private byte proofreadResult;
    /** The whole answer's result when it is marked by sections; -1 (none) makes the marks read proofreadResult. */
    private byte sectionProofreadResult = -1;
    /**
     * Only stored here; no method in this class sets it when setProofreadResult runs, so the
     * caller must set it alongside the result.
     */
    private boolean proofreadResultChanged;
    private boolean showProofreadRed;
    private double score;
    private String correctScore;
    private String tchCorrect;
    private String tchCorrectTempAll;
    private String stuReviseData;
    private String tchCorrectReviseData;
    private boolean repeatRevise;
    private boolean tchRepeatRevise;
    private boolean seekHelp;
    /**
     * Defaults to true, so the answer image is shown unless a caller turns it off.
     */
    private boolean showAnswerImg = true;
    /**
     * Boxed, so both margins stay null until set; a caller unboxing them into an int must check
     * for null first or a NullPointerException follows.
     */
    private Integer answerImgLeftMargin;
    private Integer answerImgTopMargin;
    private boolean exhibition;
    private java.util.List<QTPhotoResultEntity> photoStuReply;
    private QTStuReplyConfig replyConfig;
    private int hwReplyHeight;
    private String stuReplyCachedBitmapPath;
    /**
     * Starts at 1f, meaning unscaled; setAnswerImgScale compares against this value.
     */
    private float answerImgScale = 1f;
    /**
     * Only setAnswerImgScale sets this flag, and no method here sets it back to false.
     */
    private boolean answerImgScaleChanged;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getStuReply() {
        return stuReply;
    }

    public void setStuReply(String stuReply) {
        this.stuReply = stuReply;
    }

    public byte getProofreadResult() {
        return proofreadResult;
    }

    public void setProofreadResult(byte proofreadResult) {
        this.proofreadResult = proofreadResult;
    }

    public byte getSectionProofreadResult() {
        return sectionProofreadResult;
    }

    public void setSectionProofreadResult(byte sectionProofreadResult) {
        this.sectionProofreadResult = sectionProofreadResult;
    }

    public boolean isProofreadResultChanged() {
        return proofreadResultChanged;
    }

    public void setProofreadResultChanged(boolean proofreadResultChanged) {
        this.proofreadResultChanged = proofreadResultChanged;
    }

    /**
     * The same as isShowProofreadRed (read as showProofreadRed from Kotlin).
     */
    public boolean getShowProofreadRed() {
        return showProofreadRed;
    }

    public boolean isShowProofreadRed() {
        return showProofreadRed;
    }

    public void setShowProofreadRed(boolean showProofreadRed) {
        this.showProofreadRed = showProofreadRed;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getCorrectScore() {
        return correctScore;
    }

    public void setCorrectScore(String correctScore) {
        this.correctScore = correctScore;
    }

    public String getTchCorrect() {
        return tchCorrect;
    }

    public void setTchCorrect(String tchCorrect) {
        this.tchCorrect = tchCorrect;
    }

    public String getTchCorrectTempAll() {
        return tchCorrectTempAll;
    }

    public void setTchCorrectTempAll(String tchCorrectTempAll) {
        this.tchCorrectTempAll = tchCorrectTempAll;
    }

    public String getStuReviseData() {
        return stuReviseData;
    }

    public void setStuReviseData(String stuReviseData) {
        this.stuReviseData = stuReviseData;
    }

    public String getTchCorrectReviseData() {
        return tchCorrectReviseData;
    }

    public void setTchCorrectReviseData(String tchCorrectReviseData) {
        this.tchCorrectReviseData = tchCorrectReviseData;
    }

    /**
     * The same as isRepeatRevise (read as repeatRevise from Kotlin).
     */
    public boolean getRepeatRevise() {
        return repeatRevise;
    }

    public boolean isRepeatRevise() {
        return repeatRevise;
    }

    public void setRepeatRevise(boolean repeatRevise) {
        this.repeatRevise = repeatRevise;
    }

    public boolean isTchRepeatRevise() {
        return tchRepeatRevise;
    }

    public void setTchRepeatRevise(boolean tchRepeatRevise) {
        this.tchRepeatRevise = tchRepeatRevise;
    }

    public boolean isSeekHelp() {
        return seekHelp;
    }

    public void setSeekHelp(boolean seekHelp) {
        this.seekHelp = seekHelp;
    }

    public boolean isShowAnswerImg() {
        return showAnswerImg;
    }

    public void setShowAnswerImg(boolean showAnswerImg) {
        this.showAnswerImg = showAnswerImg;
    }

    public Integer getAnswerImgLeftMargin() {
        return answerImgLeftMargin;
    }

    public void setAnswerImgLeftMargin(Integer answerImgLeftMargin) {
        this.answerImgLeftMargin = answerImgLeftMargin;
    }

    public Integer getAnswerImgTopMargin() {
        return answerImgTopMargin;
    }

    public void setAnswerImgTopMargin(Integer answerImgTopMargin) {
        this.answerImgTopMargin = answerImgTopMargin;
    }

    public boolean isExhibition() {
        return exhibition;
    }

    public void setExhibition(boolean exhibition) {
        this.exhibition = exhibition;
    }

    public java.util.List<QTPhotoResultEntity> getPhotoStuReply() {
        return photoStuReply;
    }

    public void setPhotoStuReply(java.util.List<QTPhotoResultEntity> photoStuReply) {
        this.photoStuReply = photoStuReply;
    }

    public QTStuReplyConfig getReplyConfig() {
        return replyConfig;
    }

    public void setReplyConfig(QTStuReplyConfig replyConfig) {
        this.replyConfig = replyConfig;
    }

    public int getHwReplyHeight() {
        return hwReplyHeight;
    }

    public void setHwReplyHeight(int hwReplyHeight) {
        this.hwReplyHeight = hwReplyHeight;
    }

    public String getStuReplyCachedBitmapPath() {
        return stuReplyCachedBitmapPath;
    }

    public void setStuReplyCachedBitmapPath(String stuReplyCachedBitmapPath) {
        this.stuReplyCachedBitmapPath = stuReplyCachedBitmapPath;
    }

    public float getAnswerImgScale() {
        return answerImgScale;
    }

    /**
     * A scale other than the present one marks the scale as changed by the student.
     */
    public void setAnswerImgScale(float answerImgScale) {
        // This is an exact float comparison. Starting from 1f, setting 1f leaves the flag false,
        // while setting 1.5f makes it true. If 1f is then set again, the flag stays true, because
        // it records that a change happened and not that the value now differs from the default.
        if (this.answerImgScale != answerImgScale) {
            answerImgScaleChanged = true;
        }
        this.answerImgScale = answerImgScale;
    }

    public boolean isAnswerImgScaleChanged() {
        return answerImgScaleChanged;
    }

    /**
     * Adds a photo answer; a photo without URL, or one whose URL is already there, is refused.
     *
     * @return true when the photo was added
     */
    public boolean addPhotoStuReply(QTPhotoResultEntity photo) {
        // Both null and "" count as no URL, so no entry with an empty URL ever enters the list
        // through this method.
        if (photo == null || photo.getPhotoUrl() == null || photo.getPhotoUrl().isEmpty()) {
            return false;
        }
        // Created lazily, so the list is null until the first accepted photo, unless
        // setPhotoStuReply supplied one, in which case that same list is added to.
        if (photoStuReply == null) {
            photoStuReply = new java.util.ArrayList<>();
        }
        // Duplicates are found by comparing URL strings with equals in a linear scan, so two photo
        // objects with the same URL count as the same photo.
        for (QTPhotoResultEntity item : photoStuReply) {
            if (photo.getPhotoUrl().equals(item.getPhotoUrl())) {
                return false;
            }
        }
        // Returns the result of List.add, which is true for the ArrayList created above.
        return photoStuReply.add(photo);
    }
}
