/*
 * Computes lowercase hex MD5 digests of a file's contents or of a string's UTF-8 bytes, through a
 * lazily created singleton. MessageDigest.getInstance and digest are reached by reflection, using
 * Class.forName and Method.invoke. Both public methods return "" instead of throwing when the
 * input is empty or any step fails.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;

public class MD5
{
    private static final String MD_CLASS = "java.security.MessageDigest";
    
    private static final String GET_INSTANCE = "getInstance";
    
    private static final String DIGEST = "digest";
    
    private static final String MESSAGE_DIGEST = "MD5";
    
    private static final String UTF_8 = "UTF-8";
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile MD5 instance = null;
    
    private char hexdigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    
    private MD5()
    {
        
    }
    
    /**
     * getInstance
     * 
     * @return MD5
     */
    public static MD5 getInstance()
    {
        if (instance == null)
        {
            synchronized (MD5.class)
            {
                if (instance == null)
                {
                    instance = new MD5();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Returns "" for a null or empty path, for a path that is not a regular file (a directory or a
     * missing file), and when getMD5 fails and returns null.
     */
    public String getFileMd5Value(String inPath)
    {
        if (null == inPath || "".equals(inPath))
        {
            return "";
        }
        String encryptString = "";
        try
        {
            File stbFile = new File(inPath);
            if (stbFile.isFile())
            {
                encryptString = getMD5(stbFile);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (encryptString == null)
        {
            encryptString = "";
        }
        
        return encryptString;
    }
    
    /**
     * Reads the file in 2048-byte chunks so it is never held in memory whole. The stream is closed
     * in finally, and any exception gives null.
     */
    private String getMD5(File stbFile)
    {
        Class<?> classz = null;
        FileInputStream in = null;
        try
        {
            classz = Class.forName(MD_CLASS);
            Method fromObject = classz.getMethod(GET_INSTANCE, new Class[] {String.class});
            MessageDigest obj = (MessageDigest) fromObject.invoke(null, new Object[] {MESSAGE_DIGEST});
            Method digestMethod = classz.getMethod(DIGEST, new Class[] {});
            in = new FileInputStream(stbFile);
            byte[] array = new byte[2048];
            int count = -1;
            while ((count = in.read(array)) != -1)
            {
                obj.update(array, 0, count);
            }
            byte[] md5Bytes = (byte[]) digestMethod.invoke(obj, new Object[] {});
            return byteToHexString(md5Bytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != in)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    private String byteToHexString(byte[] tmp)
    {
        // Expects exactly 16 bytes, which is the MD5 digest length, and produces 32 hex
        // characters.
        char str[] = new char[16 * 2];
        int k = 0;
        for (int i = 0; i < 16; i++)
        {
            byte byte0 = tmp[i];
            // The byte is sign-extended to int before the shift, but the mask keeps only the high
            // nibble. For example, byte 0xA3 (-93) becomes 0xFFFFFFA3; shifting right by 4 and
            // masking with 0xf gives 0xA, so the output is 'a' and then '3'.
            str[k++] = hexdigits[byte0 >>> 4 & 0xf];
            str[k++] = hexdigits[byte0 & 0xf];
        }
        String s = new String(str);
        return s;
    }
    
    /**
     * stringToMD5
     * 
     * @param password
     *            password
     * @return String
     */
    public String stringToMD5(String password)
    {
        // A null or empty string gives "" rather than the digest of zero bytes.
        if(TextUtils.isEmpty(password))
        {
            return "";
        }
        Class<?> classz = null;
        try
        {
            String digest = "";
            classz = Class.forName(MD_CLASS);
            Method fromObject = classz.getMethod(GET_INSTANCE, new Class[] {String.class});
            MessageDigest obj = (MessageDigest) fromObject.invoke(null, new Object[] {MESSAGE_DIGEST});
            Method digestMethod = classz.getMethod(DIGEST, new Class[] {});
            
            byte[] digestBytes = password.getBytes(UTF_8);
            if (digestBytes != null && digestBytes.length > 0)
            {
                obj.update(digestBytes);
                byte[] md5Bytes = (byte[]) digestMethod.invoke(obj, new Object[] {});
                
                StringBuilder hexString = new StringBuilder(md5Bytes.length * 2);
                for (byte b : md5Bytes)
                {
                    int v = b & 0xFF;
                    // Pads values below 16 so each byte yields two characters: 0x0f becomes "0f"
                    // rather than "f". The output format matches byteToHexString.
                    if (v < 16)
                    {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(v));
                }
                digest = hexString.toString();
            }
            return digest;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return "";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    
}
