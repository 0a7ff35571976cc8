/*
 * Loading dialog built on AppDialog that shows the loadingimage_dialog layout; two of its
 * constructors apply the loding_image_dialog style.
 */
package cn.com.talletia.lib.zm.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.com.talletia.app.base.dialog.AppDialog;
import cn.com.talletia.lib.zm.R;

public class LoadingImageDialog extends AppDialog
{

    public LoadingImageDialog(Context context)
    {
        super(context, R.style.loding_image_dialog);
    }

    protected LoadingImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        // Unlike the other constructors, this one does not pass the loding_image_dialog style.
        super(context, cancelable, cancelListener);
    }

    public LoadingImageDialog(Context context, int themeResId)
    {
        super(context, R.style.loding_image_dialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingimage_dialog);
        // Lets the user dismiss the dialog, so callers cannot rely on it staying up until they
        // hide it.
        setCancelable(true);
    }
}
