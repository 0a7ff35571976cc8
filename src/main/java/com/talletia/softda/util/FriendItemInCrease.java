/*
 * Orders FriendItem objects by the pinyin of the part of name before the first comma, ignoring
 * case. Items whose pinyin is empty come first, and null items compare equal. getInstance creates
 * one shared instance on first use.
 */
package com.talletia.softda.util;

import com.talletia.softda.moa.bean.FriendItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <pre>
 *  1、联系人列表比较器
 *  2、取名称中第一个逗号前的部分，按其拼音忽略大小写排序
 *  3、拼音为空的排在前面
 *  </pre>
 */

public class FriendItemInCrease implements Comparator<FriendItem>, Serializable
{
	private static final String TAG = "FriendItemInCrease";
 
	private static FriendItemInCrease instance;
 
	private FriendItemInCrease()
	{

	}
	public static FriendItemInCrease getInstance()
	{
		if (null == instance)
		{
			instance = new FriendItemInCrease();
		}
		return instance;
	}

	@Override
	public int compare(FriendItem propertyA, FriendItem propertyB)
	{
		int flag = 0;
		if (null == propertyA || null == propertyB) // 避免空指针异常
		{
			return flag;
		}
		// Example: "Zhang San,dept" is compared as "Zhang San"; a name without a comma is used
		// whole.
		String name1 = propertyA.name.split(",")[0];
		String name2 = propertyB.name.split(",")[0];
		String letter1 = HanziToPinyinUtil.getUpEname(name1); // 名称转成拼音
		String letter2 = HanziToPinyinUtil.getUpEname(name2); // 名称转成拼音

		// Checked before letter2; when both pinyins are empty the result is 0.
		if (SystemUtil.isNullOrEmpty(letter1))  //letter1为null或为空时排在前面
			return SystemUtil.isNullOrEmpty(letter2) ? 0 : -1;
		
		if (SystemUtil.isNullOrEmpty(letter2))
			return 1;


		if (SystemUtil.isNullOrEmpty(letter1) || SystemUtil.isNullOrEmpty(letter2))
		{
			return flag;
		}
		// Both pinyin strings are non-empty here, so the case-insensitive comparison alone decides
		// the order.
		flag = letter1.compareToIgnoreCase(letter2); //大小写无区别
	 
		return flag;

	}

}
