package com.talletia.softda.widget.textselecthelper;

/**
 * selectText keeps mStart <= mEnd as character offsets. resetSelectionInfo sets mSelectionContent
 * to null.
 */
public class SelectionInfo {
    public int mStart, mEnd;
    public String mSelectionContent;
}
