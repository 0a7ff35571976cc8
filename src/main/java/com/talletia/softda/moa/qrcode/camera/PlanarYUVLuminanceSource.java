/*
 * Gives zxing single rows and the whole matrix of a crop (left, top, width, height) of a frame,
 * reading each byte as a grey value. Every read copies from the yuvData array held by reference,
 * so that array must not change while decoding. The crop is checked once, in the constructor.
 */
package com.talletia.softda.moa.qrcode.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y plane) of a camera preview frame in YUV format, cropped to a rectangle, as
 * zxing reads it.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height) {
        super(width, height);
        // Only the far edges are checked; for example, left 100 and width 600 need a dataWidth of
        // at least 700.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A row buffer that is long enough is reused; otherwise a new one is made, so callers must
        // use the returned array.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y of the crop starts at (y + top) × dataWidth + left; for example, top 10, left 20
        // and dataWidth 640 put row 0 at index 6420.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    /** The cropped frame as a grey picture. */
    public Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int in = (y + top) * dataWidth + left;
            for (int x = 0; x < width; x++) {
                // The & 0xff turns the signed byte into 0..255.
                int grey = yuvData[in + x] & 0xff;
                // Multiplying by 0x010101 copies the grey value into red, green and blue, so 0x80
                // gives 0x808080; OR-ing 0xFF000000 makes the pixel opaque.
                pixels[y * width + x] = 0xFF000000 | (grey * 0x00010101);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
