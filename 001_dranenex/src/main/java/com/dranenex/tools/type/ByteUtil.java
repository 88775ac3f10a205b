package com.dranenex.tools.type;

import java.nio.charset.Charset;

/**
 * Byte conversions. Numeric types use little-endian order (low byte first), while setChar,
 * setChars, getChar(bytes, postion) and getChars use big-endian order.
 */
public class ByteUtil {
	public static byte[] getBytes(short data) {
	    byte[] bytes = new byte[2];
	    bytes[0] = (byte) (data & 0xff);
	    // For example, 0x1234 gives {0x34, 0x12}.
	    bytes[1] = (byte) ((data & 0xff00) >> 8);
	    return bytes;
	}
	
	public static void setShort(byte[] bytes, short data,int postion) {
	    bytes[postion] = (byte) (data & 0xff);
	    bytes[postion + 1] = (byte) ((data & 0xff00) >> 8);
	}
	
	public static void setByte(byte[] bytes, byte data,int postion) {
	    bytes[postion] = data;
	}
	
	public static byte[] getBytes(char data) {
	    byte[] bytes = new byte[2];
	    // Little-endian, so it pairs with getChar(bytes) but not with getChar(bytes, postion),
	    // which reads the high byte first.
	    bytes[0] = (byte) (data);
	    bytes[1] = (byte) (data >> 8);
	    return bytes;
	}
	
	public static byte[] getBytes(int data) {
	byte[] bytes = new byte[4];
	    bytes[0] = (byte) (data & 0xff);
	    bytes[1] = (byte) ((data & 0xff00) >> 8);
	    bytes[2] = (byte) ((data & 0xff0000) >> 16);
	    // The int mask 0xff000000 is negative and >> keeps the sign, but the cast to byte keeps
	    // only the low 8 bits, so the result is still correct.
	    bytes[3] = (byte) ((data & 0xff000000) >> 24);
	    return bytes;
	}
	
	public static void setInt(byte[] bytes, int data,int postion) {
	
	    bytes[postion] = (byte) (data & 0xff);
	    bytes[postion + 1] = (byte) ((data & 0xff00) >> 8);
	    bytes[postion + 2] = (byte) ((data & 0xff0000) >> 16);
	    bytes[postion + 3] = (byte) ((data & 0xff000000) >> 24);
	}
	
	/**
	 * Always writes at offset 0, so bytes needs a length of at least 4.
	 */
	public static void setInt(byte[] bytes, int data) {
	
	    bytes[0] = (byte) (data & 0xff);
	    bytes[1] = (byte) ((data & 0xff00) >> 8);
	    bytes[2] = (byte) ((data & 0xff0000) >> 16);
	    bytes[3] = (byte) ((data & 0xff000000) >> 24);
	}
	
	public static byte[] getBytes(long data) {
	byte[] bytes = new byte[8];
	    bytes[0] = (byte) (data & 0xff);
	    bytes[1] = (byte) ((data >> 8) & 0xff);
	    bytes[2] = (byte) ((data >> 16) & 0xff);
	    bytes[3] = (byte) ((data >> 24) & 0xff);
	    bytes[4] = (byte) ((data >> 32) & 0xff);
	    bytes[5] = (byte) ((data >> 40) & 0xff);
	    bytes[6] = (byte) ((data >> 48) & 0xff);
	    bytes[7] = (byte) ((data >> 56) & 0xff);
	    return bytes;
	}
	public static void setLong(byte[] bytes, long data,int postion) {
	    bytes[postion] = (byte) (data & 0xff);
	    bytes[1+postion] = (byte) ((data >> 8) & 0xff);
	    bytes[2+postion] = (byte) ((data >> 16) & 0xff);
	    bytes[3+postion] = (byte) ((data >> 24) & 0xff);
	    bytes[4+postion] = (byte) ((data >> 32) & 0xff);
	    bytes[5+postion] = (byte) ((data >> 40) & 0xff);
	    bytes[6+postion] = (byte) ((data >> 48) & 0xff);
	    bytes[7+postion] = (byte) ((data >> 56) & 0xff);
	}
	
	public static byte[] getBytes(float data) {
		int intBits = Float.floatToIntBits(data);
		return getBytes(intBits);
	}
	
	public static void setFloat(byte[] bytes, float data,int postion) {
		int intBits = Float.floatToIntBits(data);
		setInt(bytes, intBits,postion);
	}
	
	public static void setDouble(byte[] bytes, double data,int postion) {
		long intBits = Double.doubleToLongBits(data);
		setLong(bytes, intBits,postion);
	}
	
	public static byte[] getBytes(String data, String charsetName) {
		Charset charset = Charset.forName(charsetName);
		return data.getBytes(charset);
	}
	
	public static void setChar(byte[] bytes,char c,int postion) {
		// Big-endian: 'a' (0x0061) becomes {0x00, 0x61}.
		bytes[postion] = (byte) ((c & 0xff00) >> 8);  
		bytes[postion + 1] = (byte) (c & 0xff);            
	}
	
	public static void setChars(byte[] bytes,char[] chars,int position) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			// Each char takes 2 bytes, so bytes needs position + 2 * chars.length entries.
			int index = position + i * 2;
			bytes[index] = (byte) ((c & 0xff00) >> 8);  
			bytes[index + 1] = (byte) (c & 0xff);   
		}
	}
	
	public static byte[] getBytes(String data) {
		return getBytes(data, "utf-8");
	}
	
	public static short getShort(byte[] bytes) {
		// The mask drops the sign extension that bytes[1] << 8 picks up from a negative byte.
		return (short) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
	}
	
	public static short getShort(byte[] bytes,int postion) {
		return (short) ((0xff & bytes[postion]) | (0xff00 & (bytes[postion+1] << 8)));
	}
	
	public static char getChar(byte[] bytes) {
		return (char) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
	}
	
	public static char getChar(byte[] bytes,int postion) {
		// Big-endian, the reverse byte order of getChar(bytes).
		return (char) (((bytes[postion] & 0xff) << 8) | (bytes[postion+1] & 0xff));
	}
	
	public static char[] getChars(byte[] bytes,int postion,int length) {
		// length counts chars, so 2 * length bytes are read from postion.
		char[] cs = new char[length];
		for (int i = 0; i < length; i++) {
			int index = postion + i * 2;
			cs[i] = (char) (((bytes[index] & 0xff) << 8) | (bytes[index+1] & 0xff));
		}
		return cs;
	}
	
	public static int getInt(byte[] bytes) {
		// Each byte is masked to strip sign extension before the bytes are combined; for example
		// {0x34, 0x12, 0, 0} gives 0x1234.
		return (0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)) | (0xff0000 & (bytes[2] << 16)) | (0xff000000 & (bytes[3] << 24));
	}
	
	public static int getInt(byte[] bytes, int postion) {
		return (0xff & bytes[postion]) | (0xff00 & (bytes[postion+1] << 8)) | (0xff0000 & (bytes[postion+2] << 16)) | (0xff000000 & (bytes[postion+3] << 24));
	}
	
	public static long getLong(byte[] bytes) {
		// The long casts keep shifts of 32 bits or more from wrapping, as they would for an int.
		return (0xffL & (long) bytes[0])
		    | (0xff00L & ((long) bytes[1] << 8))
		    | (0xff0000L & ((long) bytes[2] << 16))
		    | (0xff000000L & ((long) bytes[3] << 24))
		    | (0xff00000000L & ((long) bytes[4] << 32))
		    | (0xff0000000000L & ((long) bytes[5] << 40))
		    | (0xff000000000000L & ((long) bytes[6] << 48))
		    | (0xff00000000000000L & ((long) bytes[7] << 56));
	}
	
	public static long getLong(byte[] bytes,int postion) {
		return (0xffL & (long) bytes[postion])
		    | (0xff00L & ((long) bytes[postion+1] << 8))
		    | (0xff0000L & ((long) bytes[postion+2] << 16))
		    | (0xff000000L & ((long) bytes[postion+3] << 24))
		    | (0xff00000000L & ((long) bytes[postion+4] << 32))
		    | (0xff0000000000L & ((long) bytes[postion+5] << 40))
		    | (0xff000000000000L & ((long) bytes[postion+6] << 48))
		    | (0xff00000000000000L & ((long) bytes[postion+7] << 56));
	}
	
	public static byte getByte(byte[] bytes,int postion) {
		return bytes[postion];
	}
	
	public static float getFloat(byte[] bytes,int postion) {
		return Float.intBitsToFloat(getInt(bytes,postion));
	}
	
	public static float getFloat(byte[] bytes) {
		return Float.intBitsToFloat(getInt(bytes));
	}
	
	public static double getDouble(byte[] bytes) {
		long l = getLong(bytes);
		return Double.longBitsToDouble(l);
	}
	
	public static double getDouble(byte[] bytes,int postion) {
		long l = getLong(bytes,postion);
		return Double.longBitsToDouble(l);
	}
	
	public static String getString(byte[] bytes, String charsetName) {
		return new String(bytes, Charset.forName(charsetName));
	}
	
	public static String getString(byte[] bytes) {
		return getString(bytes, "utf-8");
	}
	
	private static void test() {
		int o = 12;
		long t = System.currentTimeMillis();
		for (int i = 0; i < 400000000; i++) {
		}
		System.err.println("时间："+(System.currentTimeMillis()-t));
	}
	
	public static void main(String[] args) {
		
		test();
				
		short s = 122;
		int i = 122;
		long l = 1222222L;
		char c = 'a';
		float f = 122.22F;
		double d = 122.22d;
		String string = "我是好孩子";
		
		System.out.println(s);
		System.out.println(i);
		System.out.println(l);
		System.out.println(c);
		System.out.println(f);
		System.out.println(d);
		System.out.println(string);
		System.out.println("**************");
		byte[] bytes = new byte[100];
		setChar(bytes,'f',0);
		System.err.println("char:"+getChar(bytes, 0));
		setChars(bytes,string.toCharArray(),0);
		char[] cs = getChars(bytes, 0, string.length());
		System.err.println("字符串："+new String(cs));
		System.out.println(getShort(getBytes(s)));
		System.out.println(getInt(getBytes(i)));
		System.out.println(getLong(getBytes(l)));
		System.out.println(getChar(getBytes(c)));
		System.out.println(getFloat(getBytes(f)));
		System.out.println(getString(getBytes(string)));
		
		char[] cs1 = string.toCharArray();
    	bytes = new byte[10];
		// Five chars need 10 bytes, so this buffer is exactly full.
		charToByte(bytes,0,cs1);
		
		System.err.println("aaaaaaaaaaaaaaaaaa--"+new String(byteToChar(bytes, 0, 5)));
	}

    /**
     * Same big-endian layout as setChars, with the arguments in a different order.
     */
    public static void charToByte(byte[] bytes, int position, char[] cs) {
        int len = cs.length;
        for (int i = 0; i < len; i++) {
            char c = cs[i];
            int index = position + i * 2;
            bytes[index] = (byte) ((c & 0xff00) >> 8);  
            bytes[index + 1] = (byte) (c & 0xff);   
        }
    }

    public static char[] byteToChar(byte[] bytes, int postion, int length) {
        char[] cs = new char[length];
        for (int i = 0; i < length; i++) {
            int index = postion + i * 2;
            cs[i] = (char) (((bytes[index] & 0xff) << 8) | (bytes[index+1] & 0xff));
        }
        return cs;
    }
	
	
}
