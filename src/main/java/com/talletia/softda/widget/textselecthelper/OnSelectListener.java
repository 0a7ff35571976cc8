/*
 * Callback given the tag view and the selected text, which may be null.
 */
package com.talletia.softda.widget.textselecthelper;

import android.view.View;

public interface OnSelectListener {

    public void onTextSelected(View mTag,CharSequence content);

}
