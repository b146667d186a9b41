/*
 * Two int codes for the input lock: closed is 1, open is 2.
 */
package com.xh.acldlib.constants;

@SuppressWarnings("AlibabaConstantFieldShouldBeUpperCase")
public @interface InputLockType {
    int LOCK_CLOSE = 1;
    int LOCK_OPEN = 2;
}
