/*
 * Static helpers that return the external storage root path, the installed app's version name and
 * package name, and the current time in one fixed server time zone. Each time method builds a new
 * GregorianCalendar in that zone. The formatted variant passes year, 1-based month, day, hour,
 * minute and second to String.format in that order. The lookups that can throw log the exception
 * and return an empty string instead.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.framework.base.ContextProviderKt;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PlatformUtil {
	/**
	 * Zone ID for both time methods, so the calendar fields read below follow this zone rather
	 * than the device's default zone.
	 */
	final static String TIME_ZONE_SERVER = "Asia/Shanghai";

    public final static String baseDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() ;
    }
    
    public static String getAppVersionName(Context context) {
		// Stays empty when context is null or the package lookup throws.
		String versionName = "";
		if (context != null){
			try {
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
						0).versionName;
				// Catches both null and empty names, so callers get "" rather than null.
				if (TextUtils.isEmpty(versionName)) {
					return "";
				}
			} catch (Exception e) {
				Log.e("PlatformUtil","versioin :" + e);
			}
		}
		return versionName;
	}

	/**
	 *返回当前的时间格式化后的字符串。
	 * @return 日期、时间格式化后的字符串
	 */
	public final static String getServerDateTime () {
		// The default pattern gives four digits of year and two each of month and day, then a dot,
		// then two digits each of hour, minute and second, all zero-padded.
		return getServerDateTime("%04d%02d%02d.%02d%02d%02d");
    }

	/**
	 * 获取服务器时间
	 * @param pattern 日期，时间格式
	 * @return String
	 */
	public final static String getServerDateTime (final String pattern) {
		GregorianCalendar timeZone = new GregorianCalendar(
				TimeZone.getTimeZone(TIME_ZONE_SERVER));

        return String.format(pattern,
                timeZone.get(Calendar.YEAR),
                timeZone.get(Calendar.MONTH) + 1,
                timeZone.get(Calendar.DAY_OF_MONTH),
                timeZone.get(Calendar.HOUR_OF_DAY),
                timeZone.get(Calendar.MINUTE),
                timeZone.get(Calendar.SECOND));
	}

	/**
	 * 获取服务时间ms
	 * @return long
	 */
	public static long getServerTimeInMills() {
		// Epoch milliseconds do not depend on time zone, so this value is the same as with the
		// device's default zone.
		return new GregorianCalendar(
				TimeZone.getTimeZone(TIME_ZONE_SERVER)).getTimeInMillis();
	}

	/**
	 * 获取应用的包名
	 * @return String 返回包名
	 */
	public static String getAppPackage() {
		String packageName = "";
		try {
			packageName = ContextProviderKt.getPackageName();
		} catch (Exception e) {
			Log.e("PlatformUtil","getAppPackage :" + e);
		}
		return packageName;
	}
}
