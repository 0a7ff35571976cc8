/*
 * Stand-in for the native library realm_key (not in the tree): the key of the app's encrypted
 * Realms, RealmKey.getRealmKey(). The key is this stand-in's own, 64 characters as Realm takes;
 * nothing of the real library is known.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_cn_com_talletia_framework_data_utils_key_RealmKey_getRealmKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "StandInRealmKey-0123456789abcdef0123456789abcdef0123456789abcdef");
}
