/*
 * Money-string helpers built on getRealMoney, which strips thousands commas and maps blank input
 * to "0". toDecimal parses that result as a BigDecimal, so text that is still not numeric throws
 * NumberFormatException. The formatting methods then round half-up to the requested scale.
 */
package com.daldetro.sp2p.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额格式化工具
 * <p>
 * 入参的金额字符串可带千分位逗号；null或空串按0处理。小数一律四舍五入。
 */
public class FrommatUtil {

	/**
	 * 去掉千分位逗号，如 "1,234.5" 得到 "1234.5"；空串得到 "0"
	 */
	public static String getRealMoney(String money) {
		if (StringUtil.isEmpty(money)) {
			return "0";
		}
		// Commas are removed before trimming, so " 1,234 " gives "1234".
		return money.replace(",", "").trim();
	}

	/**
	 * 去掉千分位逗号后保留两位小数，如 "1,234.5" 得到 "1234.50"
	 */
	public static String getDoubleRealMoney(String money) {
		return getDecimalMoney(money, 2);
	}

	/**
	 * 保留scale位小数，不加千分位，如 ("123.456", 2) 得到 "123.46"
	 */
	public static String getDecimalMoney(String money, int scale) {
		return toDecimal(money).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 加千分位并保留scale位小数，如 ("1234567", 2) 得到 "1,234,567.00"
	 */
	public static String getFromatMoney(String money, int scale) {
		StringBuilder pattern = new StringBuilder("#,##0");
		if (scale > 0) {
			pattern.append('.');
			for (int i = 0; i < scale; i++) {
				pattern.append('0');
			}
		}
		// Locale.US symbols fix the grouping separator to ',' and the decimal point to '.'
		// whatever the device locale.
		DecimalFormat fmt = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		fmt.setRoundingMode(RoundingMode.HALF_UP);
		// With scale 0 the pattern has no fraction part, so ("1234.5", 0) rounds half-up to
		// "1,235".
		return fmt.format(toDecimal(money));
	}

	/**
	 * 整数元（或以".00"结尾）的金额转为以分为单位的整数串，如 "12" 得到 "1200"；
	 * 其他带小数的金额原样返回，由调用方乘以100换算，如 "12.5" 得到 "12.5"
	 */
	public static String getMinuteOfArc(String money) {
		String real = getRealMoney(money);
		// The ".00" case falls through, so "12.00" also gives "1200"; "12.50" does not end with
		// ".00" and is returned unchanged.
		if (real.contains(".") && !real.endsWith(".00")) {
			return real;
		}
		// movePointRight(2) turns yuan into cents and DOWN drops any remaining fraction, e.g.
		// "1,234" becomes "123400".
		return toDecimal(real).movePointRight(2).setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/**
	 * 输入的金额保留两位小数显示，如 "12.5" 得到 "12.50"
	 */
	public static String afterdecimaldouble(String money) {
		return getDecimalMoney(money, 2);
	}

	/**
	 * 以分为单位的金额换算成万元，保留scale位小数，如 (5000000, 1) 得到 "5.0"
	 */
	public static String formatMontyDecimal(long money, int scale) {
		// movePointLeft(6) divides by 1,000,000 (100 cents times 10,000 yuan), e.g. 1234567 with
		// scale 2 gives 1.234567 rounded to "1.23".
		return BigDecimal.valueOf(money).movePointLeft(6).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal toDecimal(String money) {
		// getRealMoney runs here too, so callers may pass comma-grouped or blank strings.
		return new BigDecimal(getRealMoney(money));
	}
}
