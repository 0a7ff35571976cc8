/*
 * Shows a one-button notice about a folder exception flagged in MainService. onStart closes the
 * screen at once when MainService.isFolderException is false. The confirm button clears that flag,
 * sets isUserDealedFolderExceptionDlg and closes. Back is swallowed, so while the flag is set,
 * confirming is the only way out.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;

public class FolderExceptionNoticActivity extends Activity implements View.OnClickListener
{
    public static final String TAG = "FolderExceptionNoticActivity";

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llOneOption;
    private TextView tvConfirm;
    private LinearLayout llTwoOption;
    private TextView tvCancel;
    private TextView tvOk;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_exception_notice);
        initWidge();
        initData();
    }

    private void initWidge()
    {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvContent = (TextView)findViewById(R.id.tv_content);
        llOneOption = (LinearLayout)findViewById(R.id.ll_one_option);
        tvConfirm = (TextView)findViewById(R.id.tv_confirm);
        llTwoOption = (LinearLayout)findViewById(R.id.ll_two_option);
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        tvOk = (TextView)findViewById(R.id.tv_ok);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * Only the single-button row is shown. tvCancel and tvOk have click listeners, but onClick
     * acts only on tv_confirm.
     */
    private void initData()
    {
        tvTitle.setText(R.string.str_dir_exception_title);

        tvContent.setText(getString(R.string.str_dir_exception_content));

        tvTitle.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        llOneOption.setVisibility(View.VISIBLE);
        llTwoOption.setVisibility(View.GONE);
    }

    /**
     * The flag is checked on every start, not only at creation, so returning after the flag was
     * cleared elsewhere also closes the screen.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        // 无目录异常，直接返回
        if (!MainService.isFolderException)
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_confirm)
        {
            MainService.isFolderException = false;
            MainService.isUserDealedFolderExceptionDlg = true;
            finish();
        }
    }

    /**
     * The empty body disables the back key.
     */
    @Override
    public void onBackPressed()
    {

    }
}
