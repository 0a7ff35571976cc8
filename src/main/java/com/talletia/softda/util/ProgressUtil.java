/*
 * Keeps a single static progress dialog: showProgress replaces any visible dialog with a new
 * cancelable one, and dismissProgress and isShowing act on whichever dialog was created last.
 */
package com.talletia.softda.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.talletia.softda.R;

public class ProgressUtil
{
    /**
     * Holds the latest dialog, and with it the context it was built on, until the next
     * showProgress.
     */
    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message)
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        // A null or empty message falls back to the shared processing string.
        if (TextUtils.isEmpty(message))
        {
            progressDialog.setMessage(context.getString(R.string.produce_processing));
        }
        else
        {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public static void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    public static boolean isShowing()
    {
        // Returns false both before any dialog exists and after the last one was dismissed or
        // cancelled.
        if (progressDialog != null && progressDialog.isShowing())
        {
            return true;
        }
        return false;
    }
}
