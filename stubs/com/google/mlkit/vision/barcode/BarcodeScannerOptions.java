// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry); the served ZXing does the
// decoding: which formats a scanner looks for.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class BarcodeScannerOptions {
    final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static final class Builder {
        private int mFormats = Barcode.FORMAT_ALL_FORMATS;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            mFormats = format;
            for (int more : moreFormats) {
                mFormats |= more;
            }
            return this;
        }

        /** Also report codes that are only partly readable; ZXing reports only whole ones. */
        public Builder enableAllPotentialBarcodes() {
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(mFormats);
        }
    }
}
