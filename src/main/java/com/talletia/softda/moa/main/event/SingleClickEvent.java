package com.talletia.softda.moa.main.event;

/**
 * A tap on the tab at position.
 */
public class SingleClickEvent {
	private final int position;

	public SingleClickEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return "SingleClickEvent [position=" + position + "]";
	}
}
