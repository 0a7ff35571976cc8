/*
 * Marker event with no fields; its type alone is the signal.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

public class DateTimeChangeEvent {
}
