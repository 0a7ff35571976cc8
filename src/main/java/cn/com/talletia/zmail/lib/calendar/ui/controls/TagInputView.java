/*
 * Provides an editable tag entry field plus static helpers that build tag chips for a flexbox
 * container. Typed text is turned into tags when a space appears, or when a space, enter or
 * unknown key goes down; inputCompleteAndCheck() then splits the text on spaces, checks each piece
 * against REGEX, caps it at ten characters and hands it to TagInputAction, stopping once five tags
 * exist. Backspace on an empty field asks the same TagInputAction to remove its last tag, so
 * setTagInputAction must be called before the user types. The chip builders store each NoteTagInfo
 * as the view tag, which addTagView reads back to reject a title that is already shown.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.EventTextInputFilter;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Collection;

public class TagInputView extends LinearLayout {

    private EditText inputText;
    /**
     * Matches strings made only of ASCII letters, digits and the CJK unified ideograph range; used
     * with String.matches, so the whole token must match.
     */
    static final String REGEX = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
    private TagInputAction tagInputAction;

    public TagInputView(Context context) {
        super(context);
        init();
    }

    public TagInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setText(CharSequence text) {
        inputText.setText(text);
    }

    public void setSelection(int length) {
        inputText.setSelection(length);
    }

    final String TAG_SPACE_KEY = " ";
    final String TAG = "InputTagTextWatch";
    /**
     * At most five tags are allowed, checked through TagInputAction.getTagCount() before each add.
     */
    final int TAG_MAX_SIZE_LIMIT = 5;
    /**
     * Used both to cut the raw field text and to cut each finished tag to ten characters.
     */
    final int TAG_MAX_LENGTH_LIMIT = 10;
    private final TextWatcher WATCHER = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When more than ten characters are present and the eleventh is not a space, the text
            // is cut back to ten; for example "abcdefghijk" becomes "abcdefghij", whereas
            // "abcdefghij x" has a space there and falls through to tag completion.
            if (s.length() > TAG_MAX_LENGTH_LIMIT && s.charAt(TAG_MAX_LENGTH_LIMIT) != ' ') {
                CharSequence c = s.subSequence(0, TAG_MAX_LENGTH_LIMIT);
                // setText triggers this watcher again with the ten-character text, which is not
                // over the limit, so the nested call only checks for a space.
                setText(c);
                setSelection(c.length());
            } else if (s.toString().contains(TAG_SPACE_KEY)) {
                inputCompleteAndCheck();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Detaches the text watcher and the key listener; the focus listener stays attached.
     */
    public void onDestory() {
        inputText.removeTextChangedListener(WATCHER);
        inputText.setOnKeyListener(null);
    }

    /**
     * 是否只包含字母、数字或汉字
     */
    public static boolean isLetterDigitOrChinese(String word) {
        return word.matches(REGEX);
    }

    /**
     * 字符规则过滤
     */
    public static boolean isValidChineseOrEnglishOrNumber(String ruleWord) {
        // Despite the method name, the word is checked against the pattern [0-7] repeated, through
        // RegexUtil.matchPattern; String.valueOf turns a null argument into the text "null".
        Boolean result = false;
        String ruleReg = "[0-7]+";
        result = RegexUtil.matchPattern(ruleReg, String.valueOf(ruleWord));
        return result;
    }

    private void init() {
        // Inflating with this view as root attaches the layout's contents directly, so
        // findViewById on this view finds the field.
        LayoutInflater.from(getContext()).inflate(R.layout.view_layout_tag_input, this);
        inputText = findViewById(R.id.id_et_input_tag);
        EventTextInputFilter.setInputFilter(inputText);
        inputText.addTextChangedListener(WATCHER);
        inputText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogTools.d(TAG, "Input onKey: %s = %d", getInputTextable().toString(), event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //在单个空格或者回车时，判断是否需要添加.
                    if (keyCode == KeyEvent.KEYCODE_SPACE ||
                            keyCode == KeyEvent.KEYCODE_ENTER ||
                            keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                        // Returning false lets the key continue to normal handling after any tags
                        // were added.
                        inputCompleteAndCheck();
                        return false;
                    }
                    //在 Backspace 时判断是否需要删除.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        LogTools.d(TAG, "Input KEYCODE_DEL: %s =%s", getInputTextable().toString(), ((TextView) v).getText());
                        // Backspace on an already empty field removes the last tag and is
                        // consumed, so nothing else handles that key.
                        if (TextUtils.isEmpty(getInputTextable().toString())) {
                            tagInputAction.performRemoveLast();
                            return true;
                        }
                    }
                }

                return false;
            }
        });
        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus opens the soft keyboard for the field.
                    ViewsUtil.showSoftInputMethod(v);
                } else {
                    LogTools.d(TAG, "Input lose Focuse: %s", getInputTextable().toString());
                }
            }
        });
    }

    private void inputCompleteAndCheck() {
        String tagLabel = getInputTextable().toString();
        if (!TextUtils.isEmpty(tagLabel)) {
            // Newlines are dropped and the text is split on single spaces, so "ab c!d  ef" gives
            // "ab", "c!d", "" and "ef": "ab" and "ef" are added, "c!d" shows the invalid toast and
            // the empty piece is skipped.
            final String[] tags = tagLabel.replaceAll("\n", "").split(TAG_SPACE_KEY);
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    if (!isLetterDigitOrChinese(tag)) {
                        showToast(R.string.tag_input_invalid);
                    } else {
                        // Once the limit is reached the loop stops, so any remaining pieces are
                        // discarded along with the field text.
                        if (tagInputAction.getTagCount() >= TAG_MAX_SIZE_LIMIT) {
                            showToast(getContext().getString(R.string.event_tag_input_max_size_limit,TAG_MAX_SIZE_LIMIT));
                            break;
                        }
                        if (tag.length() > TAG_MAX_LENGTH_LIMIT) {
                            tag = tag.substring(0, TAG_MAX_LENGTH_LIMIT);
                        }
                        tagInputAction.performAddItem(tag);
                    }
                }
            }
        }
        checkTagInputVisible();
        // Clearing the field triggers the watcher once more, with empty text that neither exceeds
        // the limit nor contains a space, so it does nothing.
        getInputTextable().clear();
        setSelection(0);
    }

    void showToast(int msgId) {
        showToast(getContext().getString(msgId));
    }

    void showToast(String hint) {
        MyToast.showLocation(getContext(), Gravity.CENTER, hint);
    }

    private void checkTagInputVisible(){
    }

    public void setHintText(CharSequence hintText) {
        inputText.setHint(hintText);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Click handling goes to the inner EditText instead of this container, which is also made
        // focusable and clickable so that taps reach it.
        inputText.setFocusable(true);
        inputText.setClickable(true);
        inputText.setOnClickListener(l);
    }

    public void setTagInputAction(TagInputAction tagInputAction) {
        this.tagInputAction = tagInputAction;
    }

    public EditText getInputText() {
        return inputText;
    }

    public Editable getInputTextable() {
        return inputText.getText();
    }

    public static void addTagViews(ViewGroup tagsContainer, Context context, Collection<NoteTagInfo> tags) {
        for (NoteTagInfo tag : tags) {
            tagsContainer.addView(createTagView(context, tag, null));
        }
    }

    public static void addTagInListViews(ViewGroup tagsContainer, Context context, Collection<NoteTagInfo> tags) {
        for (NoteTagInfo tag : tags) {
            tagsContainer.addView(createTagInListView(context, tag, null));
        }
    }

    public static void addTagView(ViewGroup tagsContainer, Context context, NoteTagInfo tag, View.OnClickListener onClickListener, boolean before) {
        // The duplicate check compares titles only among children whose view tag is a NoteTagInfo,
        // so other children, such as the input field, are skipped.
        int childCount = tagsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = tagsContainer.getChildAt(i);
            if (view != null && view.getTag() != null && view.getTag() instanceof NoteTagInfo) {
                NoteTagInfo tagInfo = (NoteTagInfo) view.getTag();
                if (tagInfo != null) {
                    if (tagInfo.title().equals(tag.title())) {
                        //存在相同标签
                        MyToast.show(context, R.string.tag_input_exsits);
                        return;
                    }
                }

            }
        }

        // With before set, the chip is inserted just ahead of the current last child, for example
        // at index 2 when three children exist; with no children the index is -1, which ViewGroup
        // treats as appending.
        if (before)
            tagsContainer.addView(createTagView(context, tag, onClickListener), childCount - 1);
        else
            tagsContainer.addView(createTagView(context, tag, onClickListener));
    }

    /**
     * Builds a chip with the list colour and background and no bottom margin; otherwise it matches
     * createTagView.
     */
    public static View createTagInListView(Context context, NoteTagInfo tag, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.tag_item_label_height));
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.event_tag_text_color));
        textView.setBackgroundResource(R.drawable.bg_rectangle_tag_lite_shap);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.tag_item_margin_label);
        // The horizontal padding is twice the margin dimension, and the height comes from
        // tag_item_label_height, with FlexboxLayout params so the parent must be a FlexboxLayout.
        layoutParams.setMargins(margin, margin, margin, 0);
        textView.setPadding(margin * 2, 0, margin * 2, 0);
        textView.setText(tag.title());
        // Storing the NoteTagInfo as the view tag is what lets addTagView detect duplicates and
        // lets click handlers find the tag.
        textView.setTag(tag);
        if (onClickListener == null)
            textView.setClickable(false);
        else
            textView.setOnClickListener(onClickListener);
        return textView;
    }

    /**
     * Builds an editor chip with the light item colour, the standard tag background and margins on
     * all four sides; with no listener the chip is set non-clickable.
     */
    public static View createTagView(Context context, NoteTagInfo tag, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.tag_item_label_height));
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.event_text_item_light_color));
        textView.setBackgroundResource(R.drawable.bg_rectangle_tag_shap);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.tag_item_margin_label);
        layoutParams.setMargins(margin, margin, margin, margin);
        textView.setPadding(margin * 2, 0, margin * 2, 0);
        textView.setText(tag.title());
        textView.setTag(tag);
        if (onClickListener == null)
            textView.setClickable(false);
        else
            textView.setOnClickListener(onClickListener);
        return textView;
    }


    public interface TagInputAction {
        /**
         * The returned boolean is not read by inputCompleteAndCheck, so a rejected add still
         * clears the field.
         */
        boolean performAddItem(String tag);

        boolean performRemoveLast();

        int getTagCount();
    }
}
