package cn.com.talletia.commons.datetime

/** The lunar date of an instant; no caller reads one yet. */
class Lunar(val timeInMillis: Long)
