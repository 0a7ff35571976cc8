/*
 * Shows toasts from a string or a string resource id, built on the application context and skipped
 * when the text is empty. Short and long overloads pass a duration to show, while showLocation
 * always uses the long duration and applies the given gravity.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import cn.com.talletia.android.common.util.StringUtil;

public final class MyToast {

	/**
	 * Same value as the platform's centre gravity, for use as a showLocation location.
	 */
	public static final int CENTER = 17; // Gravity.CENTER

	public static void show(Context context, String message, int duration) {
		if (StringUtil.isEmpty(message)) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), message, duration).show();
	}

	public static void show(Context context, int message, int duration) {
		Resources resources = context.getResources();
		// The id must name an existing string, or getString throws Resources.NotFoundException
		// before the empty check runs.
		String mes = resources.getString(message);

		if (StringUtil.isEmpty(mes)) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), mes, duration).show();
	}

	public static void show(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public static void showLocation(Context context, int location, int message) {
		Resources resources = context.getResources();
		String mes = resources.getString(message);

		showLocation(context, location, mes);
	}

	public static void showLocation(Context context, int location, String message) {
		if (StringUtil.isEmpty(message)) {
			return;
		}
		Toast toassshow = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
		// Places the toast by the location gravity with zero x and y offsets.
		toassshow.setGravity(location, 0, 0);
		toassshow.show();
	}
}
