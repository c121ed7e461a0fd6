/*
 * Validates user input with precompiled regular expressions and builds masked or styled display
 * strings. The phone, password, code and ID checks all return false for null instead of throwing;
 * isIdCard adds a weighted checksum on top of its regex for 18-digit numbers.
 */
package com.daldetro.sp2p.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/**
 * 字符串的校验和处理工具
 */
public class StringUtil {

	/** 手机号：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/** 密码：6-16位，只含字母和数字，且两者都要有 */
	private static final Pattern PWD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,16}$");
	/** 短信验证码：6位数字 */
	private static final Pattern VCODE = Pattern.compile("^\\d{6}$");
	/** 身份证号：18位（末位可为X）或旧的15位 */
	private static final Pattern IDCARD = Pattern.compile("^(\\d{17}[\\dXx]|\\d{15})$");
	/** 18位身份证号各位的加权因子和校验码 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(CharSequence str) {
		// trim() makes whitespace-only text count as empty, e.g. "  " gives true.
		return str == null || str.toString().trim().length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * 是否为手机号（不含空格）
	 */
	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	/**
	 * 是否为包含数字和字母的6-16位密码
	 */
	public static boolean isPwd(String str) {
		return str != null && PWD.matcher(str).matches();
	}

	/**
	 * 是否为6位数字的短信验证码
	 */
	public static boolean isVCode(String str) {
		return str != null && VCODE.matcher(str).matches();
	}

	/**
	 * 是否为身份证号，18位的号码还要核对末位校验码
	 */
	public static boolean isIdCard(String str) {
		// The regex guarantees the first 17 characters are digits, so the arithmetic below never
		// meets a letter.
		if (str == null || !IDCARD.matcher(str).matches()) {
			return false;
		}
		// 15-digit numbers have no check character and pass on the regex alone.
		if (str.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight and summed; the sum stays
			// small (at most 9 times 10 times 17).
			sum += (str.charAt(i) - '0') * ID_WEIGHT[i];
		}
		// sum % 11 indexes ID_CHECK, e.g. a remainder of 2 requires 'X'; toUpperCase lets a
		// lowercase 'x' match.
		return Character.toUpperCase(str.charAt(17)) == ID_CHECK[sum % 11];
	}

	/**
	 * 只显示第一个字，其余用*代替，如 张三丰 显示为 张**
	 */
	public static String hideLastStr(String str) {
		if (isEmpty(str)) {
			return "";
		}
		// Only the first char is kept and every later char becomes '*', so the length is
		// preserved: "ab" gives "a*".
		StringBuilder sb = new StringBuilder(str.substring(0, 1));
		for (int i = 1; i < str.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * 把[start, end)之间的文字设为指定的字号(dp)和颜色
	 * 
	 * @param size
	 *            字号，0或负数时不改字号
	 */
	public static SpannableString makeAprStr(String str, int start, int end, int size, int color) {
		// start and end must lie within str, otherwise setSpan throws IndexOutOfBoundsException.
		SpannableString span = new SpannableString(str);
		if (size > 0) {
			// The true flag makes size a dp value, scaled by screen density.
			span.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 同上，颜色为 "#RRGGBB" 形式的字符串
	 */
	public static SpannableString makeAprStr(String str, int start, int end, int size, String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		return makeAprStr(str, start, end, size, Color.parseColor(color));
	}
}
