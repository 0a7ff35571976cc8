/*
 * Static device and network queries, most of them reading the app Context from SdkManager on each
 * call. Identifier getters return fixed values or the Android ID. Lookups that cannot complete
 * fall back to an empty string, or to "NONE" for the network type. getUUID caches one value in a
 * static field under the class lock.
 */
package com.talletia.softda.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.talletia.softda.sdk.SdkManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * What the SDK reports of the device. Identifiers that Android keeps from apps (IMEI, IMSI, SIM
 * serial, MAC) are reported empty.
 */
public class SystemUtil
{
    /**
     * Set once by getUUID and reused afterwards; guarded by the class monitor, since getUUID is
     * static synchronized.
     */
    private static String uuid;

    /**
     * Read afresh at every use, so these methods see a context that SdkManager obtains after class
     * load. It may be null, which getAndroidId and getNetworkType test for and getAppVersionName
     * catches as an exception.
     */
    private static Context context()
    {
        return SdkManager.getInstance().getAppContext();
    }

    public static boolean isDefaultLanZh()
    {
        // Matches "zh" and any language code starting with it; for example, a zh-CN default locale
        // gives "zh".
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    public static String getDeviceType()
    {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOSVersion()
    {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceId()
    {
        // The Android ID, or "" when none is available; no hardware identifier is read.
        return getAndroidId();
    }

    public static String getIMSI()
    {
        return "";
    }

    public static String getSimSerialNumber()
    {
        return "";
    }

    public static String getIMEI()
    {
        return "";
    }

    public static String getMacAddress()
    {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getSeriaNumber()
    {
        // Always Build.UNKNOWN, whatever the device.
        return Build.UNKNOWN;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId()
    {
        // A null context or a null setting both give "", so callers never receive null.
        String id = context() == null ? null : Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** One random id for the life of the process. */
    public static synchronized String getUUID()
    {
        // Lazy creation; because the method is synchronized, two threads racing here get the same
        // id.
        if (uuid == null)
        {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public static String getAppVersionName()
    {
        try
        {
            // Any failure, including a null context or a missing package, is caught and gives "".
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** The first IPv4 address of the device that is not a loopback one. */
    public static String getLocalIp()
    {
        try
        {
            // Interfaces and addresses are taken in the order the system lists them, so with
            // several networks up the result depends on that order; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address)
                    {
                        return a.getHostAddress();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // no address
        }
        // Reached with no interfaces, with only loopback or IPv6 addresses, or after an exception.
        return "";
    }

    /** "WIFI", "MOBILE", another type name, or "NONE". */
    public static String getNetworkType()
    {
        ConnectivityManager cm = context() == null ? null : (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Type names are upper-cased with Locale.ROOT, so "wifi" becomes "WIFI" under any default
        // locale; a known but unconnected network also gives "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName().toUpperCase(Locale.ROOT);
    }
}
