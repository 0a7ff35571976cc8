/*
 * Callback that receives a new width and height in one call.
 */
package com.talletia.softda.widget;

public interface LayoutChangeListener {
	
	public void doChange(int width, int height);
	
}
