/*
 * Pairs a file path with an int result code, both fixed by the constructor; toString labels the
 * output ConfQrCodeEvent.
 */
package com.talletia.softda.sdk_ucsp.event;

public class GetConfQrCodeEvent {
    private String filePath;
    private int resultCode;

    public GetConfQrCodeEvent(String filePath, int resultCode) {
        this.filePath = filePath;
        this.resultCode = resultCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "ConfQrCodeEvent{" +
                "filePath='" + filePath + '\'' +
                ", resultCode=" + resultCode +
                '}';
    }
}
