/*
 * Converts shorts, ints, longs, floats, doubles, chars and strings to and from byte arrays. The
 * getBytes methods return new arrays, the set methods write into the caller's array at a position,
 * and the get methods read values back. Floats and doubles pass through their IEEE bit patterns,
 * using the int and long routines. Strings use a named charset, utf-8 by default. None of the
 * methods check bounds, so a position too close to the end throws ArrayIndexOutOfBoundsException.
 */
package com.dranenex.tools.type;

import java.nio.charset.Charset;

/**
 * Byte conversions. Numeric types use little-endian order (low byte first), while setChar,
 * setChars, getChar(bytes, position) and getChars use big-endian order.
 */
public class ByteUtil {
	/**
	 * Example: 0x1234 gives {0x34, 0x12}, and -2 (0xFFFE) gives {0xFE, 0xFF}.
	 */
	public static byte[] getBytes(short data) {
	    byte[] bytes = new byte[2];
	    bytes[0] = (byte) (data & 0xff);
	    bytes[1] = (byte) ((data & 0xff00) >> 8);
	    return bytes;
	}
	
	/**
	 * Needs position + 2 <= bytes.length.
	 */
	public static void setShort(byte[] bytes, short data,int position) {
	    bytes[position] = (byte) (data & 0xff);
	    bytes[position + 1] = (byte) ((data & 0xff00) >> 8);
	}
	
	public static void setByte(byte[] bytes, byte data,int position) {
	    bytes[position] = data;
	}
	
	/**
	 * Example: 'a' (0x0061) gives {0x61, 0x00}.
	 */
	public static byte[] getBytes(char data) {
	    byte[] bytes = new byte[2];
	    // Little-endian, so it pairs with getChar(bytes) but not with getChar(bytes, position),
	    // which reads the high byte first.
	    bytes[0] = (byte) data;
	    bytes[1] = (byte) (data >> 8);
	    return bytes;
	}
	
	public static byte[] getBytes(int data) {
	byte[] bytes = new byte[4];
	    bytes[0] = (byte) (data & 0xff);
	    bytes[1] = (byte) ((data & 0xff00) >> 8);
	    bytes[2] = (byte) ((data & 0xff0000) >> 16);
	    // The mask is a negative int and >> keeps the sign, but the byte cast keeps only the low 8
	    // bits; 0x80000000 shifts to 0xFFFFFF80 and is stored as 0x80.
	    bytes[3] = (byte) ((data & 0xff000000) >> 24);
	    return bytes;
	}
	
	public static void setInt(byte[] bytes, int data,int position) {
	
	    bytes[position] = (byte) (data & 0xff);
	    bytes[position + 1] = (byte) ((data & 0xff00) >> 8);
	    bytes[position + 2] = (byte) ((data & 0xff0000) >> 16);
	    bytes[position + 3] = (byte) ((data & 0xff000000) >> 24);
	}
	
	/**
	 * Same as setInt at position 0; the array needs at least 4 bytes.
	 */
	public static void setInt(byte[] bytes, int data) {
	
	    bytes[0] = (byte) (data & 0xff);
	    bytes[1] = (byte) ((data & 0xff00) >> 8);
	    bytes[2] = (byte) ((data & 0xff0000) >> 16);
	    bytes[3] = (byte) ((data & 0xff000000) >> 24);
	}
	
	/**
	 * Each shift moves one byte into the low 8 bits; 1L gives {1, 0, 0, 0, 0, 0, 0, 0}.
	 */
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
	/**
	 * Writes bytes position through position + 7.
	 */
	public static void setLong(byte[] bytes, long data,int position) {
	    bytes[position] = (byte) (data & 0xff);
	    bytes[1+position] = (byte) ((data >> 8) & 0xff);
	    bytes[2+position] = (byte) ((data >> 16) & 0xff);
	    bytes[3+position] = (byte) ((data >> 24) & 0xff);
	    bytes[4+position] = (byte) ((data >> 32) & 0xff);
	    bytes[5+position] = (byte) ((data >> 40) & 0xff);
	    bytes[6+position] = (byte) ((data >> 48) & 0xff);
	    bytes[7+position] = (byte) ((data >> 56) & 0xff);
	}
	
	/**
	 * Example: 1.0f has bits 0x3F800000, which gives {0x00, 0x00, 0x80, 0x3F}.
	 */
	public static byte[] getBytes(float data) {
		int intBits = Float.floatToIntBits(data);
		return getBytes(intBits);
	}
	
	public static void setFloat(byte[] bytes, float data,int position) {
		int intBits = Float.floatToIntBits(data);
		setInt(bytes, intBits,position);
	}
	
	/**
	 * Writes 8 bytes, little-endian, and getDouble(bytes, position) reads them back.
	 */
	public static void setDouble(byte[] bytes, double data,int position) {
		long longBits = Double.doubleToLongBits(data);
		setLong(bytes, longBits,position);
	}
	
	public static byte[] getBytes(String data, String charsetName) {
		// An unknown or malformed charset name makes Charset.forName throw.
		Charset charset = Charset.forName(charsetName);
		return data.getBytes(charset);
	}
	
	/**
	 * Big-endian: 'f' (0x0066) puts 0x00 at position and 0x66 at position + 1.
	 */
	public static void setChar(byte[] bytes,char c,int position) {
		bytes[position] = (byte) ((c & 0xff00) >> 8);  
		bytes[position + 1] = (byte) (c & 0xff);            
	}
	
	/**
	 * Writes 2 * chars.length bytes starting at position.
	 */
	public static void setChars(byte[] bytes,char[] chars,int position) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			int index = position + i * 2;
			bytes[index] = (byte) ((c & 0xff00) >> 8);  
			bytes[index + 1] = (byte) (c & 0xff);   
		}
	}
	
	public static byte[] getBytes(String data) {
		return getBytes(data, "utf-8");
	}
	
	public static short getShort(byte[] bytes) {
		// Masking with 0xff undoes the sign extension of each byte; {0xFE, 0xFF} gives 0xFFFE,
		// which becomes -2 as a short.
		return (short) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
	}
	
	public static short getShort(byte[] bytes,int position) {
		return (short) ((0xff & bytes[position]) | (0xff00 & (bytes[position+1] << 8)));
	}
	
	public static char getChar(byte[] bytes) {
		// Little-endian, so this reads back what getBytes(char) wrote.
		return (char) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
	}
	
	public static char getChar(byte[] bytes,int position) {
		// Big-endian, so this reads back what setChar wrote.
		return (char) (((bytes[position] & 0xff) << 8) | (bytes[position+1] & 0xff));
	}
	
	public static char[] getChars(byte[] bytes,int position,int length) {
		// length counts chars, so 2 * length bytes are read from position.
		char[] cs = new char[length];
		for (int i = 0; i < length; i++) {
			int index = position + i * 2;
			cs[i] = (char) (((bytes[index] & 0xff) << 8) | (bytes[index+1] & 0xff));
		}
		return cs;
	}
	
	public static int getInt(byte[] bytes) {
		// Example: {0x00, 0x00, 0x80, 0x3F} gives 0x3F800000, the bits of 1.0f.
		return (0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)) | (0xff0000 & (bytes[2] << 16)) | (0xff000000 & (bytes[3] << 24));
	}
	
	public static int getInt(byte[] bytes, int position) {
		return (0xff & bytes[position]) | (0xff00 & (bytes[position+1] << 8)) | (0xff0000 & (bytes[position+2] << 16)) | (0xff000000 & (bytes[position+3] << 24));
	}
	
	public static long getLong(byte[] bytes) {
		// Casting to long sign-extends each byte, and each mask then keeps only the 8 bits for its
		// own slot.
		return (0xffL & (long) bytes[0])
		    | (0xff00L & ((long) bytes[1] << 8))
		    | (0xff0000L & ((long) bytes[2] << 16))
		    | (0xff000000L & ((long) bytes[3] << 24))
		    | (0xff00000000L & ((long) bytes[4] << 32))
		    | (0xff0000000000L & ((long) bytes[5] << 40))
		    | (0xff000000000000L & ((long) bytes[6] << 48))
		    | (0xff00000000000000L & ((long) bytes[7] << 56));
	}
	
	public static long getLong(byte[] bytes,int position) {
		return (0xffL & (long) bytes[position])
		    | (0xff00L & ((long) bytes[position+1] << 8))
		    | (0xff0000L & ((long) bytes[position+2] << 16))
		    | (0xff000000L & ((long) bytes[position+3] << 24))
		    | (0xff00000000L & ((long) bytes[position+4] << 32))
		    | (0xff0000000000L & ((long) bytes[position+5] << 40))
		    | (0xff000000000000L & ((long) bytes[position+6] << 48))
		    | (0xff00000000000000L & ((long) bytes[position+7] << 56));
	}
	
	public static byte getByte(byte[] bytes,int position) {
		return bytes[position];
	}
	
	public static float getFloat(byte[] bytes,int position) {
		return Float.intBitsToFloat(getInt(bytes,position));
	}
	
	public static float getFloat(byte[] bytes) {
		return Float.intBitsToFloat(getInt(bytes));
	}
	
	public static double getDouble(byte[] bytes) {
		return Double.longBitsToDouble(getLong(bytes));
	}
	
	public static double getDouble(byte[] bytes,int position) {
		return Double.longBitsToDouble(getLong(bytes,position));
	}
	
	/**
	 * Decodes the whole array, including any unused trailing zero bytes.
	 */
	public static String getString(byte[] bytes, String charsetName) {
		return new String(bytes, Charset.forName(charsetName));
	}
	
	public static String getString(byte[] bytes) {
		return getString(bytes, "utf-8");
	}
	
	/**
	 * Times an empty loop of 400,000,000 iterations and prints the elapsed milliseconds.
	 */
	private static void test() {
		int o = 12;
		long t = System.currentTimeMillis();
		for (int i = 0; i < 400000000; i++) {
		}
		System.err.println("时间："+(System.currentTimeMillis()-t));
	}
	
	/**
	 * Prints sample values, then prints them again after converting each one to bytes and back.
	 */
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
		// Five chars fill bytes 0 to 9, overwriting the 'f' written at bytes 0 and 1.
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
    	// Ten bytes hold exactly the five chars at two bytes each.
    	bytes = new byte[10];
		charToByte(bytes,0,cs1);
		
		System.err.println("aaaaaaaaaaaaaaaaaa--"+new String(byteToChar(bytes, 0, 5)));
	}

    /**
     * Same big-endian layout as setChars.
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

    /**
     * Same as getChars: length counts chars, so 2 * length bytes are read.
     */
    public static char[] byteToChar(byte[] bytes, int position, int length) {
        char[] cs = new char[length];
        for (int i = 0; i < length; i++) {
            int index = position + i * 2;
            cs[i] = (char) (((bytes[index] & 0xff) << 8) | (bytes[index+1] & 0xff));
        }
        return cs;
    }
	
	
}
