/*
 * Stand-in for the native library ztecrypto (not in the tree): the cipher, key and IV of ZTECrypto
 * that libzm's AESOperator and DesUtils and security's AESOperator use. AES in CBC mode with
 * PKCS5 padding, with this stand-in's own 128-bit key and IV; nothing of the real library is known.
 */
#include <jni.h>

static jbyteArray bytes(JNIEnv *env, const char *s, jsize n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) s);
    return a;
}

JNIEXPORT jstring JNICALL Java_cn_com_talletia_zm_crypto_ZTECrypto_getTrans(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding");
}

JNIEXPORT jbyteArray JNICALL Java_cn_com_talletia_zm_crypto_ZTECrypto_getKey(JNIEnv *env, jclass c) {
    return bytes(env, "StandInCryptoKey", 16);
}

JNIEXPORT jbyteArray JNICALL Java_cn_com_talletia_zm_crypto_ZTECrypto_getIvParameter(JNIEnv *env, jclass c) {
    return bytes(env, "StandInCryptoIV.", 16);
}
