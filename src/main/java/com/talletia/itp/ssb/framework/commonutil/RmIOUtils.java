/*
 * Static helpers that move bytes between streams: they drain an InputStream into an array, a
 * string or another OutputStream, count its length, and read fixed-size fields for conversion by
 * Converse. toByteArray and convertStreamToString both go through copy and copyLarge, which loop
 * over a 4 KB buffer until read returns -1. The fixed-size readers share readFully, which keeps
 * reading until the buffer is full or the stream ends. readBytes turns a short read into an
 * EOFException, while readString accepts it. Of all these methods, only convertStreamToString
 * closes the stream it is given.
 */
package com.talletia.itp.ssb.framework.commonutil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RmIOUtils
{
    /**
     * Chunk size of 4096 bytes used by copyLarge; the other copy loops allocate their own
     * 8192-byte arrays.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    
    public static byte[] toByteArray(InputStream input) throws IOException
    {
        ByteArrayOutputStream output = null;
        try
        {
            // available() only sets the starting capacity, and the array still grows to hold the
            // whole stream. If the call throws, a default-capacity buffer is used instead.
            output = new ByteArrayOutputStream(input.available());
        }
        catch (Exception e)
        {
            output = new ByteArrayOutputStream();
        }
        copy(input, output);
        return output.toByteArray();
    }
    
    public static int copy(InputStream input, OutputStream output) throws IOException
    {
        long count = copyLarge(input, output);
        // Counts above Integer.MAX_VALUE are reported as -1 rather than as a wrapped negative int.
        // For example, 3,000,000,000 bytes gives -1, although every byte was still written.
        return (count > 2147483647L) ? -1 : (int) count;
    }
    
    public static long copyLarge(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int n = 0;
        // A zero-length read adds nothing to count and the loop continues; only -1 ends the copy.
        // The output is neither flushed nor closed here.
        while (-1 != (n = input.read(buffer)))
        {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
    
    public static String convertStreamToString(final InputStream inputStream) throws IOException
    {
        return convertStreamToString(inputStream, "utf-8");
    }
    
    public static String convertStreamToString(final InputStream inputStream, final String charEncoding)
        throws IOException
    {
        try
        {
            // The finally block closes the stream even when decoding throws, for example
            // UnsupportedEncodingException for an unknown charset name.
            return new String(RmIOUtils.toByteArray(inputStream), charEncoding);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }
    
    public static void inputStreamToOutputStream(InputStream is, OutputStream os) throws IOException
    {
        BufferedInputStream bis = new BufferedInputStream(is);
        BufferedOutputStream bos = null;
        // An existing BufferedOutputStream is reused so no second buffer layer is added. The flush
        // at the end pushes buffered bytes through to os, which stays open.
        if (!(os instanceof BufferedOutputStream))
        {
            bos = new BufferedOutputStream(os);
        }
        else
        {
            bos = (BufferedOutputStream) os;
        }
        byte[] temp = new byte[8192];
        while (true)
        {
            int len = bis.read(temp);
            if (len == -1)
            {
                break;
            }
            else
            {
                bos.write(temp, 0, len);
            }
        }
        bos.flush();
    }
    
    /**
     * Reads the stream to its end to count the bytes, so the caller cannot read it again
     * afterwards unless the stream supports reset.
     */
    public static long inputStreamLength(InputStream is) throws IOException
    {
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] temp = new byte[8192];
        long len = 0;
        while (true)
        {
            int l = bis.read(temp);
            if (l == -1)
            {
                break;
            }
            len = len + l;
        }
        return len;
    }
    
    public static final int read1Byte2Int(final InputStream is, final int size) throws IOException
    {
        byte[] buf = new byte[size];
        is.read(buf, 0, buf.length);
        return Converse.bytetoint(buf[0]);
    }
    
    public static final int readShort2(final InputStream is, final int size) throws IOException
    {
        return Converse.convToShort2(readBytes(is, size));
    }
    
    public static final int readShort(final InputStream is, final int size) throws IOException
    {
        return Converse.convToShort(readBytes(is, size));
    }
    
    public static final char readChar(final InputStream is, final int size) throws IOException
    {
        return Converse.convToChar(readBytes(is, size));
    }
    
    public static final int readInt2(final InputStream is, final int size) throws IOException
    {
        return Converse.convToInt2(readBytes(is, size));
    }
    
    public static final int readInt(final InputStream is, final int size) throws IOException
    {
        return Converse.convToInt(readBytes(is, size));
    }
    
    public static final byte[] readBytes(final InputStream is, final int size) throws IOException
    {
        byte[] buf = new byte[size];
        // A short read means the stream ended before size bytes arrived. Throwing EOFException
        // makes the fixed-width readers fail instead of converting a partly filled array.
        if (readFully(is, buf) < buf.length)
        {
            throw new EOFException();
        }
        return buf;
    }
    
    public static final String readString(final InputStream is, final int size, final String charEncoding)
        throws IOException
    {
        byte[] buf = new byte[size];
        // Unlike readBytes, an early end is not an error here: only the len bytes actually read
        // are converted. With size 10 and 3 bytes left, the string is built from those 3 bytes.
        int len = readFully(is, buf);
        return Converse.convToString(buf, 0, len, charEncoding);
    }
    
    private static int readFully(final InputStream is, final byte[] buf) throws IOException
    {
        int off = 0;
        // The loop is needed because one read may return fewer bytes than asked for. It returns
        // how many bytes it filled, which is buf.length unless the stream ended first; size 0
        // returns 0 without reading.
        while (off < buf.length)
        {
            int n = is.read(buf, off, buf.length - off);
            if (n == -1)
            {
                break;
            }
            off += n;
        }
        return off;
    }
}
