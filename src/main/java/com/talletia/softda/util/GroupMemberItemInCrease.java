/*
 * Orders FriendItem objects by enName, ignoring case, with empty names first and null items
 * treated as equal. getInstance provides one shared instance.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import com.talletia.softda.moa.bean.FriendItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 群组成员比较器，按英文名忽略大小写排序
 */
public class GroupMemberItemInCrease implements Comparator<FriendItem>, Serializable
{

	private static final String TAG = GroupMemberItemInCrease.class.getSimpleName();

	private static GroupMemberItemInCrease instance;

	private GroupMemberItemInCrease()
	{

	}

	/**
	 * Creates the instance on the first call and returns the same object on later calls.
	 */
	public static GroupMemberItemInCrease getInstance()
	{
		if (null == instance)
		{
			instance = new GroupMemberItemInCrease();
		}
		return instance;
	}

	/**
	 * Null items compare equal. An empty enName sorts first, and when both are empty the result is
	 * 0. Otherwise names compare ignoring case.
	 */
	@Override
	public int compare(FriendItem friendItem, FriendItem otherItem)
	{
		if (null == friendItem || null == otherItem)
		{
			return 0;
		}
		String firstName = friendItem.enName;
		String anotherName = otherItem.enName;
		int flag;

		if (TextUtils.isEmpty(firstName))
		{
			flag = TextUtils.isEmpty(anotherName) ? 0 : -1;
		}
		else if (TextUtils.isEmpty(anotherName)) //第一个英文名不为空，第二个为空
		{
			flag = 1;
		}
		else
		{
			flag = 0;
		}

		//两个都不为空则比较英文名
		if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(anotherName))
		{
			flag = firstName.compareToIgnoreCase(anotherName);
		}

		return flag;

	}
}
