/*
 * Handles touches on text with ClickableSpan links: a press on a link selects its text to
 * highlight it, and a release on a link runs its onClick only within 500 ms of the press. Other
 * touches clear the selection and fall through to LinkMovementMethod.
 */
package com.talletia.softda.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Desc 解决文本框内嵌超链无法高亮的问题
 * 
 */

public class LinkMovementClickMethod extends LinkMovementMethod 
{
	/**
	 * 记录上次点击时间
	 */
	private long lastClickTime;
	
	/**
	 * 快速点击的间隔阀值,500ms
	 */
	private static final long CLICK_DELAY = 500;
	
	/**
	 * 超链接点击事件需要的
	 */
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
	{

		int action = event.getAction();

		// Move, cancel and other actions go straight to the base class.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Removing padding and adding scroll turns the touch point into layout coordinates, so
			// line and offset match the text.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// When several spans cover the offset, only the first is used.
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0)
			{
				// Example: release 300 ms after the press fires onClick; release after 700 ms
				// fires nothing but still consumes the event.
				if (action == MotionEvent.ACTION_UP)
				{
					// 超过点击时间后，不触发事件
 					if(  System.currentTimeMillis() - lastClickTime < CLICK_DELAY )
					{
						link[0].onClick(widget);
					}
				}
				else if (action == MotionEvent.ACTION_DOWN)
				{
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					lastClickTime = System.currentTimeMillis();
				}

				return true;
			}
			else
			{
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
	
	private static LinkMovementClickMethod sInstance;
	/**
	 * Created lazily without locking; all widgets using it share one lastClickTime.
	 */
	public static LinkMovementClickMethod getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new LinkMovementClickMethod();
		}
		return sInstance;
	}
}
