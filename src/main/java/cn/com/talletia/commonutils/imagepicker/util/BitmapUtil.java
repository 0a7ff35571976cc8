/*
 * Reads a photo's Exif orientation and uses it in two ways. rotaingPictureZero rewrites a file
 * turned by a given degree. cropCenterSquare decodes a downsampled copy, cuts out its centred
 * square, shrinks it to maxSide, turns it upright by getPhotoDegree and writes a jpeg. All methods
 * are static and share no state.
 */
package cn.com.talletia.commonutils.imagepicker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the picker: the rotation a photo's Exif asks for, and turning the file upright.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** The clockwise rotation (0, 90, 180 or 270) that the file's Exif orientation asks for. */
    public static int getPhotoDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations (flip, transpose, transverse) and a missing tag fall through
            // to 0, as does a file that cannot be read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Rotates the image by degree and writes it back to the same file as a jpeg. */
    public static void rotaingPictureZero(int degree, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Writes to a side file and then renames it over path, so a failed compress leaves the
        // original file as it was; on any failure the side file is removed.
        File tmp = new File(path + ".tmp");
        boolean written;
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            written = rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            written = false;
        }
        if (!written || !tmp.renameTo(new File(path))) {
            tmp.delete();
        }
    }

    /**
     * Writes the centred square of the image (at most maxSide pixels a side) to dest as a jpeg.
     *
     * @return whether dest was written
     */
    public static boolean cropCenterSquare(String path, File dest, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size while the shorter side would still be at least maxSide after the
        // next halving, so the decoded shorter side does not drop below maxSide. For a 4000x3000
        // photo with maxSide 800, 3000/2 = 1500 gives a sample size of 2, and 3000/4 = 750 stops
        // the loop, so the photo decodes at 2000x1500.
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square on the longer side: for 2000x1500, the square is 1500 wide
        // and starts at x = 250, y = 0, and it is then scaled to 800x800.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        if (size > maxSide) {
            square = Bitmap.createScaledBitmap(square, maxSide, maxSide, true);
        }
        // Reads Exif from the source file, because the decoded bitmap carries no orientation;
        // rotating a square keeps its size.
        int degree = getPhotoDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            square = Bitmap.createBitmap(square, 0, 0, square.getWidth(), square.getHeight(), matrix, true);
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            return square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
