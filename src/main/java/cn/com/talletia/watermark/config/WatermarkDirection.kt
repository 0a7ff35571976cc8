/*
 * Lists the four watermark orientations, each carrying its angle in degrees, and maps integer mode
 * codes onto them.
 */
package cn.com.talletia.watermark.config

/**
 * @description : 水印方向
 */
enum class WatermarkDirection(val value: Int) {
    /**
     * 横向
     */
    HORIZONTAL(0),

    /**
     * 纵向
     */
    VERTICAL(90),

    /**
     * 斜向  45
     */
    OBLIQUE_45(45),

    /**
     * 斜向  -45
     */
    OBLIQUE_NEGATIVE_45(-45);

    companion object {
        /**
         * Takes mode codes 0 to 2, not angles: mapIntToValue(90) falls to else and returns
         * OBLIQUE_NEGATIVE_45.
         */
        fun mapIntToValue(modeInt: Int): WatermarkDirection {
            return when (modeInt) {
                0 -> HORIZONTAL
                1 -> VERTICAL
                2 -> OBLIQUE_45
                else -> OBLIQUE_NEGATIVE_45
            }
        }
    }
}
