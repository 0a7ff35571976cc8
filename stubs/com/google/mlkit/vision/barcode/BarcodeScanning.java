// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry); the served ZXing does the
// decoding: makes scanners.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BarcodeScanning {
    private static final Map<BarcodeFormat, Integer> FORMATS = new EnumMap<>(BarcodeFormat.class);

    static {
        FORMATS.put(BarcodeFormat.CODE_128, Barcode.FORMAT_CODE_128);
        FORMATS.put(BarcodeFormat.CODE_39, Barcode.FORMAT_CODE_39);
        FORMATS.put(BarcodeFormat.CODE_93, Barcode.FORMAT_CODE_93);
        FORMATS.put(BarcodeFormat.CODABAR, Barcode.FORMAT_CODABAR);
        FORMATS.put(BarcodeFormat.DATA_MATRIX, Barcode.FORMAT_DATA_MATRIX);
        FORMATS.put(BarcodeFormat.EAN_13, Barcode.FORMAT_EAN_13);
        FORMATS.put(BarcodeFormat.EAN_8, Barcode.FORMAT_EAN_8);
        FORMATS.put(BarcodeFormat.ITF, Barcode.FORMAT_ITF);
        FORMATS.put(BarcodeFormat.QR_CODE, Barcode.FORMAT_QR_CODE);
        FORMATS.put(BarcodeFormat.UPC_A, Barcode.FORMAT_UPC_A);
        FORMATS.put(BarcodeFormat.UPC_E, Barcode.FORMAT_UPC_E);
        FORMATS.put(BarcodeFormat.PDF_417, Barcode.FORMAT_PDF417);
        FORMATS.put(BarcodeFormat.AZTEC, Barcode.FORMAT_AZTEC);
    }

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return getClient(new BarcodeScannerOptions.Builder().build());
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        EnumSet<BarcodeFormat> wanted = EnumSet.noneOf(BarcodeFormat.class);
        for (Map.Entry<BarcodeFormat, Integer> entry : FORMATS.entrySet()) {
            if (options.formats == Barcode.FORMAT_ALL_FORMATS || (options.formats & entry.getValue()) != 0) {
                wanted.add(entry.getKey());
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        return new BarcodeScanner() {
            @Override
            public Task<List<Barcode>> process(final InputImage image) {
                return Tasks.call(executor, () -> scan(image, hints));
            }

            @Override
            public void close() {
                executor.shutdown();
            }
        };
    }

    /**
     * The image's rotation is never read here, so codes are searched for in the frame as stored,
     * while ML Kit uses the rotation to turn the image upright first.
     */
    private static List<Barcode> scan(InputImage image, Map<DecodeHintType, Object> hints) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(image.getLuminanceSource()));
        List<Barcode> barcodes = new ArrayList<>();
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            return barcodes;
        }
        for (Result result : results) {
            // ZXing gives as many points as its reader finds, such as two for a one-dimensional
            // code, so the corners may not be the four that ML Kit reports, and with no points the
            // box stays null.
            ResultPoint[] points = result.getResultPoints() == null ? new ResultPoint[0] : result.getResultPoints();
            Point[] corners = new Point[points.length];
            Rect box = null;
            for (int i = 0; i < points.length; i++) {
                corners[i] = new Point((int) points[i].getX(), (int) points[i].getY());
                if (box == null) {
                    box = new Rect(corners[i].x, corners[i].y, corners[i].x, corners[i].y);
                } else {
                    box.union(corners[i].x, corners[i].y);
                }
            }
            Integer format = FORMATS.get(result.getBarcodeFormat());
            barcodes.add(new Barcode(format == null ? -1 : format, result.getText(), box, corners));
        }
        return barcodes;
    }
}
