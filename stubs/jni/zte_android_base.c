/*
 * Stand-in for the native library zte_android_base (not in the tree): BS.patch, bsdiff's patch of a
 * React Native package update, handed on to the served Java bsdiff library jbsdiff
 * (io.sigpipe.jbsdiff.ui.FileUI.patch reads the old file and the patch, and writes the new file).
 * A patch that fails answers false.
 */
#include <jni.h>

static jobject file(JNIEnv *env, jclass fileClass, jmethodID init, jstring path) {
    return (*env)->NewObject(env, fileClass, init, path);
}

JNIEXPORT jboolean JNICALL Java_cn_com_talletia_framework_data_utils_bs_BS_patch(
        JNIEnv *env, jobject self, jstring oldFile, jstring newFile, jstring patchFile) {
    jclass fileClass = (*env)->FindClass(env, "java/io/File");
    jmethodID init = (*env)->GetMethodID(env, fileClass, "<init>", "(Ljava/lang/String;)V");
    jclass ui = (*env)->FindClass(env, "io/sigpipe/jbsdiff/ui/FileUI");
    if (ui == NULL) {
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    jmethodID patch = (*env)->GetStaticMethodID(env, ui, "patch", "(Ljava/io/File;Ljava/io/File;Ljava/io/File;)V");
    (*env)->CallStaticVoidMethod(env, ui, patch, file(env, fileClass, init, oldFile),
                                 file(env, fileClass, init, newFile), file(env, fileClass, init, patchFile));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    return JNI_TRUE;
}
