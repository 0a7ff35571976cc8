package com.talletia.jos.tech.android.appmsg;

import com.talletia.jos.tech.android.ChatApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the picture strategy of the public-account plug-in library's reader messages (a
 * closed library of the messaging SDK, which can't be had): where a message's picture comes from
 * (its URL) and where it is kept on this device (the host's account image folder, under the MD5 of
 * the URL with the given suffix, so that "@S" copies stay apart from others).
 */
public class ReaaderAppGetPicStrategy
{
    private final String url;
    private final int appType;
    private final String suffix;
    private final boolean original;

    public ReaaderAppGetPicStrategy(String url, int appType, String suffix, boolean original)
    {
        this.url = url;
        this.appType = appType;
        this.suffix = suffix == null ? "" : suffix;
        this.original = original;
    }

    public String getUrl()
    {
        return url;
    }

    public int getAppType()
    {
        return appType;
    }

    /** true when the picture is kept as fetched; false scales it down to fit a list row. */
    public boolean isOriginal()
    {
        return original;
    }

    /** The local file of the picture, or null without a URL. */
    public String getPath()
    {
        if (url == null || url.length() == 0)
        {
            return null;
        }
        String dir = ChatApplication.getCore() == null ? null : ChatApplication.getCore().getAccountImageDir();
        if (dir == null)
        {
            dir = System.getProperty("java.io.tmpdir") + "/";
        }
        return dir + md5(url) + suffix.replace('@', '_');
    }

    private static String md5(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (NoSuchAlgorithmException e)
        {
            return Integer.toHexString(text.hashCode());
        }
    }
}
