/*
 * Displays the view_image layout and logs its creation and destruction; it holds no state and has
 * no other behavior.
 */
package com.talletia.softda.moa;

import android.os.Bundle;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.UcsLog;

public class ImageActivity extends UcsActivity
{
	private static final String TAG = "ImageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		UcsLog.d(TAG, "---------------ImageActivity onCreate---------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		UcsLog.d(TAG, "---------------ImageActivity onDestroy---------------");
	}
}
