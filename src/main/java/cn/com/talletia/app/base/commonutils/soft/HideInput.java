/*
 * Hides or shows the soft keyboard for one held edit text through the input method service, acting
 * only while the manager reports itself active.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HideInput {
	Context mContext;
	EditText mEditText;

	public HideInput(Context context, EditText editText) {
		this.mContext = context;
		this.mEditText = editText;
	}

	public void hideInput() {
		InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive()) {
			// The field's window token picks the window whose keyboard is hidden.
			manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	public void showInput() {
		InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive()) {
			manager.showSoftInput(mEditText, 0);
		}
	}
}
