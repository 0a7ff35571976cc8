/*
 * Looks up strings, colors and drawables against the application context from MoaGlobalVarManager.
 * It picks ContextCompat or the theme-aware Resources call according to the running SDK level.
 */
package com.talletia.softda.util;

import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * DESC:class description: FOR Android 6.0适配 兼容工具
 */
public class MoaCompatTool
{
    public static String getString(int resId)
    {
        return MoaGlobalVarManager.getAppContext().getString(resId);
    }

    public static int getColor(int resId)
    {
        int sysSdk = Build.VERSION.SDK_INT;
        // Resources.getColor(int, Theme) exists only from API 23, so older devices go through
        // ContextCompat.
        if (sysSdk < 23)
        {
            return ContextCompat.getColor(MoaGlobalVarManager.getAppContext(), resId);
        }
        else
        {
            return MoaGlobalVarManager.getAppContext().getResources()
                .getColor(resId, MoaGlobalVarManager.getAppContext().getTheme());
        }
    }

    public static Drawable getDrawable(int resId)
    {
        int sysSdk = Build.VERSION.SDK_INT;
        // Resources.getDrawable(int, Theme) exists from API 21, so older devices use
        // ContextCompat.
        if (sysSdk < 21)
        {
            return ContextCompat.getDrawable(MoaGlobalVarManager.getAppContext(), resId);
        }
        else
        {
            return MoaGlobalVarManager.getAppContext().getResources()
                .getDrawable(resId, MoaGlobalVarManager.getAppContext().getTheme());
        }
    }
}
