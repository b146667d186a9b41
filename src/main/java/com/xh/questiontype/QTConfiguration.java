/*
 * Static holder for library-wide settings. Most values live in one QTParameter object, and these
 * methods pass straight through to it, while the keyboard type and suggestion flag are plain
 * static fields here. init stores the application context, sets the debug flag in QTUtils and
 * hands the context to PowerTextCore; until init runs, getContext returns null.
 */
package com.xh.questiontype;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oneday.text.PowerTextCore;
import com.xh.questiontype.utils.QTUtils;

/**
 * Process-wide settings of the question library, set by the app before questions are shown and
 * read by the scenes and factors.
 */
public class QTConfiguration {

    /**
     * Handler bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single parameter object; a setter changes it for every later reader in the process.
     */
    private static final QTParameter sParameter = new QTParameter();
    private static Context sContext;
    /**
     * 0 until setDefKeyboardType is called.
     */
    private static int sDefKeyboardType;
    /**
     * Suggestions stay on unless turned off.
     */
    private static boolean sSuggestionEnable = true;

    private QTConfiguration() {
    }

    public static void init(Application application, boolean debug) {
        // Keeps the application context, which lives as long as the process, rather than an
        // activity.
        sContext = application.getApplicationContext();
        QTUtils.IS_DEBUG = debug;
        PowerTextCore.INSTANCE.setContext(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isMultiSubsectionAnswerType() {
        return sParameter.isMultiSubsectionAnswerType();
    }

    public static void setMultiSubsectionAnswerType(boolean multiSubsection) {
        sParameter.setMultiSubsectionAnswerType(multiSubsection);
    }

    /**
     * Type 1 answers a section question sub-section by sub-section; any other type does not.
     */
    public static void setMultiSubsectionAnswerType(int type) {
        // The int form maps 1 to true and every other value, e.g. 0 or 2, to false.
        sParameter.setMultiSubsectionAnswerType(type == 1);
    }

    public static int getCorrectProofreadGravity() {
        return sParameter.getCorrectProofreadGravity();
    }

    public static boolean isIgnoreHalfRight() {
        return sParameter.isIgnoreHalfRight();
    }

    public static float getStemHwBgAlpha() {
        return sParameter.getStemHwBgAlpha();
    }

    public static boolean isOpenHyperTranslate() {
        return sParameter.isOpenHyperTranslate();
    }

    public static void setOpenHyperTranslate(boolean open) {
        sParameter.setOpenHyperTranslate(open);
    }

    public static int getInputWriteAnswerMode() {
        return sParameter.getInputWriteAnswerMode();
    }

    /**
     * 1 handwriting, 2 photo, 3 both.
     */
    public static void setInputWriteAnswerMode(int mode) {
        // Stored as given; the isInputWrite checks below read from the same QTParameter.
        sParameter.setInputWriteAnswerMode(mode);
    }

    public static boolean isInputWriteWriteMode() {
        return sParameter.isInputWriteWriteMode();
    }

    public static boolean isInputWritePhotoMode() {
        return sParameter.isInputWritePhotoMode();
    }

    public static boolean isInputWriteWriteOrPhotoMode() {
        return sParameter.isInputWriteWriteOrPhotoMode();
    }

    public static boolean isShowQuestionSrc() {
        return sParameter.isShowQuestionSrc();
    }

    public static void setShowQuestionSrc(boolean show) {
        sParameter.setShowQuestionSrc(show);
    }

    public static int getDefKeyboardType() {
        return sDefKeyboardType;
    }

    public static void setDefKeyboardType(int keyboardType) {
        sDefKeyboardType = keyboardType;
    }

    public static boolean isSuggestionEnable() {
        return sSuggestionEnable;
    }

    public static void setSuggestionEnable(boolean enable) {
        sSuggestionEnable = enable;
    }
}
