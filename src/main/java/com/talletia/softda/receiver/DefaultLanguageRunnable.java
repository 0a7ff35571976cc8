/*
 * Stores whether the app should use Chinese, based on the system default language: true when that
 * default is Chinese and false for any other language. The constructor ignores its argument.
 */
package com.talletia.softda.receiver;

import com.talletia.softda.sdk.util.SystemUtil;
import com.talletia.softda.util.PreferenceUtil;

class DefaultLanguageRunnable implements Runnable
{
	DefaultLanguageRunnable(SystemConfigReceiver systemConfigReceiver)
	{
	
	}
	
	@Override
	public void run()
	{
		if (SystemUtil.isDefaultLanZh())
		{
			PreferenceUtil.setZhValue(true);
		}
		else
		{
			PreferenceUtil.setZhValue(false); // 其他语言默认切换为英文
		}
	}
}
