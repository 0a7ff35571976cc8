/*
 * Holds the fixed format sets that DecodeThread falls back on when no formats are given. Each set
 * is unmodifiable, so callers copy its members into their own collection.
 */
package com.talletia.softda.moa.qrcode;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The code formats that the scanner reads. */
final class DecodeFormatManager {
    static final Set<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
    static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));

    private DecodeFormatManager() {
    }
}
