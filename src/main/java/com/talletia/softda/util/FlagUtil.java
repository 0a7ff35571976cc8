/*
 * Holds the state behind new-version prompts. That state is an in-memory flag saying a prompt is
 * wanted, the time of the last successful version check, and a per-day prompt count stored in
 * preferences as the date string, an underscore and the count. Prompts are allowed up to three
 * times a day. A version check needs more than ten minutes since the last success and no pending
 * prompt.
 */
package com.talletia.softda.util;

/**
 * 版本升级提示相关的标志工具类
 */

public class FlagUtil
{
	
	private static final String TAG = "FlagUtil";
	// 当日已提示次数
	private static final String KEY_YYYYMMDD_N = "KEY_yyyyMMdd_N";
	// 是否要提示有新版本可升级，默认为true
	private static boolean isNeedUpdateTips = true;
	// 上次检测成功的时间
	private static long lastCheckSuccessTime = 0L;
	// 检测版本的时间间隔
	private static final long CHECKTIME = 600000L;

	public static boolean isNeedUpdateTips()
	{
		// 需要提示且当日提示次数少于3次
		return isNeedUpdateTips && (getTipsTimes() < 3);
	}

	// 判断是否弹出版本更新的框
	public static boolean showInstallTips()
	{
		return isNeedUpdateTips;
	}

	public static boolean isNeedCheckVersion()
	{
		boolean result = false;
		// 两次检测需大于 10 分钟
		if((System.currentTimeMillis() - lastCheckSuccessTime) > CHECKTIME)
		{
			UcsLog.d(TAG, "isNeedCheckVersion: time is ok");
			result = true;
		}
		// 时间间隔满足时，仅在无需提示升级时才检测
		if(result)
		{
			// A pending prompt blocks the check even after ten minutes. While lastCheckSuccessTime
			// is still 0, the time test passes.
			result = !isNeedUpdateTips;
		}
		
		return result;
	}

	public static void setLastCheckSuccessTime(long lastCheckSuccessTime)
	{
		FlagUtil.lastCheckSuccessTime = lastCheckSuccessTime;
	}

	/**
	 * get tips times.
	 */
	public static int getTipsTimes()
	{
		int updateTime = 0;
		try
		{
			String timeFlag = PreferenceUtil.getString(KEY_YYYYMMDD_N, null);
			UcsLog.d(TAG, "updateFlag[" + timeFlag + "]");
			// Example: a stored value for today that ends in _2 yields 2. A value from an earlier
			// day, or a parse error, yields 0, which starts the daily count again.
			if(timeFlag != null && timeFlag.startsWith(DateFormatUtil.getDateStr()))
			{
				updateTime = Integer.valueOf(timeFlag.split("_")[1]);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return updateTime;
	}

	/**
	 * 设置是否需要提示升级
	 * 
	 * @param isNeedUpdateTips
	 */
	public static void setNeedUpdateTips(boolean isNeedUpdateTips)
	{
		FlagUtil.isNeedUpdateTips = isNeedUpdateTips;
	}

	/**
	 * 弹泡次数提示记录
	 */
	public static void setTipTimes()
	{
		// Reads the current count first, so on a new day the stored value becomes today's date
		// followed by _1.
		PreferenceUtil.commitString(KEY_YYYYMMDD_N, DateFormatUtil.getDateStr() + "_" + (FlagUtil.getTipsTimes() + 1));
	}
}
