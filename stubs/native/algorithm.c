/*
 * Stand-in for libalgorithm.so (the native document models that com.ralritia.algorithm loads;
 * Android-only, not served). Plain stand-in: no model is unpacked or run. prepare() answers the
 * path the model would have under modelPath, the cleaner hands back its input image unchanged,
 * the locator finds no corners and its crop hands back its input image.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_ralritia_algorithm_Model_prepare(JNIEnv *env, jobject self,
        jobject assetManager, jstring modelPath, jstring assetPath) {
    const char *dir = (*env)->GetStringUTFChars(env, modelPath, NULL);
    const char *name = (*env)->GetStringUTFChars(env, assetPath, NULL);
    size_t n = strlen(dir) + strlen(name) + 2;
    char *path = malloc(n);
    snprintf(path, n, "%s/%s", dir, name);
    (*env)->ReleaseStringUTFChars(env, modelPath, dir);
    (*env)->ReleaseStringUTFChars(env, assetPath, name);
    jstring result = (*env)->NewStringUTF(env, path);
    free(path);
    return result;
}

JNIEXPORT jlong JNICALL Java_com_ralritia_algorithm_DocCleaner_newDocCleaner(JNIEnv *env, jobject self,
        jstring param, jstring bin) {
    return 1;
}

JNIEXPORT jstring JNICALL Java_com_ralritia_algorithm_DocCleaner_invoke(JNIEnv *env, jobject self,
        jstring inImgPath, jlong handle) {
    return inImgPath;
}

JNIEXPORT void JNICALL Java_com_ralritia_algorithm_DocCleaner_deleteDocCleaner(JNIEnv *env, jobject self,
        jlong handle) {
}

JNIEXPORT jlong JNICALL Java_com_ralritia_algorithm_DocLocator_newDocLocator(JNIEnv *env, jobject self,
        jstring aesPath) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_ralritia_algorithm_DocLocator_invoke(JNIEnv *env, jobject self,
        jobject points, jobjectArray yuv, jintArray lengths, jintArray strides, jint width,
        jint height, jobject cropRect, jlong handle) {
}

JNIEXPORT jobject JNICALL Java_com_ralritia_algorithm_DocLocator_invokeWithImgPath(JNIEnv *env, jobject self,
        jstring inImgPath, jlong handle) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_ralritia_algorithm_DocLocator_deleteDocLocator(JNIEnv *env, jobject self,
        jlong handle) {
}

JNIEXPORT jstring JNICALL Java_com_ralritia_algorithm_DocLocator_00024Companion_crop(JNIEnv *env, jobject self,
        jstring inImgPath, jobject ptsTarget) {
    return inImgPath;
}
