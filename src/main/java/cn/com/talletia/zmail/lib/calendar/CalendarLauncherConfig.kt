/*
 * Carries the locale that CalendarApiUtils passes to the calendar service's launch and initial.
 */
package cn.com.talletia.zmail.lib.calendar

import java.util.Locale

data class CalendarLauncherConfig(val language: Locale)
