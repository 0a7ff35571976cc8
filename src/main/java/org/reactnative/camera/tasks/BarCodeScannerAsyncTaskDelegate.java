/*
 * Receives BarCodeScannerAsyncTask's outcome on the main thread: any code read, then completion.
 */
package org.reactnative.camera.tasks;

import com.google.zxing.Result;

public interface BarCodeScannerAsyncTaskDelegate {
    void onBarCodeRead(Result barCode, int width, int height);

    void onBarCodeScanningTaskCompleted();
}
