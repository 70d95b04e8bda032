/*
 * Lowercase hex MD5 of a string's UTF-8 bytes, used for the login-verification signature.
 */
package com.cyvatix.mergeSdk.merge.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	// 32位小写十六进制
	public static String getMD5(String src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Formatting a byte with %02x adds 256 to negative values, so -1 gives "ff"; the
				// 16 digest bytes always give 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
