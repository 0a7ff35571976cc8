/*
 * Extensions that turn a Date or Calendar into a Moment.
 */
@file:JvmName("MomentKt")

package cn.com.talletia.commons.datetime

import java.util.Calendar
import java.util.Date

fun Date.toMoment() : Moment {
    return Moment(this)
}

/**
 * The Moment keeps this same Calendar instead of copying it.
 */
fun Calendar.toMoment() : Moment {
    return Moment(this)
}
