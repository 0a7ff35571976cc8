/*
 * Passes the given string to the shared MD5 helper's stringToMD5 and returns that result
 * unchanged.
 */
package com.talletia.softda.secure.encrypt;

import com.talletia.softda.util.MD5;

public class Md5Encrypt
{
    
    
    public static String getHashMd5ByStr(String str)
    {
        return MD5.getInstance().stringToMD5(str);
    }
}
