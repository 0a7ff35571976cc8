/*
 * Search bar that swaps a static label for a text field when tapped, and caps typed text by its
 * UTF-8 byte length. Tapping the root shows the field at screen width minus 90dp, focuses it and
 * opens the keyboard. cancelSearch clears the field, hides it and closes the keyboard. Every text
 * change passes through one watcher, which truncates over-long insertions and forwards each change
 * to the listener.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talletia.softda.R;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.Utils;

import java.nio.charset.Charset;

public class GroupSearchView extends LinearLayout {

	private TextView textView;
	public EditText inputText;
	private int width;
	/**
	 * The limit counts UTF-8 bytes, not characters.
	 */
	private int inputMaxLeng = 256;
	private TextChangedListener listener;

	public GroupSearchView(Context context) {
		super(context);
		init();
	}

	public GroupSearchView(Context context,  @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GroupSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_search_group, null, false);
		addView(view);
		// The field width is fixed once here, from the screen width less 90dp, and is applied each
		// time the field is shown.
		width = Utils.getSize(getContext()).x - Utils.dip2px(getContext(), 90);
		inputText = view.findViewById(R.id.search_input);
		textView  = view.findViewById(R.id.search_text);
		view.findViewById(R.id.search_root).setOnClickListener((v -> {
			showEditText();
		}));
		inputText.addTextChangedListener(WATCHER);
	}

	public void showEditText(){
		textView.setVisibility(View.GONE);
		inputText.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams layoutParams = inputText.getLayoutParams();
		layoutParams.width = width;
		inputText.setLayoutParams(layoutParams);
		inputText.setFocusable(true);
		inputText.setFocusableInTouchMode(true);
		inputText.requestFocus();
		toggleSoftInput();
	}

	public void cancelSearch(String hint){
		textView.setVisibility(View.VISIBLE);
		inputText.setText("");
		inputText.setVisibility(View.GONE);
		hintSoftInput();
	}

	/**
	 * Clicks set on this view go to the inner input field instead of the layout, and the field is
	 * made clickable so that they can fire.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l){
		inputText.setFocusable(true);
		inputText.setClickable(true);
		inputText.setOnClickListener(l);
	}

	public void setText(String searchStr){
		inputText.setText(searchStr);
	}
	public EditText getInputText(){
		return inputText;
	}

	private void toggleSoftInput(){
		InputMethodManager mgr = (InputMethodManager) inputText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(inputText,0);
	}

	private void hintSoftInput(){
		InputMethodManager mgr = (InputMethodManager) inputText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(inputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private final TextWatcher WATCHER = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only insertions are checked (count > before), so deleting text never truncates.
				// Example: 100 Chinese characters encode to 300 UTF-8 bytes, which is above 256,
				// so the text is replaced by StringUtils.leftStr of it with 256 and the cursor
				// moves to the end.
				if (s != null && s.length() > 0 && count > before) {
					String inputStr = s.toString();
					byte[] b = inputStr.getBytes(Charset.forName("utf-8"));
					if (b.length > inputMaxLeng){
						String leftStr = StringUtils.leftStr(inputStr, inputMaxLeng);
						inputText.setText(leftStr);
						inputText.setSelection(inputText.getText().length());
					}
				}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Called for every change, including the one made by the truncating setText above.
			if (listener != null){
				listener.onAfterTextChanged(s);
			}
		}
	};

	public void setTextChangedListener(TextChangedListener listener){
		this.listener = listener;
	}

	public interface TextChangedListener{
		void onAfterTextChanged(Editable s);
	}
}
