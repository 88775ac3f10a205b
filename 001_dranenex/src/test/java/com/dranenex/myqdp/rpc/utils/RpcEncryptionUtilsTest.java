package com.dranenex.myqdp.rpc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import org.junit.Test;

/**
 * enc swaps the first and last character of a key of 32 or more characters, dec swaps them back.
 */
public class RpcEncryptionUtilsTest {

	@Test
	public void swapsFirstAndLast() throws Exception {
		// 33 characters, with 'a' first and 'z' last.
		String key = "a0123456789012345678901234567890z";
		assertEquals("z0123456789012345678901234567890a", RpcEncryptionUtils.enc(key));
		assertEquals(key, RpcEncryptionUtils.dec(RpcEncryptionUtils.enc(key)));
	}

	@Test
	public void refusesShortKey() {
		// 31 characters, one under the 32 that are required.
		String key = "0123456789012345678901234567890";
		assertEquals("userKey长度不能小于32位", assertThrows(CustomException.class, () -> RpcEncryptionUtils.enc(key)).getMessage());
		assertThrows(CustomException.class, () -> RpcEncryptionUtils.dec(key));
	}
}
