package com.talletia.softda.widget.interfaces;

/**
 * Receives the choice of a CustomSelectDialog: its dialog type and the 1-based position chosen.
 */
public interface CustomSelectedResultInterface {
	void backWithSelectResult(int dialogType, int position);
}
