/*
 * Stand-in for the photo filter library's native part (libNativeImageProcessor), which no
 * registry serves: the pixel work behind com.zomato.photofilters.imageprocessors.NativeImageProcessor,
 * over ARGB pixels as Bitmap.getPixels gives them. Alpha is kept.
 */
#include <jni.h>

static int clamp(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

#define A(p) (((p) >> 24) & 0xff)
#define R(p) (((p) >> 16) & 0xff)
#define G(p) (((p) >> 8) & 0xff)
#define B(p) ((p) & 0xff)
#define ARGB(a, r, g, b) ((jint) (((unsigned) (a) << 24) | ((r) << 16) | ((g) << 8) | (b)))

#define JNI(name) Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_##name

/* Adds value to each channel. */
JNIEXPORT void JNICALL JNI(doBrightness)(JNIEnv *env, jclass cls, jintArray pixels, jint value, jint width, jint height) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (int i = 0; i < width * height; i++)
        p[i] = ARGB(A(p[i]), clamp(R(p[i]) + value), clamp(G(p[i]) + value), clamp(B(p[i]) + value));
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* Scales each channel's distance from mid grey by value (1 keeps the picture). */
JNIEXPORT void JNICALL JNI(doContrast)(JNIEnv *env, jclass cls, jintArray pixels, jfloat value, jint width, jint height) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (int i = 0; i < width * height; i++)
        p[i] = ARGB(A(p[i]), clamp((int) ((R(p[i]) - 128) * value + 128.5f)),
                    clamp((int) ((G(p[i]) - 128) * value + 128.5f)), clamp((int) ((B(p[i]) - 128) * value + 128.5f)));
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* Moves each channel away from the pixel's grey level by value (0 is grey, 1 keeps the picture). */
JNIEXPORT void JNICALL JNI(doSaturation)(JNIEnv *env, jclass cls, jintArray pixels, jfloat value, jint width, jint height) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (int i = 0; i < width * height; i++) {
        float grey = 0.299f * R(p[i]) + 0.587f * G(p[i]) + 0.114f * B(p[i]);
        p[i] = ARGB(A(p[i]), clamp((int) (grey + (R(p[i]) - grey) * value + 0.5f)),
                    clamp((int) (grey + (G(p[i]) - grey) * value + 0.5f)), clamp((int) (grey + (B(p[i]) - grey) * value + 0.5f)));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* Adds depth times each channel's factor. */
JNIEXPORT void JNICALL JNI(doColorOverlay)(JNIEnv *env, jclass cls, jintArray pixels, jint depth, jfloat red, jfloat green, jfloat blue, jint width, jint height) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (int i = 0; i < width * height; i++)
        p[i] = ARGB(A(p[i]), clamp(R(p[i]) + (int) (depth * red)), clamp(G(p[i]) + (int) (depth * green)),
                    clamp(B(p[i]) + (int) (depth * blue)));
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

static jintArray mapped(JNIEnv *env, jintArray pixels, jintArray r, jintArray g, jintArray b, jint count) {
    jintArray out = (*env)->NewIntArray(env, count);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *o = (*env)->GetIntArrayElements(env, out, NULL);
    jint *rc = r ? (*env)->GetIntArrayElements(env, r, NULL) : NULL;
    jint *gc = g ? (*env)->GetIntArrayElements(env, g, NULL) : NULL;
    jint *bc = b ? (*env)->GetIntArrayElements(env, b, NULL) : NULL;
    for (int i = 0; i < count; i++)
        o[i] = ARGB(A(p[i]), rc ? clamp(rc[R(p[i])]) : R(p[i]), gc ? clamp(gc[G(p[i])]) : G(p[i]), bc ? clamp(bc[B(p[i])]) : B(p[i]));
    if (rc) (*env)->ReleaseIntArrayElements(env, r, rc, JNI_ABORT);
    if (gc) (*env)->ReleaseIntArrayElements(env, g, gc, JNI_ABORT);
    if (bc) (*env)->ReleaseIntArrayElements(env, b, bc, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, out, o, 0);
    (*env)->ReleaseIntArrayElements(env, pixels, p, JNI_ABORT);
    return out;
}

/* Maps every channel through one 256-entry table. */
JNIEXPORT jintArray JNICALL JNI(applyRGBCurve)(JNIEnv *env, jclass cls, jintArray pixels, jintArray rgb, jint width, jint height) {
    return mapped(env, pixels, rgb, rgb, rgb, width * height);
}

/* Maps each channel through its own table; a null table leaves that channel. */
JNIEXPORT jintArray JNICALL JNI(applyChannelCurves)(JNIEnv *env, jclass cls, jintArray pixels, jintArray red, jintArray green, jintArray blue, jint width, jint height) {
    return mapped(env, pixels, red, green, blue, width * height);
}
