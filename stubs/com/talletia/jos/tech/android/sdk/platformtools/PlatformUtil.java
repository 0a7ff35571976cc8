package com.talletia.jos.tech.android.sdk.platformtools;

/**
 * Stand-in for the platform helpers of the public-account plug-in library (a closed library of the
 * messaging SDK, which can't be had): the one text check the app calls.
 */
public final class PlatformUtil
{
    private PlatformUtil()
    {
    }

    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.length() == 0;
    }
}
