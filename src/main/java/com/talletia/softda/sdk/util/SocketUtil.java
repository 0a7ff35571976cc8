package com.talletia.softda.sdk.util;

import java.net.InetAddress;

public class SocketUtil
{
    /** The first address that domain resolves to, or "" when it does not resolve. */
    public static String getIpByDomain(String domain)
    {
        try
        {
            return InetAddress.getByName(domain).getHostAddress();
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
