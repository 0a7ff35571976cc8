/*
 * TextWatcher that truncates an EditText to a maximum length and keeps the cursor inside the
 * shortened text. The limit is chosen per change from the Chinese or non-Chinese cap, based on
 * ZMailCalendarUtil.isChinese for the whole text. Only onTextChanged does any work.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventcreate;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;

public class MaxLengthWatcher implements TextWatcher {
    private int maxCHLen = 0;
    private int maxENLen = 0;

    private EditText editText = null;

    public MaxLengthWatcher(int maxCHLen, int maxENLen, EditText editText) {
        this.maxCHLen = maxCHLen;
        this.maxENLen = maxENLen;
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The limit is recomputed on the full current text at every change, not on the inserted
        // part.
        int maxLen = ZMailCalendarUtil.isChinese(editText.getText().toString()) ? this.maxCHLen : this.maxENLen;

        Editable editable = editText.getText();
        int len = editable.length();

        // Example: with a limit of 150 and 160 characters, the text keeps its first 150
        // characters, and a cursor that was at 158 moves to 150.
        if (len > maxLen) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            // setText fires this watcher again; on that pass the length equals maxLen, so nothing
            // more is cut unless the limit chosen for the shorter text is smaller.
            editText.setText(newStr);
            // Fetched again so the cursor is placed on the text now shown in the view.
            editable = editText.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }
    }

    public void afterTextChanged(Editable s) {

    }
}
