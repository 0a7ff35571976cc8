/*
 * Static bitmap helper: draws a drawable into an offscreen bitmap, then redraws that bitmap
 * through a shader to clip its corners round.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Draws the drawable at its own size (1px when it has none) with its corners rounded by
     * radius pixels.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int radius) {
        // Drawables without intrinsic size report -1; clamping to 1 keeps createBitmap from
        // throwing on zero or negative sizes.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(source));

        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The clamped shader fills the round rect with source pixels, so the area outside the
        // corners stays transparent.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The shader only reads the source while drawRoundRect runs above, so it can be recycled
        // once rounded is drawn.
        source.recycle();
        return rounded;
    }
}
