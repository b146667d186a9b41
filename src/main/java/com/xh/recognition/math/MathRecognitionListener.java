/*
 * Receives the text of a finished math recognition.
 */
package com.xh.recognition.math;

public interface MathRecognitionListener {

  void onMathRecognition(String text);
}
