/*
 * encrypt is the only entry point; toInt and toBytes convert between the byte buffer and the
 * 32-bit words the rounds work on. The padded buffer is overwritten block by block, so the same
 * array ends up holding the ciphertext. Each 8-byte block is encrypted on its own, with no value
 * carried from one block to the next.
 */
package com.daldetro.sp2p.util;

import java.io.UnsupportedEncodingException;

/**
 * TEA加密：请求头里的tk字段
 * <p>
 * 明文取UTF-8字节，按PKCS#5补足8字节的整数倍，每8字节一组（大端的两个32位整数）
 * 用128位密钥做32轮TEA加密，结果转为小写十六进制。
 */
public class TeaUtil {

	private static final int DELTA = 0x9E3779B9;
	private static final int ROUNDS = 32;
	/** 128位密钥 */
	private static final int[] KEY = { 0x5370324B, 0x6579A17E, 0x3C9D0B42, 0x71E8F653 };

	/**
	 * 加密字符串，返回十六进制的密文；null按空串处理
	 */
	public static String encrypt(String content) {
		byte[] data;
		try {
			data = (content == null ? "" : content).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
			return "";
		}
		// pad is always 1 to 8, so input already a multiple of 8 gets a whole extra block: 5 bytes
		// pad to 8, 8 bytes pad to 16, empty input gives 8 bytes of value 8.
		int pad = 8 - data.length % 8;
		byte[] block = new byte[data.length + pad];
		System.arraycopy(data, 0, block, 0, data.length);
		for (int i = data.length; i < block.length; i++) {
			block[i] = (byte) pad;
		}
		for (int i = 0; i < block.length; i += 8) {
			int v0 = toInt(block, i);
			int v1 = toInt(block, i + 4);
			int sum = 0;
			for (int r = 0; r < ROUNDS; r++) {
				// int overflow wraps exactly like 32-bit unsigned arithmetic and >>> keeps the
				// right shifts logical, so no masking is needed.
				sum += DELTA;
				v0 += ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
				v1 += ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
			}
			toBytes(v0, block, i);
			toBytes(v1, block, i + 4);
		}
		// The output has twice as many chars as the padded length has bytes, e.g. 16 hex chars for
		// a 5-byte input.
		return Md5SaltEncode.byteToHexStringSingle(block);
	}

	/**
	 * Masking with 0xFF stops negative bytes from sign-extending before they are shifted into
	 * place.
	 */
	private static int toInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	private static void toBytes(int v, byte[] b, int off) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
