/*
 * Holds configuration keys and the raw masked action codes that InputTouchController ignores
 * instead of recording.
 */
package com.xh.recognition.constant;

public class Constant {

  public static final String CONFIG_NUMBER = "number";
  public static final String CONFIG_MATH = "math";


  /**
   * pointer down
   */
  public static final int STYLUS_DOWN = 211;

  /**
   * pointer move
   */
  public static final int STYLUS_MOVE = 213;
  /**
   * pointer up
   */
  public static final int STYLUS_UP = 212;
}
