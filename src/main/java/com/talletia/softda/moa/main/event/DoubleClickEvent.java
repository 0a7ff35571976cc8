package com.talletia.softda.moa.main.event;

/**
 * A tap on the tab at position.
 */
public class DoubleClickEvent {
	private final int position;

	public DoubleClickEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return "DoubleClickEvent [position=" + position + "]";
	}
}
