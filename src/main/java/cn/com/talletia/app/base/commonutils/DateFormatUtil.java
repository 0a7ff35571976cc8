/*
 * Converts between date-time strings, Date, Calendar and epoch values, and compares or picks among
 * date strings. Methods that take a pattern obtain their DateFormat from getFormat, and the
 * one-argument format and parse overloads go straight to ThreadLocalDateUtil, so formatter
 * creation and time-zone settings live there. Many methods do not throw on bad input: they print
 * the stack trace and fall back to a sentinel such as true or false, -1 or 1, an empty string, 0,
 * null, or the input unchanged, so callers must test for those values. The constants mix
 * SimpleDateFormat patterns with String.format templates such as %04d-%02d-%02d, and the two kinds
 * are not interchangeable.
 */
package cn.com.talletia.app.base.commonutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.app.base.commonutils.date.ThreadLocalDateUtil;
import cn.com.talletia.lib.R;
import cn.com.talletia.lib.log.LogTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.TimeZone;

public class DateFormatUtil {


	public static final String TAG = "DateFormatUtil";
	/**
	 * STYLE_* values are SimpleDateFormat patterns for getFormat and parse, not %d templates for
	 * the getDateTime helpers.
	 */
	public static final String STYLE_DATE ="yyyy-MM-dd";
	public static final String STYLE_YM ="yyyy-MM";
	public static final String STYLE_HOUR ="HH:mm";
	public static final String STYLE_TIME_2_CHINA ="yyyy/MM/dd HH:mm";
	public static final String STYLE_YM_CHINA = "yyyy 年 MM 月";
	public static final String STYLE_YMD_CHINA = "yyyy年MM月dd日";

	public static  final  String STYLE_YMD_HM = "yyyy-MM-dd HH:mm";

	/********************** 以下提供时间转换格式 - 精度到天 ************************/
	/**
	 * 月,年
	 */
	public static final String FORMAT_DATE_MONTH_YEAR = "%04d-%02d-%02d";



	/********************** 以下提供时间转换格式 - 精度到小时/分钟 ************************/

	public static final String FORMAT_TIME_HOUR_MINUTE = "%02d:%02d";

	/********************** 以下提供时间转换格式 - 精度到秒 ************************/
	/**
	 * 格式　yyyy-MM-dd 00:00:00<br><br>
	 * 时间基准
	 */
	public static final String FORMAT_DATE_TIME_DATE_START = "%04d-%02d-%02d 00:00:00";
	/**
	 * 格式　yyyy-MM-dd 00:00:00<br><br>
	 * 时间基准
	 */
	public static final String FORMAT_DATE_TIME_START = "yyyy-MM-dd 00:00:00";

	/**
	 * 格式　　yyyy-MM-dd HH:mm:ss
	 */
	public static final  String FORMAT_FULL_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 格式　　yyyy-MM-dd HH:mm:ss
	 */
	public static final String FORMAT_FULL_TIME = "%04d-%02d-%02d %02d:%02d:%02d";

	/**
	 * 格式　　yyyy-MM-dd HH:mm
	 */
	public static final String FORMAT_FULL_TIME_NONE_SECOND = "%04d-%02d-%02d %02d:%02d";

	/**
	 * 中文显示：格式　yyyy/MM/dd HH:mm
	 */
	public static final String FORMAT_FULL_TIME_CHINA = "%04d/%02d/%02d %02d:%02d";


	/**
	 * Appended to a yyyy-MM-dd date it gives the midnight form of FORMAT_FULL_DATE_TIME, e.g.
	 * 2016-11-18 00:00:00.
	 */
	final static String  DATE_START_HMS = " 00:00:00";

	/********************** 以上提供时间转换格式 ************************/


	/**
	 * startDateTime < endDateTime
	 * @param startDateTime 待查比较时间
	 * @param endDateTime 参考比较时间
	 * @param formatStr 时间格式
	 */
	public static boolean isBefore(String startDateTime ,String endDateTime,String formatStr){
		// Also true when the strings are equal, or when start is empty or unparsable, because
		// compareDate decides all of these.
		return compareDate(startDateTime,endDateTime,formatStr);
	}

	/**
	 * startDateTime < endDateTime
	 * 默认格式yyyy-MM-dd HH:mm:ss<br>
	 * 如"2016-11-18 15:20:18"
	 * @param startDateTime 开始日期
	 * @param endDateTime 结束日期
	 */
	public static boolean isBefore(String startDateTime, String endDateTime){
		return isBefore(startDateTime,endDateTime,FORMAT_FULL_DATE_TIME);
	}

	/**
	 * startDateTime &lt; endDateTime
	 * 默认格式yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static int compare(String startDateTime, String endDateTime) {
		// Returns 1 when compareDate is true and -1 otherwise, never 0; the sign is the reverse of
		// compareTo, where an earlier start gives a negative value.
		return isBefore(startDateTime,endDateTime,FORMAT_FULL_DATE_TIME)?1:-1;
	}


	/**
	 * 格式化日期字符串<br>
	 * startDateTime &lt; endDateTime
	 * @param startDateTime 开始日期
	 * @param endDateTime   结束日期
	 * 兼容方法
	 * 默认时间格式为：yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean compareDate(String startDateTime, String endDateTime) {
		return compareDate(startDateTime, endDateTime,FORMAT_FULL_DATE_TIME);
	}
	/**
	 *
	 *
	 * 格式化日期字符串<br>
	 * startDateTime &lt; endDateTime
	 * @param startDateTime 开始日期
	 * @param endDateTime   结束日期
	 * @param formatStr 时间格式，如（"yyyy-MM-dd HH:mm:ss"）
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean compareDate(String startDateTime, String endDateTime,String formatStr) {
		//开始日期为空，返回为true
		if (TextUtils.isEmpty(startDateTime))
			return true;
			//结束日期为空， 返回为false
		if (TextUtils.isEmpty(endDateTime))
			return false;
		//相等， 返回为true
		if(startDateTime.equals(endDateTime))
			return true;
		// Equal strings already returned true, but two different strings that parse to the same
		// instant reach the strict comparison below and return false.
		DateFormat dateFormat = getFormat(formatStr);
		Date date1;
		try {
			//解析开始日期
			date1 = dateFormat.parse(startDateTime);
		} catch (Exception exception) {
			//开始日期解析异常直接返回为true
			exception.printStackTrace();
			// An unparsable start is treated as earliest, like an empty one.
			return true;
		}
		Date date2;
		try {
			//解析结束日期
			date2 = dateFormat.parse(endDateTime);
		} catch (Exception exception) {
			//结束日期解析异常直接返回为false
			exception.printStackTrace();
			// An unparsable end is treated as latest, like an empty one.
			return false;
		}
		//比较时间
		return date1.getTime() < date2.getTime();
	}
	/**
	 *
	 * 格式化日期字符串<br>
	 * startDateTime &lt; endDateTime<br>
	 * @param startDateTime 待查比较时间字符串
	 * @param endDateTime 参考比较时间字符串
	 * @param formatStr 时间格式，如（"yyyy-MM-dd HH:mm:ss"）
	 * @return 两个时间的比较结果，开始时间为空或解析异常返回 -1，结束时间为空或解析异常返回 1
	 */
	public static int compareTo(String startDateTime, String endDateTime,String formatStr) {
		return compareTo(startDateTime, endDateTime, getFormat(formatStr));

	}


	/**
	 * Result follows Date.compareTo: negative, zero or positive. Checks run in order, so an empty
	 * start gives -1 even when end is empty too, and equal strings give 0 without being parsed.
	 */
	public static int compareTo(String startDateTime, String endDateTime,DateFormat dateFormat) {
		//开始日期为空，返回为-1
		if (TextUtils.isEmpty(startDateTime))
			return -1;
		//结束日期为空， 返回为1
		if (TextUtils.isEmpty(endDateTime))
			return 1;
		if(startDateTime.equals(endDateTime))
			return 0;
		try {
			//解析日期参数
			Date date1 = dateFormat.parse(startDateTime);
			// The nested try keeps the two failures apart: an end parse error returns 1 here,
			// while a start parse error drops to the outer catch and the trailing -1.
			try {
				Date date2 = dateFormat.parse(endDateTime);
				return date1.compareTo(date2);
			} catch (Exception exception) {
				//结束日期解析异常返回为1
				exception.printStackTrace();
				return 1;
			}
		} catch (Exception exception) {
			//开始日期解析异常返回为-1
			exception.printStackTrace();
		}
		return -1;
	}


	/**
	 * 转换日期格式<br>
	 * @param oldTime 原来日期格式(yyyy-MM-dd)
	 * @param oldFormat 原来日期的格式
	 * @param newFormat 新的格式
	 * @return  新格式的时间字符串，失败返回空字符串
	 */
	public static String changeFormat(String oldTime, String oldFormat,
									  String newFormat) {
		// Any empty argument, or a parse failure, yields an empty string; identical formats return
		// oldTime untouched without checking that it parses.
		if (!TextUtils.isEmpty(oldTime) && !TextUtils.isEmpty(oldFormat)
				&& !TextUtils.isEmpty(newFormat)) {

			if (oldFormat.equals(newFormat)) {
				return oldTime;
			}

			try {
				// e.g. ("2016-11-18", "yyyy-MM-dd", "yyyy-MM") parses to a Date and formats it as
				// "2016-11".
				Date date = parse(oldTime, oldFormat);
				return getFormatTime(date, newFormat);
			} catch (ParseException exception) {
				exception.printStackTrace();
			}
		}
		return "";
	}

	/**
	 *
	 *二个针对不同方法的转换合成为一个
	 * @param oldTime
	 * @param oldFormat
	 * @param newFormat
	 * @return
	 */
	public static String changeStyle(String oldTime, String oldFormat,
									 String newFormat) {
		// Dash split first: three or more parts are read as year, month and day and always become
		// yyyy-MM, ignoring newFormat, e.g. "2016-11-18" gives "2016-11". Exactly two parts, as in
		// "2016-11", are returned as is. "2016-11-18 15:20" fails parseInt on its third part "18
		// 15:20" and falls through to the pattern-based conversion below.
		if (!TextUtils.isEmpty(oldTime)) {
			String times[] = oldTime.split("-");
			if (times.length > 1 && times.length > 2) {
				try {
					return changeStyle(Integer.parseInt(times[0]), // 年
							Integer.parseInt(times[1]), // 月
							Integer.parseInt(times[2])); // 日
				} catch (NumberFormatException exception) {
					exception.printStackTrace();
				}
			} else if (times.length == 2) {
				return oldTime;
			}
		}
		if (!TextUtils.isEmpty(oldTime) && !TextUtils.isEmpty(oldFormat)
				&& !TextUtils.isEmpty(newFormat)) {

			if (oldFormat.equals(newFormat)) {
				return oldTime;
			}

			try {
				Date date = parse(oldTime, oldFormat);
				return getFormatTime(date, newFormat);
			} catch (ParseException exception) {
				exception.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 由年月日生成年月字符串<br>
	 * @param year      指定年
	 * @param month    指定月
	 * @param day       指定日
	 * @return    yyyy-MM
	 */
	private static String changeStyle(int year, int month, int day) {
		// Calendar.MONTH is zero-based, hence month - 1. The default lenient Calendar lets the day
		// roll the month over, e.g. (2016, 2, 30) gives 2016-03.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);

		DateFormat currentFormat = getFormat("yyyy-MM");
		return currentFormat.format(calendar.getTime());
	}


	public static String changeDateFormatMMDDCalendar(Context context, String dateTimeStr){
		return formatDateTimeCalendar(context,dateTimeStr);
	}

	/**
	 * 对时间进行转化：今天、昨天显示对应文字，其他去掉时间部分,这里没有对日期参数的格式做匹配
	 *
	 * @param context
	 * @return
	 */
	private static String formatDateTimeCalendar(Context context, String dateTimeStr) {
		if (dateTimeStr == null || "".equals(dateTimeStr)) {
			return "";
		}
		String formatTime;

		Date date = null;
		try {
			// Input must match yyyy-MM-dd HH:mm. On a parse failure date stays null and calendar
			// keeps the current time, so the result is the today label.
			date = parse(dateTimeStr,STYLE_YMD_HM);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TimeZone timeZone = TimeZone.getDefault();//本地时区
		Calendar calendar = Calendar.getInstance(timeZone);//当前设备
		// The today window starts at local midnight of the device's current date.
		Calendar calendarToday = Calendar.getInstance(timeZone);
		calendarToday.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendarToday.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		calendarToday.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH));
		calendarToday.set(Calendar.HOUR_OF_DAY, 0);
		calendarToday.set(Calendar.MINUTE, 0);
		calendarToday.set(Calendar.SECOND, 0);
		calendarToday.set(Calendar.MILLISECOND, 0);

		Calendar calendarYesterday = Calendar.getInstance(timeZone);
		calendarYesterday.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendarYesterday.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		// On the 1st, day - 1 becomes 0, which the lenient Calendar resolves to the last day of
		// the previous month.
		calendarYesterday
				.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);// 如果在今天的基础上再减1就是昨天了
		calendarYesterday.set(Calendar.HOUR_OF_DAY, 0);
		calendarYesterday.set(Calendar.MINUTE, 0);
		calendarYesterday.set(Calendar.SECOND, 0);
		calendarYesterday.set(Calendar.MILLISECOND, 0);

		if (date != null) {
			calendar.setTime(date);
		}
		// Each window is local midnight up to midnight plus 24 h (86,400,000 ms), with midnight
		// included and the end excluded.
		if (calendar.getTime().getTime() < calendarToday.getTime().getTime() + 24 * 60 * 60
				* 1000
				&& calendar.getTime().getTime() >= calendarToday
				.getTime().getTime()) {
			formatTime = context.getString(R.string.today);
		} else if (calendar.getTime().getTime() < calendarYesterday.getTime().getTime() + 24 * 60 * 60
				* 1000
				&& calendar.getTime().getTime() >= calendarYesterday.getTime().getTime()) {
			formatTime = context.getString(R.string.yestoday);
		} else {
			// Keeps the date part by removing the text after the first space, which leaves a
			// trailing space, e.g. "2016-11-16 15:20" gives "2016-11-16 ". Strings without a space
			// never parse, so they end in the today branch and never reach this split.
			formatTime = dateTimeStr.substring(0, dateTimeStr.length()).replace(
					dateTimeStr.split(" ")[1], "");

		}
		return formatTime;
	}


	/**
	 * 判定两个日期是否在同一个月 <br>
	 * @param date
	 * @param dateNext <br>
	 * @return date 与dateNext在同一个月返回true，否则返回false
	 */
	public static boolean isSameMonth(String date, String dateNext) {

		// Both dates pass through changeFormat, so an empty or unparsable date becomes ""; two
		// invalid dates therefore count as the same month.
		String month = DateFormatUtil.changeFormat(date, "yyyy-MM-dd", "yyyy-MM");
		String monthNext = DateFormatUtil.changeFormat(dateNext, "yyyy-MM-dd", "yyyy-MM");
		LogTools.d("EventTime", "isSameMonth(%s, %s) ==(%s , %s)", date,  month, dateNext, monthNext);
		return month.equals(monthNext);
	}

	/**
	 * 将指定时间字符串格式化为另一种时间字符串,格式化前后为同一时间的不同表达形式，不支持纯数字时间格式
	 * 例如：2007-09-11 18:20:30 --分别格式化为-> 20070911
	 *
	 * @param timeString 需要被格式化的时间字符串
	 * @param oldStyle 被格式化时间的原来格式
	 * @param newStyle 被格式化后的新格式
	 * @return 新格式时间字符串 解析失败返回空字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String timeString, String oldStyle,
									String newStyle) {
		// Even identical styles are parsed and reformatted; a parse failure returns "".
		String result = "";
		try {
			Date date = parse(timeString, oldStyle);
			result = format(newStyle, date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取得系统的时间
	 *
	 * @param type 返回的时间格式类型
	 * @return 返回指定格式类型的系统日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSystemDate(String type) {
		// type is a String.format template filled with year, month+1, day, hour, minute and second
		// from TimeZoneUtil.getServerCalendar, so pass a %d template such as FORMAT_FULL_TIME, not
		// a SimpleDateFormat pattern.
		Calendar calendar = TimeZoneUtil.getServerCalendar();
		return getDateTime(type, calendar);
	}

	/**
	 * 时间转换，字符串转换为long
	 *
	 * @param strTime 时间字符串,格式可使用STYLE_DATE + " " + "HH:mm:ss"
	 * @return long 字符串时间转换后的毫秒数
	 */
	public static long getLongTime(String strTime) {
		// Empty input and parse failures both give 0, which cannot be told apart from the epoch
		// itself.
		if (TextUtils.isEmpty(strTime))
			return 0;
		long longTime = 0;
		try {

			longTime = parse(strTime).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longTime;
	}

	/**
	 * 时间转换，字符串转换为long（按默认格式解析）
	 *
	 * @param strTime 时间字符串
	 * @param format 格式
	 * @return long 字符串时间转换后的毫秒数
	 */
	public static long getLongTime(String strTime, String format) {
		if (TextUtils.isEmpty(strTime))
			return 0;
		long longTime = 0;
		try {
			// Parsed with the one-argument parse, so the result equals getLongTime(String) for the
			// same strTime.
			longTime = parse(strTime).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longTime;
	}

	/**
	 * 时间转换，字符串转换为long
	 *
	 * @param strTime 时间字符串,格式可使用STYLE_DATE + " " + "HH:mm:ss"
	 * @return long 字符串时间转换后的毫秒数
	 */
	public static long getLongDate(String strTime) {
		if (TextUtils.isEmpty(strTime))
			return 0;
		long longTime = 0;
		try {
			// Same parse and 0 fallback as getLongTime(String).
			longTime = parse(strTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longTime;
	}

	/**
	 * 对字符串时间进行转换为 时间秒( 秒为单位) 时间戳
	 *
	 * @param timeString 时间字符串 格式为yyyy-MM-dd HH:mm:ss
	 * @return long 字符串时间转换后的秒戳、同参数timeString不符合时间要求【yyyy-MM-dd HH:mm:ss】
	 */
	public static long getLongTimeSecond(String timeString) {
		if (TextUtils.isEmpty(timeString))
			return 0;
		long longTime = 0;
		try {
			// Integer division drops the milliseconds, e.g. 1479453618500 ms gives 1479453618 s.
			// The catch covers any exception, not only ParseException.
			longTime = parse(timeString).getTime() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			LogTools.e("字符串时间转为时间戳异常！！"+e.getMessage().toString());
		}
		return longTime;
	}

	/**
	 * 对字符串时间进行转换为 时间秒( 秒为单位) 时间戳
	 * @param timeString
	 * @return String 字符串时间转换后的秒戳、同参数timeString不符合时间要求【yyyy-MM-dd HH:mm:ss】
	 */
	public static String getLongTimeSecondStr(String timeString) {
		// Empty input gives "", while a non-empty but unparsable string gives "0" through
		// getLongTimeSecond's fallback.
		return TextUtils.isEmpty(timeString)? "":String.valueOf(getLongTimeSecond(timeString));
	}

	/**
	 * 对时间戳(秒为单位)进行转换为字符串时间
	 *
	 * @param timeString  时间戳时间 (时间戳过期数值)
	 * @return String 符合时间格式的字符串、不符合要求的为空
	 */
	public static String getStringTimeSecond(String timeString) {
		String temp;
		try {
			if (!TextUtils.isEmpty(timeString)) {
				long timeLong = Long.parseLong(timeString);
				// Values of 10 or less, including 0 and negatives, give "". Larger values are
				// seconds, multiplied by 1000 to milliseconds and formatted as yyyy-MM-dd, e.g.
				// 86400 is one day after the epoch. Non-numeric text fails parseLong and also
				// gives "".
				if (timeLong > 10) {
					temp = getFormatTime(new Date(timeLong * 1000), STYLE_DATE);
					if (!TextUtils.isEmpty(temp))
						return temp;
				}
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			LogTools.e("getStringTimeSecond 秒时间戳，转为yyyy-MM-dd异常");
			return "";
		}
	}

	/**
	 * 对时间字符串添加一秒接口
	 *
	 * @param dateTime
	 * @return
	 */
	public static String getStrTimeAddSecond(String dateTime) {
		try {
			Calendar calendar = Calendar.getInstance();
			Date date = parse(dateTime);
			calendar.setTime(date);
			// Calendar.add carries into larger fields, e.g. 2016-12-31 23:59:59 becomes 2017-01-01
			// 00:00:00. The new string is kept only if checkDateTimeValid accepts its year;
			// otherwise, as on a parse failure, the original string is returned.
			calendar.add(Calendar.SECOND, 1);
			String rest_dateTime = getDateTime(calendar);
			return checkDateTimeValid(dateTime,rest_dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}


	/**
	 * 取得指定时区时间的 当前日期的最后一秒
	 *
	 * @param timeZone
	 * @param reminderDate
	 * @return
	 */
	public static String getStrTimeCurrentDateLastSecond(TimeZone timeZone, String reminderDate) {
		DateFormat sFriendlyFormat = getFormat(FORMAT_FULL_DATE_TIME);
		Calendar reminderCal;
		if (!TextUtils.isEmpty(reminderDate)) {
			reminderCal = Calendar.getInstance(timeZone);
			try {
				reminderCal.setTime(sFriendlyFormat.parse(reminderDate));
				Calendar dateCal = Calendar.getInstance(timeZone);
				// Year, month and day are read in timeZone and 23:59:59 is set in timeZone, but
				// the string is produced by the shared formatter in whatever zone that formatter
				// carries.
				dateCal.set(reminderCal.get(Calendar.YEAR), reminderCal.get(Calendar.MONTH),
						reminderCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
				return sFriendlyFormat.format(dateCal.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// Empty input or a parse failure returns reminderDate exactly as given.
		return reminderDate;
	}

	/**
	 * 时间日期处理，用于计算 提醒重复下次提醒时间 如果calendar 则返回calendar时间
	 *
	 * @param datetime 待处理时间
	 * @param days     往后多少天
	 */
	public static Calendar getCalendarTimeAddDate(String datetime, int days) {
		try {
			Calendar calendar = Calendar.getInstance();
			Date Date = parse(datetime);
			calendar.setTime(Date);
			// Hour, minute and second are cleared before days are added, so the result is
			// midnight, e.g. 2016-11-18 15:20:18 plus 2 days gives 2016-11-20 00:00:00. A negative
			// days value moves backward, and a parse failure returns null.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// 指定天数后的天
			calendar.add(Calendar.DATE, days);
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到指定的指定字符串字符串
	 *
	 * @param cString         字符源
	 * @param sign            指定字符串
	 * @param sindex_or_lindex 截取方式
	 * @param afterORAfter    产生结果后行为
	 * @return 指定符号左边或右边的字符串，不包括指定字符
	 */
	private static String getSpliteCalendarString(String cString, String sign,
			String sindex_or_lindex, String afterORAfter) {
		// Mode "index" (any case) uses the first occurrence and any other mode uses the last.
		// "front" returns the text before sign and any other value returns the text after it,
		// skipping one character, so sign is expected to be one character. A missing sign gives
		// "", e.g. ("2016年11月", "年", "index", "front") gives "2016".
		int index = -1;
		if ("index".equalsIgnoreCase(sindex_or_lindex)) { // 截取指定字符串的第一次出现位置
			index = cString.indexOf(sign);
		} else { // 获取最右位置
			index = cString.lastIndexOf(sign);
		}
		if ("front".equalsIgnoreCase(afterORAfter)) { // 获取从头 至指定字符前面,不包括指定字符串
			if (index != -1) {
				return cString.substring(0, index);
			}
		} else { // 获取指定字符后的所有字符串
			if (index != -1) {
				return cString.substring(index + 1, cString.length());
			}
		}
		return "";
	}

	/**
	 * 根据已获取的时间构建Calendar
	 *
	 * @param dateTime 解析字符序列
	 * @return Calendar
	 */
	public static Calendar getCalendarByInintData(String dateTime) {
		// Expects text like "2016年11月18日 15:20": it splits on 日, then on 年 and 月 for the date and
		// on : for the time, giving 2016, month 10 (zero-based), day 18 and 15:20 after trim.
		// Seconds and milliseconds keep the current clock values. A missing separator leaves an
		// empty part, and parseInt then throws NumberFormatException to the caller.
		Calendar calendar = Calendar.getInstance();
		String result = getSpliteCalendarString(dateTime, "日", "index",
				"front");
		String timeTxt = getSpliteCalendarString(dateTime, "日", "index", "back");
		String resultTemp = getSpliteCalendarString(result, "年", "index",
				"front");
		String yearResult = resultTemp;
		resultTemp = getSpliteCalendarString(result, "年", "index", "back");
		String monthResult = getSpliteCalendarString(resultTemp, "月", "index", "front");
		String dayResult = getSpliteCalendarString(resultTemp, "月", "index", "back");
		resultTemp = getSpliteCalendarString(timeTxt, ":", "index", "front");
		String HourResult = resultTemp;
		resultTemp = getSpliteCalendarString(timeTxt, ":", "index", "back");
		String minResult = resultTemp;
		calendar.set(Integer.parseInt(yearResult.trim()),
				Integer.parseInt(monthResult.trim()) - 1,
				Integer.parseInt(dayResult.trim()),
				Integer.parseInt(HourResult.trim()),
				Integer.parseInt(minResult.trim()));
		return calendar;
	}

	/**
	 * 取得系统的时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		return getDateTime(calendar);
	}
	/**
	 * 取得系统的时间 yyyy-MM-dd HH:mm:ss，忽略传入的格式
	 */
	public static String getCurrentTime(String formatStyle) {
		Calendar calendar = Calendar.getInstance();
		return getDateTime(calendar);
	}
	/**
	 * 取得日期字符串
	 *
	 * @param calendar 系统时间
	 * @param styleText    时间格式文本
	 * @return 根据styleText格式文本格式化返回系统时间
	 */
	private static String getDateTime(Calendar calendar, String styleText) {
		// styleText receives six ints in this order: year, month (+1 because Calendar.MONTH is
		// zero-based), day, hour of day, minute, second. Templates with fewer %d use only the
		// leading ones, e.g. FORMAT_FULL_TIME_NONE_SECOND stops at minute.
		return String.format(styleText, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND));
	}

	public static String getDateTime(Calendar calendar) {
		return getDateTime(calendar, FORMAT_FULL_TIME);
	}


	/**
	 *
	 * 按指定格式获取时间字符串
	 * @param style
	 * @param c
	 * @return
	 */
	public static String getDateTime(String style, Calendar c) {
		// Same argument order as the private getDateTime(Calendar, String), with the parameters
		// swapped.
		return String.format(style, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND));
	}

	/**
	 * 取得日期字符串 yyyy-MM-dd
	 */
	public static String getDate(Calendar c) {
		String date = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		return date;
	}

	/**
	 * The time of c is ignored; the result is always the 00:00:00 of its date.
	 */
	public static String getDateStart(Calendar c) {
		String date = String.format("%04d-%02d-%02d 00:00:00", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		return date;
	}



	/**
	 * 获取yyyy-MM-dd日期
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @return yyyy-MM-dd
	 */
	public static String getDate(int year, int month, int day) {
		// month is printed as given (1-12), unlike Calendar's zero-based MONTH, and nothing is
		// validated, e.g. (2016, 13, 40) prints 2016-13-40.
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	public static String getHourMin(Calendar c) {
		String date = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE));
		return date;
	}

	/**
	 * 取得日期字符串
	 */
	public static String getDateTimeInMin(Calendar c) {
		String date = String.format("%04d-%02d-%02d %02d:%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE));
		return date;
	}

	/**
	 * fotmatStyle gets five ints: year, month+1, day, hour, minute; a template asking for a sixth
	 * value throws MissingFormatArgumentException.
	 */
	public static String getDateTimeInMin(Calendar c, String fotmatStyle) {
		String date = String.format(fotmatStyle, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE));
		return date;
	}

	/**
	 * 24小时
	 */
	public static String getHourTime(String dateTime) {
		// Works on the text alone, without parsing: "2016-11-18 15:20:18" gives "15:20". Input
		// without a space or a colon throws ArrayIndexOutOfBoundsException.
		String[] arrayDateTime = dateTime.split(" ");
		String[] arrayTime = arrayDateTime[1].split(":");
		return arrayTime[0] + ":" + arrayTime[1];
	}

	/**
	 * 获取指定时间，几分钟（负数）之前的时间
	 *
	 * @param time 指定时间
	 * @param minute 分钟
	 * @return 指定时间的，分钟前
	 */
	public static Date getDateForReduceMinuter(Date time, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		// minute is added as given, so a negative value moves back, e.g. -5 turns 10:03 into
		// 09:58.
		calendar.add(Calendar.MINUTE, minute);
		return calendar.getTime();

	}

	/**
	 * 获取指定时间 - 所在分钟补全
	 * <br> - 小于等于30秒钟则设置为0秒钟，大于30秒钟设置为下一个整分钟
	 * <br> - 0秒钟后-移动分钟
	 * <br> - 60秒-前移循环时间(前移秒数=周期-秒数）
	 *
	 * @param currentTime 待设置的时间
	 * @return 指定时间后移的时间（秒 = 0）
	 */
	public static Date getDateTimeFullOfMinuter(Date currentTime){
		Calendar curCalendar = TimeZoneUtil.getlocalCalendar();
		// Rounds to the nearest whole minute with ties going down: up to 30 s subtracts the
		// seconds, e.g. 10:05:30 gives 10:05:00. From 31 to 59 s it adds 60 - second, e.g.
		// 10:05:45 plus 15 gives 10:06:00. Milliseconds are left unchanged.
		curCalendar.setTime(currentTime);
		//获取当前秒钟
		int second = curCalendar.get(Calendar.SECOND);
		//前移动秒数
		int moveSecond = second == 0?0:(second>30?60-second:-second);
		//前移分钟数（秒钟前移）
		curCalendar.add(Calendar.SECOND,moveSecond);
		return curCalendar.getTime();

	}

	/**
	 * A null date or an empty pattern gives "" instead of throwing; dateTimeFormat is a
	 * SimpleDateFormat pattern, not a %d template.
	 */
	public static String getFormatTime(Date time, String dateTimeFormat) {
		String result = "";
		if (time != null && !TextUtils.isEmpty(dateTimeFormat)) {
			result = format(dateTimeFormat, time);
		}
		return result;
	}


	////////
	/////////////////////////////////////////////////////////////
	///
	/// 以下代码维护时间在不同时区，同一个瞬间表示下的同一个时间
	///
	/////////////////////////////////////////////////////////////

	/**
	 * 获取SimpleDateFormat
	 *
	 * @param formatStr 解析模式字符串
	 * @return SimpleDateFormat
	 */
	public static DateFormat getFormat(String formatStr){
		// Every method here that takes a pattern gets its DateFormat from this call.
		return ThreadLocalDateUtil.getDateFormat(formatStr);
	}
	/**
	 * 获取默认时间格式yyyy-MM-dd HH:mm:ss的SimpleDateFormat
	 * @return SimpleDateFormat
	 */
	public static final DateFormat format(){
		return ThreadLocalDateUtil.getDateFormat(FORMAT_FULL_DATE_TIME);
	}
	public static String format(String formatStr, Date date) {
			return getFormat(formatStr).format(date);
	}
	/**
	 * 以时间格式（yyyy-MM-dd HH:mm:ss）格式化date
	 *
	 * @param date 指定的时间
	 * @return 格式化后的时间字符串（yyyy-MM-dd HH:mm:ss）
	 */
	public static String format(Date date) {
		// The one-argument format and parse overloads use ThreadLocalDateUtil's own default
		// pattern rather than going through getFormat.
		return ThreadLocalDateUtil.format(date);
	}

	/**
	 * 以时间格式（yyyy-MM-dd HH:mm:ss）格式化长整型时间
	 * @param date 时间长整型
	 * @return 格式化后的时间字符串
	 */
	public static String format(long date) {
		return ThreadLocalDateUtil.format(date);
	}

	/**
	 * 日期格式化
	 */
	public static final String formatDate(Date date) {
		return ThreadLocalDateUtil.format(date);
	}

	public static final Date parse(String dateStr, String pattern) throws ParseException {
		return getFormat(pattern).parse(dateStr);
	}

	/**
	 * 日期解析
	 */
	public static final Date parse(String dateStr) throws ParseException {
		return ThreadLocalDateUtil.parse(dateStr);
	}

	/**
	 * 比较选择最近的时间，较新的一个
	 * 默认格式yyyy-MM-dd HH:mm:ss
	 */
	public static String newest(String dateTime1, String dateTime2) {
		return newest(dateTime1, dateTime2, FORMAT_FULL_DATE_TIME);
	}

	/**
	 * 比较选择最近的时间，较新的一个
	 */
	public static String newest(String dateTime1, String dateTime2, String formatStr) {
		// A parse failure on either string returns dateTime1, and so do ties, so dateTime2 is
		// returned only when it is strictly later.
		DateFormat dateFormat = getFormat(formatStr);
		try {
			Date date1 = dateFormat.parse(dateTime1);
			Date date2 = dateFormat.parse(dateTime2);
			if (date1.getTime() < date2.getTime()) {
				return dateTime2;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime1;
	}

	/**
	 * 校验时间是否正常
	 * @param oldDateTimeStr 原时间字符串
	 * @param newDateTimeStr 校验的时间字符串
	 * @return  时间正常返回 newDateTimeStr，时间不正常返回 oldDateTimeStr
	 */
	public  static  String checkDateTimeValid(String oldDateTimeStr,String newDateTimeStr){

		final  String strFLag = "-";

		// newDateTimeStr is accepted only when its first '-' is at index 4 and the four leading
		// characters form an integer from 1970 to 2098, e.g. 2099-01-01 00:00:00 is rejected and
		// the old string comes back. A rejected year is also written to the system log together
		// with the stack trace of a newly created exception, which records the calling path.
		if (!TextUtils.isEmpty(newDateTimeStr) && newDateTimeStr.indexOf(strFLag) == 4 ){    //按日期格式的开始  日期必包含日期，并第一个日期必定是 -
			String strYear = newDateTimeStr.substring(0,4);

			if (RegexUtil.isValidInteger(strYear)) {     //格式的检查判定
				int iYear = Integer.parseInt(strYear);
				boolean bValid = iYear<2099 && iYear > 1969;  //正常情况在1970-2098之间
				LogTools.d(TAG,"checkDateTimeValid: %d, %s =%s ,isValid: %s",iYear,oldDateTimeStr,newDateTimeStr,bValid);
				if (bValid) {
					return newDateTimeStr;
				}
				//应用日志-年份异常
				LogUtils.writeSystemLogs(enumLogLevel.ERROR,new LogInfo.Builder()
						.logDesc("事件转换有误！")
						.logStr(String.format("checkDateTimeValid: %d, %s =%s \n\t%s",iYear,oldDateTimeStr,newDateTimeStr,Log.getStackTraceString(new EmptyStackException())))
						.build());
			}
		}
		return oldDateTimeStr;              //校验不通过返回旧时间
	}






	// 获取当前系统时间  返回格式化后的时间
	public static String GetDatetimeNow()
	{
		// Uses the one-argument format, whereas getCurrentTime builds its string from Calendar
		// fields with FORMAT_FULL_TIME.
		final Date                  systemTime     = new Date();
		return format(systemTime);
	}


	/**
	 * 获取有效的时间,用于删除提醒的提示
	 *
	 * @param datetime
	 *            时间
	 * @param days
	 *            偏移的天数
	 */
	public static String getDateTimeBeforeDateNum(String datetime, int days) {
		// The result is midnight of datetime's day shifted by days, formatted by format(Date).
		Calendar validDateTimeCalendar = DateFormatUtil.getCalendarTimeAddDate(
				datetime, days);
		if (validDateTimeCalendar == null) {
			LogUtils.writeSystemLogs(enumLogLevel.WARN,new LogInfo("validDateTimeCalendar is null",
					"CleanInvalidCacheUtil.getValidDateTime(" + datetime + "))","","",""));
            // This text is not a date, so any later date parse of it fails.
            return "getValidDateTime(" + datetime + ") invalid";
		}

		return DateFormatUtil.format(validDateTimeCalendar.getTime());
	}
}
