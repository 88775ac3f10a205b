/*
 * Checks ByteUtil round trips: int and long values, negative ones included, come back unchanged;
 * values set at offsets in one buffer are read back from those offsets; and text survives a trip
 * through bytes.
 */
package com.dranenex.tools.type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Numbers go to bytes low byte first and back, sign included; text goes through UTF-8.
 */
public class ByteUtilTest {

	@Test
	public void roundTrips() {
		// 0x1234 becomes 0x34, 0x12, 0, 0, so the low byte comes first.
		assertArrayEquals(new byte[] { 0x34, 0x12, 0, 0 }, ByteUtil.getBytes(0x1234));
		assertEquals(-123456789, ByteUtil.getInt(ByteUtil.getBytes(-123456789)));
		assertEquals(Long.MIN_VALUE + 12345, ByteUtil.getLong(ByteUtil.getBytes(Long.MIN_VALUE + 12345)));
		// The int fills offsets 0 to 3 and the double 4 to 11, so twelve bytes hold both without
		// overlap.
		byte[] bytes = new byte[12];
		ByteUtil.setInt(bytes, -7, 0);
		ByteUtil.setDouble(bytes, -122.22d, 4);
		assertEquals(-7, ByteUtil.getInt(bytes, 0));
		assertEquals(-122.22d, ByteUtil.getDouble(bytes, 4), 0d);
		assertEquals("我是好孩子", ByteUtil.getString(ByteUtil.getBytes("我是好孩子")));
	}
}
