package com.talletia.softda.edit_image.imaging.core.util;

/**
 * Helpers for decoding pictures to edit.
 */
public final class IMGUtils {

    private IMGUtils() {
    }

    /**
     * The sample size for BitmapFactory that brings a picture down by about {@code rawSampleSize}:
     * the largest power of two that is not above it, and at least 1.
     */
    public static int inSampleSize(int rawSampleSize) {
        int size = 1;
        while (size * 2 <= rawSampleSize) {
            size *= 2;
        }
        return size;
    }
}
