/*
 * Stand-in for the native library wmarkKeyStore (not in the tree): the algorithm, cipher names,
 * secret and IV of WatermarkAESUtil. AES, ECB or CBC with PKCS5 padding; the secret is this
 * stand-in's own, as many characters as asked (16 or 32), and so is the IV; nothing of the real
 * library is known.
 */
#include <jni.h>
#include <string.h>

#define SECRET "StandInWatermarkSecret-0123456789"

JNIEXPORT jstring JNICALL Java_cn_com_talletia_watermark_cache_WatermarkAESUtil_getSecret(JNIEnv *env, jobject self, jint size) {
    char key[sizeof SECRET];
    jint n = size < 0 ? 0 : size > (jint) strlen(SECRET) ? (jint) strlen(SECRET) : size;
    memcpy(key, SECRET, n);
    key[n] = 0;
    return (*env)->NewStringUTF(env, key);
}

JNIEXPORT jstring JNICALL Java_cn_com_talletia_watermark_cache_WatermarkAESUtil_getAlgorithm(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "AES");
}

JNIEXPORT jstring JNICALL Java_cn_com_talletia_watermark_cache_WatermarkAESUtil_getAlgorithmStr(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "AES/ECB/PKCS5Padding");
}

JNIEXPORT jstring JNICALL Java_cn_com_talletia_watermark_cache_WatermarkAESUtil_getAlgorithmCBC(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding");
}

JNIEXPORT jstring JNICALL Java_cn_com_talletia_watermark_cache_WatermarkAESUtil_getIV(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "StandInWmarkIV..");
}
