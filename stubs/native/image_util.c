/*
 * Stand-in for libimage_util.so (native image conversion that com.ralritia.algorithm.ImageUtil
 * loads; Android-only, not served). Plain stand-in: toGray hands back its input image path.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_ralritia_algorithm_ImageUtil_00024Companion_toGray(JNIEnv *env, jobject self,
        jstring inImgPath) {
    return inImgPath;
}
