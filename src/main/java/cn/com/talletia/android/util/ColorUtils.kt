package cn.com.talletia.android.util

import android.content.Context
import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat

/**
 * Color related operation tools.
 */

object ColorUtils {

    /**
     * Obtain the color value of the specified id.
     *
     * @param context A context object
     * @param id      The resource id needed to obtain the color
     * @return the color value
     */
    fun getColor(context: Context, @ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    /**
     * Color value expressed in string into integer.
     *
     * @param colorString Hexadecimal RGB or ARGB character color value.
     * @return the color value
     */
    fun colorStringToInt(colorString: String): Int {
        return Color.parseColor(colorString)
    }

    /**
     * Color values are expressed as strings of ARGB (**#AARRGGBB**).
     *
     * @param colorInt color value
     * @return colors expressed as strings (**#AARRGGBB**)
     */
    fun intToArgb(colorInt: Int): String {
        // toHexString drops leading zeros, so pad the RGB digits with 0 up to six, then fill the
        // alpha digits with 0 up to eight. For example 0xff gives "ff", then "0000ff", then
        // "#000000ff".
        var colorString = Integer.toHexString(colorInt)
        while (colorString.length < 6)
            colorString = "0$colorString"
        while (colorString.length < 8)
            colorString = "0$colorString"
        return "#$colorString"
    }

    /**
     * Color values are expressed as strings of RGB (**#RRGGBB**).
     *
     * @param colorInt Color value
     * @return Color expressed as string (**#RRGGBB**)
     */
    fun intToRgb(colorInt: Int): String {
        // The mask drops alpha. For example 0x800000ff gives "ff", padded to "#0000ff".
        var colorString = Integer.toHexString(colorInt and 0x00ffffff)
        while (colorString.length < 6)
            colorString = "0$colorString"
        return "#$colorString"
    }

    /**
     * Get a random color value
     *
     * @param supportAlpha support ARGB or RGB
     * @return random color value
     */
    fun getRandomColor(supportAlpha: Boolean): Int {
        // Alpha is random 0..255 or fixed at 0xff. The low 24 bits are random in 0..0xffffff.
        return (if (supportAlpha) (Math.random() * 256).toInt() shl 24 else 0xff shl 24) or (Math.random() * 0x1000000).toInt()
    }

    /**
     * Get a random color value
     *
     * @return random color value （include alpha value）
     */
    fun getRandomColor(): Int {
        return getRandomColor(true)
    }

    /**
     * Replaces the alpha component of a color.
     *
     * @param color color value
     * @param alpha alpha value
     * @return color value (include new alpha value)
     */
    fun setAlphaComponent(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
        // Adding 0.5 rounds to the nearest step, so alpha 0.5 gives 128 (0x80). Shifting into bit
        // 31 makes opaque results negative Ints.
        return color and 0xffffff or ((alpha * 255f + 0.5f).toInt() shl 24)
    }

    /**
     * Replaces the alpha component of a color.
     */
    fun setAlphaComponent(color: Int, @IntRange(from = 0, to = 255) alpha: Int): Int {
        // Not clamped. An alpha above 255 loses its high bits past bit 31.
        return color and 0xffffff or (alpha shl 24)
    }

    /**
     * Replaces the blue component of a color.
     */
    fun setBlueComponent(color: Int, @FloatRange(from = 0.0, to = 1.0) blue: Float): Int {
        // Not clamped. Keep each component within its annotated range, or the extra bits spill
        // into the neighbouring channel.
        return color and 0xff.inv() or (blue * 255f + 0.5f).toInt()
    }

    /**
     * Replaces the blue component of a color.
     */
    fun setBlueComponent(color: Int, @IntRange(from = 0, to = 255) blue: Int): Int {
        return color and 0xff.inv() or blue
    }

    /**
     * Replaces the green component of a color.
     */
    fun setGreenComponent(color: Int, @FloatRange(from = 0.0, to = 1.0) green: Float): Int {
        return color and 0xff00.inv() or ((green * 255f + 0.5f).toInt() shl 8)
    }

    /**
     * Replaces the green component of a color.
     */
    fun setGreenComponent(color: Int, @IntRange(from = 0, to = 255) green: Int): Int {
        return color and 0xff00.inv() or (green shl 8)
    }

    /**
     * Replaces the red component of a color.
     */
    fun setRedComponent(color: Int, @FloatRange(from = 0.0, to = 1.0) red: Float): Int {
        return color and 0xff0000.inv() or ((red * 255f + 0.5f).toInt() shl 16)
    }

    /**
     * Replaces the red component of a color.
     */
    fun setRedComponent(color: Int, @IntRange(from = 0, to = 255) red: Int): Int {
        return color and 0xff0000.inv() or (red shl 16)
    }
}
