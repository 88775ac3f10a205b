package com.dranenex.encryption.es;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stand-in for the maker's encryption library: triple DES on the JDK's DESede, the key's
 * bytes filled up with zeros to the 24 bytes DESede takes.
 */
public class DES3 {

	private javax.crypto.SecretKey key;

	public Object init(String key) throws Exception {
		byte[] bytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), DESedeKeySpec.DES_EDE_KEY_LEN);
		this.key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(bytes));
		return this;
	}

	public byte[] encrypt(byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}
}
