/*
 * Holds option values for this package, each with a default and with plain getters and setters
 * that do no validation. The only logic is in the three input-mode checks, which compare the
 * stored mode against 1, 2 and 3.
 */
package com.xh.questiontype;

import android.view.Gravity;

import com.tencent.matrix.trace.core.AppMethodBeat;

class QTParameter {

    // 设置是主观题多小题作答
    private boolean mIsMultiSubsectionAnswerType;
    // 题目中手写控件背景透明度
    private float mStemHwBgAlpha = 0.5f;
    // 是否忽略半对
    private boolean mIsIgnoreHalfRight;

    // 题目是否不可作答
    private boolean mIsStemNoWritable;
    // 订正批注的对齐方式
    private int mCorrectProofreadGravity = Gravity.END | Gravity.TOP;
    // 开启划词翻译
    private boolean mOpenHyperTranslate;
    // 答案解析的批注类型
    private int mAnswerHintProofreadType = 3;
    // 输入题输入方式，1：手写模式， 2: 拍照模式， 3: 支持同时输入
    private int inputWriteAnswerMode = 1;
    // 是否显示题目来源
    private boolean isShowQuestionSrc;

    boolean isMultiSubsectionAnswerType() {
        return mIsMultiSubsectionAnswerType;
    }

    void setMultiSubsectionAnswerType(boolean mIsMultiSubsectionAnswerType) {
        this.mIsMultiSubsectionAnswerType = mIsMultiSubsectionAnswerType;
    }

    /**
     * No range check is applied; the value stays at the default of 0.5 until this is called.
     */
    void setStemHwBgAlpha(float mStemHwBgAlpha) {
        this.mStemHwBgAlpha = mStemHwBgAlpha;
    }

    float getStemHwBgAlpha() {
        return mStemHwBgAlpha;
    }

    void setIgnoreHalfRight(boolean mIsIgnoreHalfRight) {
        this.mIsIgnoreHalfRight = mIsIgnoreHalfRight;
    }

    boolean isIgnoreHalfRight() {
        return mIsIgnoreHalfRight;
    }

    void setStemNoWritable(boolean mIsStemNoWritable) {
        this.mIsStemNoWritable = mIsStemNoWritable;
    }

    boolean isStemNoWritable() {
        return mIsStemNoWritable;
    }

    int getCorrectProofreadGravity() {
        return mCorrectProofreadGravity;
    }

    /**
     * The value is stored as given. The default combines Gravity.END and Gravity.TOP as bit flags,
     * so a caller replacing it must pass the full combination it wants.
     */
    void setCorrectProofreadGravity(int mCorrectProofreadGravity) {
        this.mCorrectProofreadGravity = mCorrectProofreadGravity;
    }

    boolean isOpenHyperTranslate() {
        return mOpenHyperTranslate;
    }

    void setOpenHyperTranslate(boolean mOpenHyperTranslate) {
        this.mOpenHyperTranslate = mOpenHyperTranslate;
    }

    int getAnswerHintProofreadType() {
        return mAnswerHintProofreadType;
    }

    /**
     * Any int is accepted; the default of 3 is kept until this is called.
     */
    void setAnswerHintProofreadType(int mAnswerHintProofreadType) {
        this.mAnswerHintProofreadType = mAnswerHintProofreadType;
    }

    int getInputWriteAnswerMode() {
        return inputWriteAnswerMode;
    }

    /**
     * The three mode checks test for exact equality. A value other than 1, 2 or 3 makes all of
     * them false, and mode 3 does not make the first two true.
     */
    boolean isInputWriteWriteMode() {
        AppMethodBeat.i(36495);
        boolean b = getInputWriteAnswerMode() == 1;
        AppMethodBeat.o(36495);
        return b;
    }

    boolean isInputWritePhotoMode() {
        AppMethodBeat.i(36496);
        boolean b = getInputWriteAnswerMode() == 2;
        AppMethodBeat.o(36496);
        return b;
    }

    boolean isInputWriteWriteOrPhotoMode() {
        AppMethodBeat.i(36498);
        boolean b = getInputWriteAnswerMode() == 3;
        AppMethodBeat.o(36498);
        return b;
    }

    /**
     * Accepts any int without checking; the mode checks above recognise only 1, 2 and 3.
     */
    void setInputWriteAnswerMode(int inputWriteAnswerMode) {
        this.inputWriteAnswerMode = inputWriteAnswerMode;
    }

    boolean isShowQuestionSrc() {
        return isShowQuestionSrc;
    }

    void setShowQuestionSrc(boolean showQuestionSrc) {
        isShowQuestionSrc = showQuestionSrc;
    }
}
