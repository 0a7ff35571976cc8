package cn.com.talletia.commons.datetime

object MomentUnit {

    /**
     * Use these in an add/subtract call to operate on a specific field
     */
    val YEAR = 1
    val MONTH = 2
    /**
     * These are not Calendar field indices: DAY is 3, while Calendar.DAY_OF_MONTH is 5.
     */
    val DAY = 3
    val HOUR = 4
    val MINUTE = 5
    val SECOND = 6
    val MILLISECOND = 7
}
