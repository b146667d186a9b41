/*
 * Stand-in for libxh_common.so (the platform's native helper that com.xh.nativeUtils loads;
 * Android-only, not served). Plain stand-in: JNIZipFiles, which nothing in the app calls, zips
 * nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_xh_nativeUtils_JNIZipFiles(JNIEnv *env, jclass cls, jstring file1, jstring file2) {
}
