/*
 * Decodes a barcode from an image file named by a Uri with ML Kit's barcode scanner and passes the
 * outcome to a React Native callback through ResultOutput.notifyImageResult. decode loads the
 * image and starts an asynchronous scan, then returns. The success listener reports the last
 * barcode found when its raw value is non-empty, and otherwise reports null. A failed scan or an
 * unreadable file also reports null. Each call makes its own scanner client, which the success and
 * failure listeners both close.
 */
package com.talletia.decoder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.util.List;

/**
 * Load image from local
 */
public class ImageDecoder {

    public static final String TAG = "ImageDecoder";

    private final ReactContext reactContext;

    public ImageDecoder(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * The callback gets its data later from a Task listener. Only the unreadable-file path invokes
     * it before this method returns.
     */
    public void decode(Context context, Uri inputFile, final Callback callback) {
        Log.d(TAG, "decode IN　inputFile＝" + inputFile.toString());
        InputImage image = null;
        try {
            // fromFilePath throws IOException when the Uri cannot be read. The catch logs it and
            // leaves image null.
            image = InputImage.fromFilePath(context, inputFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable image yields an empty result instead of a failing scan
        if (image == null) {
            ResultOutput.notifyImageResult(null, callback);
            return;
        }
        // A new client is made per call rather than kept in a field, so each listener must close
        // it once the result is out.
        final BarcodeScanner scanner = BarcodeScanning.getClient();
        Task<List<Barcode>> result = scanner.process(image)
                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                    @Override
                    public void onSuccess(List<Barcode> barcodes) {
                        Log.d(TAG, "onSuccess IN barcodes.size=" + barcodes.size());
                        if (barcodes.size() > 0) {
                            // When several barcodes are found, only the last one in the list is
                            // reported and the others are dropped. For example, with size 3, index
                            // 2 is used.
                            String barcodeData = barcodes.get(barcodes.size() - 1).getRawValue();
                            // TextUtils.isEmpty treats both null and "" as empty, so a barcode
                            // with no raw value is reported as if nothing had been found.
                            if (!TextUtils.isEmpty(barcodeData)) {
                                Log.e(TAG, "decode onSuccess,RawValue=" + barcodeData);
                                ResultOutput.notifyImageResult(barcodes.get(barcodes.size() - 1), callback);
                            } else {
                                ResultOutput.notifyImageResult(null, callback);
                            }
                        } else {
                            ResultOutput.notifyImageResult(null, callback);
                        }
                        // The client is closed only after the callback has run, so closing cannot
                        // cut off the result being reported.
                        scanner.close();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Task failed with an exception
                        Log.d(TAG, "onFailure...");
                        // A failed scan reports the same null-data map as an empty result, so the
                        // JavaScript side cannot tell the two apart.
                        ResultOutput.notifyImageResult(null, callback);
                        e.printStackTrace();
                        scanner.close();
                    }
                });
    }

}
