/*
 * Text field that adjusts the clipboard menu actions and reports the back key before the input
 * method sees it. In expanded mode, copy and cut first pull the selection end back to before any
 * trailing line breaks. Paste takes the first clip item, runs it through FaceParser and inserts
 * the result itself. The back-key listener and the expanded flag are both set from outside.
 */
package com.talletia.softda.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.talletia.softda.emotion.util.FaceParser;

public class FaceEditText extends EditText {

    public interface OnKeyBoardBackListener
    {
        public void onKeyBoardBack(KeyEvent event);
    }
    
    public FaceEditText(Context context)
    {
        super(context);
    }
    
    public FaceEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public FaceEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTextContextMenuItem(int id) 
	{
		//复制和剪剪都去除尾部的多余换行符
		boolean isNeedMove = (id == android.R.id.copy && isExpand()) 
				|| (id == android.R.id.cut && isExpand());			
		if (isNeedMove) {
			String textString = getText().toString();
			int start = getSelectionStart();
			int end = getSelectionEnd();
			while (textString.endsWith("\n")) {
				textString = textString.substring(0, textString.length() - 1);
			}
			// Clamps the end to the trimmed length. For "abc\n\n" with selection 1..5, the
			// trailing breaks are stripped to length 3, so the default copy or cut then acts on
			// 1..3.
			end = textString.length() > end ? end : textString.length();
			setSelection(start,end);
		}
		// Paste inserts only the first clip item, run through FaceParser, at the cursor (replacing
		// any selected text), and returns true so the default paste does not also run.
		if (id == android.R.id.paste)
		{
			// 粘贴时解析表情后插入
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData textClipData= cm.getPrimaryClip();
			// With no clip at all, or a first item that has no text, the default paste handles the
			// action instead.
			if (textClipData == null) {
				return super.onTextContextMenuItem(id);
			}
			int itemCount = textClipData.getItemCount();
			if (itemCount > 0){
				ClipData.Item item = textClipData.getItemAt(0);
				CharSequence text =  item.getText();
				if (text == null) {
					return super.onTextContextMenuItem(id);
				}
				String textString = text.toString();
				// Min and max put the selection ends in order, since the start may lie after the
				// end when the user selected backwards.
				this.getEditableText().replace(
						Math.min(this.getSelectionStart(), this.getSelectionEnd()),
						Math.max(this.getSelectionStart(), this.getSelectionEnd()),
						FaceParser.getInstance().faceParse(textString,
								this.getContext(), ""));
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}


	@Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
		// Runs before the input method consumes the key, so the listener sees back even while the
		// keyboard is open. Only the key code is checked, so the listener is called for both press
		// and release. The event is still passed on afterwards.
		if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK && mListener != null) 
		{
			mListener.onKeyBoardBack(event);
		}
        return super.dispatchKeyEventPreIme(event);
    }
    
    private OnKeyBoardBackListener mListener;

    //设置返回键监听
	public void setOnKeyBoardBackListener(OnKeyBoardBackListener listener) {
		mListener = listener;
	}
	
	private boolean isExpand = false;
	//消息输入框是否扩展
	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
   
}
