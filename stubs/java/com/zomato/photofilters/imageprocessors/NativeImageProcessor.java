/*
 * Replacement for the photo filter library's native image processor, which no registry serves
 * here: the same native methods, implemented in stubs/native/NativeImageProcessor.c and built by
 * the build into libNativeImageProcessor.so (loaded by IMAGE_Edit_Activity).
 */
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {
    private NativeImageProcessor() {
    }

    public static native void doBrightness(int[] pixels, int value, int width, int height);

    public static native void doContrast(int[] pixels, float value, int width, int height);

    public static native void doSaturation(int[] pixels, float value, int width, int height);

    public static native void doColorOverlay(int[] pixels, int depth, float red, float green, float blue, int width, int height);

    public static native int[] applyRGBCurve(int[] pixels, int[] rgb, int width, int height);

    public static native int[] applyChannelCurves(int[] pixels, int[] red, int[] green, int[] blue, int width, int height);
}
