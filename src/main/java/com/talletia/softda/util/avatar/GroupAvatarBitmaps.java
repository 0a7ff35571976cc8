package com.talletia.softda.util.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/** One member's head as a round tile of a group head (GroupAvatarJoinLayout places the tiles). */
public final class GroupAvatarBitmaps {

    private GroupAvatarBitmaps() {
    }

    /**
     * The bitmap cut to a circle of width x height, with a notch towards rotation (degrees) where
     * the next head overlaps it, gapSize of the circle's radius wide; a rotation of 360 cuts none.
     */
    public static Bitmap createMaskBitmap(Bitmap bitmap, int width, int height, int rotation, float gapSize) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, width, height, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        if (rotation >= 0 && rotation < 360) {
            Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            double a = Math.toRadians(rotation);
            float distance = 2 * radius;
            canvas.drawCircle((float) (width / 2f + distance * Math.cos(a)), (float) (height / 2f + distance * Math.sin(a)),
                    radius * (1 + gapSize), clear);
        }
        return output;
    }
}
