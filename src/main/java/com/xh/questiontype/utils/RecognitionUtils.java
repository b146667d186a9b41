package com.xh.questiontype.utils;

import com.xh.questiontype.QTConfiguration;
import com.xh.recognition.RecognitionEditor;

/**
 * The handwriting recognizer the score views share, made on first use.
 */
public class RecognitionUtils {

    private static RecognitionEditor sRecognitionEditor;

    private RecognitionUtils() {
    }

    public static synchronized RecognitionEditor getRecognitionEditor() {
        if (sRecognitionEditor == null) {
            sRecognitionEditor = new RecognitionEditor(QTConfiguration.getContext());
        }
        return sRecognitionEditor;
    }
}
