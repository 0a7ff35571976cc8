package com.talletia.softda;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talletia.softda.util.MoaGlobalVarManager;

/**
 * The installed app's package details, for crash reports. It reads them through the application
 * context, so a fresh instance works anywhere.
 */
public class UCSClientApplication {

    /** This app's package info; an empty one when the package manager does not know it. */
    public PackageInfo getPackageInfo() {
        Context context = MoaGlobalVarManager.getAppContext();
        if (null != context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return new PackageInfo();
    }
}
