/*
 * Callback for a tap on a pop-up list item, giving its data and its position.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

public interface OnPopItemClickListener {
    void onClick(PopWindowItemBean itemBean, int position);
}
