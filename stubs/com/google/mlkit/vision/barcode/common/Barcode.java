// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry); the served ZXing does the
// decoding: a code found in an image.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public final class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final int mFormat;
    private final String mRawValue;
    private final Rect mBoundingBox;
    private final Point[] mCornerPoints;

    public Barcode(int format, String rawValue, Rect boundingBox, Point[] cornerPoints) {
        mFormat = format;
        mRawValue = rawValue;
        mBoundingBox = boundingBox;
        mCornerPoints = cornerPoints;
    }

    public int getFormat() {
        return mFormat;
    }

    public String getRawValue() {
        return mRawValue;
    }

    public String getDisplayValue() {
        return mRawValue;
    }

    /** A web address, a product number (EAN or UPC), or text. */
    public int getValueType() {
        // Only these three types come out here, while ML Kit also parses values such as email,
        // phone, Wi-Fi or contact codes into types of their own.
        if (mRawValue != null && mRawValue.matches("(?i)^https?://\\S+")) {
            return TYPE_URL;
        }
        boolean product = mFormat == FORMAT_EAN_13 || mFormat == FORMAT_EAN_8 || mFormat == FORMAT_UPC_A
                || mFormat == FORMAT_UPC_E;
        return product ? TYPE_PRODUCT : TYPE_TEXT;
    }

    public Rect getBoundingBox() {
        return mBoundingBox;
    }

    public Point[] getCornerPoints() {
        return mCornerPoints;
    }
}
