// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry); the served ZXing does the
// decoding: an image to scan, as the luminance that ZXing reads.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputImage {
    private final LuminanceSource mSource;
    private final int mRotationDegrees;

    private InputImage(LuminanceSource source, int rotationDegrees) {
        mSource = source;
        mRotationDegrees = rotationDegrees;
    }

    /** A camera frame in YUV; its first plane is the luminance. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        int rowStride = plane.getRowStride();
        int height = data.length / rowStride;
        return new InputImage(new PlanarYUVLuminanceSource(data, rowStride, height, 0, 0,
                Math.min(image.getWidth(), rowStride), Math.min(image.getHeight(), height), false), rotationDegrees);
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rotation is always 0 here, while ML Kit reads the picture's EXIF orientation for an
        // image from a file.
        return new InputImage(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels), 0);
    }

    /**
     * ML Kit's InputImage has no such method; here it lets this scanner read the pixels.
     */
    public LuminanceSource getLuminanceSource() {
        return mSource;
    }

    public int getWidth() {
        return mSource.getWidth();
    }

    public int getHeight() {
        return mSource.getHeight();
    }

    public int getRotationDegrees() {
        return mRotationDegrees;
    }
}
