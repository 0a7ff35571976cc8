/*
 * Packs numbers, chars and strings into byte arrays and unpacks byte arrays back into numbers and
 * strings, with hex formatting for byte dumps and a short timestamp helper. Byte-order handling
 * differs per method: the plain forms put the most significant byte first, and most methods with a
 * trailing 2 (and convShortTo3) put the least significant byte first. Every reader turns each byte
 * into 0..255 through bytetoint before shifting, so sign bits of negative bytes never leak into
 * the result. Many methods swallow exceptions, so a bad argument gives a zeroed array, 0 or ""
 * rather than an error.
 */
package com.talletia.itp.ssb.framework.commonutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Converse {
	/**
	 * Lowercase hex symbols indexed by a nibble value 0..15, shared by ToHexString.
	 */
	static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',   
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * 将long转换为byte[],如果byteSize<8,高位不足的丢弃。
	 * @param num 需要转换的long int
	 * @param byteSize byte[]的长度
	 * @param bigEndian 是否使用大端顺序，即num的高位字节对应在byte[]中是的高位
	 * @return
	 */
	public static byte[] convIntToBytes(long num, int byteSize, boolean bigEndian)
	{
		// With byteSize below 8 only the low byteSize bytes of num are written; e.g. num=0x123456
		// with byteSize=2 keeps only 0x34 and 0x56.
		byte[] dest = new byte[byteSize];
		try{
			for(int loop=0; loop<byteSize; loop++)
			{
				if(bigEndian)
					dest[loop] = (byte)((num >>> ( (loop)*8 )) &0xff);
				else
					dest[loop] = (byte)((num >>> ( (byteSize-1-loop)*8 )) &0xff);
			}
		}
		catch(Exception e){
			
		}
		return dest;
	}
	
	/**
	 * 返回长度为byteSize的byte[]，内容不填充（全为0）。
	 * @param num 未使用
	 * @param byteSize byte[]的长度
	 * @return
	 */
	public static byte[] convIntToBytesDesc(long num, int byteSize)
	{
		byte[] dest = new byte[byteSize];
		for (int loop = 0; loop < byteSize; loop++) {
		}
		return dest;
	}
	
	public static byte[] convLongTo(long num)
	{
		// Only the low 32 bits of num survive, most significant first; e.g. 0x1_0000_0001L gives
		// {0,0,0,1}.
		byte[] dest=new byte[4];
		
		try {
			dest[0]=(byte) ((num >>>24)&0xff);
			dest[1]=(byte) ((num >>>16)&0xff);
			dest[2]=(byte) ((num >>>8)&0xff);
			dest[3]=(byte) (num&0xff);
		} catch (Exception e) {
		}
		
		return dest;
	}
	
	public static byte[] convIntTo(int num)
	{
		byte[] dest=new byte[4];
		
		try {
			dest[0]=(byte) ((num >>>24)&0xff);
			dest[1]=(byte) ((num >>>16)&0xff);
			dest[2]=(byte) ((num >>>8)&0xff);
			dest[3]=(byte) (num&0xff);
		} catch (Exception e) {
		}
		
		return dest;
	}	
	
	public static byte[] convLongTo2(long num)
	{
		byte[] dest=new byte[4];
		
		try {
			// Same bytes as convLongTo but in reverse order, least significant byte at index 0.
			dest[3]=(byte) ((num >>>24)&0xff);
			dest[2]=(byte) ((num >>>16)&0xff);
			dest[1]=(byte) ((num >>>8)&0xff);
			dest[0]=(byte) (num&0xff);
		} catch (Exception e) {
		}
		
		return dest;
	}
	
	public static byte[] convIntTo2(int num)
	{
		byte[] dest=new byte[4];
		
		try {
			dest[3]=(byte) ((num >>>24)&0xff);
			dest[2]=(byte) ((num >>>16)&0xff);
			dest[1]=(byte) ((num >>>8)&0xff);
			dest[0]=(byte) (num&0xff);
		} catch (Exception e) {
		}
		
		return dest;
	}
	
	public static byte[] convShortTo(int num)
	{
		// Low 16 bits of num, high byte first; e.g. 0x1234 gives {0x12,0x34}.
		byte[] dest=new byte[2];
		
		try{
			dest[0]=(byte) ((num >>>8)&0xff);
			dest[1]=(byte) (num&0xff);
		}catch(Exception e){
			
		}
		
		return dest;
	}
	
	public static byte[] convShortTo3(int num)
	{
		byte[] dest=new byte[2];
		
		try{
			dest[1]=(byte) ((num >>>8)&0xff);
			// Reverse of convShortTo: 0x1234 gives {0x34,0x12}.
			dest[0]=(byte) (num&0xff);
		}catch(Exception e){
			
		}
		
		return dest;
	}
	
	public static byte[] convCharTo2(int num)
	{
		// The int is first narrowed to a char (low 16 bits) and then convCharTo keeps only its low
		// byte.
		char n=(char)num;
		
		return convCharTo(n);
	}
	
	public static byte[] convCharTo(char num)
	{
		byte[] dest=new byte[1];
		
		try{
			// Only the low 8 bits are stored; e.g. char 0x4E2D becomes 0x2D.
			dest[0]=(byte)(num&0xff);
		}catch(Exception e){
			
		}
		
		return dest;
	}
	
	public static byte[] convStrTo(String str, int size)
	{		
		if (str == null)
			return new byte[0];		
			
		byte[] dest;
		try{
			// Encoded as UTF-8; if that throws anything except NullPointerException, the platform
			// default charset is used instead.
			dest = str.getBytes("utf-8");
		}catch(NullPointerException nulle){
			dest=new byte[0];
		}catch(Exception e){
			dest = str.getBytes();
		}
		
		if (size == dest.length)
			return dest;
		else{
			// A size of 0 or one larger than the encoding means "take all bytes"; a smaller size
			// truncates, which can cut a multi-byte UTF-8 character in half, e.g. "é" (2 bytes)
			// with size 1 keeps one byte.
			if (size == 0 || size > dest.length)
				size = dest.length;
			
			byte[] dest2 = new byte[size];
			if (size > 0)
				System.arraycopy(dest, 0, dest2, 0, size);
			return dest2;
		}
	}
	
	public static void convIntTo(int num , byte[] dest, int offset)
	{
		byte[] dest2=new byte[4];
		try{
			dest2[0]=(byte) ((num >>>24)&0xff);
			dest2[1]=(byte) ((num >>>16)&0xff);
			dest2[2]=(byte) ((num >>>8)&0xff);
			dest2[3]=(byte) (num&0xff);
			
			// If dest cannot hold 4 bytes from offset, System.arraycopy throws before copying and
			// the exception is swallowed, leaving dest unchanged.
			System.arraycopy(dest2, 0, dest, offset, 4);
		}catch(Exception e){
			
		}

	}
	
	public static byte[] convIntTo(short num)
	{
		byte[] dest=new byte[2];
		
		// num is sign-extended to int before the shift, but the 0xff mask still keeps exactly its
		// high byte.
		dest[0]=(byte) ((num >>>8)&0xff);
		dest[1]=(byte) (num&0xff);
		
		return dest;
	}
	
	public static void convIntTo(short num , byte[] dest, int offset)
	{
		byte[] dest2=new byte[2];
		try{
			dest2[0]=(byte) ((num >>>8)&0xff);
			dest2[1]=(byte) (num&0xff);
			
			System.arraycopy(dest2, 0, dest, offset, 2);
		}catch(Exception e){
			
		}

	}
	
	/**
	 * 将byte[]转换为int值，byte[]的另存转到int值的高位。
	 * @param src
	 * @return
	 */
	public static int convToInt(byte[] src) {
		if (src == null || src.length != 4)
		{
			return 0;
		}
		else
		{
			int dest;
			
			// Big-endian read; a top byte of 0x80 or more gives a negative int, e.g.
			// {0xFF,0xFF,0xFF,0xFF} gives -1.
			dest=bytetoint(src[3]) + (bytetoint(src[2])<<8) + (bytetoint(src[1])<<16) + (bytetoint(src[0])<<24);
			
			return dest;
		}
	}
	/**
	 * 将byte[]转换为int值，byte[]的另存转到int值的低位。
	 * @param src
	 * @return
	 */
	public static int convToInt2(byte[] src)
	{
		if (src == null || src.length != 4)
		{
			return 0;
		}
		else
		{
			int dest;
			
			// Little-endian read: src[0] is the lowest byte, so {1,0,0,0} gives 1.
			dest=bytetoint(src[0]) + (bytetoint(src[1])<<8) + (bytetoint(src[2])<<16) + (bytetoint(src[3])<<24);
			
			return dest;
		}
	}
	
	public static double convToDouble(byte[] src)
	{
		// Only lengths 1, 2, 4, 6 and 8 give a value; other lengths up to 8 leave dest at 0.
		if (src.length > 8)
			return 0;
		
		double dest=0;
		
		// The top byte is scaled by 2^56 as a double rather than shifted as a long, so 0x80.. in
		// src[0] yields a large positive value instead of a negative long.
		if(src.length==8)
			dest=bytetoint(src[7]) + (bytetoint(src[6])<<8) + (bytetoint(src[5])<<16) + ((long)bytetoint(src[4])<<24) + ((long)bytetoint(src[3])<<32)
				+ ((long)bytetoint(src[2])<<40) + ((long)bytetoint(src[1])<<48) + bytetoint(src[0]) * 0x1p56;
		else if(src.length==6)
			dest = bytetoint(src[5]) + (bytetoint(src[4])<<8) + (bytetoint(src[3])<<16) + ((long)bytetoint(src[2])<<24) + ((long)bytetoint(src[1])<<32)
			+ ((long)bytetoint(src[0])<<40);
		else if(src.length==4)
			dest = bytetoint(src[3]) + (bytetoint(src[2])<<8) + (bytetoint(src[1])<<16) + ((long)bytetoint(src[0])<<24);
		else if(src.length==2)
			dest = bytetoint(src[1]) + (bytetoint(src[0])<<8);
		else if(src.length==1)
			dest = bytetoint(src[0]);
		
		return dest;
	}
	
	/**
	 * 将byte[]转换为long值，byte[]的另存转到long值的高位。
	 * @param src
	 * @return
	 */
	public static long convToLong(byte[] src)
	{
		// Lengths 1, 2, 4 and 6 are read big-endian; any other length gives 0.
		if (src.length > 6)
			return 0;
		
		long dest=0;
		
		if(src.length==6)
			dest = bytetoint(src[5]) + (bytetoint(src[4])<<8) + (bytetoint(src[3])<<16) + ((long)bytetoint(src[2])<<24) + ((long)bytetoint(src[1])<<32)
			+ ((long)bytetoint(src[0])<<40);
		else if(src.length==4)
			dest = bytetoint(src[3]) + (bytetoint(src[2])<<8) + (bytetoint(src[1])<<16) + ((long)bytetoint(src[0])<<24);
		else if(src.length==2)
			dest = bytetoint(src[1]) + (bytetoint(src[0])<<8);
		else if(src.length==1)
			dest = bytetoint(src[0]);
		
		return dest;
	}
	
	public static int conv3ByteToInt(byte[] src) {
		if ( src.length != 3)
		{
			return 0;
		}
		else
		{
			int dest;
			
			// Unsigned 24-bit big-endian value, so the result is in 0..0xFFFFFF.
			dest=bytetoint(src[2]) + (bytetoint(src[1])<<8) + (bytetoint(src[0])<<16);
			
			return dest;
		}
	}
	
	public static int convToShort(byte[] src)
	{
		if(src.length!=2)
			return 0;
		
		int dest=0;
		
		// Unsigned result 0..65535; e.g. {0xFF,0xFE} gives 65534, not a negative short.
		dest=(bytetoint(src[0])<<8) + bytetoint(src[1]);
		
		return dest;
	}
	
	
	public static int convToShort2(byte[] src)
	{
		if(src.length!=2)
			return 0;
		
		int dest=0;
		
		// Little-endian counterpart: {0xFE,0xFF} gives 65534.
		dest=(bytetoint(src[1])<<8) + bytetoint(src[0]);
		
		return dest;
	}
	
	public static char convToChar(byte[] src)
	{
		if(src.length!=1)
			return (char)0;
		
		char dest=0;
		
		dest=(char) bytetoint(src[0]);
		
		return dest;
	}
	
	/**
	 * 将一Byte报文转换成数字值，byte报文的另存转到int值的低位。
	 * @param src
	 * @param offset
	 * @param len
	 * @return
	 */
	public static int convToInt(byte[] src, int offset, int len) {
		int total=src.length;
		
		if (offset < 0 || offset >= total)
			return 0;
		
		// The len bytes starting at offset must lie inside src, otherwise 0.
		if (total < offset+len)
			return 0;
		else
		{
			int dest;
			// Any len below 4 reads exactly two bytes big-endian, so len 1 still reads
			// src[offset+1]; len 4 or more reads four bytes.
			if (len < 4){
				dest=(bytetoint(src[offset]) << 8) + bytetoint(src[offset+1]) ;
			}
			else{
				dest=bytetoint(src[offset+3]) + (bytetoint(src[offset+2])<<8) + (bytetoint(src[offset+1])<<16) + (bytetoint(src[offset])<<24);
			}
			return dest;
		}
	}
	
	public static String convToString(byte[] src, int offset, int len, String charSet) {
		if (len <= 0)
			return "";
		
		int loop;
		
		String dest="";
		try{
			// Stops at the first zero byte within len, treating it as a terminator; e.g.
			// {'A','B',0,'C'} with len 4 decodes only "AB".
			for(loop=0;loop<len;loop++){
				if(src[offset+loop]==0)
					break;
			}
			
			byte[] tmpbyte=new byte[loop];
			System.arraycopy(src, offset, tmpbyte, 0,loop);
			
			// An unknown charset name or an index past the end of src is caught, and the method
			// returns "".
			dest=new String(tmpbyte,charSet);
			
		}catch(Exception e){
			
		}
		
		return dest;
	}
	
	public static int bytetoint(byte b)
	{
		// Maps a signed byte to 0..255: -1 becomes (255)%256 = 255, while 5 becomes 261%256 = 5.
		int inta=(b+256)%256;
		return inta;
	}
	
	public static String byteTo2HexS(byte b)
	{
		String bins;
		int tempint=bytetoint(b);
		
		bins=Integer.toHexString(tempint);
		
		int i;
		// Left-pads to two digits, so 0x0A becomes "0a"; the bound is rechecked after each
		// prepend.
		for(i=0; i<2-bins.length(); i++)
			bins="0"+bins;
		
		return bins;
	}
	
	public static String WriteLog(byte[] b, int len)
	{
		// Header row of column labels followed by a prefix for the first data row.
		String logStr=" \r\n ******** -0 -1 -2 -3 -4 -5 -6 -7 "+"Hex"+"-9 -A -B -C -D -E -F; 0123456789ABCDEF\r\n ******** ";
		
		byte[] t=new byte[16];
		int i;
		
		// len must not exceed b.length; each byte adds two hex digits and a space.
		for(i=0;i<len;i++)
		{
			logStr = logStr + ToHexString( b[i] ) + " ";
			t[i%16]=b[i];
			if((i+1)%16==0)
			{
				// After every 16th byte the row's bytes are decoded with the platform charset and
				// appended as text; a final partial row gets hex only, with no text column.
				String tstr=new String(t);
				t=new byte[16];
				logStr = logStr + "; " + tstr +"\r\n ******** ";
			}
		}
		return logStr;
	}
	
	public static String ToHexString( byte b ) {        
        char[] ar = new char[ 2 ];        
        // The byte is sign-extended by >>>, but masking with 0x0f still picks its high nibble;
        // e.g. -1 gives 0x0FFFFFFF & 0x0f = 15, so "ff".
        ar[ 0 ] = hexDigits[ b>>>4 & 0x0f ];        
        ar[ 1 ] = hexDigits[ b & 0x0f ];        
        return new String( ar );        
    }  
	
	/**
	 * One formatter shared by all callers of getTodayTime; the pattern has no year.
	 */
	public static SimpleDateFormat defaultDateForm = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()); 
	public static String getTodayTime()
	{
		Date date=new Date();
		String today=defaultDateForm.format(date);
		return today;
	}
    public static void main(String[] args) throws Exception{
    	System.out.println(getTodayTime());
    }
}
