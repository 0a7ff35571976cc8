package com.talletia.ucsp.vtcoresdk.jni.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had.
 * Renders the name shown over one's own video, and converts it to the engine's YUV 4:2:0.
 */
public class TerminalNameToYcrcb420
{
    /** text drawn in white on black, textSize pixels high. */
    public static Bitmap textAsBitmap(String text, float textSize)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        String t = text == null ? "" : text;
        int w = Math.max(2, (int) Math.ceil(paint.measureText(t)) & ~1);
        int h = Math.max(2, (int) Math.ceil(textSize * 1.25f) & ~1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);
        canvas.drawText(t, 0, -paint.ascent(), paint);
        return bmp;
    }

    /** The picture as planar YUV 4:2:0 (I420). */
    public static byte[] getYUVByBitmap(Bitmap bmp)
    {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        byte[] yuv = new byte[w * h + 2 * cw * ch];
        for (int j = 0; j < h; j++)
        {
            for (int i = 0; i < w; i++)
            {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((i & 1) == 0 && (j & 1) == 0)
                {
                    int k = (j / 2) * cw + i / 2;
                    yuv[w * h + k] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[w * h + cw * ch + k] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
