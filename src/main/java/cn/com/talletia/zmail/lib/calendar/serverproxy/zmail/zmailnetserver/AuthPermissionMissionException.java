package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver;

/**
 * The failure CalendarHttpResponseHandler reports when the server answers that the user has no
 * permission on the calendar being visited.
 */
public class AuthPermissionMissionException extends Exception {
}
