/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and renders it as hex through Md5SaltEncode.
 */
package com.daldetro.sp2p.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 散列工具
 */
public class HashUtils {

	/**
	 * 字符串(UTF-8)的SHA-1值，小写十六进制
	 */
	public static String getHexHash(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// message must not be null; the 20-byte digest becomes 40 hex characters.
			return Md5SaltEncode.byteToHexStringSingle(md.digest(message.getBytes("utf-8")));
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(e);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
		}
		// Reached only after an exception was logged; callers then get an empty string instead of
		// a hash.
		return "";
	}
}
