/*
 * Callbacks that report a scan's outcome: an invalid short link, an error, or success.
 */
package cn.com.talletia.scan;

public interface ScanErrorListener {
    void onShortLinkInvalid();

    void onScanError();

    void onScanSuccess();
}
