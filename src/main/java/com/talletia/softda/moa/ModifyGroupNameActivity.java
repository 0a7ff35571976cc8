/*
 * Lets the user rename a group, enforcing a 40-byte GBK limit while typing and again on submit.
 * onCreate loads the group from GroupModuleDataCache and fills the editor with its current name.
 * The submit handler validates the text, shows a progress dialog, sends the rename request through
 * GroupModuleController and posts a delayed timeout message. GroupNameHandler, registered with
 * ImUiCallbackInterfaceImpl under TAG, receives the success or failure result. On success it
 * returns the new name to the caller as "GroupName". The dialog, the handler and mNewGroupName are
 * the state shared between the submit path and the result path.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.EmojiFilter;
import com.talletia.softda.util.UcsLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public class ModifyGroupNameActivity extends UcsActivity implements OnClickListener, TextWatcher
{
    public static final String TAG = "ModifyGroupNameActivity";

    /**
     * Compared against GBK byte counts, so a double-byte character costs 2; afterTextChanged
     * enforces it while typing, and submitModifyGroupName checks the same value as a literal 40.
     */
    private final int MAXLENGTH = 40; // 允许输入的最大字节长度(GBK编码)
 
    private ImageView mClearGroupChat;
    
    private EditText mNameEditor;

    private TextView mSubmitButton;

    /**
     * Set only just before the request is sent; the success branch of the handler reads it to
     * return the name to the caller.
     */
    private String mNewGroupName;  //用来保存新编辑的群名

    /**
     * Name shown when the screen opened; used to detect an unchanged submission and as the result
     * when the editor has no Editable.
     */
    private String groupName;

    /**
     * GBK byte length of the editor text as last accepted; afterTextChanged cuts back to this
     * length when a change grows the text more than one byte past the limit.
     */
    private int oldEditorStrLen = 0;

    /**
     * Receives rename results registered under TAG, and also carries the delayed timeout message
     * posted by this activity.
     */
    private Handler handler;

    private ProgressDialog progress;

    /**
     * Milliseconds to wait for a rename result, i.e. 30 seconds, before the timeout message is
     * handled.
     */
    private final static int CONST_TIMEOUT_MODIFY = 30000;
    
    private InputMethodManager inputManager;

    private GroupInfo groupInfo;
    
    private TextView tvTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG,"---------------ModifyGroupNameActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_modify_group_name_setting);
        // Registration happens before the missing-group exit below; onDestroy unregisters in
        // either case.
        registerHandler();
        inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The group is found by the "groupUri" extra; when the cache returns nothing the screen
        // toasts and closes before any view is set up.
        groupInfo = GroupModuleDataCache.get(getIntent().getStringExtra("groupUri"));
        if (groupInfo == null)
        {
            Toast.makeText(ModifyGroupNameActivity.this,getString(R.string.group_no_exists),Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        groupName = GroupModuleNameUtil.getName(groupInfo.groupUri);
        UcsLog.d(TAG,"---------------ModifyGroupNameActivity onCreate-------groupName["+groupName+"]--------");
        
        tvTitleName = (TextView)findViewById(R.id.tv_title_name);
        
        mNameEditor = (EditText)findViewById(R.id.et_group_name);

        mSubmitButton = (TextView)findViewById(R.id.btn_sumbit);

        mClearGroupChat = (ImageView) findViewById(R.id.iv_clear);

        // Input passes through EmojiFilter before the text watcher below measures it.
        mNameEditor.setFilters(new InputFilter[] {new EmojiFilter()});
        
        tvTitleName.setText(R.string.str_group_name);
        
        mClearGroupChat.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		mNameEditor.setText("");
        	}
        });
        
        mSubmitButton.setOnClickListener(this);

        // The watcher is attached before the initial setText, so filling in the current name also
        // runs afterTextChanged once with that name.
        mNameEditor.addTextChangedListener(this);

        if (!TextUtils.isEmpty(groupName))
        {
            try
            {
                // Seeds the accepted byte length from the current name; if GBK were unsupported it
                // would stay 0.
                oldEditorStrLen = groupName.getBytes("GBK").length;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            mNameEditor.setText(groupName);
            // Places the cursor after the last character.
            mNameEditor.setSelection(mNameEditor.getText().toString().length());
        }
        inputManager.showSoftInput(mNameEditor, InputMethodManager.SHOW_FORCED);
    }

    private void registerHandler()
    {
        handler = new GroupNameHandler(this);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
    }

    private void unRegisterHandler()
    {
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG,"---------------ModifyGroupNameActivity onDestroy---------------");
        unRegisterHandler();
        if (progress != null)
        {
            progress.dismiss();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Routes clicks by view id; in onCreate the submit button is the view wired to this
        // listener.
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            finish();
        }
        else if (id == R.id.btn_sumbit)
        {
            submitModifyGroupName();
        }
    }

    private void submitModifyGroupName()
    {
        if (mNameEditor == null)
        {
            return;
        }

        Editable editable = mNameEditor.getText();
        // With no Editable, the old name is handed back as a successful result and the screen
        // closes.
        if (editable == null)
        {
        	Intent intent = new Intent();
        	intent.putExtra("GroupName",groupName);
            setResult(RESULT_OK, intent);
        	finish();
            return;
        }

        // Checks run in order: blank after trimming, then over 40 GBK bytes, then unchanged. Only
        // the unchanged case closes the screen, and it sets no result.
        String name = editable.toString().trim();
        if (TextUtils.isEmpty(name))
        {
            Toast.makeText(ModifyGroupNameActivity.this,getString(R.string.group_name_valid_character),Toast.LENGTH_SHORT).show();
            return;
        }

		int newNameLength = 0;
        try
        {
        	newNameLength = name.getBytes("GBK").length;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // For example "ab中文" is 6 bytes and passes; a name of 21 double-byte characters is 42
        // bytes and is rejected with a toast.
        if (newNameLength > 40)
        {
            Toast.makeText(ModifyGroupNameActivity.this,getString(R.string.group_name_limit_exceeded),Toast.LENGTH_SHORT).show();
            return;
        }

        if (name.equals(groupName))
        {
            Toast.makeText(ModifyGroupNameActivity.this,getString(R.string.group_name_not_modifyed),Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //隐藏虚拟键盘
        if (mNameEditor.isFocused() && mNameEditor.getWindowToken() != null)
        {
            inputManager.hideSoftInputFromWindow(mNameEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
        // The dialog can be cancelled, but cancelling it does not stop the request or the pending
        // timeout message.
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.produce_processing));
        progress.setCancelable(true);
        progress.show();

        // Stored before the request is sent so that a success message can return it.
        mNewGroupName = name;
        GroupModuleController.getInstance().modifyGroupAttributeChangeGroupName(groupInfo.groupUri,mNewGroupName);

        // Timeout message, handled by case MSG_MODIFY_GROUP_NAME_TIMEOUT. A result message cancels it.
        handler.sendEmptyMessageDelayed(ConstMsgType.MSG_MODIFY_GROUP_NAME_TIMEOUT, CONST_TIMEOUT_MODIFY);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Reads the whole editor text and measures it in GBK bytes. More than 41 bytes that grew
        // past the last accepted length is cut back to oldEditorStrLen bytes. Exactly 41 bytes is
        // cut to 40. Anything else is accepted as the new baseline. The setText calls below
        // re-enter this method with shorter text, which then lands in the accept branch.
        String str = mNameEditor.getText().toString();

		int editorStrLen = 0;
        try
        {
        	editorStrLen = str.getBytes("GBK").length;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if (editorStrLen > MAXLENGTH + 1)
        {
        	if(editorStrLen - oldEditorStrLen > 0)
			{
        		// Example: 38 bytes accepted, a paste brings the text to 50, so it is cut back to
        		// a 38-byte prefix. The prefix comes from the start of the text, not the cursor,
        		// so text inserted mid-string pushes out characters at the end.
        		String newStr = cutString(mNameEditor.getText().toString(),oldEditorStrLen);
                mNameEditor.setText(newStr);
                mNameEditor.setSelection(mNameEditor.getText().toString().length());
	            Toast.makeText(ModifyGroupNameActivity.this,getString(R.string.group_name_limit_exceeded),Toast.LENGTH_SHORT).show();
        	}
        	else //长度没有增加，直接记录当前长度
			{
        		oldEditorStrLen = editorStrLen;
        	}
        }
		else if (editorStrLen > MAXLENGTH)
        {
			// Exactly 41 bytes: for example 39 bytes plus one double-byte character; cutString
			// cannot keep that character within 40, so 39 bytes remain.
			String newStr = cutString(mNameEditor.getText().toString(),MAXLENGTH);
            mNameEditor.setText(newStr);
            mNameEditor.setSelection(mNameEditor.getText().toString().length());
            Toast.makeText(ModifyGroupNameActivity.this,getString(R.string.group_name_over_max_length),Toast.LENGTH_SHORT).show();
        }
		else
        {
        	// Within the limit: this length becomes the baseline for the next change.
        	oldEditorStrLen = editorStrLen;
        }
    }

	/**
	 * 将字符串str裁剪成限定长度的字符串
	 * @param str：待裁剪的字符串
	 * @param maxCount：裁剪后的字符串最大长度
	 * @return 限定了长度的字符串
	 */
	public String cutString(String str, int maxCount)
	{
		// Adds the GBK size of each char to a running total and keeps the char while the total is
		// within maxCount; the total only grows, so the result is always a prefix. With maxCount
		// 4, "ab中文" totals 1, 2, 4, then 6, giving "ab中". Null or empty input returns an empty
		// string.
		char[] chars = null;
		String result = "";
		int byteCount = 0;
		if (!TextUtils.isEmpty(str))
		{
			chars = str.toCharArray();
		}
		else
		{
			return result;
		}
		for (int i = 0; i < chars.length; i++)
		{
			int nowByteCount = 0;
			try
			{
				nowByteCount = String.valueOf(chars[i]).getBytes("gbk").length;
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			byteCount += nowByteCount;
			if (byteCount <= maxCount)
			{
				result += chars[i];
			}
		}
		return result;
	}

	/**
	 * Holds the activity weakly and drops messages once it has been collected. Success and failure
	 * messages carry a group URI in msg.obj; both dismiss the dialog and cancel the pending
	 * timeout. Only a URI matching this screen's group produces a toast and, on success, the
	 * result and finish.
	 */
	private static class GroupNameHandler extends Handler
    {
        private static WeakReference<ModifyGroupNameActivity> mActivity;
 
        public GroupNameHandler(ModifyGroupNameActivity activity)
        {
            mActivity = new WeakReference<ModifyGroupNameActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ModifyGroupNameActivity modifyGroupName = mActivity.get();
            if (modifyGroupName == null)
            {
                return;
            }

            UcsLog.d(TAG,"[GroupNameHandler handleMessage] msg.what : "+msg.what);
            switch (msg.what)
            {
                case ConstMsgType.MSG_MODIFY_GROUP_NAME_SUCCESS:
                	
                    if (modifyGroupName.progress != null && modifyGroupName.progress.isShowing())
                    {
                    	modifyGroupName.progress.dismiss();
                    }
                    modifyGroupName.handler.removeMessages(ConstMsgType.MSG_MODIFY_GROUP_NAME_TIMEOUT);
                    // A result for a different group still clears the dialog and timeout above,
                    // but nothing else happens.
                    String groupUri = (String)msg.obj;
                    if (groupUri.equals(modifyGroupName.groupInfo.groupUri))
                    {
                    	Toast.makeText(modifyGroupName,modifyGroupName.getString(R.string.str_personal_info_edit_ok),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Returns the name that was sent, not a value read back from the server.
                        intent.putExtra("GroupName",modifyGroupName.mNewGroupName);
                        modifyGroupName.setResult(RESULT_OK, intent);
                    	modifyGroupName.finish();
                    }
                    return;
                case ConstMsgType.MSG_MODIFY_GROUP_NAME_FAIL:
                    if (modifyGroupName.progress != null && modifyGroupName.progress.isShowing())
                    {
                        modifyGroupName.progress.dismiss();
                    }
                    modifyGroupName.handler.removeMessages(ConstMsgType.MSG_MODIFY_GROUP_NAME_TIMEOUT);
                    String groupUri2 = (String)msg.obj;
                    if (groupUri2.equals(modifyGroupName.groupInfo.groupUri))
                    {
                        Toast.makeText(modifyGroupName, modifyGroupName.getString(R.string.str_personal_info_edit_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                // A timeout only dismisses the dialog and toasts; the screen stays open so the
                // name can be submitted again.
                case ConstMsgType.MSG_MODIFY_GROUP_NAME_TIMEOUT:
                	if (modifyGroupName.progress != null && modifyGroupName.progress.isShowing())
                    {
                    	modifyGroupName.progress.dismiss();
                    }
                    Toast.makeText(modifyGroupName, modifyGroupName.getString(R.string.str_personal_info_edit_timeout), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
